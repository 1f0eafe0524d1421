/*
 * Gson maps this payload of product lists, banners, campaigns, top brands and categories from the
 * annotated keys. Each getter returns its field as is, with no null checks. A missing key leaves a
 * list or nested object null and freeDeliveryEuro false. TopBrand and CrmBanner are small nested
 * records that offer only getters.
 */
package ru.ixravel.android.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import ru.ixravel.android.models.Action;
import ru.ixravel.android.models.Banner;
import ru.ixravel.android.models.Popular;
import ru.ixravel.android.models.Product;

public class IndexResponse extends BaseResponse {
    /**
     * Each string key from the campaigns object maps to its own list of Action.
     */
    @SerializedName("campaigns")
    private Map<String, List<Action>> actions;
    @SerializedName("NEW_products")
    private List<Product> newProducts;
    @SerializedName("topBrands")
    private List<TopBrand> topBrands;
    @SerializedName("pipelineBanners")
    private List<Banner> pipelineBanners;
    @SerializedName("indexTopSubCategoryNamesBySections")
    private List<Popular> topCategories;
    @SerializedName("HIT_products")
    private List<Product> topProducts;
    /**
     * relatedProducts is read from viewProducts, and recentProducts from lastSeen, so the field
     * names do not match their JSON keys.
     */
    @SerializedName("viewProducts")
    private List<Product> relatedProducts;
    @SerializedName("crmBanner")
    private CrmBanner crmBanner;
    @SerializedName("indexCampaigns")
    private List<Action> indexCampaigns;
    /**
     * freeDeliveryEuro and bannerCampaigns have no annotation, so under Gson's default naming they
     * match keys spelled exactly like the fields.
     */
    private boolean freeDeliveryEuro;
    private List<Banner> bannerCampaigns;
    @SerializedName("lastSeen")
    private List<Product> recentProducts;

    public Map<String, List<Action>> getActions() {
        return actions;
    }

    public List<Banner> getBannerCampaigns() {
        return bannerCampaigns;
    }

    public boolean isFreeDeliveryEuro() {
        return freeDeliveryEuro;
    }

    public List<Action> getIndexCampaigns() {
        return indexCampaigns;
    }

    public CrmBanner getCrmBanner() {
        return crmBanner;
    }

    public List<Product> getRelatedProducts() {
        return relatedProducts;
    }

    public List<Product> getTopProducts() {
        return topProducts;
    }

    public List<Popular> getTopCategories() {
        return topCategories;
    }

    public List<Banner> getPipelineBanners() {
        return pipelineBanners;
    }

    public List<TopBrand> getTopBrands() {
        return topBrands;
    }

    public List<Product> getRecentProducts() {
        return recentProducts;
    }

    public List<Product> getNewProducts() {
        return newProducts;
    }

    public static class TopBrand {
        @SerializedName("name")
        private String name;
        @SerializedName("image")
        private String image;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Both values are plain strings taken from link and imageSrcMobile, with no parsing.
     */
    public static class CrmBanner {
        @SerializedName("link")
        private String link;
        @SerializedName("imageSrcMobile")
        private String imageSrcMobile;

        public String getImageSrcMobile() {
            return imageSrcMobile;
        }

        public String getLink() {
            return link;
        }
    }
}
