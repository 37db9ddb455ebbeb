/*
 * Prepares a Robolectric device and a local backend for MainActivity and prints what its main
 * screen shows. device performs the setup that MainActivityTest also reuses before each test, and
 * show launches the activity and lists the drawer rows and the map's cars. Everything in device
 * has to happen before the activity is built, because onCreate reads the permission and position
 * at once.
 */
package it.elvevan.supershare;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.Locale;

/**
 * Example, not a test: runs the app's main screen in its host, Robolectric, on a device in Milan,
 * against the stand-in backend, and prints what the screen shows. Run it with
 * mvn -q test -Dtest=Start
 */
@RunWith( RobolectricTestRunner.class )
@Config( shadows = GeocoderService.class )
public class Start {

	/** Gives the device a position in Milan, and starts the stand-in backend on the given data. */
	static BackendServer device( App app, java.nio.file.Path data ) throws Exception {
		// AsyncTasks run synchronously, so the download and geocoding are done when setupActivity
		// returns.
		ShadowPausedAsyncTask.overrideExecutor( Runnable::run );
		shadowOf( app ).grantPermissions( Manifest.permission.ACCESS_FINE_LOCATION );
		Location location = new Location( LocationManager.GPS_PROVIDER );
		location.setLatitude( 45.4640 );
		location.setLongitude( 9.1895 );
		// loadVehicles takes this fix as the user position and sends it in the backend URL.
		shadowOf( (LocationManager) app.getSystemService( Context.LOCATION_SERVICE ) ).setLastKnownLocation( LocationManager.GPS_PROVIDER, location );
		Address address = new Address( Locale.ITALY );
		address.setLocality( "Milano" );
		// Every Geocoder answers this address, whose locality becomes the city name.
		GeocoderService.answer = Arrays.asList( address );
		return new BackendServer( app.getString( R.string.backend_url ), data );
	}

	@Test
	public void show() throws Exception {
		BackendServer server = device( (App) RuntimeEnvironment.getApplication(), BackendServer.DATA );
		try {
			MainActivity activity = Robolectric.setupActivity( MainActivity.class );
			ListView drawer = (ListView) activity.findViewById( R.id.left_drawer );
			System.out.println( "Drawer:" );
			for ( int i = 0; i < drawer.getChildCount(); i++ ) {
				View row = drawer.getChildAt( i );
				// Operator rows are CheckedTextViews marked [x] or [ ], other TextViews get no
				// mark, and a row that is no TextView is an operator the current city lacks.
				String check = row instanceof CheckedTextView ? ( drawer.isItemChecked( i ) ? "[x] " : "[ ] " ) : "";
				System.out.println( "  " + ( row instanceof TextView ? check + ( (TextView) row ).getText() : "(not in this city)" ) );
			}
			MapView map = (MapView) activity.findViewById( R.id.map );
			System.out.println( "Map, centred on " + map.getMap().getCameraPosition().target + ":" );
			for ( int i = 0; i < map.getAdapter().getCount(); i++ ) {
				System.out.println( "  car at " + map.getAdapter().getItem( i ) );
			}
		} finally {
			// The server is stopped even when the run fails.
			server.stop();
		}
	}
}
