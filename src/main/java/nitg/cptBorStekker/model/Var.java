package nitg.cptBorStekker.model;

// Bevat een meetvariabele: waarde, eenheid en toelichting
public class Var {
	private int id;
	private String borisId;
	private double value;
	private String unit;
	private String remark;

	/**
	 * Only id and borisId are set here; value, unit and remark stay 0 or null until their setters
	 * are called.
	 */
	public Var(int id, String borisId) {
		this.id = id;
		this.borisId = borisId;
	}

	public int getId() {
		return id;
	}

	public String getBorisId() {
		return borisId;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUnit() {
		return unit;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
