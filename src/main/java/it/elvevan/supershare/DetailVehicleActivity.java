/*
 * Shows the details of one shared vehicle, all read from the launching Intent's extras. onCreate
 * first styles the action bar, title, photo and open-app button for the matching operator (CAR2GO,
 * ENJOY or TWIST), then fills the plate, distance, address, fuel and interior and exterior
 * condition rows. A value of -1, or an empty or missing string, is shown as not available. For
 * TWIST with known vehicle coordinates, GetGeocodeTask looks up a street address in the background
 * and replaces the address row when it finishes. The two click handlers either launch the
 * operator's own app or offer to install it, and open a maps route to the vehicle after the user
 * confirms.
 */
package it.elvevan.supershare;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import it.elvevan.supershare.utils.Util;
import it.elvevan.supershare.utils.Vehicle;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class DetailVehicleActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActionBar actionBar = getActionBar();

        SharedPreferences pref = getSharedPreferences("it.elvevan.supershare_preferences", MODE_PRIVATE);
        // The translucent navigation flag is only added on KitKat or later, when the
        // "navbar_transparent" preference is true (the default), and when the device has no
        // hardware menu key.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if(pref.getBoolean("navbar_transparent", true) && !ViewConfiguration.get(this).hasPermanentMenuKey())
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		
		// Show the Up button in the action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_bianca_96);
        
        Bundle extras = getIntent().getExtras();

        // Compared by identity with the enum constants, which works because a deserialized enum
        // resolves to the same constant; if nothing matches or the key is missing, no branch runs
        // and the header keeps its layout defaults.
        Object serviceOperator = extras.get("serviceOperator");
        if(serviceOperator == Vehicle.CarServiceOperator.CAR2GO) {
            actionBar.setTitle("Car2Go");
        	actionBar.setBackgroundDrawable(new ColorDrawable(0xFF4D8665));

        	actionBar.setDisplayShowTitleEnabled(false);
    		actionBar.setDisplayShowTitleEnabled(true);
    		// Looks up the platform's action bar title view by resource name so its text can be
    		// made white against the coloured bar.
    		int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
    		TextView titleView = (TextView) findViewById(titleId);
    		titleView.setTextColor(Color.WHITE);

            TextView detailTitle = (TextView) findViewById(R.id.detail_title);
            if(detailTitle != null) {
                // Only CAR2GO adds a prefix, e.g. name "X" shows "Smart - X"; an empty or missing
                // name shows just "Smart".
                if(extras.getString("name") != null && extras.getString("name").length() > 0) {
                    detailTitle.setText("Smart - "+extras.getString("name"));
                }else
                    detailTitle.setText("Smart");
            }
    		
    		ImageView carImage = (ImageView) findViewById(R.id.detail_carimage);
    		if(carImage != null) 
    			carImage.setImageDrawable(getResources().getDrawable(R.drawable.foto_car2go));

            Button detailButton = (Button) findViewById(R.id.detail_openapp_button);
            if(detailButton != null) {
                detailButton.setText(String.format(getResources().getString(R.string.open_app), "Car2Go"));
                detailButton.setTextColor(Color.WHITE);
                // setBackground exists from API 16 (JELLY_BEAN); older versions fall back to
                // setBackgroundDrawable.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                    detailButton.setBackground(getResources().getDrawable(R.drawable.detail_btn_bg_car2go));
                else
                    detailButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_btn_bg_car2go));
            }
        } else if(serviceOperator == Vehicle.CarServiceOperator.ENJOY) {
            actionBar.setTitle("Enjoy");
        	actionBar.setBackgroundDrawable(new ColorDrawable(0xFF98281A));

        	actionBar.setDisplayShowTitleEnabled(false);
    		actionBar.setDisplayShowTitleEnabled(true);
    		int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
    		TextView titleView = (TextView) findViewById(titleId);
    		titleView.setTextColor(Color.WHITE);

            TextView detailTitle = (TextView) findViewById(R.id.detail_title);
            if(detailTitle != null) {
                if(extras.getString("name") != null && extras.getString("name").length() > 0) {
                    detailTitle.setText(extras.getString("name"));
                }else
                    detailTitle.setText("Enjoy");
            }

    		ImageView carImage = (ImageView) findViewById(R.id.detail_carimage);
    		if(carImage != null) 
    			carImage.setImageDrawable(getResources().getDrawable(R.drawable.foto_enjoy));

            Button detailButton = (Button) findViewById(R.id.detail_openapp_button);
            if(detailButton != null) {
                detailButton.setText(String.format(getResources().getString(R.string.open_app), "Enjoy"));
                detailButton.setTextColor(Color.WHITE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                    detailButton.setBackground(getResources().getDrawable(R.drawable.detail_btn_bg_enjoy));
                else
                    detailButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_btn_bg_enjoy));
            }
        } else if(serviceOperator == Vehicle.CarServiceOperator.TWIST) {
            actionBar.setTitle("Twist");
        	actionBar.setBackgroundDrawable(new ColorDrawable(0xFF54D100));

        	actionBar.setDisplayShowTitleEnabled(false);
    		actionBar.setDisplayShowTitleEnabled(true);

    		// -1 marks an unknown coordinate; only the TWIST branch geocodes, and only when both
    		// vehicle coordinates are known.
    		if(extras.getDouble("vehicleLatitude") != -1 && extras.getDouble("vehicleLongitude") != -1) {
    			// Aggiorno l'indirizzo
    	        new GetGeocodeTask(this, (TextView) findViewById(R.id.detail_indirizzo), extras.getDouble("vehicleLatitude"), extras.getDouble("vehicleLongitude")).execute();
            }
    		
            int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
    		TextView titleView = (TextView) findViewById(titleId);
    		titleView.setTextColor(Color.WHITE);

            TextView detailTitle = (TextView) findViewById(R.id.detail_title);
            if(detailTitle != null) {
                if(extras.getString("name") != null && extras.getString("name").length() > 0) {
                    detailTitle.setText(extras.getString("name"));
                }else
                    detailTitle.setText("Twist");
            }

    		ImageView carImage = (ImageView) findViewById(R.id.detail_carimage);
    		if(carImage != null)
    			carImage.setImageDrawable(getResources().getDrawable(R.drawable.foto_twist));

            Button detailButton = (Button) findViewById(R.id.detail_openapp_button);
            if(detailButton != null) {
                detailButton.setText(String.format(getResources().getString(R.string.open_app), "Twist"));
                detailButton.setTextColor(Color.WHITE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                    detailButton.setBackground(getResources().getDrawable(R.drawable.detail_btn_bg_twist));
                else
                    detailButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_btn_bg_twist));
            }
        }
        
        TextView detailPlate = (TextView) findViewById(R.id.detail_targa);
        if(detailPlate != null) {
            if(extras.getString("plate") != null && extras.getString("plate").length() > 0) {
            	detailPlate.setText(getResources().getString(R.string.plate)+": "+extras.getString("plate"));
            }else
            	detailPlate.setText(getResources().getString(R.string.plate)+": "+getResources().getString(R.string.not_available));
        }
        
    	TextView detailDistance = (TextView) findViewById(R.id.detail_distanza);
        if(detailDistance != null) {
    		// The distance needs all four coordinates; distanceTo gives metres as a float and the
    		// cast truncates, e.g. 152.8 is shown as "152 m".
    		if(extras.getDouble("vehicleLatitude") != -1 && extras.getDouble("vehicleLongitude") != -1 && extras.getDouble("currentLatitude") != -1 && extras.getDouble("currentLongitude") != -1) {
    			Location srcLocation  = new Location("srcLocation");
    			srcLocation.setLatitude(extras.getDouble("vehicleLatitude"));
    			srcLocation.setLongitude(extras.getDouble("vehicleLongitude"));
    			Location destLocation = new Location("destLocation");
    			destLocation.setLatitude(extras.getDouble("currentLatitude"));
    			destLocation.setLongitude(extras.getDouble("currentLongitude"));
    			detailDistance.setText(getResources().getString(R.string.distance)+": "+(int)srcLocation.distanceTo(destLocation)+" m");
    		}else
    			detailDistance.setText(getResources().getString(R.string.distance)+": "+getResources().getString(R.string.not_available));
    	}
        
        TextView detailAddress = (TextView) findViewById(R.id.detail_indirizzo);
        if(detailAddress != null) {
            if(extras.getString("address") != null && extras.getString("address").length() > 0) {
            	detailAddress.setText(getResources().getString(R.string.address)+": "+extras.getString("address"));
            }else
            	detailAddress.setText(getResources().getString(R.string.address)+": "+getResources().getString(R.string.not_available));
        }
        
        TextView detailFuel = (TextView) findViewById(R.id.detail_carburante);
        if(detailFuel != null) {
        	// getShort returns 0 for a missing key, so only an explicit -1 shows not available;
        	// e.g. 73 shows "73%".
        	if(extras.getShort("fuel") != -1) {
        		detailFuel.setText(getResources().getString(R.string.fuel)+": "+extras.getShort("fuel")+"%");
        	}
        	else
        		detailFuel.setText(getResources().getString(R.string.fuel)+": "+getResources().getString(R.string.not_available));
        }
        
        TextView detailInternalAesthetic = (TextView) findViewById(R.id.detail_condizioni_interni);
        if(detailInternalAesthetic != null) {
            Object internalCondition = extras.get("internal");
            // Anything other than GOOD or UNACCEPTABLE, including a missing key, shows not
            // available and removes any thumb icon.
            if(internalCondition == Vehicle.Aesthetic.GOOD) {
                detailInternalAesthetic.setText(getResources().getString(R.string.internal_vehicle_state)+": "+getResources().getString(R.string.vehicle_state_ok));
                detailInternalAesthetic.setCompoundDrawablesWithIntrinsicBounds( null, getResources().getDrawable(R.drawable.ic_pollice_su), null, null);
            }
            else if(internalCondition == Vehicle.Aesthetic.UNACCEPTABLE) {
            	detailInternalAesthetic.setText(getResources().getString(R.string.internal_vehicle_state)+": "+getResources().getString(R.string.vehicle_state_ko));
            	detailInternalAesthetic.setCompoundDrawablesWithIntrinsicBounds( null, getResources().getDrawable(R.drawable.ic_pollice_verso), null, null);
            }
            else {
            	detailInternalAesthetic.setText(getResources().getString(R.string.internal_vehicle_state)+": "+getResources().getString(R.string.not_available));
            	detailInternalAesthetic.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null);
            }
        }
        
        TextView detailExternalAesthetic = (TextView) findViewById(R.id.detail_condizioni_esterni);
        if(detailExternalAesthetic != null) {
            Object externalCondition = extras.get("external");
            if(externalCondition == Vehicle.Aesthetic.GOOD) {
            	detailExternalAesthetic.setText(getResources().getString(R.string.external_vehicle_state)+": "+getResources().getString(R.string.vehicle_state_ok));
                detailExternalAesthetic.setCompoundDrawablesWithIntrinsicBounds( null, getResources().getDrawable(R.drawable.ic_pollice_su), null, null);
            }
            else if(externalCondition == Vehicle.Aesthetic.UNACCEPTABLE) {
            	detailExternalAesthetic.setText(getResources().getString(R.string.external_vehicle_state)+": "+getResources().getString(R.string.vehicle_state_ko));
            	detailExternalAesthetic.setCompoundDrawablesWithIntrinsicBounds( null, getResources().getDrawable(R.drawable.ic_pollice_verso), null, null);
            }
            else {
            	detailExternalAesthetic.setText(getResources().getString(R.string.external_vehicle_state)+": "+getResources().getString(R.string.not_available));
            	detailExternalAesthetic.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null);
            }
        }

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // The Up button's home id is consumed here; every other item goes to the superclass.
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // Navigate up to the hierarchical parent activity.
	            NavUtils.navigateUpFromSameTask(this);
	            return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	// Button Listeners
    public void onOpenAppClick(View view) {
    	Bundle extras = getIntent().getExtras();
    	
        // Maps the operator to the package of its app; with no match packageUri stays an empty
        // string.
        Object serviceOperator = extras.get("serviceOperator");
        String packageUri = "";
        if(serviceOperator == Vehicle.CarServiceOperator.CAR2GO) { packageUri = "com.car2go"; }
        else if(serviceOperator == Vehicle.CarServiceOperator.ENJOY) { packageUri = "com.eni.enjoy"; }
        else if(serviceOperator == Vehicle.CarServiceOperator.TWIST) { packageUri = "it.omniaevo.twist.reservationapp"; }
            
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, and in that case Util is asked to offer installing packageUri.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageUri);
        if (launchIntent != null) {
        	startActivity(launchIntent);
        } else {
        	Util.showConfirmInstallApp(this, getResources().getString(R.string.error_no_app), getResources().getString(R.string.error), packageUri);
        }
    }

    public void onNavigatorClick(View view) {
    	final AlertDialog.Builder builder = new AlertDialog.Builder(this);

    	// The empty listener means "No" just dismisses the dialog.
    	builder.setNegativeButton("No", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int id) {} });
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            Bundle extras = getIntent().getExtras();
            // saddr is the user's position, left out when unknown (-1) so the route starts from
            // the device's location, and daddr is the vehicle. The doubles go through
            // Double.toString, so the decimal separator is always a dot whatever the locale, e.g.
            // "45.46,9.19".
            String saddr = extras.getDouble("currentLatitude") != -1 && extras.getDouble("currentLongitude") != -1 ? "saddr="+extras.getDouble("currentLatitude")+","+extras.getDouble("currentLongitude")+"&" : "";
            // An ACTION_VIEW on an http maps URL lets the system choose between a browser and an
            // installed maps app to show the route.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?"+saddr+"daddr="+extras.getDouble("vehicleLatitude")+","+extras.getDouble("vehicleLongitude")));
            startActivity(intent);
          } });
        builder.setMessage(getResources().getString(R.string.open_map_for_navigation))
               .setTitle(getResources().getString(R.string.confirm));
        builder.create().show();
    }

    /**
     * Inner (non-static) class, so onPostExecute can use the activity's getResources; the varargs
     * parameter of doInBackground is not read.
     */
    class GetGeocodeTask extends AsyncTask<String, String, String> {
    	 
    	private Context mContext;
        private Double mLatitude;
        private Double mLongitude;
        private TextView mAddressView;
        
        public GetGeocodeTask(Context context, TextView addressView, Double latitude, Double longitude){
            mContext = context;
            mAddressView = addressView;
            mLatitude = latitude;
            mLongitude = longitude;
        }

        @Override
        protected String doInBackground(String... uri) {
        	 String answer = null;
        	 // Geocoder uses the device's default locale, so the address comes back in that
        	 // language; getFromLocation blocks, which is why it runs in doInBackground.
        	 Geocoder gc = new Geocoder(mContext, Locale.getDefault());
        	 List<Address> addresses = null;
             try {
                 // Asks for at most one result. An IOException (e.g. no network) or an
                 // IllegalArgumentException (latitude outside -90..90 or longitude outside
                 // -180..180) is logged and leaves addresses null, so null is returned.
                 addresses = gc.getFromLocation(mLatitude, mLongitude, 1);
             } catch(IOException e) {
            	 Log.e("Geocoder", "IO Exception in getFromLocation()");
                 e.printStackTrace();
             } catch(IllegalArgumentException e) {
                 String errorString = "Illegal arguments "+Double.toString(mLatitude)+" , "+Double.toString(mLongitude)+" passed to address service";
                 Log.e("Geocoder", errorString);
                 e.printStackTrace();
             }
             if (addresses != null && addresses.size() > 0) {
                 Address address = addresses.get(0);
                 // Joins the first address line and the locality with ", " only when both exist:
                 // "Line" and "Town" give "Line, Town", only "Town" gives "Town", and neither
                 // gives an empty string, not null.
                 answer = (address.getAddressLine(0) != null ? address.getAddressLine(0) : "")+(address.getAddressLine(0) != null && address.getLocality() != null ? ", " : "")+(address.getLocality() != null ? address.getLocality() : "");
             } else {
            	 Log.e("Geocoder", "No address found");
             }

             return answer;
        }
        
        @Override
        protected void onPostExecute(String apiAddress) {
            super.onPostExecute(apiAddress);
            // Check whether`apiAddress` is `null` to ensure the geocoder
            // returned a result.
            if (mAddressView != null && apiAddress != null) {
            	// A null result leaves the address text taken from the extras in place; an empty
            	// string still replaces it with just the label.
            	mAddressView.setText(getResources().getString(R.string.address)+": "+apiAddress);
            } 	
        }
    }
}
