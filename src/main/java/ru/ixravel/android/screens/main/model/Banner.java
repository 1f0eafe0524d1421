/*
 * Immutable banner model carrying display text, a text color, a discount value and code, an image
 * URL, a target URL and a label object from the main-screen response. createFilterParameters turns
 * the target URL into FilterParameters.
 */
package ru.ixravel.android.screens.main.model;

import android.net.Uri;

import ru.ixravel.android.network.responses.MainScreenDataResponse;
import ru.ixravel.android.screens.filter.FilterParameters;

public final class Banner {

    private final String title;
    private final String text;
    private final String textColorHex;
    private final String discountValue;
    private final String discountCode;
    private final String imageUrl;
    private final String bannerUrl;
    private final MainScreenDataResponse.BannerLabelInfo label;

    public Banner(String title, String text, String textColorHex, String discountValue, String discountCode, String imageUrl, String bannerUrl, MainScreenDataResponse.BannerLabelInfo label) {
        this.title = title;
        this.text = text;
        // A null or empty color falls back to white, so getTextColorHex never returns null or an
        // empty string.
        if (textColorHex == null || textColorHex.isEmpty()) {
            this.textColorHex = "#FFFFFF";
        } else {
            this.textColorHex = textColorHex;
        }
        this.discountValue = discountValue;
        this.discountCode = discountCode;
        this.imageUrl = imageUrl;
        this.bannerUrl = bannerUrl;
        this.label = label;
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

    public MainScreenDataResponse.BannerLabelInfo getLabel() {
        return label;
    }

    public FilterParameters createFilterParameters() {
        // The stored URL string is parsed into a Uri and passed as the second argument, with null
        // as the first; the URL is not validated here.
        return new FilterParameters(null, Uri.parse(bannerUrl));
    }
}
