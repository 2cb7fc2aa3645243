package nitg.cptBorStekker.model;

import java.util.StringTokenizer;

// Bevat een datum: jaar, maand en dag
public class Date {
	private int year;
	private int month;
	private int day;

	/**
	 * Stores the values as given; no range is checked.
	 */
	public Date(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/**
	 * Reads a text such as "2002-05-12" as year, month and day. A non-numeric part throws
	 * NumberFormatException; missing parts stay 0.
	 */
	public Date(String text) {
		StringTokenizer st = new StringTokenizer(text.trim(), "-");
		if (st.hasMoreTokens()) year = Integer.parseInt(st.nextToken().trim());
		if (st.hasMoreTokens()) month = Integer.parseInt(st.nextToken().trim());
		if (st.hasMoreTokens()) day = Integer.parseInt(st.nextToken().trim());
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}
}
