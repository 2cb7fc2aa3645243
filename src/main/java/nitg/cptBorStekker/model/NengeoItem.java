/*
 * Holds one sounding read from a NENGEO file: an id, a level, up to twenty comment lines and a
 * grid of doubles with rows by columns. The row and column counts must be set before the first
 * setData call, which allocates the grid at that size and fills it with the void value; cells that
 * are never set keep that value.
 */
package nitg.cptBorStekker.model;

public class NengeoItem {
	private static final int MAXCOMMENTS = 20;
	private double voidvalue = -99999.00;
	private String id;
	private String[] comment;
	private int commentCounter = 0;
	private int readComment = 0;
	private double level;
	private int nRow;
	private int nCol;
	private double[][] data;

	public NengeoItem() {
		comment = new String[MAXCOMMENTS];
	}

	/**
	 * Only affects the grid if it is called before the first setData.
	 */
	public void setColumnVoid(double d) {
		voidvalue = d;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * idx is ignored; lines go into the next free slot in call order, up to MAXCOMMENTS.
	 */
	public void setComment(int idx, String comments) {
		comment[commentCounter++] = comments;
	}

	public String getId() {
		return id;
	}

	public void setLevel(double level) {
		this.level = level;
	}

	/**
	 * Works as a cursor that returns the stored lines in order, then null.
	 */
	public String getComment() {
		if (readComment < commentCounter) {
			return comment[readComment++];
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

	public double getLevel() {
		return level;
	}

	public int getNCol() {
		return nCol;
	}

	public void setNCol(int n) {
		nCol = n;
	}

	public int getNRow() {
		return nRow;
	}

	public void setNRow(int n) {
		nRow = n;
	}

	public void setData(int row, int column, double value) {
		if (data == null) {
			data = new double[nRow][nCol];
			for (int i =0; i < nRow; i++) {
				for (int j = 0; j < nCol; j++) {
					data[i][j] = voidvalue;
				}
			}
		}
		data[row][column] = value;
	}

	/**
	 * Needs at least one earlier setData call, because the grid is only created there.
	 */
	public double getData(int row,int column) {
		return data[row][column];
	}
}
