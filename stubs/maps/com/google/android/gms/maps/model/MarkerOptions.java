package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' MarkerOptions, which is not served: where a new marker goes.
 */
public final class MarkerOptions {
	private LatLng mPosition;

	public MarkerOptions position( LatLng position ) {
		mPosition = position;
		return this;
	}

	public LatLng getPosition() {
		return mPosition;
	}
}
