/*
 * Collects device, app and user identifiers into one object that json() serializes with Gson. The
 * constructor fills most fields from the application, build info, resources and default shared
 * preferences. Setters may override them before json() is called, since serialization reads the
 * current field values.
 */
package ru.ixravel.android.network;

import android.os.Build;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.R;

public class ClientSpec {

	String udid;
	String user_id;
	String pushwoosh_hwid;
	String system_version;
	String app_version;
	String device_model;
	String platform = "Android";
	String device_token;
	String partner;

	boolean newclassifier = true;
	boolean firebase = true;
	int app_type;

	/**
	 * Transient, so Gson leaves these two out of the JSON; only the identifier fields and flags
	 * above are serialized.
	 */
	transient AndroidApplication app;
	transient Gson gson;

	public ClientSpec(AndroidApplication app, Gson gson) {
		this.app = app;
		this.gson = gson;
		this.app_version = "9.3.0";
		this.system_version = String.valueOf(Build.VERSION.RELEASE);
		this.app_type = app.getResources().getInteger(R.integer.app_type);
		udid = app.getUdid();
		device_model = app.getDeviceName();
		// A constant string until setDeviceToken replaces it.
		device_token = "1234567890";
		// Falls back to "none" when the pref_partner preference is unset.
		partner = PreferenceManager.getDefaultSharedPreferences(app.getApplicationContext()).getString("pref_partner", "none");
	}

	public String json() {
		return gson.toJson(this);
	}

	public void setSystemVersion(String system_version) {
		this.system_version = system_version;
	}

	public String getAppVersion() {
		return app_version;
	}

	public String getUserId() {
		return user_id;
	}

	public void setUserId(String user_id) {
		this.user_id = user_id;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public String getDeviceModel() {
		return device_model;
	}

	public void setDeviceModel(String device_model) {
		this.device_model = device_model;
	}

	public String getDeviceToken() {
		return device_token;
	}

	public void setDeviceToken(String device_token) {
		this.device_token = device_token;
	}

	public void setAppType(int app_type) {
		this.app_type = app_type;
	}
}
