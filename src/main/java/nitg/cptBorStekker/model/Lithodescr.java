/*
 * Collects lithology intervals as finished XML fragments. Each add call builds a LithoInterval,
 * whose constructor turns a space-separated list of key=value pairs into child elements. It then
 * appends the caller's extra markup and a remark, and wraps everything in a lithoInterval element
 * carrying the top and base depths. get returns the fragment stored at an index.
 */
package nitg.cptBorStekker.model;

import java.util.StringTokenizer;
import java.util.Vector;

import nitg.cptBorStekker.xml.XmlWriter;

public class Lithodescr {

	private Vector lithoIntervalItems = new Vector();

	public Lithodescr() {
	}

	public void add(String s, double top, double base, String extra, String remark) {
		LithoInterval li= new LithoInterval(s, top, base, extra, remark);
		lithoIntervalItems.add(li);
	}

	public Vector getItems() {
		return lithoIntervalItems;
	}

	public int size() {
		return lithoIntervalItems.size();
	}

	public Lithodescr getLithodescr() {
		return this;
	}

	/**
	 * Returns null only when the list is empty; any other index out of range throws from
	 * Vector.get.
	 */
	public String get(int idx) {
		String result = null;
		if (! lithoIntervalItems.isEmpty()) {
			result = ((LithoInterval)lithoIntervalItems.get(idx)).toString();
		}
		return result;
	}

	class LithoInterval {
		private String result = "";
		private String invalid = null;
		private boolean teller = false;

		/**
		 * For s "A=x B=??? C": "A=x" adds <x code="A"></x>, "B=???" puts "B " into invalid, and
		 * "C" has no "=" so it is dropped.
		 */
		public LithoInterval(String s, double top, double base, String extra, String remark) {
			result = "<lithoInterval topDepth=\""+top+"\" baseDepth=\""+base+"\">\n";
			StringTokenizer st = new StringTokenizer(s," ");
			while (st.hasMoreTokens()) {
				String item = st.nextToken();
				StringTokenizer st1 = new StringTokenizer(item,"=");
				// Only items that split into exactly two parts on "=" are used, so "a=b=c" is
				// skipped; after one pair no tokens remain, so the loop runs at most once.
				while (st1.hasMoreTokens() && st1.countTokens() == 2) {
					String key = st1.nextToken();
					String value = st1.nextToken();
					if (!value.equals("???")) {
						// check if data contains ??? -> put these data in remark
						result += "<"+value+" code=\""+key+"\"></"+value+">\n";
					} else {
						if (key!=null) {
							// teller records that invalid already holds a key, so later keys are
							// appended to it rather than replacing it.
							if (teller) {
								invalid += key+" ";
							} else {
								invalid = key + " ";
								teller = true;
							}
						}
					}
				}
			}
			result +=extra;
			// Quotes are stripped before escaping, so the quote characters themselves are never
			// escaped into the remark.
			remark = XmlWriter.escape(removeQuots(remark));
			// With both parts present, the remark is followed by the invalid keys; with only
			// invalid keys, the list is trimmed.
			if ((remark != null) && (invalid != null)) {
				result += "<remark>\""+ remark +" "+invalid+"\"";
			} else if (invalid!=null){
				result += "<remark>\""+invalid.trim()+"\"";
			} else if (remark !=null) {
				result += "<remark>\""+ remark +"\"";
			}
			if ((remark !=null)||(invalid!=null)) {
				result += "</remark>\n";
			}

			result += "</lithoInterval>";
			teller = false;
		}

		/**
		 * Drops everything up to and including the first quote, then everything from the last
		 * quote that remains; "ab'cd'ef" becomes "cd'ef" and then "cd".
		 */
		private String removeQuots(String s) {
			String result = s;
			if (s!=null) {
				int i = s.indexOf("'");
				if (i!=-1) {
					result = s.substring(i+1,s.length());
				}
				i = result.lastIndexOf("'");
				if (i!=-1) {
					result = result.substring(0,i);
				}
			}
			return result;
		}

		public String toString() {
			return result;
		}
	}
}
