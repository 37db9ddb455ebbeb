package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the clustering library's ClusterManager, which is served only as an AAR that runs
 * on a real Google map: cluster() puts one marker per item on the map, without grouping, and a tap
 * on a marker goes to the item click listener.
 */
public class ClusterManager< T extends ClusterItem > implements GoogleMap.OnMarkerClickListener {

	public interface OnClusterItemClickListener< T extends ClusterItem > {
		boolean onClusterItemClick( T item );
	}

	private final GoogleMap mMap;
	private final List< T > mItems = new ArrayList< T >();
	private final Map< Marker, T > mMarkers = new HashMap< Marker, T >();
	private OnClusterItemClickListener< T > mListener;

	public ClusterManager( Context context, GoogleMap map ) {
		mMap = map;
	}

	public void addItem( T item ) {
		mItems.add( item );
	}

	public void clearItems() {
		mItems.clear();
	}

	public void cluster() {
		mMap.clear();
		mMarkers.clear();
		for ( T item : mItems ) {
			mMarkers.put( mMap.addMarker( new MarkerOptions().position( item.getPosition() ) ), item );
		}
	}

	public void setOnClusterItemClickListener( OnClusterItemClickListener< T > listener ) {
		mListener = listener;
	}

	@Override
	public boolean onMarkerClick( Marker marker ) {
		T item = mMarkers.get( marker );
		return item != null && mListener != null && mListener.onClusterItemClick( item );
	}
}
