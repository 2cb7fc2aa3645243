/*
 * Runs a conversion in one of two directions, chosen by the mode flag given to the constructor.
 * With mode true, each input file is parsed into a Gef, and all of them are written through Nengeo
 * into the first destination file after a fixed header. With mode false, each input file is read
 * as a Nengeo and handed to Gef together with the destination file of the same index. Every
 * doConvert call first clears the log-file list, destination list, Gef list and failure count, so
 * the getters only describe the latest run.
 */
package nitg.cptBorStekker.model;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

import nitg.cptBorStekker.gef.GefException;
import nitg.cptBorStekker.interaction.util.NengeoException;
import nitg.cptBorStekker.interaction.util.ProgressListener;

public class Convert {
	private File[] inFiles;
	private Vector logFiles;
	private File destinationFilenames[];
	private Vector genDestFilenames;
	private boolean mode;
	private Vector gefs;
	private PrintWriter out;
	private int failed;
	private static final String READDLL = "Reading from: ";
	private static final String WRITEDLL = "Writing GEF Cpt data to file";
	private static final String TESTDATA = "Testing Bore GEF data";
	private static final String WRITELITHO = "Writing to: ";
	private static final String WRITESTRATHO = "Writing Strathografy";
	private static final String WRITEBORIS = "Writing Boris file";
	private static final int ONE_FILE = 1;
	private static final int MULTIPLE_FILES = 0;
	private Properties systemProps;
	public Convert(File in[], File[] destinationFilenames, boolean mode) {
		inFiles = in;
		this.destinationFilenames = destinationFilenames;
		this.mode = mode;
		logFiles = new Vector();
		genDestFilenames = new Vector();
		gefs = new Vector();
		failed = 0;
	}

	public boolean doConvert(ProgressListener monitor, Properties systemProps) throws GefException {
		this.systemProps = systemProps;
		boolean status = false;
		logFiles.clear();
		genDestFilenames.clear();
		gefs.clear();
		failed = 0;
		Gef g;
		Nengeo ng;
		if (monitor != null) {
			monitor.setMaximum(inFiles.length * 2);
		}
		// GEF files -> one NENGEO file
		if (mode) {
			for (int i = 0; i < inFiles.length; i++) {
				// updateProgress returns true once the monitor is canceled; the method then
				// returns false and leaves the lists holding what was gathered up to that point.
				if (updateProgress(monitor, READDLL + inFiles[i].toString())) {
					return status;
				}
				g = new Gef(inFiles[i].toString(),systemProps);
				gefs.add(i, g);
				logFiles.add(new File(g.getLogFilename()));
			}
			genDestFilenames.add(destinationFilenames[0]);
			if (updateProgress(monitor, WRITEDLL + destinationFilenames[0])) {
				return status;
			}
			try {
				out = new PrintWriter(new BufferedWriter(new FileWriter(destinationFilenames[0].toString())));
				// The header has to come first, because the Nengeo constructor appends every
				// sounding block to the same writer straight away.
				writeHeader(out, inFiles.length);
				ng = new Nengeo(out, gefs,systemProps);
				// The writer is closed before checkError is read, so errors raised while flushing
				// the buffer are counted as well.
				out.close();
				// A file that could not be written in full counts as failed.
				if (out.checkError()) failed++;
			} catch (IOException e) {
				e.printStackTrace();
				failed++;
			}
		// NENGEO files -> GEF files
		} else {
			g = null;
			for (int i = 0; i < inFiles.length; i++) {
				if (updateProgress(monitor, READDLL + inFiles[i].toString())) {
					return status;
				}
				try {
					ng = new Nengeo(inFiles[i].toString(),systemProps);
					// A single Gef may produce several output files, so its log and destination
					// arrays are appended in pairs with the same index.
					g = new Gef(ng, destinationFilenames[i].toString(),systemProps);
					File logF[] = g.getLogFilenames();
					File destF[] = g.getDestinationFilenames();
					for (int j = 0; j < logF.length; j++) {
						logFiles.add(logF[j]);
						genDestFilenames.add(destF[j]);
					}
				} catch (NengeoException ne) {
					// An unreadable input file is counted and skipped, and the loop moves on to
					// the next file.
					failed++;
				}
			}
		}
		// Reaching the end returns true even when files failed; getFailed gives how many did.
		return true;
	}

	public int getFailed() {
		return failed;
	}

	/**
	 * Writes a fixed banner, followed by a line holding the number of soundings in the file, for
	 * example "3 : sondering(en) in de file".
	 */
	private void writeHeader(PrintWriter out, int nFiles) {
		out.println("This NENGEO file was created by");
		out.println("GEF-NENGEO/NENGEO-GEF Conversion tool");
		out.println("Copyright (C) 1998");
		out.println();
		out.println("Developed by Example Lab for Example Client");
		out.println();
		out.println();
		out.println("------------------------------------------------------------");
		out.println(nFiles + " : sondering(en) in de file");
		out.println("------------------------------------------------------------");
	}

	public File[] getLogFilenames() {
		// An empty list still gives a one-element array holding null; otherwise the result is a
		// new array sized to the list.
		return (File[]) logFiles.toArray(new File[ONE_FILE]);
	}

	public File[] getDestinationFilenames() {
		return (File[]) genDestFilenames.toArray(new File[ONE_FILE]);
	}

	/**
	 * Sets the note, moves the monitor on by one step and reports whether it was canceled; with no
	 * monitor it returns false.
	 */
	private static boolean updateProgress(ProgressListener monitor, String note) {
		boolean canceled = false;
		if (monitor != null) {
			monitor.setNote(note);
			monitor.incrementProgress();
			canceled = monitor.isCanceled();
		}
		return canceled;
	}
}
