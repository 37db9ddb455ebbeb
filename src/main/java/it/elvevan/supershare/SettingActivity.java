package it.elvevan.supershare;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Settings screen inflated from R.xml.pref. Its values are stored in the default preferences that
 * DetailVehicleActivity reads.
 */
public class SettingActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Show the Up button in the action bar.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Set the navigation back icon to be different color
		int actionBarIconId = android.content.res.Resources.getSystem().getIdentifier("up", "id", "android");
        // getIdentifier returns 0 when the platform has no "up" view id, so the icon is only
        // changed when one exists.
        if (actionBarIconId > 0) {
            ImageView homeIcon = (ImageView) findViewById(actionBarIconId);
            homeIcon.setImageResource(R.drawable.ic_action_previous_item_dark);
        }
		
		// Must run before findPreference, which returns null until the preferences are inflated.
		addPreferencesFromResource(R.xml.pref);

        // A transparent navigation bar is not available here, so the option is disabled.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT || ViewConfiguration.get(this).hasPermanentMenuKey()) {
            CheckBoxPreference checkBoxPref = (CheckBoxPreference) findPreference(getResources().getString(R.string.pref_key_navbar_transparent));
            checkBoxPref.setEnabled(false);
            // Unchecked as well as disabled, so the stored value does not claim an effect this
            // device cannot show.
            checkBoxPref.setChecked(false);
        }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // Navigate up to the hierarchical parent activity.
	            NavUtils.navigateUpFromSameTask(this);
	            return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
}
