/*
 * Reads and writes the NENGEO text format. The writing constructor goes through a list of Gef
 * objects and prints a header block (id, level, comment lines, row count) and a tab-separated data
 * block for each, on a writer that the caller closes. The reading constructor works through a file
 * in a fixed order: eight comment lines, a line whose first token gives the number of soundings,
 * one skipped line, then one NengeoItem per sounding. Any read or parse failure closes the reader
 * and is thrown as NengeoException.
 */
package nitg.cptBorStekker.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import nitg.cptBorStekker.interaction.util.NengeoException;

public class Nengeo {
	private int commentCounter = 0;
	private int readComment = 0;
	private int TOTALLENGTH = 12;
	private String[] comment;
	private File file;
	private int nSonInFile;
	private Vector items;
	/**
	 * Read from the "ColumnVoid" property, -99999.00 by default, and written into rows wherever a
	 * run of spaces marks an empty column.
	 */
	private double COLUMNVOID;
	private String space = "        ";
	private Properties systemProps;
	private Vector gefs;
	private PrintWriter out;
	private BufferedReader in;
	private XYZ xyz;
	public Nengeo(PrintWriter out, Vector gefs, Properties systemProps)  {
		this.systemProps = systemProps;
		this.gefs = gefs;
		this.out = out;
		for (int i = 0; i < gefs.size(); i++) {
			writeHeader ((Gef) gefs.get(i));
			writeData ((Gef) gefs.get(i));
			// The separator goes only between soundings: none for a single sounding, and none
			// after the last one.
			if (!((gefs.size() == 1) ||
				  (i >= (gefs.size() -1)))) {
				out.println("----------------------------------------------------");
			}
		}
	}

	private void writeHeader(Gef g) {
		String id = g.getProject().getNumber();
		if (id != null) {
			out.println(id);
		} else {
			out.println();
		}

		xyz = g.getXYZ();
		if (xyz != null) {
			double z = xyz.getZ();
			// The level is rounded to two decimals, so -1.236 is printed as -1.24.
			out.println(round(z,2));
		} else {
			out.println();
		}
		int i = 8;
		String s = null;
		// Gef comments are copied from index 8 until getComment returns null; i is left at 8 only
		// when none were found.
		while ((s = g.getComment(i)) != null ) {
			out.println(s);
			i++;
		}
		if (i == 8) {
			// There wasn't a single comment line
			out.println ("2  : headerregels bij deze sondering");
			String quantity = "";
			String unit = "";
			for (int j= 0; j < g.getColumns(); j++) {
				quantity = quantity + g.getColumnInfo(j).getQuantity()+"\t";
				unit     = unit + "(" + g.getColumnInfo(j).getUnit()+")"+"\t";
			}
			out.println (quantity);
			out.println (unit);
		}
		out.println (g.getRows()+" : meetregels bij deze sondering");
	}

	private void writeData(Gef g) {
		for (int i = 0; i < g.getRows(); i++) {
			for (int j = 0; j < g.getColumns(); j++) {
				String value = Double.toString(g.getData(i,j));
				if (g.isColumnVoidFor(j)) {
					// The check is on text, so a void of -99999.0 matches the string "-99999.0"
					// and leaves that field empty.
					if (value.equals(Double.toString(g.getColumnVoid(j)))) {
						value = "";
					}
				}
				// These columns are skipped entirely, so an output row can have fewer fields than
				// g.getColumns().
				if (g.getColumnInfo(j).getNQuantity() == 11) {
					// columns with quantity 11 are not written
				} else {
					if (value.length() == (TOTALLENGTH - 1)) {
						out.print(value+"\t");
					} else {
						out.print(value+"\t");
					}
				}
			}
			out.println();
		}
	}

	public Nengeo(String inFile,Properties systemProps) throws NengeoException {
		this.systemProps = systemProps;
		COLUMNVOID = Double.parseDouble(systemProps.getProperty("ColumnVoid","-99999.00"));
		comment = new String[10];
		items = new Vector();
		NengeoItem n;
		try {
			in  = new BufferedReader(new FileReader(inFile));
			// Fills comment[0..7]; the array has ten slots, so getComment(row) gives null for rows
			// 8 and 9 and for any row of 10 or more.
			readComment(in,8);
			readHeader(in);
			// The line that follows the sounding count is read and thrown away.
			readLine(in);
			// At the end of the file readLine returns null; the resulting NullPointerException or
			// NumberFormatException is caught below.
			for (int i = 0; i < nSonInFile; i++) {
				n = readData(in);
				items.add(i, n);
			}
			in.close();
		} catch (IOException | NengeoException | NumberFormatException | NullPointerException e) {
			// A missing, cut or malformed file closes the reader and is reported as unreadable.
			try {
				if(in != null) in.close();
			} catch (IOException ea) {
				ea.printStackTrace();
			}
			throw new NengeoException(" Error loading " + inFile);
		}
	}

	public NengeoItem getNengeoItems(int idx) {
		return (NengeoItem) items.get(idx);
	}

	private void readComment(BufferedReader in,int nlines) {
		for (int i=0; i < nlines; i++) {
			comment[commentCounter++] = readLine(in);
		}
	}

	/**
	 * Works as a cursor: it hands out the stored comments in order, then null.
	 */
	public String getComment() {
		if (readComment < commentCounter) {
			return  comment[readComment++];
		} else {
			return null;
		}
	}

	public String getComment(int row) {
		String result = null;

		if (row < comment.length) {
			result = comment[row];
		}
		return result;
	}

	private void readHeader(BufferedReader in) throws NengeoException{
		String result = token(readLine(in),0);
		nSonInFile = Integer.parseInt(result);
		System.out.println(" header = "+ nSonInFile);
	}

	public int getNumberOfFiles() {
		return nSonInFile;
	}

	/**
	 * Returns the whitespace-separated token at zero-based position n, or null when there are too
	 * few tokens; token("a b c",1) gives "b" and token("a b",2) gives null.
	 */
	private String token(String s, int n) throws NengeoException{
		String result = null;
		int i = 0;

		try {
			StringTokenizer st = new StringTokenizer(s);
			if (st.countTokens() >= n) {
				while (st.hasMoreTokens()) {
					if (i++ == n) {
						result = st.nextToken();
					} else {
						st.nextToken();
					}
				}
			}
			return result;
		} catch (NullPointerException e) {
			throw new NengeoException(" Error loading ");
		}
	}
	/**
	 * Returns null at the end of the stream; an IOException is printed and also gives null.
	 */
	private String readLine(BufferedReader in) {
		String result = null;

		try {
			result = in.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	// Replaces each run of spaces marking an empty column by the void value, e.g.
	//     8      0        8        8        8      1281        8        8
	private String fillEmptyColoumns(String s) {
	String result = "";
	int	k = 0;
	int l = 0;
	boolean find = false;
	// Each run of eight spaces keeps the text before it, adds " " plus the void value, and resumes
	// scanning one character past the run; "5", nine spaces, "7 " becomes "5 -99999.0 7" with the
	// default void.
	while ((k = s.indexOf(space,k)) != -1) {
		result +=s.substring(l,k);
		result +=" "+COLUMNVOID;
		l = k + space.length() +1;
		k = l;
		find = true;
	}
	// Without any run the row is returned unchanged.
	if (!find) {
		result = s;
	} else {
		result = result + " " + s.substring(l,s.length()-1);
	}
	return result;
	}

	private NengeoItem readData(BufferedReader in) throws NengeoException {
		NengeoItem n = new NengeoItem();

		String ss = readLine(in);
		System.out.println("----"+ss);
		// A line containing "--" is a separator, so the id is taken from the line after it.
		if (ss.lastIndexOf("--") == -1 ) {
			n.setId(ss);
		} else {
			n.setId(readLine(in));
		}
		System.out.println(" id = "+n.getId());
		n.setLevel(Double.parseDouble(token(readLine(in),0)));
		System.out.println(" level = "+n.getLevel());
		String numberOflines = readLine(in);
		// The count line itself is stored as comment 0, so the item holds the count plus that many
		// further lines.
		n.setComment(0,numberOflines);
		int nCommentLines = Integer.parseInt(token(numberOflines,0));
		System.out.println(" commentrows = "+nCommentLines);
		for (int i = 1; i < nCommentLines +1; i++) {
			String hulp = readLine(in);
			System.out.println(" comment "+hulp);
			n.setComment(i,hulp);
		}
		n.setNRow(Integer.parseInt(token(readLine(in), 0)));
		String[] dataText = new String[n.getNRow()];
		for (int i = 0; i < n.getNRow(); i ++) {
			dataText[i] = readLine(in);
		}
		// Determine the maximum number of columns of the data
		n.setNCol (determNColumns(dataText));
		for (int i = 0; i < dataText.length; i++) {
			for (int j = 0; j < n.getNCol(); j++) {
				String[] hulp = new String[1];
				hulp[0] = dataText[i];
				// Row has fewer columns than the maximum: fill the empty ones
				if (n.getNCol() > determNColumns(hulp)) {
					dataText[i] = fillEmptyColoumns(dataText[i]);
				}
				String s = token(dataText[i],j);
				// s is null if column j is void
				if (s != null) {
					n.setData(i, j, Double.parseDouble(s));
				}
			}
		}
	return n;
	}

	/**
	 * Gives the largest token count over all rows, or 0 for an empty array.
	 */
	private int determNColumns(String[] dataText) {
		int result = 0;
		for (int i = 0; i<dataText.length; i++ ) {
			StringTokenizer st = new StringTokenizer(dataText[i]);
			if (st.countTokens() > result) {
				result = st.countTokens();
			}
		}
	return result;
	}

	/**
	 * Rounds half up, e.g. round(1.234,2): 123.4+0.5 gives 123, so 1.23. floor does the same for
	 * negative values, so round(-1.236,2) gives -1.24 and round(-0.40,2) -0.4.
	 */
	public static final double round(double value, int decimals) {
		long multiplier = 1L;
		for (int i = 0; i < decimals; i++) {
			multiplier *= 10L;
		}
	  long bigValue = (long) Math.floor(value * multiplier + 0.5);
	  return (double) bigValue / multiplier;
		}
}
