/*
 * A read-only record holding a company name, a tax number and a numeric country code, all set once
 * by the constructor.
 */
package nitg.cptBorStekker.model;

// Bevat de bedrijfsgegevens
public class Company {
	private String name;
	private String taxNumber;
	private int countryCode;

	public Company(String name, String taxNumber, int countryCode) {
		this.name = name;
		this.taxNumber = taxNumber;
		this.countryCode = countryCode;
	}

	public String getName() {
		return name;
	}

	public String getTaxNumber() {
		return taxNumber;
	}
	public int getCountryCode() {
		return countryCode;
	}
}
