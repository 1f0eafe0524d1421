/*
 * Declares what the app needs to know about the current user: sign-in and role checks, profile
 * fields, push and device-registration flags, feature toggles, saved addresses, the first-launch
 * flag and the API base URL. load(Account) takes the account data, and a UserDataChangeListener
 * can be set to hear changes announced through notifyDataChanged.
 */
package ru.ixravel.android.controllers.user.interfaces;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Map;

import ru.ixravel.android.controllers.user.Togglz;
import ru.ixravel.android.models.Account;
import ru.ixravel.android.models.AccumulativeDiscount;
import ru.ixravel.android.models.Address;

public interface UserController {

    boolean isAuth();
    boolean isBuyer();
    boolean isRegisteredDevice();
    boolean isEnablePush();

    void setEnablePush(boolean enabled);

    String getEmail();
    String getUdid();

    void setUdid(String udid);

    void setRegisteredDevice(boolean isRegisteredDevice);

    /**
     * Implementations must not return null here or from getApiUrl, and setApiUrl must not be
     * passed null.
     */
    @NonNull
    String getUsername();
    String getPhone();
    String getSex();
    String getInn();
    String getIntId();
    void logout();

    long getBirthday();

    void load(Account account);

    String getFirstName();
    String getLastName();
    String getPatronymic();
    void setRawTogglz(Map<String, Boolean> togglz);
    Togglz getTogglz();

    boolean isAccumulativeDiscountEnabled();
    AccumulativeDiscount getAccumulativeDiscount();

    boolean isAdmin();
    boolean isFirstLaunch();

    void setIsFirstLaunch(boolean value);

    @NonNull String getApiUrl();

    void setApiUrl(@NonNull String apiUrl);

    long getLastUpdated();

    ArrayList<Address> getAddresses();

    void setUserDataChangeListener(UserDataChangeListener listener);
    void notifyDataChanged();
    Account getAccount();
    int getOrderActionsCount();
    ArrayList<String> getNewsLetters();
}
