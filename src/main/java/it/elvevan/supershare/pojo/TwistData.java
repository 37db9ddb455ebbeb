/*
 * Describes one Twist car; the coordinates are nullable Double objects and the fuel state is kept
 * as text, not as a number.
 */
package it.elvevan.supershare.pojo;

public class TwistData {

	// ---------------------------------------------------------------------
	// Fields

	public Double latitude;
	public Double longitude;
	public String fuelState;
	public String modello; // name
	public String marca; // brand
	public String pulizia_ext; // external look
	public String pulizia_int; // interior look
	public String carId;
	public String name;
	public String address;
	public String passAreaC;
	public String plate;

}
