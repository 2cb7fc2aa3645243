/*
 * A read-only pair of an integer mode and a remark text, both fixed at construction.
 */
package nitg.cptBorStekker.model;

// Bevat de kolom informatie
public class ColumnText {

	private int mode;
	private String remark;

	public ColumnText (int mode, String remark) {
		this.mode = mode;
		this.remark = remark;
	}

	public int getMode() {
		return mode;
	}

	public String getRemark() {
		return remark;
	}
}
