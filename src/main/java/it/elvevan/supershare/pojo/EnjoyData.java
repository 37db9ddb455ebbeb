package it.elvevan.supershare.pojo;

/**
 * Describes one Enjoy car with lat and lon as plain doubles, fuel level, plate, name and address,
 * plus category and rental ids.
 */
public class EnjoyData {

	// ------------------------------------------------------------
	// Fields

	public Short fuel_level;
	public String car_plate;
	public String car_name;
	public double lat;
	public double lon;

	public Boolean onClick_disabled;

	public String address;

	public Integer car_category_id;

	public Long virtual_rental_id;

	public Integer car_category_type_id;

	public Integer virtual_rental_type_id;

}
