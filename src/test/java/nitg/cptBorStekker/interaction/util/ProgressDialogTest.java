/*
 * Starts the demo of ProgressDialog through main, clicks its task button and waits for the error
 * dialog whose label asks what comes after 27.
 */
package nitg.cptBorStekker.interaction.util;

import static nitg.cptBorStekker.Gui.await;
import static nitg.cptBorStekker.Gui.button;
import static nitg.cptBorStekker.Gui.click;
import static nitg.cptBorStekker.Gui.label;
import static nitg.cptBorStekker.Gui.window;
import static org.junit.Assert.assertNotNull;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.junit.After;
import org.junit.Test;

import nitg.cptBorStekker.Gui;

public class ProgressDialogTest {
    @After
    public void closeWindows() {
        Gui.disposeAll();
    }

    @Test
    public void demoCountsUntilItsQuestion() throws Exception {
        ProgressDialog.main(new String[0]);
        JFrame frame = await(() -> window(JFrame.class, "Demo of ProgressDialog"));
        // click only queues the click on the event thread, so the error dialog is awaited by its
        // title rather than checked at once.
        click(button(frame, "Do heavy duty complicated task!"));

        JDialog error = await(() -> window(JDialog.class, "Error while doing task!"));
        assertNotNull(label(error, "What comes after 27?"));
    }
}
