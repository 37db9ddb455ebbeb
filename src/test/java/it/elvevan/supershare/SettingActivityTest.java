/*
 * Checks the preferences SettingActivity edits and their effect on DetailVehicleActivity's window,
 * under Robolectric. detailWindowFlags opens a detail screen with only an operator extra and
 * returns its window flags, so each call reflects the preferences at that moment. The transparent
 * navigation bar option is enabled only on devices without a permanent menu key.
 */
package it.elvevan.supershare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import it.elvevan.supershare.utils.Vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowViewConfiguration;

@RunWith( RobolectricTestRunner.class )
public class SettingActivityTest {

	private static int detailWindowFlags() {
		Intent intent = new Intent().putExtra( "serviceOperator", Vehicle.CarServiceOperator.CAR2GO );
		return Robolectric.buildActivity( DetailVehicleActivity.class, intent ).setup().get().getWindow().getAttributes().flags;
	}

	@Test
	public void cityIsStoredAsItsIndexAndTransparentBarReachesDetail() {
		ShadowViewConfiguration.setHasPermanentMenuKey( false );
		SettingActivity activity = Robolectric.setupActivity( SettingActivity.class );
		ListPreference city = (ListPreference) activity.findPreference( "city" );
		// The city is stored as its index string in the default shared preferences, "2" standing
		// for Roma.
		city.setValue( "2" );
		assertEquals( "Roma", city.getEntry() );
		assertEquals( "2", PreferenceManager.getDefaultSharedPreferences( RuntimeEnvironment.getApplication() ).getString( "city", null ) );

		CheckBoxPreference navbar = (CheckBoxPreference) activity.findPreference( "navbar_transparent" );
		assertTrue( navbar.isEnabled() );
		// Before unchecking, the detail window carries the translucent navigation flag; unchecking
		// removes it.
		assertTrue( ( detailWindowFlags() & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION ) != 0 );
		navbar.setChecked( false );
		assertEquals( 0, detailWindowFlags() & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION );
	}

	@Test
	public void menuKeyDisablesTheTransparentBar() {
		// A permanent menu key disables the option and leaves it unchecked, so the flag never
		// reaches the detail window.
		ShadowViewConfiguration.setHasPermanentMenuKey( true );
		SettingActivity activity = Robolectric.setupActivity( SettingActivity.class );
		CheckBoxPreference navbar = (CheckBoxPreference) activity.findPreference( "navbar_transparent" );
		assertFalse( navbar.isEnabled() );
		assertFalse( navbar.isChecked() );
		assertEquals( 0, detailWindowFlags() & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION );
	}
}
