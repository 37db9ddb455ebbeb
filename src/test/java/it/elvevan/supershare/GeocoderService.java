package it.elvevan.supershare;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

/**
 * The geocoding service of the tests: every Geocoder answers the addresses that the test gives.
 */
@Implements( Geocoder.class )
public class GeocoderService {
	static List< Address > answer;

	@Implementation
	protected List< Address > getFromLocation( double latitude, double longitude, int maxResults ) {
		return answer;
	}
}
