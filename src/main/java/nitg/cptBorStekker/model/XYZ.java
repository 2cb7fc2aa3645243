/*
 * A read-only location record: a map code with x, y, xa and ya, and a second map code with z and
 * za, all fixed by the constructor.
 */
package nitg.cptBorStekker.model;

// Bevat de coordinaten van een plaats
public class XYZ {
	private int mapXY;
	private double x;
	private double y;
	private double xa;
	private double ya;
	private int mapZ;
	private double z;
	private double za;

	public XYZ(int mapXY, double x, double y, double xa, double ya, int mapZ, double z, double za) {
		this.mapXY = mapXY;
		this.x = x;
		this.y = y;
		this.xa = xa;
		this.ya = ya;
		this.mapZ = mapZ;
		this.z = z;
		this.za = za;
	}

	public int getMapXY() {
		return mapXY;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getXA() {
		return xa;
	}

	public double getYA() {
		return ya;
	}

	public int getMapZ() {
		return mapZ;
	}

	/**
	 * Nengeo.writeHeader prints this value, rounded to two decimals, as the level line of a
	 * sounding.
	 */
	public double getZ() {
		return z;
	}

	public double getZA() {
		return za;
	}
}
