/*
 * Shows a non-modal, fixed-size help dialog with a read-only scrolled text area filled from a
 * classpath resource and an OK button beneath it. As in DisclaimerDlg, init calls initUI to create
 * the fields before laying them out, and OK hides the dialog and sets cancelPressed to false.
 */
package nitg.cptBorStekker.interaction.help;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class HelpConvertDlg extends HelpDlg {

  /**
   * Creates a new HelpConvertDlg object.
   */
  public HelpConvertDlg(JFrame parent) {
    super(parent, "Converteren");
    init();
  }

  /**
   * Initialize the dialog.
   */
  private void init() {
    // init GUI
    initUI();

    // Non-modal: setVisible(true) returns at once, and the parent frame stays usable while the
    // help is open.
    setModal(false);

    setResizable(false);
    getContentPane().setLayout(new BorderLayout());

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();

    // content panel
    JPanel contentPanel = new JPanel(gridbag);
    contentPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

    // scroll area
    gbc.gridx = 0;
    // Rows 4 and 7 leave empty rows between them, but GridBagLayout gives rows without components
    // no height, so the button sits right below the text.
    gbc.gridy = 4;
    gbc.gridwidth = 3;
    gbc.insets = new Insets(5, 0, 5, 5);
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;

    contentPanel.add(scrollPane, gbc);
    
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(okBtn);
    gbc.gridx = 0;
    gbc.gridy = 7;
    gbc.gridwidth = 10;
    gbc.insets = new Insets(10, 0, 5, 0);
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.CENTER;
    
    contentPanel.add(buttonPanel, gbc);

    getContentPane().add(contentPanel, BorderLayout.CENTER);

    pack();
  }

  /**
   * Initialize the GUI interface.
   */
  private void initUI() {
    okBtn = new JButton("OK");

    remarkTxt = new JTextArea();

    fillText("/nitg/cptBorStekker/help/help.txt");
    // Moves the caret back to the start after the lines are appended, so the scroll pane opens at
    // the top of the text.
    remarkTxt.setCaretPosition(0);

    remarkTxt.setEditable(false);

    scrollPane = new JScrollPane(remarkTxt);
    // Together the two calls give 500 by 500: the second takes the first call's height of 500 as
    // its width.
    scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().width,
        500));
    scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().height,
        500));

    okBtn.addActionListener(new ActionListener() {
                              public void actionPerformed(ActionEvent event) {
                                setVisible(false);
                                cancelPressed = false;
                              }
                            });
  }
}
