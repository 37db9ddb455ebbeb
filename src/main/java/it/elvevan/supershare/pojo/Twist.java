/*
 * Holds the Twist part of a response, with its cars wrapped in a TwistDataList.
 */
package it.elvevan.supershare.pojo;

public class Twist {

	// --------------------------------------------------------------
	// Fields

	/**
	 * error
	 */
	public String error;
	public String nearestPlate;
	public Double[] nearest;
	/**
	 * Application data
	 */
	public TwistDataList data;
}
