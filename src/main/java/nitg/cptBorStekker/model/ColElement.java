/*
 * Holds one named column of numbers and turns a single value into an XML element, leaving the
 * element out when the value equals the column's void value.
 */
package nitg.cptBorStekker.model;

public class ColElement {

	private String name;
	private double[] data;
	private String key;
	private Double voidValue = null;

	public ColElement (String name,String key,double[] data,ColumnVoid cv) {
		if (cv!=null) {
			this.voidValue = cv.getValue();
		}
		this.name = name;
		this.data = data;
		this.key = key;
	}

	public double getValueAt(int idx) {
		return data[idx];
	}

	public String getXMLTag(int idx) {
		String result="";
		// With name "depth" and key "value", the value 1.5 gives <depth value="1.5"></depth> and a
		// newline; a void value gives "".
		if ((voidValue == null) || (!(voidValue.doubleValue() == getValueAt(idx)))) {
			result+="<"+name+" "+key+"=\""+getValueAt(idx)+"\"></"+name+">\n";
		}
		return result;
	}
}
