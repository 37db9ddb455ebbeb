package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Marker, which is not served: one point on the map, shown as its
 * position.
 */
public final class Marker {
	private final LatLng mPosition;

	public Marker( LatLng position ) {
		mPosition = position;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	@Override
	public String toString() {
		return mPosition.toString();
	}
}
