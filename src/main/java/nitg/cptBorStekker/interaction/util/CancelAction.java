package nitg.cptBorStekker.interaction.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that cancels the task of a progress dialog.
 */
final class CancelAction extends AbstractAction {
    final ProgressDialog dialog;

    /**
     * Creates a new CancelAction object.
     *
     * @param dialog the dialog to cancel
     */
    CancelAction(final ProgressDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only sets the flag and disables the button. The task runs on until it checks isCanceled().
     */
    public void actionPerformed(final ActionEvent e) {
        dialog.cancel();
    }

    /**
     * Reports enabled regardless of any setEnabled call on this action.
     */
    public boolean isEnabled() {
        return true;
    }
}
