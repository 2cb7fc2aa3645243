/*
 * Checks the two read-only viewers: ViewerDlg pages through a file array with its prev and next
 * buttons, showing each file's text in remarkTxt and its path as the title, and ViewLoggingDlg
 * shows one log file's text in a text area.
 */
package nitg.cptBorStekker.interaction;

import static nitg.cptBorStekker.Gui.await;
import static nitg.cptBorStekker.Gui.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import nitg.cptBorStekker.Gui;
import nitg.cptBorStekker.TestFiles;
import nitg.cptBorStekker.interaction.util.ProgressDialog;

public class ViewerDlgTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void closeWindows() {
        Gui.disposeAll();
    }

    @Test
    public void viewerPagesThroughTheFiles() throws Exception {
        File[] files = {TestFiles.write(tmp.getRoot(), "a.log", "first\n"), TestFiles.write(tmp.getRoot(), "b.log", "second\n")};
        JFrame frame = new JFrame();
        ViewerDlg v = new ViewerDlg(frame, new ProgressDialog(frame, "Reading file.."), files, "Source");
        // Right after construction the first file is shown and prev is disabled, because there is
        // no earlier file.
        assertEquals("first\n", v.remarkTxt.getText());
        assertFalse(v.prevBtn.isEnabled());

        click(v.nextBtn);
        // Next is disabled on the last file; await polls both the text and the button, since the
        // click runs later on the event thread.
        await(() -> "second\n".equals(v.remarkTxt.getText()) && !v.nextBtn.isEnabled());
        assertEquals(files[1].toString(), v.getTitle());
        click(v.prevBtn);
        await(() -> "first\n".equals(v.remarkTxt.getText()) && !v.prevBtn.isEnabled());
    }

    @Test
    public void loggingDialogShowsTheFile() throws Exception {
        File log = TestFiles.write(tmp.getRoot(), "s1.log", "GEF file: s1.gef\n0 finding(s)\n");

        ViewLoggingDlg v = new ViewLoggingDlg(new JFrame(), log.toString());
        assertEquals("GEF file: s1.gef\n0 finding(s)\n", Gui.find(v, JTextArea.class, t -> true).getText());
    }
}
