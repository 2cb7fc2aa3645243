package nitg.cptBorStekker.xml;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * XML Datei Schreiber: writes each given line to the XML file in UTF-8, as the prolog of
 * XmlComposer declares.
 */
public class XmlWriter {

	private PrintWriter out;

	/**
	 * When the file can't be created the error is printed and later writes do nothing.
	 */
	public XmlWriter(String fileName) {
		try {
			out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void write(String line) {
		if (out != null) out.println(line);
	}

	public void close() {
		if (out != null) out.close();
	}

	/**
	 * Gives text with the characters that XML markup uses written as entities; null stays null.
	 */
	public static String escape(String text) {
		if (text == null) return null;
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
