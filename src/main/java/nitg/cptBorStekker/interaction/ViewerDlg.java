/*
 * Non-modal, resizable viewer that shows one file of an array at a time as read-only text, with <<
 * and >> buttons to step through the array when it holds more than one file. currentFileId is the
 * index being shown, text holds the last file read, and textLength holds the length of the text
 * now in the area, so each step replaces exactly the old content. Each step runs fillText in a
 * task handed to a ProgressDialog, which gets a note and one progress step per line; the first
 * file is read directly, reporting to the constructor's monitor if one was given.
 */
package nitg.cptBorStekker.interaction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import nitg.cptBorStekker.interaction.util.ProgressDialog;
import nitg.cptBorStekker.interaction.util.ProgressListener;

public class ViewerDlg extends JDialog {
  private JFrame frame;
  /**
   * Stays true until OK is pressed.
   */
  protected boolean cancelPressed = true;
  private File[] files;
  private int textLength;
  private String text;
  private JProgressBar progressBar;
  private Runnable task;
  private ProgressDialog progressDialog;
  //stores the currently viewed file
  private int currentFileId = 0;
  protected JButton okBtn;
  protected JButton nextBtn;
  protected JButton prevBtn;
  protected JLabel infoTxt;
  protected JTextArea remarkTxt;
 protected JScrollPane scrollPane;
 private ProgressListener monitor;

  /**
   * An empty array makes files[0] throw, so at least one file is required.
   */
  public ViewerDlg(JFrame frame, ProgressListener monitor, File[] files, String title) {
    super(frame, title);
      this.files = files;
      this.frame = frame;
      this.monitor = monitor;
    //init dialog
    init(files[0].toString());
    //only one file
    if (files.length == 1) {
      nextBtn.setEnabled(false);
      prevBtn.setEnabled(false);
    }
  }

  /**
   * This constructor leaves frame and monitor null, so the first read reports no progress and each
   * ProgressDialog is given a null owner.
   */
  public ViewerDlg(JFrame frame, File[] files, String title) {
    super(frame, title);
      this.files = files;
    //init dialog
    init(files[0].toString());
    //only one file
    if (files.length == 1) {
      nextBtn.setEnabled(false);
      prevBtn.setEnabled(false);
    }
  }

  private void init(String filename) {
    initUI(filename);//populate components
    setModal(false);
    setResizable(true);

    getContentPane().setLayout(new BorderLayout());
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

    //scrollpane containing remark to panel
    panel.add(scrollPane, BorderLayout.CENTER);

    //panel for navigation/ok btns
    JPanel panelBtns = new JPanel();
    // << starts disabled because the file at index 0 is shown first.
    if (files.length > 1) {
      panelBtns.add(prevBtn);
      panelBtns.add(nextBtn);
      prevBtn.setEnabled(false);
    }
    panelBtns.add(okBtn);

    panel.add(panelBtns, BorderLayout.SOUTH);

    getContentPane().add(panel, BorderLayout.CENTER);
    setTitle(filename);
    this.pack();
  }

  private void initUI(String filename) {
    //ok button
    okBtn = new JButton("OK");
    //next file button
    nextBtn = new JButton(">>");
    //previous file button
    prevBtn = new JButton("<<");

    // fillText always assigns text, to an empty string when reading fails, so text is never null
    // here.
    fillText(filename);
    textLength = text.length();
    remarkTxt = new JTextArea(text);
    remarkTxt.setCaretPosition(0);
    remarkTxt.setEditable(false);
    scrollPane = new JScrollPane(remarkTxt);
    scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().width, 500));
    scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().height, 500));

    /*
     * Action listeners
     */
    okBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e){
         setVisible(false);
         cancelPressed = false;
      }
    });

    nextBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e){
        if (currentFileId < files.length)  {
          progressDialog = new ProgressDialog(frame, "Reading file..");
          Runnable task = new Runnable() {
            public void run() {
              //show file
              fillText(files[++currentFileId].toString(), progressDialog);
              // Replaces the old textLength characters with the new text before textLength is
              // updated. For example, with old text of 120 characters and new text of 80, the
              // range 0 to 120 is replaced and textLength becomes 80 for the next step.
              remarkTxt.replaceRange(text, 0, textLength);
              remarkTxt.setCaretPosition(0);
              textLength = text.length();
              prevBtn.setEnabled(true);
              setTitle(files[currentFileId].toString());
            }
          };

          progressDialog.setTask(task);

          progressDialog.setVisible(true);
        }
        // When the index is at the last file, >> is disabled.
        if (currentFileId == files.length - 1)
          nextBtn.setEnabled(false);
      }
    });

    prevBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e){
        if (currentFileId > 0) {
          progressDialog = new ProgressDialog(frame, "Reading file..");
          Runnable task = new Runnable() {
            public void run() {
              //show file
              fillText(files[--currentFileId].toString(), progressDialog);
              remarkTxt.replaceRange(text, 0, textLength);
              remarkTxt.setCaretPosition(0);
              textLength = text.length();
              nextBtn.setEnabled(true);
              setTitle(files[currentFileId].toString());
            }
          };

          progressDialog.setTask(task);

          progressDialog.setVisible(true);
        }

        // When the index is back at the first file, << is disabled.
        if (currentFileId == 0)
          prevBtn.setEnabled(false);
      }
    });
  }
  /**
   * Counts the lines in a separate pass, so the monitor's maximum matches the one progress step
   * fillText takes per line; on an IOException it returns the count reached so far.
   */
  private int nRows(String filename) {
    BufferedReader reader = null;
    String row = null;
    int nRows = 0;
    try {
      reader = new BufferedReader(new FileReader(filename), 10000);
      row = reader.readLine();
      while(row != null) {
        nRows++;
        row = reader.readLine();
      }
      reader.close();

      return nRows;
    }catch (IOException e) {
      try {
        if (reader != null) reader.close();
      }catch (IOException ex) {
        ex.printStackTrace();
      }
    }
    return nRows;
  }
  /**
   * Reports to the monitor field set by the constructor; the overload below takes its listener as
   * an argument instead.
   */
  public void fillText(String filename) {
    BufferedReader reader = null;
    // text is cleared first, so a failed or cancelled read leaves an empty view instead of the
    // previous file.
    text = "";
    String row = null;
    try {
      if (monitor != null)
        monitor.setMaximum(nRows(filename));

      StringBuffer s = new StringBuffer(5000);
      reader = new BufferedReader(new FileReader(filename), 10000);
      while((row = reader.readLine()) != null) {
        //update monitor
        if (updateProgress(monitor, filename)) {
          reader.close();
          return;
        }
        if (row != null) {
          s.append(row);
          s.append("\n");
        }
      }
      reader.close();
      text = s.toString();
    } catch (IOException e) {
      try {
        if (reader != null) reader.close();
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Works the same as the one-argument form, but the parameter shadows the monitor field; the step
   * tasks pass their ProgressDialog here.
   */
  public void fillText(String filename, ProgressListener monitor) {
    BufferedReader reader = null;
    text = "";
    String row = null;
    try {
      if (monitor != null)
      monitor.setMaximum(nRows(filename));

      StringBuffer s = new StringBuffer(5000);
      reader = new BufferedReader(new FileReader(filename), 10000);
      while((row = reader.readLine()) != null) {
        if (updateProgress(monitor, filename)) {
          reader.close();
          return;
        }
        s.append(row);
        s.append("\n");
      }
      reader.close();
      text = s.toString();
    } catch (IOException e) {
      try {
      if (reader != null) reader.close();
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Sets the note to the file name, adds one step, and then reads the cancel flag; with no monitor
   * it never reports a cancel.
   */
  private static boolean updateProgress(ProgressListener monitor, String filename) {
      boolean isCanceled = false;
      if (monitor != null) {
        monitor.setNote(filename);
        monitor.incrementProgress();
        isCanceled = monitor.isCanceled();
      }
    return isCanceled;
  }
}
