package nitg.cptBorStekker.interaction.util;

/**
 * This Exception informs the user of some nengeo error and the reason for it.
 */
public class NengeoException extends Exception {

  /**
   * Creates a new NengeoException object.
   */
  public NengeoException() {
    // Without a message, getMessage() returns null.
    super();
  }

  /**
   * Creates a new NengeoException object.
   *
   * @param msg  error message.
   */
  public NengeoException(String msg) {
    super(msg);
  }
}
