/*
 * Builds the navigation drawer rows. Positions below the size of the car list show one car-sharing
 * operator each, and any later position shows a settings row. For each operator row, getView works
 * out the city: either the one stored in shared preferences or, when that setting is 0, the App's
 * current city. The row is drawn only when one of the App's per-city lists names that operator;
 * otherwise an empty View stands in. The check mark comes from the entry's Boolean and is pushed
 * to the ListView each time the row is drawn.
 */
package it.elvevan.supershare.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import it.elvevan.supershare.App;
import it.elvevan.supershare.R;

import java.util.List;
import java.util.Map;

public class NavDrawerAdapter extends ArrayAdapter<String> {

	// -----------------------------------------------------------
	// Fields
	private Context mContext = null;
	private final int mLayout;
	private final LayoutInflater mLayoutInflater;
	/**
	 * Each entry pairs an operator label with whether it is checked; the list is held by
	 * reference, not copied.
	 */
	private List< Map.Entry< String, Boolean > > mNavCarList;
	private List< App.CarsForCity > mCarsForCity;
	private ListView mListView;
	private App mApp;
	private SharedPreferences mPref;

	// -----------------------------------------------------------
	// Constructor
	/**
	 * Adapter for Navigation Drawer
	 */
	public NavDrawerAdapter(	Context context,
								int textViewResourceId,
								List< Map.Entry< String, Boolean > > navCarList,
								String[] objects,
								ListView listView,
								App app ) {
		super( context, textViewResourceId, objects );

		mLayout = textViewResourceId;
		mContext = context;

		mNavCarList = navCarList;

		mLayoutInflater = LayoutInflater.from( mContext );

		mListView = listView;

		mApp = app;

		// Read once here, so getView always searches the list App returned at construction time.
		mCarsForCity = mApp.getCarsForCities();

		mPref = mContext.getSharedPreferences( "it.elvevan.supershare_preferences", Context.MODE_PRIVATE );
	}

	// -----------------------------------------------------------
	// Override Methods
	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {

		View v = convertView;

		if ( position < mNavCarList.size() ) {

			Map.Entry< String, Boolean > entry = mNavCarList.get( position );

			String currentCar = entry.getKey();
			// Only the first character is lowercased, so "Enjoy" becomes "enjoy" for comparison
			// with the per-city car names; an empty key would make substring throw.
			currentCar = currentCar.substring( 0, 1 ).toLowerCase() + currentCar.substring( 1 );

			// The city setting is stored as text: "0" (also the default) means automatic, and any
			// other number indexes R.array.city_entries; a non-numeric value throws
			// NumberFormatException.
			int prefCity = Integer.parseInt( mPref.getString( "city", "0" ) );
			String currentCity;

			if ( prefCity == 0 ) {
				currentCity = mApp.getCurrentCityName();
				// With no detected city the name falls back to "Automatico".
				if ( currentCity == null ) {
					currentCity = "Automatico";
				}
			} else {
				// For example, a stored "2" picks the third entry of city_entries.
				currentCity = mContext.getResources().getStringArray( R.array.city_entries )[prefCity];
			}
			
			// Lowercased the same way as the car name, so "Automatico" becomes "automatico" before
			// matching.
			currentCity = currentCity.substring( 0, 1 ).toLowerCase() + currentCity.substring( 1 );
			
			boolean carInList = false;

			for ( App.CarsForCity carForCity : mCarsForCity ) {
				// A row is shown only if the city name and the car name match in the same
				// CarsForCity entry; the first match stops the loop.
				if ( carForCity.getCity().equals( currentCity ) && carForCity.getCars().contains( currentCar ) ) {
					carInList = true;
					break;
				}
			}

			// Cars not available in the current city get an empty row
			if ( !carInList ) {
				return new View( mContext );
			}

			// A recycled empty or settings row has no text1 and is not reused
			if ( v == null || v.findViewById( android.R.id.text1 ) == null ) {
				// Inflated without a parent, so this layout's root layout parameters are not
				// applied.
				v = mLayoutInflater.inflate( mLayout, null );
			}

			if ( entry != null ) {

				CheckedTextView ctv = (CheckedTextView) v.findViewById( android.R.id.text1 );

				if ( ctv != null ) {
					ctv.setText( entry.getKey() );

					// The icon is picked by exact label; any other label leaves the compound
					// drawables as they were.
					if ( "Car2Go".equals( entry.getKey() ) ) {
						ctv.setCompoundDrawablesWithIntrinsicBounds( R.drawable.ic_marker_car2go, 0, 0, 0 );
					} else if ( "Enjoy".equals( entry.getKey() ) ) {
						ctv.setCompoundDrawablesWithIntrinsicBounds( R.drawable.ic_marker_enjoy, 0, 0, 0 );
					} else if ( "Twist".equals( entry.getKey() ) ) {
						ctv.setCompoundDrawablesWithIntrinsicBounds( R.drawable.ic_marker_twist, 0, 0, 0 );
					}

					// The ListView's check state for this position is overwritten on every draw,
					// so the entry's Boolean always decides it.
					if ( entry.getValue() ) {
						mListView.setItemChecked( position, true );
					} else {
						mListView.setItemChecked( position, false );
					}

				}
			}
		} else {
			// Setting Line is to be shown
			if ( v == null || v.findViewById( R.id.nav_drawer_text ) == null ) {
				// Settings rows use their own layout, found again through nav_drawer_text when a
				// view is recycled.
				v = mLayoutInflater.inflate( R.layout.li_nav_drawer_text, null );
			}

			// Title of Settings Entry
			TextView tv = (TextView) v.findViewById( R.id.nav_drawer_text );
			if ( tv != null ) {
				tv.setText( mContext.getResources().getString( R.string.setting ) );
			}

			// Tag to differentiate between Car2Go, Enjoy, Twist and Settings
			v.setTag( "setting" );
		}

		return v;
	}
}
