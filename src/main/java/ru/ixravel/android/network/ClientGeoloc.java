package ru.ixravel.android.network;

import com.google.gson.Gson;

/**
 * Serialized by Gson with field names as JSON keys, like ClientSpec. Fields stay null until a
 * location is known; Gson leaves null fields out.
 */
public class ClientGeoloc {

	String latitude;
	String longitude;
	String localtime;

	transient Gson gson;

	public ClientGeoloc(Gson gson) {
		this.gson = gson;
	}

	public String json() {
		return gson.toJson(this);
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLocaltime(String localtime) {
		this.localtime = localtime;
	}
}
