/*
 * Wraps the Twist car list, stored in a field named cars.
 */
package it.elvevan.supershare.pojo;

import java.util.List;

public class TwistDataList {

	// -----------------------------------------------------------
	// Fields

	public List< TwistData > cars;

}
