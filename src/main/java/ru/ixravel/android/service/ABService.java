package ru.ixravel.android.service;

import androidx.annotation.DrawableRes;

/**
 * A/B flags. Values hold from the last acquired parameters, or defaults before any arrive.
 */
public interface ABService {

    /**
     * Fetches the parameters and announces their arrival, whatever the outcome of the fetch.
     */
    void acquireABParameters();

    @DrawableRes
    int getMailImageRes();

    /**
     * Name of the mail icon variant, as recorded with the icon's analytics events.
     */
    String getMailImageType();

    boolean hasAnimationsEnabled();

    boolean hasCertificate();

    boolean hasFullScreenEnabled();

    boolean hasGooglePlayEnabled();

    boolean hasOrdersCount();

    boolean hasProductCardUpsell();

    boolean hasSmartLockEnabled();

    boolean hasViewsCount();

    boolean isTagRus();

    boolean showConfettiOnPurchase();
}
