/*
 * Immutable primary banner model with display text, a text color, a discount value and code, an
 * image URL and a target URL. It holds the same fields as Banner except the label, and
 * createFilterParameters turns the target URL into FilterParameters.
 */
package ru.ixravel.android.screens.main.model;

import android.net.Uri;

import ru.ixravel.android.screens.filter.FilterParameters;

public final class PrimaryBanner {

    private final String title;
    private final String text;
    private final String textColorHex;
    private final String discountValue;
    private final String discountCode;
    private final String imageUrl;
    private final String bannerUrl;

    public PrimaryBanner(String title, String text, String textColorHex, String discountValue, String discountCode, String imageUrl, String bannerUrl) {
        this.title = title;
        this.text = text;
        // Missing or empty color text becomes white, so getTextColorHex always returns a non-empty
        // string.
        if (textColorHex == null || textColorHex.isEmpty()) {
            this.textColorHex = "#FFFFFF";
        } else {
            this.textColorHex = textColorHex;
        }
        this.discountValue = discountValue;
        this.discountCode = discountCode;
        this.imageUrl = imageUrl;
        this.bannerUrl = bannerUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTextColorHex() {
        return textColorHex;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public FilterParameters createFilterParameters() {
        return new FilterParameters(null, Uri.parse(bannerUrl));
    }
}
