/*
 * Shows a modal, fixed-size disclaimer dialog: a read-only scrolled text area filled line by line
 * from a classpath resource through the inherited fillText, two icon labels below it and an OK
 * button at the bottom. The constructor passes the title to HelpDlg and then calls init. init
 * first has initUI create the shared fields and only then places them in a GridBagLayout, since
 * adding a null field would fail. Pressing OK hides the dialog and sets cancelPressed to false, so
 * isCancelPressed reports false only after OK; closing the window any other way leaves it at its
 * initial true.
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
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import nitg.cptBorStekker.images.F2DImages;

public class DisclaimerDlg extends HelpDlg {

  /**
   * Creates a new DisclaimerDlg object.
   */
  public DisclaimerDlg(JFrame parent) {
    super(parent, "Disclaimer");
    init();
  }

  /**
   * Initialize the dialog.
   */
  private void init() {
    // init GUI
    initUI();

    // Modal, so the caller's setVisible(true) blocks until OK hides the dialog, and the caller can
    // then read isCancelPressed.
    setModal(true);

    setResizable(false);
    getContentPane().setLayout(new BorderLayout());

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();

    // content panel
    JPanel contentPanel = new JPanel(gridbag);
    contentPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

    // scroll area
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 10;
    gbc.insets = new Insets(5, 0, 5, 5);
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;

    // Rows run from 0 to 3: the text, the CUR label, the TNO label and the button panel, all in
    // column 0; the labels span 12 columns and the others span 10.
    contentPanel.add(scrollPane, gbc);

    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 12;
    gbc.insets = new Insets(5, 0, 5, 5);
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.CENTER;
    contentPanel.add(infoTxt1, gbc);

    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 12;
    gbc.insets = new Insets(5, 0, 5, 5);
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.CENTER;

    contentPanel.add(infoTxt, gbc);
    
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(okBtn);
    gbc.gridx = 0;
    gbc.gridy = 3;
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
    ImageIcon tnoIcon = F2DImages.getImageIcon("TNO30");
    ImageIcon curIcon = F2DImages.getImageIcon("CUR40");

    okBtn = new JButton("OK");

    remarkTxt = new JTextArea();

    fillText("/nitg/cptBorStekker/help/disclaimer.txt");

    remarkTxt.setEditable(false);

    infoTxt = new JLabel(" TNO-NITG (c) 2002 ");
    infoTxt.setIcon(tnoIcon);
    infoTxt.setHorizontalAlignment(SwingConstants.CENTER);

    infoTxt1 = new JLabel(" CUR (c) 2002 ");
    infoTxt1.setIcon(curIcon);
    infoTxt1.setHorizontalAlignment(SwingConstants.CENTER);

    scrollPane = new JScrollPane(remarkTxt);
    // The two calls end with a size of 500 by 240: the first sets the height to 500, and the
    // second reads that 500 as the width and sets the height to 240.
    scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().width,
        500));
    scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().height,
        240));

    okBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          setVisible(false);
          cancelPressed = false;
        }
    });
  }
}
