/*
 * Deprecated immutable pair of a brand image URL and a brand name, held in MainScreenData's brand
 * label list.
 */
package ru.ixravel.android.screens.main.model;

@Deprecated
public final class BrandLabel {

    private final String brandImageUrl;
    private final String name;

    public BrandLabel(String brandImageUrl, String name) {
        this.brandImageUrl = brandImageUrl;
        this.name = name;
    }

    public String getBrandImageUrl() {
        return brandImageUrl;
    }

    public String getName() {
        return name;
    }
}
