/*
 * Wraps another UserController and forwards account, profile, listener and toggle calls to it,
 * while device settings such as the push flag, first launch, UDID, registered device, admin flag
 * and API URL go straight to its own Config. On top of the wrapped controller it adds persistence:
 * getEmail caches the e-mail in Config while authenticated and falls back to the cached value
 * otherwise, load ignores null accounts and records the admin flag, and logout clears Config after
 * the wrapped logout.
 */
package ru.ixravel.android.controllers.user;

import java.util.ArrayList;
import java.util.Map;

import ru.ixravel.android.controllers.user.interfaces.UserController;
import ru.ixravel.android.controllers.user.interfaces.UserDataChangeListener;
import ru.ixravel.android.data.Config;
import ru.ixravel.android.models.Account;
import ru.ixravel.android.models.AccumulativeDiscount;
import ru.ixravel.android.models.Address;

public class ProxyUserController implements UserController {
    /**
     * Source of all account data; the proxy keeps no account state of its own.
     */
    private UserController userController;
    private Config config;

    public ProxyUserController(UserController userController, Config config) {
        this.userController = userController;
        this.config = config;
    }

    @Override
    public Account getAccount() {
        return userController.getAccount();
    }

    @Override
    public boolean isAuth() {
        return userController.isAuth();
    }

    @Override
    public AccumulativeDiscount getAccumulativeDiscount() {
        return userController.getAccumulativeDiscount();
    }

    @Override
    public String getIntId() {
        return userController.getIntId();
    }

    @Override
    public String getFirstName() {
        return userController.getFirstName();
    }

    @Override
    public String getLastName() {
        return userController.getLastName();
    }

    @Override
    public String getPatronymic() {
        return userController.getPatronymic();
    }

    @Override
    public String getPhone() {
        return userController.getPhone();
    }

    @Override
    public long getBirthday() {
        return userController.getBirthday();
    }

    @Override
    public boolean isBuyer() {
        return userController.isBuyer();
    }

    @Override
    public String getInn() {
        return userController.getInn();
    }

    @Override
    public String getSex() {
        return userController.getSex();
    }

    @Override
    public boolean isAccumulativeDiscountEnabled() {
        return userController.isAccumulativeDiscountEnabled();
    }

    @Override
    public ArrayList<String> getNewsLetters() {
        return userController.getNewsLetters();
    }

    @Override
    public ArrayList<Address> getAddresses() {
        return userController.getAddresses();
    }

    @Override
    public String getEmail() {
        String email;
        // Authenticated: take the e-mail from the wrapped controller and refresh the cached copy.
        // Otherwise return the last cached value, which stays available until Config is cleared.
        if(userController.isAuth()) {
            email = userController.getEmail();
            config.setUserEmail(email);
            config.save();
        } else {
            email = config.getUserEmail();
        }
        return email;
    }

    @Override
    public String getUsername() {
        return userController.getUsername();
    }

    @Override
    public void load(Account account) {
        // A null account is ignored entirely, so the wrapped controller is not called and the
        // admin flag is untouched.
        if(account == null)return;
        // Whether or not the username matches the current one, the account is forwarded to the
        // wrapped controller; getUserName must not return null here or equals throws.
        if(!account.getUserName().equals(userController.getUsername())) {
            userController.load(account);
        } else {
            userController.load(account);
        }
        // The admin flag is also recorded in this proxy's Config; only true is ever written.
        if (account.isAdmin()) {
            config.setAdmin(true);
            config.save();
        }
    }

    @Override
    public void logout() {
        // The wrapped logout runs first, then this Config is cleared, so cached e-mail and
        // settings are gone afterwards.
        userController.logout();
        config.clear();
    }

    @Override
    public void setUserDataChangeListener(UserDataChangeListener userDataChangeListener) {
        userController.setUserDataChangeListener(userDataChangeListener);
    }

    @Override
    public boolean isEnablePush() {
        // Read from Config, not from the wrapped controller.
        return config.isEnablePush();
    }

    @Override
    public void setEnablePush(boolean isEnablePush) {
        config.setEnablePush(isEnablePush);
        config.save();
    }

    @Override
    public boolean isFirstLaunch() {
        return config.isFirstLaunch();
    }

    @Override
    public void setIsFirstLaunch(boolean isFirstLaunch) {
        config.setIsFirstLaunch(isFirstLaunch);
        config.save();
    }

    @Override
    public void setUdid(String udid) {
        config.setUdid(udid);
        config.save();
    }

    @Override
    public String getUdid() {
        return config.getUdid();
    }

    @Override
    public boolean isRegisteredDevice() {
        return config.isRegisteredDevice();
    }

    @Override
    public void setRegisteredDevice(boolean isRegistered) {
        // Persisted by Config's own method with no separate save call.
        config.saveFlagRegisteredDevice(isRegistered);
    }

    @Override
    public long getLastUpdated() {
        return userController.getLastUpdated();
    }

    @Override
    public boolean isAdmin() {
        return config.isAdmin();
    }

    @Override
    public String getApiUrl() {
        return config.getApiUrl();
    }

    @Override
    public void setApiUrl(String apiUrl) {
        config.setApiUrl(apiUrl);
        config.save();
    }

    @Override
    public void setRawTogglz(Map<String, Boolean> rawTogglz) {
        // Toggles live in the wrapped controller; getTogglz reads them back from there.
        userController.setRawTogglz(rawTogglz);
    }

    @Override
    public Togglz getTogglz() {
        return userController.getTogglz();
    }

    @Override
    public int getOrderActionsCount() {
        return userController.getOrderActionsCount();
    }

    @Override
    public void notifyDataChanged() {
        userController.notifyDataChanged();
    }
}
