/*
 * Holds the Enjoy part of a response; unlike Car2Go and Twist, its data is a bare list of
 * EnjoyData.
 */
package it.elvevan.supershare.pojo;

import java.util.List;

public class Enjoy {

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
	public List< EnjoyData > data;
}
