/*
 * Holds the Car2Go part of a response: error text, the nearest car's plate and coordinates, and
 * its cars.
 */
package it.elvevan.supershare.pojo;

public class Car2Go {

	// --------------------------------------------------------------
	// Fields

	public String error;
	public String nearestPlate;
	public Double[] nearest;
	/**
	 * data
	 */
	public Car2GoDataList data;
}
