package nitg.cptBorStekker.model;

// Bevat de waarde voor een lege meting in een kolom
public class ColumnVoid {
	private int column;
	private double value;

	/**
	 * Stores the zero-based column index and its void value as given.
	 */
	public ColumnVoid(int column, double value) {
		this.column = column;
		this.value = value;
	}

	public double getValue() {
		return value;
	}
}
