/*
 * Wraps one address as a raw JSON object and reads fields from it by key, turning absent or
 * JSON-null values into empty strings or false. The display text and the city name are chosen by
 * falling back across several keys. The class is Parcelable: it writes the whole JSON as a single
 * string and parses it back with Gson, so every key survives the trip without per-field code.
 */
package ru.ixravel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Single;

public class Address implements Parcelable {

	private final JsonObject addressAsDadataJson;

	public Address(JsonObject value) {
		this.addressAsDadataJson = value;
	}

	public JsonObject getAddressAsDadataJson() {
		return addressAsDadataJson;
	}

	/**
	 * Tries formattedStreet, then value, then unrestricted_value, and takes the first that is not
	 * empty. Single.just emits at once, so blockingGet returns synchronously. For example, an
	 * empty formattedStreet with value "X" gives "X", and all three keys missing gives "".
	 */
	public String getAddressAsString() {
		return Single.just(getValueForKey("formattedStreet"))
				.map(it -> it.isEmpty() ? getValueForKey("value") : it)
				.map(it -> it.isEmpty() ? getValueForKey("unrestricted_value") : it).blockingGet();
	}

	public String getKladrId() {
		return addressAsDadataJson.get("kladr_id") != null && !addressAsDadataJson.get("kladr_id").isJsonNull() ? addressAsDadataJson.get("kladr_id").getAsString() : "";
	}

	/**
	 * Prefers full_city_name. When that key is missing, JSON null or empty, it falls back to
	 * city_with_type, and to "" when that key is also missing or null.
	 */
	public String getCityName(){
		if (addressAsDadataJson.get("full_city_name") != null){
			String fullCityName = addressAsDadataJson.get("full_city_name").isJsonNull() ? "" : addressAsDadataJson.get("full_city_name").getAsString();
			if (fullCityName.isEmpty()){
				return addressAsDadataJson.get("city_with_type") != null && !addressAsDadataJson.get("city_with_type").isJsonNull() ? addressAsDadataJson.get("city_with_type").getAsString() : "";
			} else{
				return fullCityName;
			}
		} else {
			return addressAsDadataJson.get("city_with_type") != null && !addressAsDadataJson.get("city_with_type").isJsonNull() ? addressAsDadataJson.get("city_with_type").getAsString() : "";
		}
	}

	public String getCityKladr(){
		return addressAsDadataJson.get("full_city_kladr") != null && !addressAsDadataJson.get("full_city_kladr").isJsonNull() ? addressAsDadataJson.get("full_city_kladr").getAsString() : "";
	}

	public String getAddressFromStreet(){
		return addressAsDadataJson.get("formattedStreet") != null && !addressAsDadataJson.get("formattedStreet").isJsonNull() ?
				addressAsDadataJson.get("formattedStreet").getAsString() : "";
	}

	/**
	 * False when the key is missing or JSON null; otherwise the stored boolean.
	 */
	public boolean isPrivateHouse(){
		return addressAsDadataJson.get("privateHouse") != null && !addressAsDadataJson.get("privateHouse").isJsonNull() && addressAsDadataJson.get("privateHouse").getAsBoolean();
	}

	public String getFlat() {
		return addressAsDadataJson.get("flat") != null && !addressAsDadataJson.get("flat").isJsonNull() ? addressAsDadataJson.get("flat").getAsString() : "";
	}

	public String getEntrance() {
		return addressAsDadataJson.get("entrance") != null && !addressAsDadataJson.get("entrance").isJsonNull() ? addressAsDadataJson.get("entrance").getAsString() : "";
	}

	public String getIntercom() {
		return addressAsDadataJson.get("intercom") != null && !addressAsDadataJson.get("intercom").isJsonNull() ? addressAsDadataJson.get("intercom").getAsString() : "";
	}

	public String getComment() {
		return addressAsDadataJson.get("comment") != null && !addressAsDadataJson.get("comment").isJsonNull() ? addressAsDadataJson.get("comment").getAsString() : "";
	}

	public String getFloor() {
		return addressAsDadataJson.get("floor") != null && !addressAsDadataJson.get("floor").isJsonNull() ? addressAsDadataJson.get("floor").getAsString() : "";
	}

	/**
	 * The general form of the getters above: any key, with "" for a missing or JSON-null value.
	 */
	public String getValueForKey(String key) {
		return addressAsDadataJson.get(key) != null && !addressAsDadataJson.get(key).isJsonNull() ? addressAsDadataJson.get(key).getAsString() : "";
	}

	/**
	 * Reads the single string that writeToParcel wrote and parses it back into a JsonObject.
	 */
	protected Address(Parcel in) {
		addressAsDadataJson = new Gson().fromJson(in.readString(), JsonObject.class);
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// A null object is written as an empty string, so each Address still puts exactly one
		// string into the parcel.
		parcel.writeString(addressAsDadataJson != null ? addressAsDadataJson.toString() : "");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
		@Override
		public Address createFromParcel(Parcel in) {
			return new Address(in);
		}

		@Override
		public Address[] newArray(int size) {
			return new Address[size];
		}
	};
}
