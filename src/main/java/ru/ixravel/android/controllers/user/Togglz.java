/*
 * Read-only lookup of feature flags by name, where isSet returns the stored value or false for an
 * absent key. Instances come only from the package-level factories, and each registers the known
 * toggle names, exposed as an unmodifiable view.
 */
package ru.ixravel.android.controllers.user;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Togglz {

    public static final String KEY_MOBILE_SHOW_DISCOUNT_PERCENT = "mobileShowDiscountPercent";

    private Set<String> registeredTogglz = new HashSet<>();

    public Set<String> getRegisteredTogglz() {
        return Collections.unmodifiableSet(registeredTogglz);
    }

    private final Map<String, Boolean> map;

    private Togglz(Map<String, Boolean> map) {
        this.map = map;
        registerToggle(KEY_MOBILE_SHOW_DISCOUNT_PERCENT);
    }

    private void registerToggle(String toggleName) {
        registeredTogglz.add(toggleName);
    }

    public boolean isSet(String toggleName) {
        // Example: with a map holding mobileShowDiscountPercent=true, isSet of that key returns
        // true and of any other key false.
        return map.containsKey(toggleName) ? map.get(toggleName) : false;
    }

    static Togglz createEmpty() {
        return new Togglz(new HashMap<>());
    }

    static Togglz create(Map<String, Boolean> rawTogglz) {
        return new Togglz(rawTogglz);
    }

}
