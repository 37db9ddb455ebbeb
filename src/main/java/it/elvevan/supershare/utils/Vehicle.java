package it.elvevan.supershare.utils;

/**
 * Operator-neutral vehicle built from any provider's data. Every field is set once in the
 * constructor, and there are no setters.
 */
public class Vehicle {

	// -------------------------------------------------------
	// Nested Classes

	/**
	 * Car Service Operator Enum
	 */
	public enum CarServiceOperator{
		CAR2GO,
		ENJOY,
		TWIST,
		NONE
	}
	
	/**
	 * Power Supply Enum
	 */
	public enum PowerSupply{
		COMBUSTION,
		GASOLINE,
		DIESEL,
		ELECTRIC,
		GPL,
		METHANE,
		GENERIC
	}
	
	/**
	 * Aesthetic Enum
	 */
	public enum Aesthetic {
		GOOD,
		UNACCEPTABLE,
		UNKNOWN
	}
	
	// -------------------------------------------------------
	// Fields
	private CarServiceOperator serviceOperator;
	private String name;
	private String plate;
	private PowerSupply powerSupply;
	private String address;
	private Double latitude;
	private Double longitude;
	private Short fuel;
	private String serial;
	private Aesthetic internal;
	private Aesthetic external;

	// -------------------------------------------------------
	// Constructor
	/**
	 * Constructor for Vehicle data that is common to all Car Sharing service providers
	 * @param aServiceOperator
	 * @param aName
	 * @param aPlate
	 * @param aPowerSupply
	 * @param aAddress
	 * @param aLatitude
	 * @param aLongitude
	 * @param aFuelLvl
	 * @param aInternal
	 * @param aExternal
	 * @param aSerial Serial Number
	 */
	public Vehicle(	CarServiceOperator aServiceOperator,
					String aName,
					String aPlate,
					PowerSupply aPowerSupply,
					String aAddress,
					Double aLatitude,
					Double aLongitude,
					Short aFuelLvl,
					Aesthetic aInternal,
					Aesthetic aExternal,
					String aSerial ) {
		serviceOperator = aServiceOperator;
		name = aName;
		plate = aPlate;
		powerSupply = aPowerSupply;
		address = aAddress;
		latitude = aLatitude;
		longitude = aLongitude;
		fuel = aFuelLvl;
		internal = aInternal;
		external = aExternal;
		serial = aSerial;
	}

	// -------------------------------------------------------
	// Set/Get Methods

	public CarServiceOperator getServiceOperator() {
		return serviceOperator;
	}

	public String getName() {
		return name;
	}

	public String getPlate() {
		return plate;
	}

	public PowerSupply getPowerSupply() {
		return powerSupply;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * Coordinates are boxed and may be null; callers that unbox them, such as MapClusterItem, then
	 * throw.
	 */
	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	/**
	 * Boxed, so null is possible when no fuel level was given.
	 */
	public Short getFuel() {
		return fuel;
	}
	
	public Aesthetic getInternal(){
		return internal;
	}
	
	public Aesthetic getExternal(){
		return external;
	}
	
	public String getSerial(){
		return serial;
	}

}
