package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the clustering library's ClusterItem, which is served only as an AAR that runs on a
 * real Google map.
 */
public interface ClusterItem {
	LatLng getPosition();
}
