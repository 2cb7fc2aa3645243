package nitg.cptBorStekker.interaction.help;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Base dialog for showing help text read from a resource file.
 */
public class HelpDlg extends JDialog {

  protected static final String fileSeperator = "/";

  // Is set if the cancel button is pressed.
  protected boolean cancelPressed = true;

  // gui elements
  protected JButton okBtn;
  protected JLabel infoTxt;
  protected JLabel infoTxt1;
  protected JTextArea remarkTxt;
  protected JScrollPane scrollPane;


  /**
   * Create a new help dialog.
   *
   * @param parent the parent frame
   * @param title  the title of the dialog
   */
  public HelpDlg(JFrame parent, String title) {
    super(parent, title);
  }

  /**
   * Fill the text in the helpArea.
   *
   * @param file the file that need to be read
   */
  protected void fillText(String file) {
    InputStream is = null;
    BufferedReader in = null;
    String s = null;
    try {
      is = getClass().getResourceAsStream(file);
      // Null when the resource is not on the class path. The method then adds nothing and reports
      // nothing.
      if (is != null) {
        in = new BufferedReader(new InputStreamReader(is));
        s = in.readLine();
        while (s != null) {
          if (s != null) {
            s = s + "\n";
            remarkTxt.append(s);
          }
          s = in.readLine();
        }
        in.close();
        is.close();
      }
    } catch (IOException e) {
        // On a read error the lines appended so far stay. Both streams are closed, and close
        // failures are only printed.
        try {
            if (in != null)
              in.close();
        } catch (IOException ee) {
            ee.printStackTrace();
        }

        try {
            if (is != null)
                is.close();
        } catch (IOException ee) {
            ee.printStackTrace();
        }
    }
  }

  /**
   * True until a subclass's OK handler sets it false.
   */
  public boolean isCancelPressed() {
    return cancelPressed;
  }
}
