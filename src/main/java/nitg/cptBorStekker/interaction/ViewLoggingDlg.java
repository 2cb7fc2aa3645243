/*
 * Non-modal, fixed-size dialog that shows a text file read-only in a scroll pane with an OK
 * button. The components are built first and then laid out, so the scroll pane and button exist
 * before the layout step adds them. okBtn, remarkTxt, scrollPane and cancelPressed are not
 * declared here; they are inherited, filled by initUI and then placed by init.
 */
package nitg.cptBorStekker.interaction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import nitg.cptBorStekker.interaction.help.HelpDlg;

public class ViewLoggingDlg extends HelpDlg {

  public ViewLoggingDlg(JFrame frame, String loggingFile) {
    super(frame, "Logging");
    init(loggingFile);
  }

  private void init(String loggingFile) {
    initUI(loggingFile);//populate components

    setModal(false);
    setResizable(false);

    getContentPane().setLayout(new BorderLayout());
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    JPanel panel = new JPanel(gridbag);
    panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

    //scrollpane containing remark to panel
    gbc.gridx = 0; gbc.gridy = 4; gbc.gridwidth = 3;
    gbc.insets = new Insets(5, 0, 5, 5);
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;
    panel.add(scrollPane, gbc);

    //panel for ok button
    JPanel panelBtns = new JPanel();
    panelBtns.add(okBtn);
    //insert panel
    gbc.gridx = 0; gbc.gridy = 7; gbc.gridwidth = 10;
    gbc.insets = new Insets(10, 0, 5, 0);
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.CENTER;
    panel.add(panelBtns, gbc);

    getContentPane().add(panel, BorderLayout.CENTER);
    pack();
  }

  private void initUI(String loggingFile) {
    //ok button
    okBtn = new JButton("OK");
    remarkTxt = new JTextArea();
    fillText(loggingFile);
    remarkTxt.setCaretPosition(0);
    remarkTxt.setEditable(false);
    scrollPane = new JScrollPane(remarkTxt);
    // After this call the preferred height is 500, so the next line also sets the width to 500,
    // which gives a 500 by 500 pane.
    scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().width, 500));
    scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().height, 500));

    /*
     * Action listeners
     */
    okBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e){
         // Hiding rather than disposing lets the dialog be shown again; cancelPressed set to false
         // marks that OK was used.
         setVisible(false);
         cancelPressed = false;
      }
    });
  }
/**
 * Reads the whole file line by line and ends every line with a newline, so the text gets a
 * trailing newline even when the file had none. On an IOException the reader is closed and
 * remarkTxt keeps its text from before the call, which is empty when this runs from initUI.
 */
protected void fillText(String filename) {
  BufferedReader reader = null;
  String row = null;
  try {
    StringBuffer s = new StringBuffer(5000);
    reader = new BufferedReader(new FileReader(filename));
    //get the row
    row = reader.readLine();
    //as long there are lines in the file keep on reading
    while(row != null) {
      if(row != null) {
        row = row + "\n";
        s.append(row);
      }
      row = reader.readLine();
    }
    reader.close();
    remarkTxt.setText(s.toString());
  } catch (IOException e) {
    try {
      if (reader != null) reader.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }
}

}
