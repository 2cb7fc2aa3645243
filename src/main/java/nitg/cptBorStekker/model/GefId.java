/*
 * A read-only triple of release, version and update numbers, set once by the constructor.
 */
package nitg.cptBorStekker.model;

public class GefId {
	private int release;
	private int version;
	private int update;

	public GefId(int release, int version, int update) {
		this.release = release;
		this.version = version;
		this.update = update;
	}

	public int getRelease() {
		return release;
	}

	public int getVersion() {
		return version;
	}

	public int getUpdate() {
		return update;
	}
}
