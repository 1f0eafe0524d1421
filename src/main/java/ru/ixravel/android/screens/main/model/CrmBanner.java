/*
 * Immutable banner holding only an image URL and a target URL. createFilterParameters parses the
 * target URL into a Uri and wraps it in FilterParameters with null as the first argument, as
 * Banner and PrimaryBanner do.
 */
package ru.ixravel.android.screens.main.model;

import android.net.Uri;

import ru.ixravel.android.screens.filter.FilterParameters;

public final class CrmBanner {

    private final String imageUrl;
    private final String bannerUrl;

    public CrmBanner(String imageUrl, String bannerUrl) {
        this.imageUrl = imageUrl;
        this.bannerUrl = bannerUrl;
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
