package nitg.cptBorStekker.interaction;

import static nitg.cptBorStekker.Gui.await;
import static nitg.cptBorStekker.Gui.button;
import static nitg.cptBorStekker.Gui.click;
import static nitg.cptBorStekker.Gui.label;
import static nitg.cptBorStekker.Gui.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Properties;

import javax.swing.AbstractButton;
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

    @After
    public void closeWindows() {
        Gui.disposeAll();
    }

    @Test
    public void mainOpensTheWindowInEnglish() throws Exception {
        StekkerMain.main(new String[0]);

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

        SwingUtilities.invokeLater(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        JDialog again = await(() -> window(JDialog.class, "Exit program "));
        click(button(again, "No"));
        await(() -> !again.isShowing());
        assertTrue(d.isShowing());
    }

    @Test
    public void cancelInterruptsARunningConversion() throws Exception {
        // long enough to be cancelled: 100 soundings of 20000 rows
        StringBuilder gef = new StringBuilder(TestFiles.read(TestFiles.copy("s2.gef", tmp.getRoot()))
            .replace("#LASTSCAN= 3", "#LASTSCAN= 20000").replaceAll("(?s)#EOH=.*", "#EOH=\n"));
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
        StekkerDlg.mode = true;
        AbstractButton convert = button(d, "Convert");
        convert.setEnabled(true);
        d.setVisible(true);

        click(convert);
        JDialog progress = await(() -> window(JDialog.class, "Converting of"));
        click(button(progress, "Cancel"));
        await(() -> label(d, "Conversion interrupted by the user"));
        assertFalse(son.exists());
    }
}
