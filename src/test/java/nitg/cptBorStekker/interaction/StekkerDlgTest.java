/*
 * Drives the main StekkerDlg window through Swing: each test builds it from Properties or through
 * StekkerMain.main, finds buttons and labels by exact text with Gui, clicks them on the event
 * thread and waits for the windows and texts that follow. Empty properties give English texts and
 * Language NL gives Dutch ones. The last two tests also read or set the dialog's fields fc,
 * sourceFiles and destinationFiles and the static mode.
 */
package nitg.cptBorStekker.interaction;

import static nitg.cptBorStekker.Gui.await;
import static nitg.cptBorStekker.Gui.button;
import static nitg.cptBorStekker.Gui.click;
import static nitg.cptBorStekker.Gui.label;
import static nitg.cptBorStekker.Gui.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import nitg.cptBorStekker.Gui;
import nitg.cptBorStekker.StekkerMain;
import nitg.cptBorStekker.TestFiles;

public class StekkerDlgTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Disposing every window after each test keeps later title lookups from finding a window that
     * an earlier test left showing.
     */
    @After
    public void closeWindows() {
        Gui.disposeAll();
    }

    @Test
    public void mainOpensTheWindowInEnglish() throws Exception {
        StekkerMain.main(new String[0]);

        // Titles are compared with equals, so the trailing space in the expected title is
        // required.
        StekkerDlg d = await(() -> window(StekkerDlg.class, "Stekker GEF CPT <=> NENGEO convertor "));
        assertNotNull(button(d, "Convert"));
        assertNotNull(button(d, "Exit"));
        assertNotNull(button(d, "About"));
        assertNotNull(label(d, "Ready"));
        assertNotNull(d.getIconImage());
    }

    @Test
    public void languageNLGivesDutchScreens() {
        Properties props = new Properties();
        props.setProperty("Language", "NL");
        StekkerDlg d = new StekkerDlg(props);

        assertEquals("Stekker GEF CPT <=> NENGEO", d.getTitle());
        assertNotNull(button(d, "Converteer"));
        assertNotNull(button(d, "Stop"));
        assertNotNull(label(d, "Klaar"));
    }

    @Test
    public void aboutShowsTheDisclaimerWithBothLogos() throws Exception {
        StekkerDlg d = new StekkerDlg(new Properties());
        // click only queues the click, so the About dialog is awaited by its title instead of
        // being looked up at once.
        click(button(d, "About"));

        JDialog about = await(() -> window(JDialog.class, "Disclaimer"));
        assertTrue(Gui.find(about, JTextArea.class, t -> true).getText().contains("without warranty"));
        assertNotNull(label(about, " TNO-NITG (c) 2002 ").getIcon());
        assertNotNull(label(about, " CUR (c) 2002 ").getIcon());
    }

    @Test
    public void helpShowsHowToConvert() throws Exception {
        StekkerDlg d = new StekkerDlg(new Properties());
        click(button(d, "?"));

        // The help dialog keeps its Dutch title even with English screens, while its text is
        // English.
        JDialog help = await(() -> window(JDialog.class, "Converteren"));
        assertTrue(Gui.find(help, JTextArea.class, t -> true).getText().contains("NENGEO to GEF CPT"));
    }

    @Test
    public void exitAndTheCloseBoxAskForConfirmation() throws Exception {
        StekkerDlg d = new StekkerDlg(new Properties());
        d.setVisible(true);
        click(button(d, "Exit"));
        JDialog confirm = await(() -> window(JDialog.class, "Exit program "));
        assertNotNull(label(confirm, "Please confirm to exit program"));
        click(button(confirm, "No"));
        await(() -> !confirm.isShowing());
        assertTrue(d.isShowing());

        // A WINDOW_CLOSING event dispatched on the event thread acts as the close box, and it must
        // ask for the same confirmation as Exit.
        SwingUtilities.invokeLater(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        JDialog again = await(() -> window(JDialog.class, "Exit program "));
        click(button(again, "No"));
        await(() -> !again.isShowing());
        assertTrue(d.isShowing());
    }

    @Test
    public void choosingAndConvertingThroughTheScreens() throws Exception {
        File cases = tmp.newFolder("sondering");
        Properties props = new Properties();
        props.setProperty("CasesDir", cases.toString());
        StekkerDlg d = new StekkerDlg(props);
        d.setVisible(true);
        AbstractButton source = button(d, ">>");
        // find returns the first ">>" in the component tree, which the test takes as the source
        // button; the second search skips that button by identity.
        AbstractButton destination = Gui.find(d, AbstractButton.class, b -> ">>".equals(b.getText()) && b != source);

        choose(d, source, TestFiles.copy("s1.gef", cases));
        // a name without extension stays in its folder, though the folder's name holds "son"
        choose(d, destination, new File(cases, "p1"));
        assertEquals(cases, d.destinationFiles[0].getParentFile());

        // the GEF files are dropped with the direction, also when the next choice is cancelled
        JComboBox<?> direction = Gui.find(d, JComboBox.class, c -> c.getItemCount() == 2);
        // invokeAndWait lets the combo box's listeners finish before the next choice, which then
        // expects NENGEO files.
        SwingUtilities.invokeAndWait(() -> direction.setSelectedIndex(1));
        choose(d, source, null);
        assertNull(d.sourceFiles);
        // as with a folder without NENGEO files
        choose(d, source, tmp.newFolder("leeg"));
        assertNull(d.sourceFiles);
        AbstractButton convert = button(d, "Convert");
        assertFalse(convert.isEnabled());

        // a NENGEO file converted twice goes to the chosen GEF file both times
        choose(d, source, TestFiles.copy("two.son", cases));
        choose(d, destination, new File(cases, "out.gef"));
        File first = new File(cases, "out_1.gef");
        click(convert);
        // The status text, with its spelling and its trailing space, must match exactly, so this
        // waits until the run has ended.
        await(() -> label(d, "Conversion completed succesfully: 1 file(s) created. "));
        assertTrue(first.delete());
        // With out_1.gef deleted, the second run must write that same name again instead of
        // numbering the first run's result into out_1_1.gef.
        click(convert);
        await(first::exists);
        assertFalse(new File(cases, "out_1_1.gef").exists());
    }

    /** Chooses the file in the chooser that the button opens, or cancels it for null. */
    private static void choose(StekkerDlg d, AbstractButton b, File f) throws Exception {
        click(b);
        await(() -> d.fc.isShowing());
        SwingUtilities.invokeAndWait(() -> {
            if (f == null) {
                d.fc.cancelSelection();
            } else {
                d.fc.setSelectedFiles(new File[] {f});
                d.fc.approveSelection();
            }
        });
        // The empty invokeAndWait returns only after the events queued by the approve or cancel
        // have run, such as the dialog handling the chosen file, so the caller sees the result.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    public void cancelInterruptsARunningConversion() throws Exception {
        // long enough to be cancelled: 100 soundings of 20000 rows
        StringBuilder gef = new StringBuilder(TestFiles.read(TestFiles.copy("s2.gef", tmp.getRoot()))
            .replace("#LASTSCAN= 3", "#LASTSCAN= 20000").replaceAll("(?s)#EOH=.*", "#EOH=\n"));
        // Each row is a depth and a value, giving 20000 rows to match the #LASTSCAN set above; 100
        // such files make 2,000,000 rows in all.
        for (int i = 0; i < 20000; i++) {
            gef.append(i * 0.02).append(" 1.5\n");
        }
        File[] sources = new File[100];
        for (int i = 0; i < sources.length; i++) {
            sources[i] = TestFiles.write(tmp.getRoot(), "m" + i + ".gef", gef.toString());
        }
        File son = new File(tmp.getRoot(), "many.son");
        StekkerDlg d = new StekkerDlg(new Properties());
        d.sourceFiles = sources;
        d.destinationFiles = new File[] {son};
        // mode is static, so the value set here stays for later tests in the same JVM; Convert is
        // enabled by hand because no chooser enabled it.
        StekkerDlg.mode = true;
        AbstractButton convert = button(d, "Convert");
        convert.setEnabled(true);
        d.setVisible(true);

        click(convert);
        JDialog progress = await(() -> window(JDialog.class, "Converting of"));
        // After Cancel the status must report the interruption, and no .son file may have been
        // written.
        click(button(progress, "Cancel"));
        await(() -> label(d, "Conversion interrupted by the user"));
        assertFalse(son.exists());
    }
}
