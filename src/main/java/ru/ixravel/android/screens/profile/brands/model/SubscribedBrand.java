/*
 * Immutable pairing of a brand name with one of three int status codes, used by the brand search
 * screen to choose between subscribe and unsubscribe for each result.
 */
package ru.ixravel.android.screens.profile.brands.model;

/** Brand which user may want to be subscribed to */
public final class SubscribedBrand {

    /**
     * Statuses are plain ints, and the constructor accepts any value without checking it.
     */
    public static final int SUBSCRIBED = 0;
    public static final int SUBSCRIPTION_OPERATION_REQUESTED = 1;
    public static final int UNSUBSCRIBED = 2;

    private final String name;
    private final int subscriptionStatus;

    public SubscribedBrand(String name, int subscriptionStatus) {
        this.name = name;
        this.subscriptionStatus = subscriptionStatus;
    }

    public String getName() {
        return name;
    }

    public int getSubscriptionStatus() {
        return subscriptionStatus;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality compares names only, so instances that differ just in status are equal.
        if (obj instanceof SubscribedBrand) {
            if (((SubscribedBrand) obj).getName().equals(this.name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + subscriptionStatus;
    }

}
