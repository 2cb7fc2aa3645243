/*
 * Callbacks through which a long task reports its progress, a note and a result, and polls for
 * cancellation; ProgressDialog implements them.
 */
package nitg.cptBorStekker.interaction.util;

public interface ProgressListener {
    public void incrementProgress();

    public boolean isCanceled();

    public void setMaximum(int maximum);

    public void setNote(String message);

    public void setProgress(int progress);

    public void setResult(Object result);
}
