package com.google.android.gms.maps;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for Google Maps' GoogleMap, which is not served: it draws no map, but lists its markers
 * in its MapView, one tappable row each, and hands a tap on a row to the marker click listener.
 */
public final class GoogleMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick( Marker marker );
	}

	private final ArrayAdapter< Marker > mMarkers;
	private OnMarkerClickListener mListener;
	private CameraPosition mCameraPosition;

	GoogleMap( MapView view ) {
		mMarkers = new ArrayAdapter< Marker >( view.getContext(), android.R.layout.simple_list_item_1 );
		view.setAdapter( mMarkers );
		view.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			public void onItemClick( AdapterView< ? > parent, View row, int position, long id ) {
				if ( mListener != null ) {
					mListener.onMarkerClick( mMarkers.getItem( position ) );
				}
			}
		} );
	}

	public Marker addMarker( MarkerOptions options ) {
		Marker marker = new Marker( options.getPosition() );
		mMarkers.add( marker );
		return marker;
	}

	public void clear() {
		mMarkers.clear();
	}

	public void setOnMarkerClickListener( OnMarkerClickListener listener ) {
		mListener = listener;
	}

	public void moveCamera( CameraUpdate update ) {
		mCameraPosition = update.position;
	}

	public CameraPosition getCameraPosition() {
		return mCameraPosition;
	}
}
