/*
 * A text entry with a fixed integer id; its flag, text, remark and string id are set afterwards
 * through setters.
 */
package nitg.cptBorStekker.model;

public class Text {

	private String borisId;
	private int id;
	private int flag;
	private String text;
	private String remark;

	public Text(int id) {
		this.id = id;
	}

	public void setFlag(int i) {
		flag = i;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Joins the string id and the text with "=", so "A" and "B" give "A=B"; a field that was never
	 * set appears as "null".
	 */
	public String getBorisKey() {
		return borisId + "="+text;
	}

	public String getBorisId() {
		return borisId;
	}

	public int getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getRemark() {
		return remark;
	}

	public void setBorisId (String s) {
		borisId = s;
	}
}
