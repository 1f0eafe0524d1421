/*
 * Reads the topBrands array and exposes only the brand names.
 */
package ru.ixravel.android.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class GetPopularBrandsResponse {

    @SerializedName("topBrands")
    private List<PopularBrandData> popularBrandDataList;

    /**
     * Builds a new list of names in the original order. It throws NullPointerException when
     * topBrands was missing, and a brand without a name adds a null entry.
     */
    public List<String> getPopularBrandNames() {
        List<String> brandNames = new ArrayList<>();
        for (PopularBrandData popularBrandData : popularBrandDataList) {
            brandNames.add(popularBrandData.name);
        }
        return brandNames;
    }

    private class PopularBrandData {

        @SerializedName("name")
        private String name;

    }

}
