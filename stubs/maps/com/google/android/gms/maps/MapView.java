package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Stand-in for Google Maps' MapView, which is not served: a plain list that shows the markers of
 * its GoogleMap.
 */
public class MapView extends ListView {
	private final GoogleMap mMap;

	public MapView( Context context, AttributeSet attrs ) {
		super( context, attrs );
		mMap = new GoogleMap( this );
	}

	public final GoogleMap getMap() {
		return mMap;
	}
}
