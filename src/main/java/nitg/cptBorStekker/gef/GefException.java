/*
 * Checked exception that every native method of GefWrapper declares.
 */
package nitg.cptBorStekker.gef;

public class GefException extends Exception {
    public GefException() {
    }

    public GefException(String msg) {
	super(msg);
    }
}
