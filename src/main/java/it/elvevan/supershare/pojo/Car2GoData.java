/*
 * Describes one Car2Go car, with its position as a coordinates array and fuel as a nullable Short.
 */
package it.elvevan.supershare.pojo;

public class Car2GoData {

	// ---------------------------------------------------------------------
	// Fields

	public double[] coordinates;
	public String name;
	public String engineType;
	public Short fuel;
	public String address;
	public String exterior;
	public String interior;
	public String vin;

}
