/*
 * A read-only column record holding a number, a unit, a quantity name and a numeric quantity code,
 * all set once by the constructor.
 */
package nitg.cptBorStekker.model;

// Bevat de Kolom informatie
public class ColumnInfo {
	private int number;
	private String unit;
	private String quantity;
	private int nQuantity;

	public ColumnInfo (int number, String unit, String quantity, int nQuantity) {
		this.number = number;
		this.unit = unit;
		this.quantity = quantity;
		this.nQuantity = nQuantity;
	}

	public int getNumber() {
		return number;
	}

	public String getUnit() {
		return unit;
	}

	public String getQuantity() {
		return quantity;
	}

	/**
	 * Nengeo.writeData leaves out every column whose code is 11.
	 */
	public int getNQuantity() {
		return nQuantity;
	}
}
