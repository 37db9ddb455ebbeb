/*
 * Checks DetailVehicleActivity against the extras MainActivity sends on a car tap, under
 * Robolectric, with GeocoderService answering every reverse geocoding. open builds a full set of
 * extras for a given operator, and each test reads the resulting views, dialogs and started
 * intents through Robolectric shadows. The cases cover the text for each operator, the "not
 * available" fallback when extras are absent or -1, the button that opens or offers to install the
 * operator's app, the route to the car, and the up button of both the detail and settings screens.
 */
package it.elvevan.supershare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.os.Looper;
import android.widget.TextView;

import it.elvevan.supershare.utils.Vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.Locale;

@RunWith( RobolectricTestRunner.class )
@Config( shadows = GeocoderService.class )
public class DetailVehicleActivityTest {

	/**
	 * Package-visible so MainActivityTest reads detail views the same way; the id must belong to a
	 * TextView.
	 */
	static String text( android.app.Activity activity, int id ) {
		return ( (TextView) activity.findViewById( id ) ).getText().toString();
	}

	private static DetailVehicleActivity open( Vehicle.CarServiceOperator operator ) {
		// The user is 0.009 degrees of latitude north of the car at the same longitude, about 1000
		// m at roughly 111 km a degree, the distance the first test expects.
		Intent intent = new Intent()
				.putExtra( "serviceOperator", operator )
				.putExtra( "internal", Vehicle.Aesthetic.GOOD )
				.putExtra( "external", Vehicle.Aesthetic.UNACCEPTABLE )
				.putExtra( "name", "Fortwo" )
				.putExtra( "plate", "EF123GH" )
				.putExtra( "address", "Piazza del Duomo 1" )
				.putExtra( "vehicleLatitude", 45.4642 )
				.putExtra( "vehicleLongitude", 9.1900 )
				.putExtra( "currentLatitude", 45.4732 )
				.putExtra( "currentLongitude", 9.1900 )
				.putExtra( "fuel", (short) 80 );
		return Robolectric.buildActivity( DetailVehicleActivity.class, intent ).setup().get();
	}

	@Test
	public void detailShowsTheCarOfEachOperator() {
		// Makes AsyncTasks run at once on the calling thread, so the geocoding result is on screen
		// when setup returns.
		ShadowPausedAsyncTask.overrideExecutor( Runnable::run );
		Address address = new Address( Locale.ITALY );
		address.setAddressLine( 0, "Via Dante 2" );
		address.setLocality( "Milano" );
		GeocoderService.answer = Arrays.asList( address );

		for ( Vehicle.CarServiceOperator operator : new Vehicle.CarServiceOperator[] { Vehicle.CarServiceOperator.CAR2GO, Vehicle.CarServiceOperator.ENJOY, Vehicle.CarServiceOperator.TWIST } ) {
			DetailVehicleActivity activity = open( operator );
			assertEquals( operator == Vehicle.CarServiceOperator.CAR2GO ? "Car2Go" : operator == Vehicle.CarServiceOperator.ENJOY ? "Enjoy" : "Twist", activity.getActionBar().getTitle() );
			assertEquals( "Plate: EF123GH", text( activity, R.id.detail_targa ) );
			assertEquals( "Distance: 1000 m", text( activity, R.id.detail_distanza ) );
			// Only the third operator's address comes from reverse geocoding, as address line and
			// locality joined by a comma; the other two show the address extra.
			assertEquals( operator == Vehicle.CarServiceOperator.TWIST ? "Address: Via Dante 2, Milano" : "Address: Piazza del Duomo 1", text( activity, R.id.detail_indirizzo ) );
			assertEquals( "Fuel: 80%", text( activity, R.id.detail_carburante ) );
			assertEquals( "Inside: good", text( activity, R.id.detail_condizioni_interni ) );
			assertEquals( "Outside: unacceptable", text( activity, R.id.detail_condizioni_esterni ) );
			// Index 1 of getCompoundDrawables is the top drawable, so a known condition puts an
			// icon above its text.
			assertNotNull( ( (TextView) activity.findViewById( R.id.detail_condizioni_esterni ) ).getCompoundDrawables()[1] );
		}
		// For the first operator the title puts a prefix before the name extra.
		assertEquals( "Smart - Fortwo", text( open( Vehicle.CarServiceOperator.CAR2GO ), R.id.detail_title ) );
	}

	@Test
	public void missingExtrasAreNotAvailable() {
		// Positions and fuel are -1, the value MainActivity sends when it lacks them, and name,
		// plate, address and conditions are absent.
		Intent intent = new Intent()
				.putExtra( "serviceOperator", Vehicle.CarServiceOperator.ENJOY )
				.putExtra( "vehicleLatitude", -1d ).putExtra( "vehicleLongitude", -1d )
				.putExtra( "currentLatitude", -1d ).putExtra( "currentLongitude", -1d )
				.putExtra( "fuel", (short) -1 );
		DetailVehicleActivity activity = Robolectric.buildActivity( DetailVehicleActivity.class, intent ).setup().get();
		// With no name the title falls back to the operator's label.
		assertEquals( "Enjoy", text( activity, R.id.detail_title ) );
		assertEquals( "Plate: not available", text( activity, R.id.detail_targa ) );
		assertEquals( "Distance: not available", text( activity, R.id.detail_distanza ) );
		assertEquals( "Address: not available", text( activity, R.id.detail_indirizzo ) );
		assertEquals( "Fuel: not available", text( activity, R.id.detail_carburante ) );
		assertEquals( "Inside: not available", text( activity, R.id.detail_condizioni_interni ) );
		// An unknown condition gets no top icon, unlike the known ones in the first test.
		assertNull( ( (TextView) activity.findViewById( R.id.detail_condizioni_interni ) ).getCompoundDrawables()[1] );
	}

	@Test
	public void openAppLaunchesItOrAsksToInstallIt() {
		DetailVehicleActivity activity = open( Vehicle.CarServiceOperator.ENJOY );
		// The operator's app is not installed yet, so the button shows an install dialog instead
		// of launching it.
		activity.findViewById( R.id.detail_openapp_button ).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton( AlertDialog.BUTTON_POSITIVE ).performClick();
		// Idling the main looper runs the work posted by the click before the started intent is
		// read.
		shadowOf( Looper.getMainLooper() ).idle();
		// The positive button of Util.showConfirmInstallApp opens the store page for the package.
		assertEquals( "market://details?id=com.eni.enjoy", shadowOf( activity ).getNextStartedActivity().getDataString() );

		ComponentName enjoyApp = new ComponentName( "com.eni.enjoy", "com.eni.enjoy.Main" );
		IntentFilter launcher = new IntentFilter( Intent.ACTION_MAIN );
		launcher.addCategory( Intent.CATEGORY_LAUNCHER );
		// Registering a launcher activity for the package makes it count as installed, so the
		// second click starts it with no dialog.
		shadowOf( activity.getPackageManager() ).addActivityIfNotPresent( enjoyApp );
		shadowOf( activity.getPackageManager() ).addIntentFilterForActivity( enjoyApp, launcher );
		activity.findViewById( R.id.detail_openapp_button ).performClick();
		assertEquals( enjoyApp, shadowOf( activity ).getNextStartedActivity().getComponent() );
	}

	@Test
	public void navigatorOpensTheWayFromUserToCar() {
		DetailVehicleActivity activity = open( Vehicle.CarServiceOperator.TWIST );
		// The navigator also asks for confirmation before starting the route.
		activity.onNavigatorClick( null );
		ShadowAlertDialog.getLatestAlertDialog().getButton( AlertDialog.BUTTON_POSITIVE ).performClick();
		shadowOf( Looper.getMainLooper() ).idle();
		Intent intent = shadowOf( activity ).getNextStartedActivity();
		assertEquals( Intent.ACTION_VIEW, intent.getAction() );
		// saddr is the user position and daddr the car, each as latitude,longitude; 9.1900 prints
		// as 9.19 because a double is written without trailing zeros.
		assertEquals( "http://maps.google.com/maps?saddr=45.4732,9.19&daddr=45.4642,9.19", intent.getDataString() );

		// With the user's position unknown, the route starts from where the device is.
		activity = Robolectric.buildActivity( DetailVehicleActivity.class, new Intent( activity.getIntent() ).putExtra( "currentLatitude", -1d ).putExtra( "currentLongitude", -1d ) ).setup().get();
		activity.onNavigatorClick( null );
		ShadowAlertDialog.getLatestAlertDialog().getButton( AlertDialog.BUTTON_POSITIVE ).performClick();
		shadowOf( Looper.getMainLooper() ).idle();
		assertEquals( "http://maps.google.com/maps?daddr=45.4642,9.19", shadowOf( activity ).getNextStartedActivity().getDataString() );
	}

	@Test
	public void upReturnsToMainScreen() {
		DetailVehicleActivity detail = open( Vehicle.CarServiceOperator.CAR2GO );
		detail.onOptionsItemSelected( new RoboMenuItem( android.R.id.home ) );
		// Up goes to MainActivity from the detail screen; the same menu item is then checked on
		// the settings screen.
		assertEquals( MainActivity.class.getName(), shadowOf( detail ).getNextStartedActivity().getComponent().getClassName() );

		SettingActivity setting = Robolectric.setupActivity( SettingActivity.class );
		setting.onOptionsItemSelected( new RoboMenuItem( android.R.id.home ) );
		assertEquals( MainActivity.class.getName(), shadowOf( setting ).getNextStartedActivity().getComponent().getClassName() );
	}
}
