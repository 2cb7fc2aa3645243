/*
 * A Swing main window that converts GEF CPT files to NENGEO files or back. The constructor loads
 * the interface strings for the configured language, initUI creates the widgets and wires their
 * listeners, and init lays them out. The user picks a direction in convertCbx, which clears any
 * earlier choice. doSelection then fills sourceFiles, and doSave fills destinationFiles, unless
 * several NENGEO sources get generated names. The convert button hands both arrays and the static
 * mode flag to Convert, run as a ProgressDialog task, and the outcome updates the status bar and
 * the view combo, which opens ViewerDlg on the source, destination or log files. The listeners
 * share sourceFiles, destinationFiles, currentChoice, mode and firstTime, so the order of
 * selection, destination choice and conversion matters.
 */
package nitg.cptBorStekker.interaction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import nitg.cptBorStekker.gef.GefException;
import nitg.cptBorStekker.images.F2DImages;
import nitg.cptBorStekker.interaction.help.DisclaimerDlg;
import nitg.cptBorStekker.interaction.help.HelpConvertDlg;
import nitg.cptBorStekker.interaction.util.GefFilter;
import nitg.cptBorStekker.interaction.util.ProgressDialog;
import nitg.cptBorStekker.interaction.util.StatusBar;
import nitg.cptBorStekker.model.Convert;

/**
 * Main window of the GEF CPT <=> NENGEO convertor: selects source and
 * destination files, starts the conversion and shows the resulting files.
 */
             
public class StekkerDlg extends JFrame   {
    /**
     * Configuration read for the "Language" and CasesDir keys and passed on unchanged to
     * Convert.doConvert.
     */
    Properties systemProps; 

    private JLabel convertLbl ;
    /**
     * Holds the two direction strings; its listener resets every selection made so far.
     */
    private JComboBox convertCbx;
    
    
    JLabel viewLbl ;
    /**
     * Lists the viewers on offer (VIEWSOURCE, VIEWLOGGING, VIEWDESTINATION); choosing an item
     * opens the matching viewer.
     */
    JComboBox viewCbx;

    

    private JPanel  contentPanel;

    private JLabel developLine;
    private JLabel developLine1;
    private JLabel developIcon;
    private JLabel developIcon1;

    private JButton sourceFileBtn;
    private JButton destinationFileBtn;
  

    private JLabel sourceFileLbl;
    private JComboBox sourceFileCbx;
    private JLabel destinationFileLbl;
    private JTextField sourceFileFld;
    private JTextField  destinationFileFld;



    private JButton exitBtn;
    private JButton convertBtn;

    private JButton viewLogBtn;
    private JButton aboutBtn;
    private JButton helpBtn;
    
    private FileDialog fd ;
    private ImageIcon icon;
    private ImageIcon icon1;
    StatusBar statusBar;
    
    private JProgressBar progressBar;
    
    private Runnable task;
    
    /**
     * Replaced for every conversion and every source or destination view; the task runnables read
     * this field when they run, so they see the dialog created just before them.
     */
    ProgressDialog progressDialog;
   
    /**
     * Shared by doSelection and doSave; each of them resets the choosable filters first, so
     * filters from the other dialog do not pile up.
     */
    final JFileChooser fc;
  
    
    /**
     * Text used in the source viewer title: either a chosen directory followed by "\*", or the
     * chosen file paths each preceded by a space.
     */
    private String sourceFile;
  
    /**
     * Parallel inputs for Convert; destinationFiles comes from doSave or, for several NENGEO
     * sources, from generated names, and is reset whenever a new source is chosen.
     */
    File[] sourceFiles,destinationFiles;
    
    /** Log files written by the last conversion */
    private File[] logFiles;

    /** Files written by the last conversion, which the destination viewer shows */
    private File[] convertedFiles;
            
    /**
     * True for GEF CPT to NENGEO and false for the reverse; set when sources are chosen and passed
     * to Convert. Being static, it is shared by every instance of this window.
     */
    static boolean mode = true;
    
    /**
     * Always one of BOREDINOCHOICE or DINOBORECHOICE and compared with equals, so it depends on
     * displayLanguage having run before it is set.
     */
    private String currentChoice;
     
    /**
     * Property key of the start directory for the file chooser; user.home is used when the key is
     * absent.
     */
    private static String CASESDIR = "CasesDir";
    /**
     * The interface strings are static and filled in by displayLanguage on each construction,
     * before any widget reads them; the ones without private are also read from elsewhere in the
     * package.
     */
    private static String TITLE ;
    private static String BORESOURCE ;
    private static String DINOSOURCE;
    private static String DINODESTINATION;
    private static String BOREDESTINATION;
    private static String BOREDINOCHOICE;
    private static String DINOBORECHOICE;
    static String VIEWLOGGING ;
    private static String VIEWSOURCE ;
    static String VIEWDESTINATION ;
    static String READYAFTER ;
    private static String VIEWFILES ;
    private static String CONVERSIONFROM ;
    private static String CONVERT ;
    private static String EXIT ;
    private static String READY ;
    static String CONVERTING ;
    private static String EXITTEXT ;
    static String RUNNING ;
    static String CANCELEDBYUSER ;
    private static String SAVE ;
    private static String LOAD ;
    private static String READYMULTIPLE ;
    private static String AUTOGEN ;
 
    private static String READINGFILE ;
    private static String ABOUT ;
    private static String DEVELOPED ;
    private static String DISPLAY ;
    
    /**
     * Appended directly after a file count in the completion message, so the texts start with a
     * space.
     */
    static String CREATEDFILES;
    static String CREATEDFILESFAILED;
    
   
    
/*
* Defines the select file filters.
*/   
    private static String[] GEFEXT = {"gef","GEF"};
    /**
     * Both spellings are listed because filter matches case-sensitively; GefFilter gets the same
     * arrays.
     */
    private static String[] NENGEOEXT = {"son","SON"};
    /**
     * Points to this window, so the anonymous listeners can pass it as the parent of the dialogs.
     */
    JFrame frame ;
    /**
     * Set just before the view combo is refilled, so the event fired by adding its first item does
     * not open the source viewer.
     */
    private boolean firstTime = true;

     
    /**
     * The order matters: displayLanguage must run before setTitle and init because both read the
     * strings, and the icons must be loaded before init, which puts them in labels and uses icon
     * as the window icon. currentChoice starts at the first combo item, which matches the combo's
     * initial selection.
     */
    public StekkerDlg(Properties systemProps) {
                                         
        this.systemProps=systemProps;
        
        displayLanguage();
        
       setTitle(TITLE);

        icon = F2DImages.getImageIcon("TNO30");
        icon1 = F2DImages.getImageIcon("CUR40");

        fc = new JFileChooser();
        
        currentChoice = BOREDINOCHOICE;
        frame = this;
        init();
        
    }
    /**
     * Called from the conversion callback with Convert's log file list, which the log viewer reads
     * through getLogFiles.
     */
    public void setLogFiles(File[] log) {
    
        this.logFiles = log;
    }
    public File[] getLogFiles() {
        
        return logFiles;
    }
    
    /**
     * Only "NL" or "nl" selects Dutch. Every other value, including a missing key (default "EN")
     * or "Nl", selects English.
     */
    private void displayLanguage() {
        String lang;
        
        lang = systemProps.getProperty("Language","EN");
        
         if(lang.equals("NL") || lang.equals("nl")) {
            
            TITLE ="Stekker GEF CPT <=> NENGEO";
            DINOSOURCE ="Selecteer NENGEO bronbestand";
            DINODESTINATION ="Selecteer NENGEO doelbestand";
            BORESOURCE ="Selecteer GEF CPT bronbestand(en)";
            BOREDESTINATION ="Selecteer GEF CPT doelbestand           ";
            BOREDINOCHOICE ="GEF CPT naar NENGEO bestand";
            DINOBORECHOICE ="NENGEO naar GEF CPT bestand";
            VIEWLOGGING ="Logbestand";
            VIEWSOURCE ="Bronbestand";
            VIEWDESTINATION ="Doelbestand";
            READYAFTER ="Klaar met converteren";
            VIEWFILES ="Bekijken van ";
            CONVERSIONFROM ="Conversie van  ";
            CONVERT ="Converteer";
            READY ="Klaar";
            EXIT ="Stop";
            CONVERTING ="Converteer Bestand";
            EXITTEXT ="Bevestig beeinding programma";
            RUNNING ="Conversie loopt";
            CANCELEDBYUSER ="Onderbroken door de gebruiker";
            SAVE ="Opslaan als";
            LOAD ="Selecteer bestand(en)";
            READYMULTIPLE ="Conversie alleen mogelijk met zelfde bronnaam, geen selectie mogelijk";
            AUTOGEN = "Automatische generatie van doelbestandnamen";
            READINGFILE = "Lees bestand(en)..";
            ABOUT = "Info";
            DEVELOPED ="Ontwikkeld door";
            DISPLAY="Toon bestanden";
            CREATEDFILES=" bestanden geconverteerd.";
            CREATEDFILESFAILED=" conversie mislukt.";
            
        } else  {
            
            TITLE ="Stekker GEF CPT <=> NENGEO convertor ";
            DINOSOURCE ="Select NENGEO source file      ";
            DINODESTINATION ="Select NENGEO destination file ";
            BORESOURCE ="Select GEF CPT source file(s)  ";
            BOREDESTINATION ="Select GEF CPT destination file       ";
            BOREDINOCHOICE ="GEF CPT to NENGEO file";
            DINOBORECHOICE ="NENGEO to GEF CPT file";
            VIEWLOGGING ="Log file";
            VIEWSOURCE ="Source file";
            VIEWDESTINATION ="Destination file";
            READYAFTER ="Conversion completed succesfully";
            VIEWFILES ="View  ";
            CONVERSIONFROM ="Conversion of   ";
            CONVERT ="Convert";
            READY ="Ready";
            EXIT ="Exit";
            CONVERTING ="Converting of";
            EXITTEXT ="Please confirm to exit program";
            RUNNING ="Conversion is running";
            CANCELEDBYUSER ="Conversion interrupted by the user";
            SAVE ="Save as";
            LOAD ="Select file(s)";
            READYMULTIPLE = "Conversion only possible to same source filename, no destination output selection";
            AUTOGEN = "Automatic generation of destination filenames";
            READINGFILE ="Reading file..";
            ABOUT="About";
            DEVELOPED ="Developed by";
            DISPLAY ="Display source file(s)";
            CREATEDFILES=" file(s) created. ";
            CREATEDFILESFAILED =" file(s) failed";
            
            
        }// end language setting
    } // end displayLanguage

    
    /**
     * initUI must run first because the layout adds the widgets it creates. DO_NOTHING_ON_CLOSE
     * together with the window listener sends the close box through doExit's confirmation instead
     * of closing at once.
     */
    private void init() {
     initUI();
     setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
     
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                doExit();
            }
        });
        
        setIconImage(icon.getImage());

        setResizable(false);
        
        getContentPane().setLayout(new BorderLayout());
        
        Box cPanel = null;
       
        cPanel = Box.createVerticalBox();
       
        JPanel topPanel = new JPanel(new BorderLayout());
       
        JPanel eastP = new JPanel(new GridLayout(1, 0, 3, 0));
       
        eastP.add(aboutBtn);
       
        eastP.add(helpBtn);
       
        topPanel.add(eastP, BorderLayout.EAST);
       
        JPanel westP = new JPanel(new BorderLayout());
       
        westP.add(convertLbl, BorderLayout.WEST);
        
        westP.add( convertCbx, BorderLayout.EAST);
       
        topPanel.add(westP, BorderLayout.WEST);
       
        cPanel.add(topPanel) ;
       
        cPanel.add(Box.createVerticalStrut(12));
        
        // Both row labels get the preferred size of the longest label text, so the source and
        // destination rows line up whichever direction's texts are shown. The trailing spaces in
        // the strings widen that size.
        JLabel lengthTest = new JLabel(BOREDESTINATION);
        destinationFileLbl.setPreferredSize(lengthTest.getPreferredSize());
        sourceFileLbl.setPreferredSize(lengthTest.getPreferredSize());
        Box box = Box.createHorizontalBox();
        
        box.add(sourceFileLbl);
        
        box.add(sourceFileCbx);

        box.add(Box.createHorizontalStrut(3));
       
        box.add(sourceFileBtn);
        
        cPanel.add(box);
      
        cPanel.add(Box.createVerticalStrut(5));
        
        // Generation source and dest boxes
        box = Box.createHorizontalBox();
       
        box.add(destinationFileLbl);
        
        box.add(destinationFileFld);
        
        box.add(Box.createHorizontalStrut(3));
        box.add(destinationFileBtn);
       
        cPanel.add(box);
        
        cPanel.add(Box.createVerticalStrut(12));
        
        box = Box.createHorizontalBox();
        box.add(Box.createHorizontalGlue());
        box.add(convertBtn);
        box.add(Box.createHorizontalStrut(3));
        box.add(exitBtn);
        box.add(Box.createHorizontalGlue());

        cPanel.add(box);
        
        cPanel.add(Box.createVerticalStrut(12));
        
        JPanel bottomPanel = new JPanel(new BorderLayout());
        
        eastP = new JPanel(new GridLayout(1, 3, 0, 0));
        eastP.add(developLine);
        eastP.add(developIcon);
        eastP.add(developIcon1);
        bottomPanel.add(eastP, BorderLayout.EAST);
        
        GridBagLayout gridbag = new GridBagLayout();
        box = Box.createHorizontalBox();
        box.add(viewLbl);
        box.add( viewCbx);
        westP = new JPanel(gridbag);
        westP.add(box);
        bottomPanel.add(westP, BorderLayout.WEST);
       
        cPanel.add(bottomPanel);
        
        cPanel.add(Box.createVerticalStrut(10));  
        cPanel.add(statusBar);

        cPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        // With the frame not resizable and packed, placing the panel NORTH fixes the window at its
        // preferred size.
        getContentPane().add(cPanel, BorderLayout.NORTH);
        pack();
    }
    
    /**
     * The listeners refer to buttons created further down, such as destinationFileBtn and
     * convertBtn; this works because no listener can fire until construction has finished.
     */
    private void initUI() {
        Vector v = new Vector();
        v.add(BOREDINOCHOICE);
        v.add(DINOBORECHOICE);
        
        sourceFileCbx = new JComboBox();
        sourceFileCbx.setEnabled(false);
        convertCbx  = new JComboBox(v);
        
         
        convertLbl  =  new JLabel(CONVERSIONFROM);
        convertLbl.setEnabled(true);
        convertCbx.setEnabled(true);
        
        viewCbx =  new JComboBox();
        viewLbl =  new JLabel(VIEWFILES);
        viewLbl.setEnabled(false);
        viewCbx.setEnabled(false);
        
        sourceFileLbl  =  new JLabel(BORESOURCE);
        sourceFileLbl.setEnabled(true);
        destinationFileLbl  =  new JLabel(DINODESTINATION);
        destinationFileLbl.setEnabled(false);
        
        developLine =  new JLabel(DEVELOPED);
        developIcon =  new JLabel(icon);
        developLine1 =  new JLabel(" ");
        developIcon1 =  new JLabel(icon1);
        
        sourceFileFld  =  new JTextField(25);
        sourceFileFld.setEditable(false);
        destinationFileFld  =  new JTextField(25);
        destinationFileFld.setEditable(false);
        
        statusBar = new StatusBar();
        statusBar.setText(READY,Color.blue);

        sourceFileBtn  =  new JButton(">>");
        sourceFileBtn.setEnabled(true);
        
        // Makes the button as tall as a text field, so it lines up with the row beside it.
        sourceFileBtn.setPreferredSize(new Dimension(sourceFileBtn.getPreferredSize().width,sourceFileFld.getPreferredSize().height));
        
        // The file chooser runs first; the rest of the handler works on whatever doSelection left
        // in sourceFiles.
        sourceFileBtn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent event) {
                    
                    doSelection();
                    // doSelection leaves sourceFiles unchanged on cancel, so after an earlier
                    // selection this block runs again with the previous files. A change of
                    // direction clears them.
                    if (sourceFiles != null) {
                       // The extension list and the mode flag both follow the direction chosen at
                       // the moment of selection.
                       String [] choice = null;
                        if(currentChoice.equals(BOREDINOCHOICE)) {
                           choice = GEFEXT;
                           mode = true;
                        }
                        else {
                           choice = NENGEOEXT;
                           mode = false;
                        }
                        // A single selected directory is replaced by its matching files
                       if(sourceFiles.length == 1  && sourceFiles[0].isDirectory()) {
                            File f = sourceFiles[0];
                            File[] ff = f.listFiles();
                           // Uses a backslash whatever the platform's separator, so the title
                           // shows the directory followed by "\*".
                           sourceFile =  sourceFiles[0].toString()+"\\*" ;
                           // listFiles is not recursive, so only files directly inside the
                           // directory are kept; a directory with no matching files leaves an
                           // empty array.
                           sourceFiles = filter(ff,choice);
                           // A directory without such files leaves nothing selected, as a change of
                           // direction does.
                           if(sourceFiles.length == 0) {
                               convertCbx.setSelectedItem(currentChoice);
                               return;
                           }
                        }
                        else sourceFile = convertFilesToString(choice);
                        // The combo is refilled in sourceFiles order and shows the first file;
                        // destinationFiles is then cleared so that a destination chosen for
                        // earlier sources is not reused.
                        sourceFileCbx.removeAllItems();
                      for(int i=0;i < sourceFiles.length; i++)
                         sourceFileCbx.insertItemAt(sourceFiles[i],i);
                      sourceFileCbx.setSelectedItem(sourceFiles[0]);
                      sourceFileCbx.setEnabled(true);
                    // Reset previous use of destination selection
                     destinationFiles = null;
                     // Disable the selection of explicit destination names
                     // when more than one NENGEO file is selected.
                      if(sourceFiles.length > 1 && currentChoice.equals(DINOBORECHOICE)) {
                            destinationFileBtn.setEnabled(false);
                            destinationFileLbl.setEnabled(false);
                            destinationFileFld.setEnabled(false);
                            convertBtn.setEnabled(true);
                            statusBar.setText(READYMULTIPLE,Color.blue);
                            
                             // One name per source, same order: "C:\cases\a.son" becomes
                             // "C:\cases\a.gef", and a name without "son" gets "gef" appended.
                             destinationFiles = new File[sourceFiles.length];
                             for ( int i = 0; i < sourceFiles.length; i++) {
                                    System.out.println("file in = " + sourceFiles[i].getAbsolutePath());
                                    destinationFiles[i] = new File(getDefaultFileName(sourceFiles[i].getAbsolutePath(),"son","gef"));
                                    System.out.println("file out = " + destinationFiles[i].getAbsolutePath());
                             }
                             destinationFileFld.setText(AUTOGEN);
                     }
                     else {
                             destinationFileBtn.setEnabled(true);
                             destinationFileLbl.setEnabled(true);
                             destinationFileFld.setEnabled(false);
                             convertBtn.setEnabled(false);
                             statusBar.setText(READY,Color.blue);
                     }
                     // After each new selection only the source viewer is offered; result entries
                     // return only after a conversion.
                     viewLbl.setEnabled(true);
                     viewCbx.setEnabled(true);
                     viewCbx.removeAllItems();
                     firstTime = true;
                     viewCbx.addItem(VIEWSOURCE );
                      
                    }
                }
            });
            
         destinationFileBtn  =  new JButton(">>");
         destinationFileBtn.setEnabled(false);
         destinationFileBtn.setPreferredSize(new Dimension(destinationFileBtn.getPreferredSize().width,destinationFileFld.getPreferredSize().height));
         destinationFileBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                   doSave();
                   // doSave leaves destinationFiles as it was when the dialog is cancelled. Since
                   // choosing sources cleared it, a cancel before any save keeps Convert disabled,
                   // while a cancel after an earlier save keeps that earlier destination.
                   if(destinationFiles != null) {
                    
                    destinationFileFld.setText(" "+destinationFiles[0].toString());
                    destinationFileFld.setEnabled(true);
                    convertBtn.setEnabled(true);
                    // A new destination makes earlier result entries stale, so the combo is reset
                    // to the source entry only.
                    viewCbx.removeAllItems();
                    firstTime = true;
                    viewCbx.addItem(VIEWSOURCE );
                   }
                }
        });
        

        // Rebuilds the list from sourceFiles whenever the combo fires; with sourceFiles null the
        // combo is left empty.
        sourceFileCbx.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                   sourceFileCbx.removeAllItems();
                   
                   for(int i=0;sourceFiles != null && i < sourceFiles.length; i++)
                         sourceFileCbx.addItem(sourceFiles[i]);
                }
        });    
        
        convertCbx.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
           String selected = (String)convertCbx.getSelectedItem();
           // The labels change only when the direction really switches. The reset below always
           // runs, so choosing the same direction again also discards the selected sources.
           if(currentChoice.equals(DINOBORECHOICE) && 
              selected.equals(BOREDINOCHOICE)) {
                  sourceFileLbl.setText(BORESOURCE );
                  destinationFileLbl.setText(DINODESTINATION);
                  currentChoice= BOREDINOCHOICE;
               }
           else if(currentChoice.equals(BOREDINOCHOICE) && 
                     selected.equals(DINOBORECHOICE)) {
                  sourceFileLbl.setText(DINOSOURCE);
                  destinationFileLbl.setText(BOREDESTINATION);
                  currentChoice= DINOBORECHOICE;
               }
             // Every path back to a convertible state goes through choosing sources again, which
             // also clears destinationFiles and sets mode.
             sourceFileFld.setText("");
             sourceFileCbx.setEnabled(false);
            
             destinationFileFld.setText("");
             destinationFileLbl.setEnabled(false);
             destinationFileBtn.setEnabled(false);
            
             viewCbx.removeAllItems();
             viewLbl.setEnabled(false);
             viewCbx.setEnabled(false);
            
             convertBtn.setEnabled(false);
             sourceFiles = null;
             sourceFileCbx.removeAllItems();
             
            }
        });
        
        
        exitBtn =  new JButton(EXIT);
        exitBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                doExit();
            }
        });
        
        aboutBtn =  new JButton(ABOUT);
        aboutBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                DisclaimerDlg dD = new DisclaimerDlg(frame);
                dD.setVisible(true);
            }
        });
        
        helpBtn =  new JButton("?");
        helpBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                HelpConvertDlg hpd = new HelpConvertDlg(frame);
                hpd.setVisible(true);
            }
        });
        
        convertBtn =  new JButton(CONVERT);
        convertBtn.setEnabled(false);
        
        
      convertBtn.addActionListener(new ActionListener ()  {
      public void actionPerformed(ActionEvent event) { 
        // The result entries are removed first so that each appears at most once after this run.
        viewCbx.removeItem(VIEWLOGGING) ;
        viewCbx.removeItem(VIEWDESTINATION);
        Object error = null;
         // Convert receives the arrays and mode as they stand now; the source and destination
         // handlers ensure destinationFiles is set before this button is enabled.
         final Convert c = new Convert(sourceFiles,destinationFiles,mode);
         progressDialog = new ProgressDialog(frame, CONVERTING);  
        
          statusBar.setText(RUNNING ,Color.blue);
         // This local task shadows the field of the same name; only this local one is given to the
         // progress dialog.
         Runnable task = new Runnable() {
             public void run() {
                 try {
                    // A false status is treated as a user cancel and a true one as completion; the
                    // screen updates are posted with SwingUtilities.invokeLater so the widgets are
                    // changed on the event dispatch thread.
                    final boolean status  = c.doConvert(progressDialog,systemProps);
                    
                    SwingUtilities.invokeLater(new Runnable() {
                       public void run() {
                                String mes = "";
                                if (status) {
                                    if(c.getFailed() > 0) {
                                           // These counts use the destination array picked
                                           // before the run. For example, 5 destinations with 2
                                           // failed gives "...: 3 file(s) created. 2 file(s)
                                           // failed".
                                           mes = READYAFTER+": "+(destinationFiles.length-c.getFailed())+CREATEDFILES+c.getFailed()+CREATEDFILESFAILED;
                                    }
                                    else {
                                          mes = READYAFTER+": "+(destinationFiles.length)+CREATEDFILES;
                                    }
                                    statusBar.setText(mes,Color.blue);
                                   // The destination and log viewers are offered only when at
                                   // least one file was created; with 3 destinations and 3
                                   // failures neither appears.
                                   if(destinationFiles.length-c.getFailed() > 0) {
                                        viewCbx.addItem(VIEWLOGGING );
                                        viewCbx.addItem(VIEWDESTINATION);
                                    }
                                }
                                else {
                                    statusBar.setText(CANCELEDBYUSER,Color.blue);
                                }
                                // Log and converted file lists are stored both after completion
                                // and after a cancel, and the view combo is enabled in both cases.
                                setLogFiles(c.getLogFilenames());
                                // The destination viewer reads Convert's list; destinationFiles
                                // keeps the names picked in the dialog for the next run.
                                convertedFiles = c.getDestinationFilenames();
                                viewLbl.setEnabled(true);
                                viewCbx.setEnabled(true);
                                
                         }//end run
                     });//end invokelater
                 }// end try
                 catch(GefException e) {
                       // A GefException shows its message in red and leaves the view combo and the
                       // stored file lists as they were.
                       final String message  = e.getMessage();
                       SwingUtilities.invokeLater(new Runnable() {
                       public void run() {
                                statusBar.setText(message ,Color.red);
                       }
                   });
                 }
                  
             }
         };
        
      // The task is handed to the progress dialog, which runs it once shown.
      progressDialog.setTask(task);
      progressDialog.setVisible(true);
        
      // The result is read after setVisible returns; any non-null result is shown to the user in
      // an error dialog.
      error =  progressDialog.getResult();
    
       if(error != null) { 
             String title = "Error while loading project!";
             JOptionPane.showMessageDialog(frame,error, title , JOptionPane.ERROR_MESSAGE  );
       } // end error handling
      
    }// end action
    });// end action
    
    
    
    viewCbx.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
            String selected = (String)viewCbx.getSelectedItem();
            // Adding the first item to an empty JComboBox selects it and fires an action event.
            // firstTime, set before each such refill, keeps that event from opening the source
            // viewer by itself. It is cleared after any event.
            if(!firstTime && selected != null  && selected.equals(VIEWSOURCE )) {
                // The source viewer is opened as a progress dialog task, and the status returns to
                // READY once setVisible returns.
                progressDialog = new ProgressDialog(frame, READINGFILE);
                statusBar.setText(DISPLAY , Color.blue);
                Runnable task = new Runnable() {
                    public void run() {
                        // sourceFile holds the chosen directory, or the chosen file names.
                        ViewerDlg vld = new ViewerDlg(frame, progressDialog,sourceFiles, "Source "+sourceFile);
                        vld.setVisible(true);
                    }
                };
                progressDialog.setTask(task);
                progressDialog.setVisible(true);
                statusBar.setText(READY,Color.blue);
                }
            // Opens the viewer on convertedFiles, with the first converted file in the title; this
            // entry exists only after a conversion created at least one file.
            if(selected != null && selected.equals(VIEWDESTINATION)) {
                    progressDialog = new ProgressDialog(frame, READINGFILE);
                    statusBar.setText(DISPLAY , Color.blue);
                    Runnable task = new Runnable() {
                         public void run() {
                            ViewerDlg vld = new ViewerDlg(frame,progressDialog, convertedFiles, "Destination " + convertedFiles[0].toString());
                            vld.setVisible(true);
                            
                  }
              };
              progressDialog.setTask(task);
              progressDialog.setVisible(true);
            }
            // The log viewer is built directly, without a progress dialog, through the ViewerDlg
            // constructor that takes only the files and a title.
            if (selected != null && selected.equals(VIEWLOGGING )) {
                    ViewerDlg vld = new ViewerDlg(frame, getLogFiles(), "Logging");
                    vld.setVisible(true);
                    
            }
        // Cleared after every event, so from now on choosing VIEWSOURCE opens the viewer until the
        // combo is refilled.
        firstTime=false;
        } 
    } );
     

    }
   
   
      
    /**
     * Keeps, in listing order, each file whose path contains "." followed by one of the extensions
     * after its first character. The match is case-sensitive and need not be at the end, so
     * "p1.gef.bak" is kept too.
     */
    private File[] filter(File[] f,String[] fileType)  {
        Vector v = new Vector();
        for(int i=0 ; i < f.length; i++) {
            for (int j=0; j<fileType.length; j++) {
                if(fileType != null)
                   if(f[i].toString().lastIndexOf("."+fileType[j])  > 0 ) {
                      v.add(f[i]);
                   }
            }//end for
        }// end for
        
        // Empty input gives an empty array, which the source handler treats as nothing selected.
        return (File[])v.toArray(new File[v.size()]);
   
    } // end filter   
    
    private String convertFilesToString(String[] fileType) {
      String result = "";
        // Joins the selected paths, each preceded by a space; for a.gef and b.gef in C:\x the
        // result is " C:\x\a.gef C:\x\b.gef".
        for(int i=0;i < sourceFiles.length; i++) 
           result += " "+sourceFiles[i].toString();
      return result;
    }

  
    

   /**
    * Asks for confirmation and exits the application.
    */
   final void doExit() {
      int option;
            
      // Any answer but Yes, including closing the confirmation box, leaves the program running;
      // Yes ends the JVM with status 0.
      option = JOptionPane.showConfirmDialog(this, EXITTEXT, "Exit program ", JOptionPane.YES_NO_OPTION);
      if (option == JOptionPane.YES_OPTION) {
          System.exit(0);
      }
   } 
    
    /**
    * Lets the user select source files or a directory, filtered on the
    * extension of the current conversion direction.
    */
   protected void doSelection() {
      int returnVal;

      // The chooser starts in the CasesDir directory each time it opens, not where the previous
      // selection ended.
      fc.setCurrentDirectory(new File(systemProps.getProperty(CASESDIR,System.getProperty("user.home"))));
      
      fc.resetChoosableFileFilters();
      fc.setDialogTitle(LOAD);
      if(currentChoice.equals(DINOBORECHOICE))
        fc.setMultiSelectionEnabled(true);
      else
        fc.setMultiSelectionEnabled(true);
      // Directories can be chosen too; the source handler replaces a single chosen directory with
      // its matching files.
      fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
   
      if(currentChoice.equals(DINOBORECHOICE))
           fc.addChoosableFileFilter(new GefFilter(NENGEOEXT));
      else
           fc.addChoosableFileFilter(new GefFilter(GEFEXT));
       
      returnVal = fc.showOpenDialog(this);

      if (returnVal == JFileChooser.APPROVE_OPTION) {
        // sourceFiles is replaced only on approval, so a cancel keeps the previous selection.
        sourceFiles = null;
       
         if(fc.isMultiSelectionEnabled())  
             sourceFiles = fc.getSelectedFiles();
         else {
             sourceFiles = new File[1];
             sourceFiles[0] = fc.getSelectedFile();
         }
         
       }
       
        
   }//end doSelection()    
   
    /* setter */
    final void setDestinationFiles(File[] fs) {
       // Replaces the destinations used by the next conversion.
       destinationFiles = fs;
    } 
   
    /* getter */
    private File[] getDestinationFiles() {
       return destinationFiles;
    } 
    
    /**
     * Used by the source handler to generate names, and by doSave both to propose a name and to
     * normalise the chosen one.
     */
    private  String getDefaultFileName(String file, String fromExt, String newExt) {
       String result = "";
       int i = 0;
       // The match is case-insensitive and the last occurrence of fromExt in the file's own name
       // (after the last separator) wins; everything from
       // there on is replaced by newExt. For example, "C:\cases\p1.SON" with "son","gef" gives
       // "C:\cases\p1.gef". With no match, newExt is appended without a dot: "p1.txt" gives
       // "p1.txtgef".
       if((i = file.toUpperCase().lastIndexOf(fromExt.toUpperCase()))  > file.lastIndexOf(File.separatorChar) ) {
           // Everything from the matched extension onward is dropped before newExt is appended, so
           // a name such as "son1.son" ends up as "son1.gef".
           result =  file.substring(0,i)+newExt ;
       }
       else
           result = file+newExt ;
      return result;
    }
    
    
     /**
    * Allow user to specify the destination file name(s) of the conversion.
    */

   protected void doSave() {
      // doSave reads sourceFiles[0] and so expects sources to have been chosen; its button is
      // enabled only after a selection.
      int returnVal;
      
      fc.resetChoosableFileFilters();
      String fileName = systemProps.getProperty(CASESDIR,System.getProperty("user.home"));
      
      fc.setDialogTitle(SAVE);
      
      File f;
      // The proposed name swaps the source's extension for the target's, e.g. "C:\cases\p1.gef"
      // becomes "C:\cases\p1.son" in the GEF to NENGEO direction; the filter shows the target
      // type.
      if(currentChoice.equals(DINOBORECHOICE)) {
            fc.addChoosableFileFilter(new GefFilter(GEFEXT));
         f  = new File(getDefaultFileName(sourceFiles[0].getAbsolutePath(),"son","gef"));
      }
      else  {
         fc.addChoosableFileFilter(new GefFilter(NENGEOEXT));
         f  = new File(getDefaultFileName(sourceFiles[0].getAbsolutePath(),"gef","son"));
      }
      // Setting an absolute file also moves the chooser to that file's directory, so the dialog
      // opens next to the first source.
      fc.setSelectedFile(f);
      
      returnVal = fc.showSaveDialog(this);

      // As in doSelection, destinationFiles is replaced only on approval.
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        destinationFiles = null;
       
        // Each chosen name is normalised to the target extension in lower case: "out.SON" becomes
        // "out.son", while "out" becomes "outson" because no dot is added.
        if(fc.isMultiSelectionEnabled())  {  
           destinationFiles = fc.getSelectedFiles();
           for ( int i = 0; i < destinationFiles.length; i++) {
             if(currentChoice.equals(DINOBORECHOICE))   
                destinationFiles[i] = new File(getDefaultFileName(destinationFiles[i].getAbsolutePath(),"gef","gef"));
             else
                destinationFiles[i] = new File(getDefaultFileName(destinationFiles[i].getAbsolutePath(),"son","son"));
          }
        } 
        else {
          // A single destination is wrapped in a one-element array, so the conversion code always
          // receives an array.
          destinationFiles = new File[1];
          if(currentChoice.equals(DINOBORECHOICE))   
            destinationFiles[0] =  new File(getDefaultFileName(fc.getSelectedFile().getAbsolutePath(),"gef","gef"));
          else
            destinationFiles[0] =  new File(getDefaultFileName(fc.getSelectedFile().getAbsolutePath(),"son","son"));
       }
      }
      
   }
  
  }
