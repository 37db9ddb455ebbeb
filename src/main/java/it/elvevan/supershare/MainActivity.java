/*
 * Shows the cars of three operators on a Google Maps map, grouped by ClusterManager, with a drawer
 * whose check rows filter them and whose last row opens the settings. onCreate builds the drawer
 * and map, then, once the location permission is settled, loadVehicles records the last known
 * position and either reuses the vehicles stored in App or runs GetVehiclesTask. The task geocodes
 * the position into a city name off the main thread and parses the backend answer. Its
 * onPostExecute turns each operator's records into Vehicle objects, picks the nearest car and
 * stores everything in App with a timestamp. showVehicles rebuilds the markers from App after each
 * download and each row toggle, and a tap on a car hands its fields to DetailVehicleActivity.
 */
package it.elvevan.supershare;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.maps.android.clustering.ClusterManager;

import it.elvevan.supershare.adapter.NavDrawerAdapter;
import it.elvevan.supershare.pojo.Car2GoData;
import it.elvevan.supershare.pojo.CarSharing;
import it.elvevan.supershare.pojo.EnjoyData;
import it.elvevan.supershare.pojo.TwistData;
import it.elvevan.supershare.utils.MapClusterItem;
import it.elvevan.supershare.utils.NearestVehicle;
import it.elvevan.supershare.utils.Vehicle;
import it.elvevan.supershare.utils.Vehicles;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Launcher: the drawer with the operators and the settings row, and the map with the cars of the
 * operators that are checked.
 */
public class MainActivity extends Activity implements ClusterManager.OnClusterItemClickListener< MapClusterItem > {

	private App mApp;
	/**
	 * One entry per operator, in the order of the first three rows, each true at start; the value
	 * says whether that operator's cars go on the map. The settings row has no entry, so positions
	 * 0 to 2 serve both as drawer positions and as the indexes showVehicles passes to addItems.
	 */
	private List< Map.Entry< String, Boolean > > mNavCarList;
	private NavDrawerAdapter mNavDrawerAdapter;
	private GoogleMap mMap;
	private ClusterManager< MapClusterItem > mClusterManager;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.main );
		mApp = (App) getApplication();

		mNavCarList = new ArrayList< Map.Entry< String, Boolean > >();
		String[] rows = { "Car2Go", "Enjoy", "Twist", getResources().getString( R.string.setting ) };
		// Stops one short of rows.length so the settings label gets no check entry; the four rows
		// give three entries.
		for ( int i = 0; i < rows.length - 1; i++ ) {
			mNavCarList.add( new AbstractMap.SimpleEntry< String, Boolean >( rows[i], true ) );
		}
		ListView drawerList = (ListView) findViewById( R.id.left_drawer );
		// Gets both the three-entry list and all four labels, so it can draw one more row than
		// mNavCarList holds.
		mNavDrawerAdapter = new NavDrawerAdapter( this, android.R.layout.simple_list_item_checked, mNavCarList, rows, drawerList, mApp );
		drawerList.setAdapter( mNavDrawerAdapter );
		drawerList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			public void onItemClick( AdapterView< ? > parent, View view, int position, long id ) {
				// Positions 0 to 2 toggle an operator and redraw the map from the stored data
				// without a new download; position 3, past the list, opens the settings.
				if ( position < mNavCarList.size() ) {
					Map.Entry< String, Boolean > entry = mNavCarList.get( position );
					entry.setValue( !entry.getValue() );
					mNavDrawerAdapter.notifyDataSetChanged();
					showVehicles();
				} else {
					startActivity( new Intent( MainActivity.this, SettingActivity.class ) );
				}
			}
		} );

		mMap = ( (MapView) findViewById( R.id.map ) ).getMap();
		mClusterManager = new ClusterManager< MapClusterItem >( this, mMap );
		// Without this the map keeps its own marker handling and the cluster manager never sees a
		// click.
		mMap.setOnMarkerClickListener( mClusterManager );
		mClusterManager.setOnClusterItemClickListener( this );

		// Loads here only when permission is already held; otherwise loading waits for
		// onRequestPermissionsResult, so it runs once on either path.
		if ( checkSelfPermission( Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED ) {
			loadVehicles();
		} else {
			requestPermissions( new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 0 );
		}
	}

	@Override
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
		// The vehicles are loaded without a position when the permission is refused.
		loadVehicles();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The rows follow the city, which may have been changed in the settings.
		mNavDrawerAdapter.notifyDataSetChanged();
	}

	/**
	 * Takes the last known position, then downloads the vehicles unless the stored ones are still
	 * fresh.
	 */
	private void loadVehicles() {
		if ( checkSelfPermission( Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED ) {
			LocationManager locationManager = (LocationManager) getSystemService( LOCATION_SERVICE );
			// Takes the first enabled provider that has a last known fix; if none has one, the
			// position in App is left as it was, possibly from an earlier load.
			for ( String provider : locationManager.getProviders( true ) ) {
				Location location = locationManager.getLastKnownLocation( provider );
				if ( location != null ) {
					mApp.setCurrentLatLng( new LatLng( location.getLatitude(), location.getLongitude() ) );
					break;
				}
			}
		}

		// Stored data is reused only while strictly younger than the limit, computed in
		// milliseconds as a long; with a limit of 10 minutes, data 540000 ms old is reused and
		// data exactly 600000 ms old is downloaded again.
		if ( mApp.haveVehiclesData() && System.currentTimeMillis() - mApp.getDataTimestamp() < App.DATA_TIMESTAMP_EXPIRE_MIN * 60000L ) {
			showVehicles();
		} else {
			String url = getResources().getString( R.string.backend_url );
			LatLng latLng = mApp.getCurrentLatLng();
			// Without a position the bare backend URL is requested; a fix of 45.464, 9.1895 adds
			// ?lat=45.464&lng=9.1895.
			if ( latLng != null ) {
				url += "?lat=" + latLng.latitude + "&lng=" + latLng.longitude;
			}
			new GetVehiclesTask().execute( url );
		}
	}

	/**
	 * Puts the cars of each checked operator on the map.
	 */
	private void showVehicles() {
		Vehicles vehicles = mApp.getVehicles();
		// Clearing first makes the map hold exactly the checked operators, so unchecking one
		// removes its cars; cluster() then redraws the markers.
		mClusterManager.clearItems();
		addItems( 0, vehicles.getCar2Go() );
		addItems( 1, vehicles.getEnjoy() );
		addItems( 2, vehicles.getTwist() );
		mClusterManager.cluster();
	}

	private void addItems( int navPosition, List< Vehicle > vehicles ) {
		// A null list, as before any download, adds nothing; the check flag is read at the
		// operator's drawer row index.
		if ( vehicles != null && mNavCarList.get( navPosition ).getValue() ) {
			for ( Vehicle vehicle : vehicles ) {
				mClusterManager.addItem( new MapClusterItem( vehicle ) );
			}
		}
	}

	@Override
	public boolean onClusterItemClick( MapClusterItem item ) {
		Vehicle vehicle = item.getVehicle();
		mApp.setLastClickedVehicle( vehicle );
		LatLng current = mApp.getCurrentLatLng();
		Intent intent = new Intent( this, DetailVehicleActivity.class );
		intent.putExtra( "serviceOperator", vehicle.getServiceOperator() );
		intent.putExtra( "internal", vehicle.getInternal() );
		intent.putExtra( "external", vehicle.getExternal() );
		intent.putExtra( "name", vehicle.getName() );
		intent.putExtra( "plate", vehicle.getPlate() );
		intent.putExtra( "address", vehicle.getAddress() );
		intent.putExtra( "vehicleLatitude", vehicle.getLatitude().doubleValue() );
		intent.putExtra( "vehicleLongitude", vehicle.getLongitude().doubleValue() );
		// -1 marks an unknown user position, as -1 marks an unknown fuel level below; the detail
		// screen shows these as not available.
		intent.putExtra( "currentLatitude", current != null ? current.latitude : -1 );
		intent.putExtra( "currentLongitude", current != null ? current.longitude : -1 );
		intent.putExtra( "fuel", vehicle.getFuel() != null ? vehicle.getFuel() : (short) -1 );
		startActivity( intent );
		return true;
	}

	/**
	 * Maps "GOOD" and "UNACCEPTABLE" to their values and anything else, null included, to UNKNOWN;
	 * the literal is the receiver of equals, so a null state needs no check.
	 */
	private static Vehicle.Aesthetic aesthetic( String state ) {
		if ( "GOOD".equals( state ) ) {
			return Vehicle.Aesthetic.GOOD;
		}
		return "UNACCEPTABLE".equals( state ) ? Vehicle.Aesthetic.UNACCEPTABLE : Vehicle.Aesthetic.UNKNOWN;
	}

	private static NearestVehicle nearest( Double[] nearest, String plate ) {
		// A null array yields null, meaning no nearest car for that operator; otherwise the array
		// needs at least three values, passed to NearestVehicle in order.
		return nearest == null ? null : new NearestVehicle( nearest[0], nearest[1], nearest[2], plate );
	}

	private void toastError( String operator, String error ) {
		// A null error shows nothing; operator "A" with error "out of service" shows "A: out of
		// service".
		if ( error != null ) {
			Toast.makeText( this, operator + ": " + error, Toast.LENGTH_LONG ).show();
		}
	}

	/**
	 * Downloads the vehicles for the position in the URL and the city name of that position; the
	 * answer is null when the download failed.
	 */
	class GetVehiclesTask extends AsyncTask< String, String, CarSharing > {

		@Override
		protected CarSharing doInBackground( String... url ) {
			// Geocoder.getFromLocation blocks on the network, which is why it runs in the
			// background; only the first address's locality is kept.
			LatLng latLng = mApp.getCurrentLatLng();
			if ( latLng != null ) {
				try {
					List< Address > addresses = new Geocoder( MainActivity.this ).getFromLocation( latLng.latitude, latLng.longitude, 1 );
					if ( addresses != null && addresses.size() > 0 ) {
						mApp.setCurrentCityName( addresses.get( 0 ).getLocality() );
					}
				} catch ( IOException e ) {
					// Without a city name the drawer uses the automatic city.
				}
			}
			// Try-with-resources closes the stream on success and failure; any I/O or JSON parse
			// failure returns null, which onPostExecute reports.
			try ( Reader reader = new InputStreamReader( new URL( url[0] ).openStream(), "UTF-8" ) ) {
				return new Gson().fromJson( reader, CarSharing.class );
			} catch ( IOException | JsonParseException e ) {
				return null;
			}
		}

		@Override
		protected void onPostExecute( CarSharing carSharing ) {
			// On failure nothing in App changes, so the data flag and timestamp stay as they were
			// and the next loadVehicles downloads again unless fresh data is still stored.
			if ( carSharing == null ) {
				Toast.makeText( MainActivity.this, R.string.error_download, Toast.LENGTH_LONG ).show();
				return;
			}
			Vehicles vehicles = mApp.getVehicles();

			List< Vehicle > car2Go = vehicles.initCar2Go();
			if ( carSharing.car2Go != null ) {
				toastError( "Car2Go", carSharing.car2Go.error );
				vehicles.setNearestCar2Go( nearest( carSharing.car2Go.nearest, carSharing.car2Go.nearestPlate ) );
				if ( carSharing.car2Go.data != null && carSharing.car2Go.data.placemarks != null ) {
					// The coordinates array holds longitude at index 0 and latitude at index 1, so
					// they are passed swapped; engine type "ED" gives ELECTRIC and any other value
					// COMBUSTION.
					for ( Car2GoData c : carSharing.car2Go.data.placemarks ) {
						// Car2Go names each car by its plate.
						car2Go.add( new Vehicle( Vehicle.CarServiceOperator.CAR2GO, c.name, c.name,
								"ED".equals( c.engineType ) ? Vehicle.PowerSupply.ELECTRIC : Vehicle.PowerSupply.COMBUSTION,
								c.address, c.coordinates[1], c.coordinates[0], c.fuel, aesthetic( c.interior ), aesthetic( c.exterior ), c.vin ) );
					}
				}
			}

			List< Vehicle > enjoy = vehicles.initEnjoy();
			if ( carSharing.enjoy != null ) {
				toastError( "Enjoy", carSharing.enjoy.error );
				vehicles.setNearestEnjoy( nearest( carSharing.enjoy.nearest, carSharing.enjoy.nearestPlate ) );
				if ( carSharing.enjoy.data != null ) {
					for ( EnjoyData e : carSharing.enjoy.data ) {
						// These records carry no condition, engine or id, so both conditions are
						// UNKNOWN, the power supply GENERIC and the last argument null.
						enjoy.add( new Vehicle( Vehicle.CarServiceOperator.ENJOY, e.car_name, e.car_plate, Vehicle.PowerSupply.GENERIC,
								e.address, e.lat, e.lon, e.fuel_level, Vehicle.Aesthetic.UNKNOWN, Vehicle.Aesthetic.UNKNOWN, null ) );
					}
				}
			}

			List< Vehicle > twist = vehicles.initTwist();
			if ( carSharing.twist != null ) {
				toastError( "Twist", carSharing.twist.error );
				vehicles.setNearestTwist( nearest( carSharing.twist.nearest, carSharing.twist.nearestPlate ) );
				if ( carSharing.twist.data != null && carSharing.twist.data.cars != null ) {
					for ( TwistData t : carSharing.twist.data.cars ) {
						// fuelState arrives as text and must be a decimal within short range; null
						// gives no fuel level.
						twist.add( new Vehicle( Vehicle.CarServiceOperator.TWIST, t.modello, t.plate, Vehicle.PowerSupply.GENERIC,
								t.address, t.latitude, t.longitude, t.fuelState != null ? Short.valueOf( t.fuelState ) : null,
								aesthetic( t.pulizia_int ), aesthetic( t.pulizia_ext ), t.carId ) );
					}
				}
			}

			NearestVehicle nearestVehicle = null;
			// Keeps the smallest distance among the three nearest cars, skipping nulls; with 300,
			// none and 120 the third wins, and on a tie the earlier operator stays because the
			// comparison is strict.
			for ( NearestVehicle n : new NearestVehicle[] { vehicles.getNearestCar2Go(), vehicles.getNearestEnjoy(), vehicles.getNearestTwist() } ) {
				if ( n != null && ( nearestVehicle == null || n.getDistance() < nearestVehicle.getDistance() ) ) {
					nearestVehicle = n;
				}
			}
			vehicles.setNearestVehicle( nearestVehicle );
			// Set only after all three lists are filled; loadVehicles checks these two values for
			// freshness.
			mApp.setVehiclesDataRetrived( true );
			mApp.setDataTimestamp( System.currentTimeMillis() );

			showVehicles();
			if ( nearestVehicle != null ) {
				// The camera moves only when some operator reported a nearest car, to zoom 15 on
				// it; otherwise the map stays where it was.
				mMap.moveCamera( CameraUpdateFactory.newLatLngZoom( new LatLng( nearestVehicle.getLatitude(), nearestVehicle.getLongitude() ), 15 ) );
			}
		}
	}
}
