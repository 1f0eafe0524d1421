/*
 * Holds address parts mapped by Gson. Fields with snake_case JSON keys are bound through
 * annotations, while city, street, house, flat and block match their field names directly. Every
 * field is a String, stays null when its key is absent, and is exposed as is by its getter.
 */
package ru.ixravel.android.models;

import com.google.gson.annotations.SerializedName;

public class AddressData {
	
	@SerializedName("postal_code")
	private String zip;
	
	@SerializedName("city_type")
	private String cityType;
	
	private String city;
	
	@SerializedName("street_type")
	private String streetType;
	
	private String street;
	
	@SerializedName("house_type")
	private String houseType;
	
	private String house;
	
	private String flat;
	
	@SerializedName("flat_type")
	private String flatType;
	
	@SerializedName("kladr_id")
	private String kladrId;
	
	@SerializedName("block_type")
	private String blockType;
	
	private String block;

	public String getZip() {
		return zip;
	}

	public String getCityType() {
		return cityType;
	}

	public String getCity() {
		return city;
	}

	public String getStreetType() {
		return streetType;
	}

	public String getStreet() {
		return street;
	}

	public String getHouseType() {
		return houseType;
	}

	public String getHouse() {
		return house;
	}

	public String getFlat() {
		return flat;
	}

	public String getFlatType() {
		return flatType;
	}

	public String getKladrId() {
		return kladrId;
	}

	public String getBlockType() {
		return blockType;
	}

	public String getBlock() {
		return block;
	}
	
}
