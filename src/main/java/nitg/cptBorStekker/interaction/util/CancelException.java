package nitg.cptBorStekker.interaction.util;

/**
 * Exception that denotes the cancellation of an operation in progress.
 */
public class CancelException extends Exception {
  /**
   * Creates a new CancelException object.
   */
  public CancelException() {
    // Without a message, getMessage() returns null.
    super();
  }

  /**
   * Creates a new CancelException object.
   *
   * @param msg  error message.
   */
  public CancelException(String msg) {
    super(msg);
  }
}
