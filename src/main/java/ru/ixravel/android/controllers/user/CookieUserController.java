/*
 * Holds the current user's Account in memory and answers profile queries from it, while device and
 * app settings such as the push flag, first launch, UDID, API URL and admin flag are read from
 * Config and written through it, with save called after most changes. The Config constructor
 * subscribes the instance to the default EventBus, so a posted Event loads the account from a
 * main-screen response. load and logout replace the account and then call notifyDataChanged, which
 * forwards to the single registered listener. Feature toggles are kept apart in a Togglz instance
 * that setRawTogglz replaces.
 */
package ru.ixravel.android.controllers.user;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.controllers.user.interfaces.UserController;
import ru.ixravel.android.controllers.user.interfaces.UserDataChangeListener;
import ru.ixravel.android.data.Config;
import ru.ixravel.android.models.Account;
import ru.ixravel.android.models.AccumulativeDiscount;
import ru.ixravel.android.models.Address;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.models.Settings;
import ru.ixravel.android.network.responses.MainScreenDataResponse;
import ru.ixravel.android.utils.Validator;

public class CookieUserController implements UserController {
    /**
     * Starts as an empty Account so getters have an object to read before any load; logout resets
     * to a fresh one as well.
     */
    private Account account = new Account();
    /**
     * Empty until setRawTogglz supplies server values, so isSet returns false for every key until
     * then.
     */
    private Togglz togglz = Togglz.createEmpty();
    private Config config;
    /**
     * Only one listener is held; a later setUserDataChangeListener call replaces the previous one.
     */
    private UserDataChangeListener userDataChangeListener;

    public CookieUserController() {
    }

    public CookieUserController(Config config) {
        this.config = config;
        // This registration is what lets onEvent receive posted Events; the no-argument
        // constructor does not register.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(CookieUserController.Event event) {
        // Goes through load, so admin-flag persistence and the change notification also happen for
        // event-driven updates.
        load(event.mainScreenDataResponse.getAccount());
    }

    @Override
    public AccumulativeDiscount getAccumulativeDiscount() {
        return account.getAccumulativeDiscount();
    }

    @Override
    public String getIntId() {
        return account.getIntId();
    }

    @Override
    public long getBirthday() {
        return account.getBirthday();
    }

    @Override
    public String getInn() {
        // A null INN becomes an empty string rather than being passed on.
        return account.getInn() == null ? "" : account.getInn();
    }

    @Override
    public String getSex() {
        return account.getSex();
    }

    @Override
    public boolean isBuyer() {
        return account.isBuyer();
    }

    public List<Product> getFavorites() {
        return account.getFavorites();
    }

    @Override
    public Account getAccount() {
        return account;
    }

    @Override
    public boolean isAccumulativeDiscountEnabled() {
        return account.isAccumulativeDiscountEnabled();
    }

    @Override
    public String getPatronymic() {
        // A null or empty patronymic is normalised to an empty string.
        return !TextUtils.isEmpty(account.getPatronymic()) ? account.getPatronymic() : "";
    }

    @Override
    public ArrayList<String> getNewsLetters() {
        // Three outcomes: null when the account has no settings list, the newsletters of the first
        // entry whose host equals VIP, or an empty list when no entry matches.
        if (account.getSettings() == null) {
            return null;
        }
        for (Settings settings : account.getSettings()) {
            if (settings.getHost().equals("VIP")) {
                return settings.getNewsletters();
            }
        }
        return new ArrayList<>();
    }

    @Override
    public ArrayList<Address> getAddresses() {
        return account.getAddresses();
    }

    @Override
    public boolean isAuth() {
        return account.isAuth();
    }

    @Override
    public String getLastName() {
        return !TextUtils.isEmpty(account.getLastName()) ? account.getLastName() : "";
    }

    @Override
    public String getFirstName() {
        return account.getFirstName();
    }

    @Override
    public String getEmail() {
        // The username doubles as the e-mail only when Validator accepts it; otherwise the result
        // is null. For an authenticated user that result, null included, is written to Config and
        // saved on every call.
        String email = Validator.isEmailValid(account.getUserName()) ? account.getUserName() : null;
        if (account.isAuth()) {
            config.setUserEmail(email);
            config.save();
        }
        return email;
    }

    @Override
    public String getPhone() {
        return account.getPhone();
    }

    @Override
    public String getUsername() {
        return account.getUserName();
    }

    @Override
    public void load(Account account) {
        // Stores the passed instance itself; it must be non-null because isAdmin is called on it
        // next.
        this.account = account;
        // The admin flag is only ever set to true here, never back to false.
        if (account.isAdmin()) {
            config.setAdmin(true);
            config.save();
        }
        notifyDataChanged();
    }

    @Override
    public void logout() {
        // Order: reset the account, drop the user id from the client spec, wipe WebView cookies,
        // notify the listener with the empty account, and only then clear Config.
        account = new Account();
        AndroidApplication.applicationComponent().clientSpec().setUserId(null);
        clearCookies();
        notifyDataChanged();
        config.clear();
    }

    @Override
    public void setUserDataChangeListener(UserDataChangeListener userDataChangeListener) {
        this.userDataChangeListener = userDataChangeListener;
    }

    @Override
    public boolean isEnablePush() {
        return false;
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
        // No separate save call follows, unlike the other setters.
        config.saveFlagRegisteredDevice(isRegistered);
    }

    @Override
    public long getLastUpdated() {
        return account.getLastUpdated();
    }

    @Override
    public boolean isAdmin() {
        // Read from Config rather than the current account, so a flag set by an earlier admin load
        // stays true after a non-admin account is loaded.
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
        // The given map is stored as is, so later changes to it show through isSet.
        togglz = Togglz.create(rawTogglz);
    }

    @Override
    public Togglz getTogglz() {
        return togglz;
    }

    /**
     * Возвращает названия подписанных на получение стока
     */
    public List<String> getSubscribedBrandNames() {
        List<Account.BrandsResponse> subscribedBrands = account.getSubscribedBrands();
        List<String> subscribedBrandNames = new ArrayList<>();
        // A null list on the account yields an empty list, never null.
        if (subscribedBrands == null) {
            return subscribedBrandNames;
        }
        for (Account.BrandsResponse brand : subscribedBrands) {
            subscribedBrandNames.add(brand.getName());
        }
        return subscribedBrandNames;
    }

    @Override
    public int getOrderActionsCount() {
        return account.getOrderActionsCount();
    }

    private void clearCookies() {
        // Newer API levels use the asynchronous removal with no callback, then flush to write the
        // change to storage; older ones use the single synchronous call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) { // 5.1 = 22
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieManager.getInstance().removeAllCookie();
        }
    }

    @Override
    public void notifyDataChanged() {
        // Does nothing when no listener has been set.
        if (userDataChangeListener != null) {
            userDataChangeListener.onUserDataChange();
        }
    }

    /**
     * Payload posted on the EventBus; onEvent loads the account carried in its response.
     */
    public static class Event {
        MainScreenDataResponse mainScreenDataResponse;

        public Event(MainScreenDataResponse mainScreenDataResponse) {
            this.mainScreenDataResponse = mainScreenDataResponse;
        }
    }
}
