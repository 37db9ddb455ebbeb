/*
 * Groups the Car2Go, Enjoy and Twist results into one object.
 */
package it.elvevan.supershare.pojo;

public class CarSharing {

	// --------------------------------------------------------------
	// Fields

	public Car2Go car2Go;
	public Enjoy enjoy;
	public Twist twist;
}
