/*
 * Keeps the app's local settings: user email, device id, push and admin flags, the first-launch
 * flag and the API base URL, all in a private shared-preferences file, plus a device-registered
 * flag in a separate private file. The constructor loads everything at once. The setters change
 * only memory, and nothing reaches storage until save(), clear() or saveFlagRegisteredDevice() is
 * called. Because the registered flag lives outside the preferences, the clear step in save() does
 * not erase it.
 */
package ru.ixravel.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class Config {

    /**
     * Name of the preferences file; the constants after it are keys in that file, except
     * REGISTERED_DEVICE, which names a separate private file.
     */
    private final String FILENAME = "config";
    private final String EMAIL = "email";
    private final String ENABLE_PUSH = "enable_push";
    private final String IS_FIRST_LAUNCH = "is_first_launch";
    private final String UDID = "udid";
    private final String REGISTERED_DEVICE = "registered_device";
    private final String ADMIN = "admin";
    private final String API_URL = "apiUrl";

    private String userEmail;
    private boolean isFirstLaunch;

    private Context context;

    private boolean enablePush;
    private boolean admin;

    private boolean isRegisteredDevice;
    private String udid;
    private String apiUrl;



    public Config(Context context) {
        this.context = context;
        load();
    }

    /**
     * Reads every field, with a default for each missing key: empty email and udid, push enabled,
     * first launch true, admin false. For example, a fresh install has no preferences, so
     * isFirstLaunch stays true until save() has run once.
     */
    private void load() {
        SharedPreferences preferences = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        userEmail = preferences.getString(EMAIL, "");
        udid = preferences.getString(UDID, "");
        enablePush = preferences.getBoolean(ENABLE_PUSH, true);
        isFirstLaunch = preferences.getBoolean(IS_FIRST_LAUNCH, true);
        // Called for its side effect of setting isRegisteredDevice; the returned value is not
        // needed here.
        isRegirteredDevice();
        admin = preferences.getBoolean(ADMIN, false);
        String storedValue = preferences.getString(API_URL, "https://www.shop-ru.example/api/mobile/");
        // Stored bare host URLs are replaced with the default API url
        List<String> listDefaultUrl = Arrays.asList("https://kng.shop-ru.example", "https://kng.shop-kz.example", "https://kng.shop-by.example", "https://www.shop-ru.example", "https://www.shop-kz.example", "https://www.shop-by.example");
        // Only an exact match is replaced. A stored URL with a path, or a host not in the list, is
        // kept as stored, and a missing key gives the default.
        if (listDefaultUrl.contains(storedValue)) {
            apiUrl = "https://www.shop-ru.example/api/mobile/";
        } else {
            apiUrl = preferences.getString(API_URL, "https://www.shop-ru.example/api/mobile/");
        }
    }
    /**
     * Reads only the first line of the file, and exactly "true" means registered. Any exception,
     * such as the file not existing before the first saveFlagRegisteredDevice call, gives false.
     * Returns the same value it stores in the field.
     */
    private boolean isRegirteredDevice() {
        try {
            FileInputStream openRead = context.openFileInput(REGISTERED_DEVICE);
            InputStreamReader streamReader = new InputStreamReader(openRead, StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(streamReader);
            String data = bufferedReader.readLine();
            streamReader.close();
            bufferedReader.close();
            return isRegisteredDevice = "true".equals(data);
        } catch (Exception e) {
            e.printStackTrace();
            return isRegisteredDevice = false;
        }
    }

    /**
     * Updates memory first, so isRegisteredDevice shows the new value even if the write fails. The
     * file is overwritten with "true" or "false", and isRegirteredDevice reads it back on the next
     * load.
     */
    public void saveFlagRegisteredDevice(boolean value){
        isRegisteredDevice = value;
        try {
            FileOutputStream outputStream = context.openFileOutput(REGISTERED_DEVICE, Context.MODE_PRIVATE);
            outputStream.write(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wipes the preferences file and rewrites every key from memory, asynchronously through
     * apply(). IS_FIRST_LAUNCH is written as false whatever the field holds, so the next Config
     * built after a save reports that this is not the first launch.
     */
    public void save() {
        SharedPreferences.Editor edt = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit();
        edt.clear();
        edt.putString(EMAIL, userEmail);
        edt.putString(UDID, udid);
        edt.putBoolean(ENABLE_PUSH, enablePush);
        edt.putBoolean(IS_FIRST_LAUNCH, false);
        edt.putBoolean(ADMIN, admin);
        edt.putString(API_URL, apiUrl);
        edt.apply();
    }

    /**
     * Resets only the email, both in memory and in storage; udid, the flags and the API URL stay
     * as they were.
     */
    public void clear() {
        userEmail = "";
        SharedPreferences.Editor editor = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit();
        editor.putString(EMAIL, userEmail);
        editor.apply();
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String value) {
        this.userEmail = value;
    }

    public boolean isEnablePush() {
        return enablePush;
    }

    public void setEnablePush(boolean value) {
        this.enablePush = value;
    }

    public boolean isFirstLaunch() {
        return isFirstLaunch;
    }

    public void setIsFirstLaunch(boolean isFirstLaunch) {
        this.isFirstLaunch = isFirstLaunch;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public boolean isRegisteredDevice() {
        return isRegisteredDevice;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }
}
