/*
 * Holds app-wide state that outlives single screens: the vehicle collection, a flag and timestamp
 * for fetched data, the map position and zoom, the chosen city and its display name, and the last
 * clicked vehicle. Fields without an initializer stay null until their setters are called, except
 * those set in onCreate. onCreate sets the data flag to false, creates an empty Vehicles, and
 * builds one CarsForCity per entry of the city_entries string array. Each city's cars come from a
 * second array resource whose name is derived from the city and looked up by reflection.
 */
package it.elvevan.supershare;

import android.app.Application;
import android.content.res.TypedArray;

import com.google.android.gms.maps.model.LatLng;

import it.elvevan.supershare.utils.Vehicle;
import it.elvevan.supershare.utils.Vehicles;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    public static short DATA_TIMESTAMP_EXPIRE_MIN = 5;
    private Vehicles vehicles;
    private Boolean vehiclesDataRetrived;
    private Long dataTimestamp;
    private LatLng currentLatLng;
    private Float currentZoom;
    private String currentCity;
    private String currentCityName;
    private List<CarsForCity> carsForCities;
    private Vehicle lastClickedVehicle;

    /**
     * Inner (non-static) class, so instances are created through an App instance; onCreate pairs
     * each city key with the strings of its resource array.
     */
    public class CarsForCity {
		private String mCity;
		private List<String> mCars;
		
		public CarsForCity(String city) {
			mCity = city;
			mCars = new ArrayList<String>();
		}
		
		/**
		 * Returns this so calls can be chained; duplicates are kept because the backing list is a
		 * plain ArrayList.
		 */
		public CarsForCity addCar(String car) {
			mCars.add(car);
			return this;
		}
		
		public String getCity() { return mCity; }
		public List<String> getCars() { return mCars; }
	}

	/**
	 * Returns false from onCreate until setVehiclesDataRetrived(true) is called.
	 */
	public Boolean haveVehiclesData() { return vehiclesDataRetrived; }
    public void setVehiclesDataRetrived(boolean vehiclesDataRetrived) {
        this.vehiclesDataRetrived = vehiclesDataRetrived;
    }
    public Vehicles getVehicles() { return vehicles; }
    public Long getDataTimestamp() {
        return dataTimestamp;
    }
    public void setDataTimestamp(Long dataTimestamp) {
        this.dataTimestamp = dataTimestamp;
    }

    public LatLng getCurrentLatLng() {
        return currentLatLng;
    }
    public void setCurrentLatLng(LatLng currentLatLng) {
        this.currentLatLng = currentLatLng;
    }
    public Float getCurrentZoom() {
        return currentZoom;
    }
    public void setCurrentZoom(Float currentZoom) {
        this.currentZoom = currentZoom;
    }

    public String getCurrentCity() { return currentCity; }
    public void setCurrentCity(String currentCity) { this.currentCity = currentCity; }

    public List<CarsForCity> getCarsForCities() { return carsForCities; }

    public String getCurrentCityName() { return currentCityName; }
    public void setCurrentCityName(String currentCityName) { this.currentCityName = currentCityName; }

    public Vehicle getLastClickedVehicle() { return lastClickedVehicle; }
    public void setLastClickedVehicle(Vehicle lastClickedVehicle) { this.lastClickedVehicle = lastClickedVehicle; }

    @Override
	public void onCreate() {
		super.onCreate();
        vehiclesDataRetrived = false;
        this.vehicles = new Vehicles();
        carsForCities = new ArrayList<CarsForCity>();

        String cities[] = getResources().getStringArray(R.array.city_entries);
        for(String cityFromArray : cities)
        {
            // Lowercases only the first character and keeps the rest, e.g. "Abc" becomes "abc" and
            // "AbC" becomes "abC"; an empty entry would make substring(0, 1) throw
            // StringIndexOutOfBoundsException.
            String city = cityFromArray.substring(0, 1).toLowerCase() + cityFromArray.substring(1);

        	// The city is added before its array is looked up, so a city with no matching array
        	// still appears, with an empty car list.
        	CarsForCity carsForCity = new CarsForCity(city);
        	carsForCities.add(carsForCity);

            try {
				// Resolves the generated resource id by field name, e.g. "cars_for_city_abc"; if
				// no such field exists, NoSuchFieldException skips this city's cars and only
				// prints the city to stderr.
				Field field = R.array.class.getField("cars_for_city_"+city);
	            TypedArray ta = getResources().obtainTypedArray(field.getInt(null));
	            for(int i = 0; i < ta.length(); i++)
	            {
	            	carsForCity.addCar(ta.getString(i));
	            }
	            // recycle hands the TypedArray back to the resources and must come after the last
	            // getString.
	            ta.recycle();
			} catch (NoSuchFieldException e) {
				System.err.println("No field for: "+city);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
        }
    }
}
