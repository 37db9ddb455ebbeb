/*
 * Holds the current vehicles of each operator in three lists, plus the nearest vehicle overall and
 * per operator. Each list starts as null and is created by its init method on the first call.
 * Later calls clear and return that same list, so callers fill the returned list in place, and
 * anyone already holding it sees the refill. Each getter returns null until the matching init has
 * run. The nearest-vehicle fields are plain holders that callers set and read.
 */
package it.elvevan.supershare.utils;

import java.util.ArrayList;

public class Vehicles {

	// -------------------------------------------------------
	// Fields
	/** Holder for Enjoy Cars */
	private ArrayList< Vehicle > enjoy = null;
	/** Holder for Car2Go Cars */
	private ArrayList< Vehicle > car2Go = null;
	/** Holder for Twist Cars */
	private ArrayList< Vehicle > twist = null;

	/**
	 * The nearest result over all operators, kept apart from the three per-operator results.
	 */
	private NearestVehicle nearestVehicle;
	private NearestVehicle nearestCar2Go = null;
	private NearestVehicle nearestEnjoy = null;
	private NearestVehicle nearestTwist = null;

	// -------------------------------------------------------
	// Set/Get Methods
	public NearestVehicle getNearestCar2Go() {
		return nearestCar2Go;
	}

	public void setNearestCar2Go( NearestVehicle nearestCar2Go ) {
		this.nearestCar2Go = nearestCar2Go;
	}

	public NearestVehicle getNearestEnjoy() {
		return nearestEnjoy;
	}

	public void setNearestEnjoy( NearestVehicle nearestEnjoy ) {
		this.nearestEnjoy = nearestEnjoy;
	}

	public NearestVehicle getNearestTwist() {
		return nearestTwist;
	}

	public void setNearestTwist( NearestVehicle nearestTwist ) {
		this.nearestTwist = nearestTwist;
	}

	/** Get the Nearest Vehicle to the user */
	public NearestVehicle getNearestVehicle() {
		return nearestVehicle;
	}

	/** Set the Nearest Vehicle to the user */
	public void setNearestVehicle( NearestVehicle nearestVehicle ) {
		this.nearestVehicle = nearestVehicle;
	}

	public ArrayList< Vehicle > initCar2Go() {
		if ( car2Go != null ) {
			// Clearing keeps the same list object, so references from getCar2Go stay valid and see
			// the new contents; initEnjoy and initTwist work the same way.
			car2Go.clear();
		} else {
			car2Go = new ArrayList< Vehicle >();
		}

		return car2Go;
	}

	public ArrayList< Vehicle > initEnjoy() {
		if ( enjoy != null ) {
			enjoy.clear();
		} else {
			enjoy = new ArrayList< Vehicle >();
		}

		return enjoy;
	}

	public ArrayList< Vehicle > initTwist() {
		if ( twist != null ) {
			twist.clear();
		} else {
			twist = new ArrayList< Vehicle >();
		}

		return twist;
	}

	public ArrayList< Vehicle > getCar2Go() {
		return car2Go;
	}

	public ArrayList< Vehicle > getEnjoy() {
		return enjoy;
	}

	public ArrayList< Vehicle > getTwist() {
		return twist;
	}
}
