package nitg.cptBorStekker.interaction.util;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A modal dialog that shows the progress of a task being performed. The
 * dialog supports being cancelled. Results can be returned.
 */
@SuppressWarnings(value = { "serial", "deprecation" })
public class ProgressDialog extends JDialog implements ProgressListener {
    /**
     * Runs a task, and hides the dialog upon completion.
     */
    private class TaskRunner implements Runnable {
        TaskRunner() {
            // do nothing
        }

        /**
         * The finally block hides the dialog even if the task throws, so a blocked
         * setVisible(true) caller always returns.
         */
        public void run() {
            try {
                task.run();
            } finally {
                setVisible(false);
            }
        }
    }

    // These icons come from the look and feel when the class loads. UIManager returns null for an
    // unknown key, and setVisible then hides iconLabel.
    public static final Icon INFO_ICON = UIManager.getIcon(
            "OptionPane.informationIcon");

    public static final Icon ERROR_ICON = UIManager.getIcon(
            "OptionPane.errorIcon");

    public static final Icon WARNING_ICON = UIManager.getIcon(
            "OptionPane.warningIcon");

    public static final Icon QUESTION_ICON = UIManager.getIcon(
            "OptionPane.questionIcon");
    private JProgressBar progressBar;

    private JLabel noteLabel;

    private JButton cancelButton;
    // Read only in setVisible, so a change takes effect at the next show.
    private boolean showCancelButton = true;

    // Set by cancel() and reset at each show. Nothing stops the task, so the task must poll
    // isCanceled() itself.
    private volatile boolean canceled = false;

    private Runnable task;

    private Object result;

    private JLabel iconLabel;

    /**
     * Creates a new ProgressDialog object.
     *
     * @param owner the owning dialog
     * @param title the title of the dialog
     */
    public ProgressDialog(final Dialog owner, final String title) {
        super(owner, title, true);
        initComponents();
        initLayout(title);
    }

    /**
     * Creates a new ProgressDialog object.
     *
     * @param owner the owning frame
     * @param title the title of the dialog
     */
    public ProgressDialog(final Frame owner, final String title) {
        super(owner, title, true);
        initComponents();
        initLayout(title);
    }

    /**
     * Cancel the operation.
     *
     */
    final void cancel() {
        // Disabling the button stops repeat clicks. The flag stays true until the dialog is shown
        // again.
        canceled = true;
        cancelButton.setEnabled(false);
    }

    public Object getResult() {
        return result;
    }

    /**
     * Increment the Progress by one.
     *
     */
    public void incrementProgress() {
        // Read then write back. JProgressBar's model clamps the new value to its maximum.
        int value = progressBar.getValue();
        progressBar.setValue(++value);
    }

    /**
     * Initialise the progress panel. This must be called from the public
     * constructor.
     */
    private void initComponents() {
        progressBar = new JProgressBar();
        cancelButton = new JButton("Cancel");
        iconLabel = new JLabel(INFO_ICON);

        noteLabel = new JLabel();

        // The close button is ignored, so the dialog closes only when the task ends. Escape or
        // Cancel just set the flag.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        Action cancelAction = new CancelAction(this);
        // Replaces any existing Escape binding on the button with the cancel action, active
        // whenever the dialog's window has focus.
        cancelButton.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                KeyEvent.VK_ESCAPE, 0));
        cancelButton.registerKeyboardAction(cancelAction,
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);

        cancelButton.addActionListener(cancelAction);
    }

    /**
     * Lay out the components; no cancel button is added for "Saving Project".
     */
    private void initLayout(final String title) {
        // The icon spans two rows in column 0, the note and the bar stack in column 1, and the
        // button goes below both columns.
        Container pane = getContentPane();
        pane.setLayout(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(0, 0, 0, 0);

        gc.gridx = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.gridheight = 2;
        pane.add(iconLabel, gc);

        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weighty = 0.0;
        gc.gridx = 1;
        gc.gridheight = 1;
        pane.add(noteLabel, gc);

        // gridy is still RELATIVE, so the bar goes under the note in column 1.
        pane.add(progressBar, gc);

        gc.gridx = 0;
        gc.gridy = GridBagConstraints.RELATIVE;
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.anchor = GridBagConstraints.CENTER;
        // Exact, case-sensitive match. Every other title gets a cancel button.
        if(!title.equals("Saving Project"))
            pane.add(cancelButton, gc);

        if (pane instanceof JComponent) {
            JComponent comp = (JComponent) pane;
            comp.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
        }

        // Fixed size instead of pack(), so a long note is clipped.
        setSize(new Dimension(250, 125));

        // Centres on the owner. Callers may move the dialog afterwards, as the demo does.
        setLocationRelativeTo(getParent());
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Small demo of the progress dialog.
     */
    public static final void main(final String[] args) {
        final JFrame frame = new JFrame("Demo of ProgressDialog");

        final ProgressDialog dialog = new ProgressDialog(frame,
                "Making progress??");
        final String buttonText = "Do heavy duty complicated task!";
        final JButton buttonCount = new JButton(buttonText);
        final Runnable countTask = new Runnable() {
            public void run() {
                dialog.setMaximum(100);
                // Cancellation is checked once per outer step, which is roughly every 2.1 seconds
                // (100 ms + 10 × 200 ms).
                loop: for (int i = 0; i < 10; i++) {
                    if (dialog.isCanceled()) {
                        break loop;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                            //Empty
                        }

                    for (int j = 0; j < 10; j++) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            //Empty
                        }

                        int count = (i * 10) + j;

                        // Stops at count 27 (i = 2, j = 7) and stores "What comes after 27?" as
                        // the result, which the caller shows as an error.
                        if (count > 26) {
                            final String msg = "What comes after "
                                + (count) + "?";
                            dialog.setResult(msg);
                            break loop;
                        }
                        dialog.setNote("Counted to " + count);
                        dialog.setProgress(count);
                    }
                }
            }
        };

        final JProgressBar liveBar = new JProgressBar();

        // Runs forever on its own thread to show that the frame keeps repainting while the modal
        // dialog is open.
        final Runnable liveDemoTask = new Runnable() {
            public void run() {
                int i = 0;
                int max = 100;
                boolean up = true;
                liveBar.setMaximum(max);
                while (true) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                            //Empty
                        }
                    // i goes up to 101 and down to -1 before turning. The bar clamps both values.
                    if (i > max) {
                        up = false;
                    }
                    if (i < 0) {
                        up = true;
                    }

                    i = (up) ? ++i : --i;
                    liveBar.setValue(i);
                }
            }
        };
        final Thread live = new Thread(liveDemoTask);
        live.start();

        ActionListener countAction = new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                dialog.setTask(countTask);

                // position the dialog at a fixed offset from the topleft
                // corner of topFrame.
                Point location = frame.getLocation();
                location.x += 100;
                location.y += 100;
                dialog.setLocation(location);

                // show the dialog...
                buttonCount.setEnabled(false);
                buttonCount.setText("doing it...");
                // The modal loop keeps dispatching events, so the live bar still updates during
                // the wait.
                dialog.setVisible(true); // show blocks untill task completes
                                         // or is aborted...
                buttonCount.setText(buttonText);
                buttonCount.setEnabled(true);

                // Null after a cancel, because the result is cleared at each show and set only at
                // count 27.
                final Object error = dialog.getResult();
                if (error != null) {
                    final String title = "Error while doing task!";
                    JOptionPane.showMessageDialog(frame, error, title,
                        JOptionPane.ERROR_MESSAGE);
                }
            }
        };

        buttonCount.addActionListener(countAction);

        JTextArea message = new JTextArea();
        message.setText(
            "  Watch how the frame still gets updated while we are doing our heavy duty task!   ");

        frame.getContentPane().setLayout(new GridLayout(0, 1));
        frame.getContentPane().add(message);
        frame.getContentPane().add(buttonCount);
        frame.getContentPane().add(liveBar);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Set an Icon to be used in the progress panel.
     *
     * @param icon Icon to use by panel
     */
    public void setIcon(final Icon icon) {
        iconLabel.setIcon(icon);
    }

    /**
     * Set the maximum progress.
     *
     * @param max maximum progress.
     */
    public void setMaximum(final int max) {
        progressBar.setMaximum(max);
    }

    /**
     * Set the message displayed in the progress panel.
     *
     * @param message Message displayed in progress panel
     */
    public void setNote(final String message) {
        noteLabel.setText(message);
    }

    /**
     * Set the value of the progress.
     *
     * @param progress the value of the progress.
     */
    public void setProgress(final int progress) {
        progressBar.setValue(progress);
    }

    /**
     * Set the result of the task.
     *
     * @param result result of the task
     */
    public void setResult(final Object result) {
        this.result = result;
    }

    /**
     * Set whether or not the cancel button is shown on the progress panel.
     *
     * @param show set to true to show cancel button, false
     *             otherwise.
     */
    public void setShowCancelButton(final boolean show) {
        showCancelButton = show;
    }

    /**
     * Specify a task to run while showing the dialog.
     */
    public void setTask(final Runnable task) {
        this.task = task;
    }

    /**
     * This method must be called in the AWT Event Thread (i.e. - from an action
     * handler.
     *
     * @param b <code>true</code> to show panel, <code>false</code>
     *          otherwise.
     */
    public void setVisible(final boolean b) {
        // Without a task the dialog shows as a plain modal dialog and no thread is started.
        if (b && (task != null)) {
            // Reset on every show so one instance can be reused.
            canceled = false;
            cancelButton.setEnabled(true);
            cancelButton.setVisible(showCancelButton);
            iconLabel.setVisible(iconLabel.getIcon() != null);
            result = null;
            setProgress(0);

            final Runnable r = new TaskRunner();
            final Runnable post = new Runnable() {
                public void run() {
                    final Thread t = new Thread(r);
                    t.start();
                }
            };
            // super.setVisible(true) blocks for a modal dialog, so the worker is started by an
            // event posted here. That event runs inside the modal loop, so the task's final hide
            // cannot come before the show.
            SwingUtilities.invokeLater(post);
        }
        super.setVisible(b);
    }
}
