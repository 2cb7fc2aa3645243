package nitg.cptBorStekker;

import java.applet.Applet;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.JOptionPane;

import nitg.cptBorStekker.interaction.StekkerDlg;

/**
 * Main application frame which starts a selection dialog for handling of cone penetrometer test files.
 * Title:        cptBorStekker<br/>
 * Description:  Borstekker application<br/>
 *
 */

public class StekkerMain extends Applet {
  private Properties systemProps;
  private static boolean isLocal = false;

  /**
   * Runs after init(). systemProps is created before loading, so after an IOException the dialog
   * still receives a non-null, possibly empty, property set.
   */
  public void start() {
    //some selection dialog
    //starts import/export dialogs...
    StekkerDlg stekker = new StekkerDlg(systemProps);
    stekker.setVisible(true);
  }
  public void init() {
    try (InputStream in = this.getClass().getResourceAsStream("/system.props")) {
        //load system props
        systemProps = new Properties();
        systemProps.load(in);
    } catch (IOException e) {
      JOptionPane.showMessageDialog(this, "Could not initialize system configuration", "Error", JOptionPane.ERROR_MESSAGE);
    }
  }
  public void stop() {
  }
  public void destroy() {
  }
  /**
   * Drives the applet lifecycle by hand when started as a standalone program.
   */
  public static void main(String[] args) {
    StekkerMain app = new StekkerMain();
    // getLocal() reports true from here on.
    isLocal = true;
    app.init();
    app.start();
    app.stop();
    app.destroy();
  }
  public static boolean getLocal() {
    return isLocal;
  }
}
