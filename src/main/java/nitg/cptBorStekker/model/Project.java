package nitg.cptBorStekker.model;

// Bevat de projectgegevens
public class Project {
	private String name;
	private String number;

	/**
	 * Stores the values as given; the number is the project id text and is not checked.
	 */
	public Project(String name, String number) {
		this.name = name;
		this.number = number;
	}

	public String getNumber() {
		return number;
	}
}
