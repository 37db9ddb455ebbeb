/*
 * Runs MainActivity end to end under Robolectric against a local BackendServer, with Start.device
 * giving the device a Milan position, the location permission and a Milano geocoding answer before
 * each test. The map adapter's count is the number of car markers and mServer counts downloads, so
 * the tests tell fresh data from stored data. The cases cover the per-city operator table, drawer
 * toggling and the settings row, data mapping and expiry, operator errors and failed downloads,
 * and a car tap reaching the detail screen. App is one instance for all activities of a test,
 * which lets a later MainActivity reuse an earlier download.
 */
package it.elvevan.supershare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.google.android.gms.maps.MapView;

import backend.BackendServer;
import it.elvevan.supershare.utils.Vehicle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

@RunWith( RobolectricTestRunner.class )
@Config( shadows = GeocoderService.class )
public class MainActivityTest {
	private App mApp;
	private BackendServer mServer;

	@Before
	public void setUp() throws Exception {
		mApp = (App) RuntimeEnvironment.getApplication();
		// The device must be prepared before any activity is built, because onCreate reads the
		// permission and position at once.
		mServer = Start.device( mApp, BackendServer.DATA );
	}

	@After
	public void tearDown() {
		// Tests that replace mServer stop the old one first, so this stops whichever server is
		// current.
		mServer.stop();
	}

	private static MapView map( MainActivity activity ) {
		return (MapView) activity.findViewById( R.id.map );
	}

	private static ListView drawer( MainActivity activity ) {
		return (ListView) activity.findViewById( R.id.left_drawer );
	}

	@Test
	public void appStartReadsTheOperatorsOfEachCity() {
		String[] cities = mApp.getResources().getStringArray( R.array.city_entries );
		// One entry per city in the settings list: index 1 has all three operators, index 2 only
		// the first two.
		assertEquals( cities.length, mApp.getCarsForCities().size() );
		assertEquals( "milano", mApp.getCarsForCities().get( 1 ).getCity() );
		assertEquals( Arrays.asList( "car2Go", "enjoy", "twist" ), mApp.getCarsForCities().get( 1 ).getCars() );
		assertEquals( Arrays.asList( "car2Go", "enjoy" ), mApp.getCarsForCities().get( 2 ).getCars() );
	}

	@Test
	public void drawerShowsAndHidesOperatorsAndOpensSettings() {
		ActivityController< MainActivity > controller = Robolectric.buildActivity( MainActivity.class ).setup();
		MainActivity activity = controller.get();
		ListView drawer = drawer( activity );
		assertEquals( "Milano", mApp.getCurrentCityName() );
		// The geocoded locality becomes the city name, and the backend data yields five cars with
		// every operator checked.
		assertEquals( 5, map( activity ).getAdapter().getCount() );
		assertEquals( "Twist", ( (CheckedTextView) drawer.getChildAt( 2 ).findViewById( android.R.id.text1 ) ).getText().toString() );
		assertTrue( drawer.isItemChecked( 1 ) );

		shadowOf( drawer ).performItemClick( 1 );
		// Unchecking row 1 hides the second operator's two cars; the other three stay without a
		// new download.
		assertEquals( 3, map( activity ).getAdapter().getCount() );
		// Row 3 is past the three operator entries, so it opens the settings.
		shadowOf( drawer ).performItemClick( 3 );
		assertEquals( SettingActivity.class.getName(), shadowOf( activity ).getNextStartedActivity().getComponent().getClassName() );

		// Roma has no Twist: its row is drawn empty once back from the settings.
		PreferenceManager.getDefaultSharedPreferences( mApp ).edit().putString( "city", "2" ).commit();
		// Pausing and resuming runs onResume, which redraws the drawer for the newly stored city.
		controller.pause().resume();
		shadowOf( Looper.getMainLooper() ).idle();
		assertEquals( null, drawer.getChildAt( 2 ).findViewById( android.R.id.text1 ) );
		assertNotNull( drawer.getChildAt( 1 ).findViewById( android.R.id.text1 ) );

		// Back in Milano, the recycled empty row is drawn as Twist again.
		PreferenceManager.getDefaultSharedPreferences( mApp ).edit().putString( "city", "1" ).commit();
		controller.pause().resume();
		shadowOf( Looper.getMainLooper() ).idle();
		assertEquals( "Twist", ( (CheckedTextView) drawer.getChildAt( 2 ).findViewById( android.R.id.text1 ) ).getText().toString() );
	}

	@Test
	public void dataIsMappedAndKeptUntilItExpires() {
		ActivityController< MainActivity > first = Robolectric.buildActivity( MainActivity.class ).setup();
		// Its record has engine type "ED" and an unacceptable exterior, and its latitude comes
		// from index 1 of the coordinates.
		Vehicle car2Go = mApp.getVehicles().getCar2Go().get( 1 );
		assertEquals( "EF456JK", car2Go.getPlate() );
		assertEquals( Vehicle.PowerSupply.ELECTRIC, car2Go.getPowerSupply() );
		assertEquals( 45.4780, car2Go.getLatitude(), 0 );
		assertEquals( Vehicle.Aesthetic.UNACCEPTABLE, car2Go.getExternal() );
		assertEquals( (short) 90, (short) mApp.getVehicles().getTwist().get( 0 ).getFuel() );
		assertEquals( "EF123GH", mApp.getVehicles().getNearestVehicle().getPlate() );
		// The camera was moved onto the overall nearest car.
		assertEquals( 45.4642, map( first.get() ).getMap().getCameraPosition().target.latitude, 0 );
		first.destroy();

		MainActivity second = Robolectric.setupActivity( MainActivity.class );
		// The second activity reused the stored data: still one request, still five cars.
		assertEquals( 1, mServer.getRequests() );
		assertEquals( 5, map( second ).getAdapter().getCount() );

		// An age exactly equal to the limit is stale, since freshness needs a strictly smaller
		// age, so a new download follows.
		mApp.setDataTimestamp( System.currentTimeMillis() - App.DATA_TIMESTAMP_EXPIRE_MIN * 60000L );
		Robolectric.setupActivity( MainActivity.class );
		assertEquals( 2, mServer.getRequests() );
	}

	@Test
	public void operatorErrorAndFailedDownloadAreTold() throws Exception {
		mServer.stop();
		Path data = Files.createTempFile( "cars", ".json" );
		// Injects an error field at the start of the third operator's section, leaving the rest of
		// the data unchanged.
		Files.writeString( data, Files.readString( BackendServer.DATA ).replaceFirst( "\"twist\": \\{", "\"twist\": { \"error\": \"out of service\"," ) );
		mServer = new BackendServer( mApp.getString( R.string.backend_url ), data );
		MainActivity activity = Robolectric.setupActivity( MainActivity.class );
		assertEquals( "Twist: out of service", ShadowToast.getTextOfLatestToast() );
		// An operator error is only reported; its cars are still mapped.
		assertEquals( 5, map( activity ).getAdapter().getCount() );

		mServer.stop();
		// Clearing the flag forces a download, which fails because no server is running.
		mApp.setVehiclesDataRetrived( false );
		activity = Robolectric.setupActivity( MainActivity.class );
		assertEquals( mApp.getString( R.string.error_download ), ShadowToast.getTextOfLatestToast() );
		// After the failure showVehicles is never called, so the new activity's map stays empty.
		assertEquals( 0, map( activity ).getAdapter().getCount() );
	}

	@Test
	public void tapOnCarOpensItsDetail() {
		MainActivity activity = Robolectric.setupActivity( MainActivity.class );
		shadowOf( map( activity ) ).performItemClick( 0 );
		Vehicle vehicle = mApp.getLastClickedVehicle();
		assertEquals( "EF123GH", vehicle.getPlate() );

		Intent intent = shadowOf( activity ).getNextStartedActivity();
		assertEquals( DetailVehicleActivity.class.getName(), intent.getComponent().getClassName() );
		assertSame( Vehicle.CarServiceOperator.CAR2GO, intent.getSerializableExtra( "serviceOperator" ) );
		DetailVehicleActivity detail = Robolectric.buildActivity( DetailVehicleActivity.class, intent ).setup().get();
		assertEquals( "Plate: EF123GH", DetailVehicleActivityTest.text( detail, R.id.detail_targa ) );
		assertEquals( "Fuel: 80%", DetailVehicleActivityTest.text( detail, R.id.detail_carburante ) );
		// The distance runs from the position Start.device gave the device to the car's
		// coordinates, both passed as extras.
		assertEquals( "Distance: 44 m", DetailVehicleActivityTest.text( detail, R.id.detail_distanza ) );
	}
}
