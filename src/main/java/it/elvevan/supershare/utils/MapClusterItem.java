/*
 * Adapts a Vehicle to the map clustering library's ClusterItem so it can be grouped on a map. The
 * position is rebuilt from the vehicle on every call, and the wrapped vehicle can be read back
 * with getVehicle.
 */
package it.elvevan.supershare.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MapClusterItem implements ClusterItem {

	// -------------------------------------------------------
	// Fields

	private final Vehicle mVehicle;

	// -------------------------------------------------------
	// Constructor
	public MapClusterItem( Vehicle aVehicle ) {
		mVehicle = aVehicle;
	}

	// -------------------------------------------------------
	// Override Methods

	@Override
	public LatLng getPosition() {
		// Unboxes the Double coordinates, so a vehicle with a null latitude or longitude throws
		// here.
		return new LatLng( mVehicle.getLatitude(), mVehicle.getLongitude() );
	}

	// -------------------------------------------------------
	// Set/Get Methods
	
	public Vehicle getVehicle(){
		return mVehicle;
	}

}
