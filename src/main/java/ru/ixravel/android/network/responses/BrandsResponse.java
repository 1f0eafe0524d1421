/*
 * Brand list response: brands, brand sections and personal recommendations. Unlike the other
 * responses here, it has setters, so callers can replace each list after Gson fills it.
 */
package ru.ixravel.android.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.ixravel.android.models.Brand;
import ru.ixravel.android.models.RecommendedBrand;

public final class BrandsResponse {
    @SerializedName("brands")
    private List<Brand> brands;

    /**
     * Gson reads this from the JSON key brandSectionsInfo.
     */
    @SerializedName("brandSectionsInfo")
    private List<BrandSectionInfo> sections;

    @SerializedName("personalBrandRecommendations")
    private List<RecommendedBrand> recommendedBrands;

    /**
     * A title and value pair for one brand section, both read as Strings.
     */
    public static final class BrandSectionInfo {
        @SerializedName("title")
        private String title;

        @SerializedName("value")
        private String value;

        public String getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public void setBrands(List<Brand> brands) {
        this.brands = brands;
    }

    public List<BrandSectionInfo> getSections() {
        return sections;
    }

    public void setSections(List<BrandSectionInfo> sections) {
        this.sections = sections;
    }

    public List<RecommendedBrand> getRecommendedBrands() {
        return recommendedBrands;
    }

    public void setRecommendedBrands(List<RecommendedBrand> recommendedBrands) {
        this.recommendedBrands = recommendedBrands;
    }
}
