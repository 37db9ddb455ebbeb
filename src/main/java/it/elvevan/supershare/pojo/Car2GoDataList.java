/*
 * Wraps the Car2Go car list, kept in the field named placemarks.
 */
package it.elvevan.supershare.pojo;

import java.util.List;

public class Car2GoDataList {

	// -----------------------------------------------------------
	// Fields

	public List< Car2GoData > placemarks;

}
