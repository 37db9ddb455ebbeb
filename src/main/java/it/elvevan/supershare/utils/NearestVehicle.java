/*
 * Records one nearest-vehicle result: a distance, coordinates and a plate. They are set once in
 * the constructor and then only read back through getters.
 */
package it.elvevan.supershare.utils;

public class NearestVehicle {

	// -------------------------------------------------------
	// Fields

	private Double distance;
	private Double latitude;
	private Double longitude;
	private String plate;

	// -------------------------------------------------------
	// Constructor
	public NearestVehicle( Double aDistance, Double aLatitude, Double aLongitude, String aPlate ) {
		distance = aDistance;
		latitude = aLatitude;
		longitude = aLongitude;
		plate = aPlate;
	}

	// -------------------------------------------------------
	// Set/Get Methods
	public Double getDistance() {
		return distance;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public String getPlate() {
		return plate;
	}

}
