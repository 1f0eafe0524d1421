/*
 * Gson maps a product-listing response body onto this class, adding the listing itself to
 * BaseResponse: the "hits" array becomes products, alongside facets, sort variants, a saved
 * filter, paging counters and price bounds, plus brand and constructor page data. Three nested
 * types carry structured parts: SavedFilter holds per-criterion filter values,
 * SearchRequestDecoration holds a rules string and BrandInfoMobile holds brand header text and
 * images. Fields are set during deserialization and then read through getters. The getters return
 * the stored references, so a caller that changes a returned list changes the response itself.
 */
package ru.ixravel.android.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.models.Action;
import ru.ixravel.android.models.Block;
import ru.ixravel.android.models.ConstructorLink;
import ru.ixravel.android.models.Facet;
import ru.ixravel.android.models.FreeTag;
import ru.ixravel.android.models.MainLink;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.models.SortVariant;
import ru.ixravel.android.screens.brand.adapter.models.Banner;

public class ProductsResponse extends BaseResponse {

    /**
     * Starts as an empty list, so a response without this key still yields a non-null list. An
     * explicit JSON null still overwrites it, because Gson sets the field from whatever value it
     * parsed.
     */
    @SerializedName("facets") private ArrayList<Facet> facets = new ArrayList<>();
    /**
     * The JSON key is "hits", not "products". The empty-list default works the same way as for
     * facets.
     */
    @SerializedName("hits") private ArrayList<Product> products = new ArrayList<>();
    /**
     * Read from the "campaign" key; stays null when the response has none.
     */
    @SerializedName("campaign")
    private Action action;


    /**
     * Read from "lastSortVariants". It defaults to an empty list, like the two lists above.
     */
    @SerializedName("lastSortVariants") private ArrayList<SortVariant> sortVariants = new ArrayList<>();

    /**
     * The key is all lowercase, "freetag", unlike the field name.
     */
    @SerializedName("freetag")
    private FreeTag freeTag;

    @SerializedName("savedFilter") private SavedFilter savedFilter;
    @SerializedName("usePromoTitle") private String usePromoTitle;
    @SerializedName("usePromo") private String usePromo;
    @SerializedName("collectionLink1")
    private String collectionLink1;
    @SerializedName("collectionLink2")
    private String collectionLink2;
    @SerializedName("primaryBrandBanners")
    private List<Banner> primaryBrandBanners;
    @SerializedName("topCategoriesBrandBanners")
    private List<Banner> topCategoriesBrandBanners;

    private SearchRequestDecoration decoration;

    /**
     * Primitive fields stay 0 when their key is missing, so callers cannot tell an absent price
     * bound from a real zero.
     */
    private double maxPrice;
    private double minPrice;
    /**
     * These counters are ints. A JSON number beyond int range makes Gson fail the whole parse
     * rather than wrap the value.
     */
    private int quantity;
    /**
     * Null when the response carries no sort key.
     */
    private String sort;
    private int totalHits;
    private int from;

    @SerializedName("brandInfoMobile")
    private BrandInfoMobile brandInfoMobile;

    /**
     * A primitive, so it reads as false when the key is missing.
     */
    @SerializedName("confirmAdult")
    private boolean confirmAdult;

    @SerializedName("constructorLinks")
    private List<ConstructorLink> constructorLinks;

    @SerializedName("constructorBlocks")
    private List<Block> constructorBlocks;

    @SerializedName("mainLink")
    private MainLink mainLink;

    public SearchRequestDecoration getDecoration() {
        return decoration;
    }

    public ArrayList<Facet> getFacets() {
        return facets;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public ArrayList<SortVariant> getSortVariants() {
        return sortVariants;
    }

    public String getSort() {
        return sort;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getFrom() {
        return from;
    }

    public Action getAction() {
        return action;
    }

    public int getTotalHits() {
        return totalHits;
    }

    public SavedFilter getSavedFilter() {
        return savedFilter;
    }

    public String getUsePromoTitle() {
        return usePromoTitle;
    }

    public BrandInfoMobile getBrandInfoMobile() {
        return brandInfoMobile;
    }

    public boolean isConfirmAdult() {
        return confirmAdult;
    }

    @Override
    public String toString() {
        // Prints only the listing fields: facets, products, action, sort variants, saved filter,
        // sort, counters and prices. Banners, brand info, constructor data, links and promo
        // strings are left out. Each list is rendered by its own toString.
        return "ProductsResponse{" +
                "facets=" + facets +
                ", products=" + products +
                ", action=" + action +
                ", sortVariants=" + sortVariants +
                ", savedFilter=" + savedFilter +
                ", sort='" + sort + '\'' +
                ", quantity=" + quantity +
                ", totalHits=" + totalHits +
                ", from=" + from +
                ", maxPrice=" + maxPrice +
                ", minPrice=" + minPrice +
                '}';
    }

    public String getUsePromo() {
        return usePromo;
    }

    public FreeTag getFreeTag() {
        return freeTag;
    }

    public String getCollectionLink1() {
        return collectionLink1;
    }

    public String getCollectionLink2() {
        return collectionLink2;
    }

    public List<Banner> getPrimaryBrandBanners() {
        return primaryBrandBanners;
    }

    public List<Banner> getTopCategoriesBrandBanners() {
        return topCategoriesBrandBanners;
    }

    public List<ConstructorLink> getConstructorLinks() {
        return constructorLinks;
    }

    public List<Block> getConstructorBlocks() {
        return constructorBlocks;
    }

    public MainLink getMainLink() {
        return mainLink;
    }

    /**
     * Each key holds the selected values of one filter criterion as strings; "heel" fills
     * heelHeightCriteria and "tag" fills styleCriteria. The fields are package-private, and each
     * one is null, not empty, when its key is absent.
     */
    public static class SavedFilter {

        @SerializedName("price") List<String> priceCriteria;
        @SerializedName("size") List<String> sizeCriteria;
        @SerializedName("heel") List<String> heelHeightCriteria;
        @SerializedName("special") List<String> specialCriteria;
        @SerializedName("country") List<String> countryCriteria;
        @SerializedName("color") List<String> colorCriteria;
        @SerializedName("material") List<String> materialCriteria;
        @SerializedName("brand") List<String> brandCriteria;
        @SerializedName("tag") List<String> styleCriteria;

        public List<String> getBrandCriteria() {
            return brandCriteria;
        }

        public List<String> getColorCriteria() {
            return colorCriteria;
        }

        public List<String> getCountryCriteria() {
            return countryCriteria;
        }

        public List<String> getMaterialCriteria() {
            return materialCriteria;
        }

        public List<String> getPriceCriteria() {
            return priceCriteria;
        }

        public List<String> getSizeCriteria() {
            return sizeCriteria;
        }

        public List<String> getSpecialCriteria() {
            return specialCriteria;
        }

        public List<String> getStyleCriteria() {
            return styleCriteria;
        }

        public List<String> getHeelHeightCriteria() {
            return heelHeightCriteria;
        }

        @Override
        public String toString() {
            // Builds a debug dump framed by two "==========" lines, with one line per non-null
            // list in the fixed order brand, color, country, material, price, size, special,
            // style, heel height. That order differs from the field order. Every value is followed
            // by ", ", including the last one, so brand ["A","B"] gives the line "A, B, ". A null
            // list is skipped with no line at all, while an empty list leaves a blank line.
            StringBuilder sb = new StringBuilder();
            sb.append("==========\n");
            if (brandCriteria != null) {
                for (String s : brandCriteria) {
                    sb.append(s);
                    sb.append(", ");
                }
                sb.append("\n");
            }
            if (colorCriteria != null) {
                for (String s : colorCriteria) {
                    sb.append(s);
                    sb.append(", ");
                }
                sb.append("\n");
            }
            if (countryCriteria != null) {
                for (String s : countryCriteria) {
                    sb.append(s);
                    sb.append(", ");
                }
                sb.append("\n");
            }
            if (materialCriteria != null) {
                for (String s : materialCriteria) {
                    sb.append(s);
                    sb.append(", ");
                }
                sb.append("\n");
            }
            if (priceCriteria != null) {
                for (String s : priceCriteria) {
                    sb.append(s);
                    sb.append(", ");
                }
                sb.append("\n");
            }
            if (sizeCriteria != null) {
                for (String s : sizeCriteria) {
                    sb.append(s);
                    sb.append(", ");
                }
                sb.append("\n");
            }
            if (specialCriteria != null) {
                for (String s : specialCriteria) {
                    sb.append(s);
                    sb.append(", ");
                }
                sb.append("\n");
            }
            if (styleCriteria != null) {
                for (String s : styleCriteria) {
                    sb.append(s);
                    sb.append(", ");
                }
                sb.append("\n");
            }
            if (heelHeightCriteria != null) {
                for (String s : heelHeightCriteria) {
                    sb.append(s);
                    sb.append(", ");
                }
                sb.append("\n");
            }
            sb.append("==========\n");
            return sb.toString();
        }
    }

    /**
     * Holds only the rules string, which Gson reads from the key "rules" by field name; it is null
     * when the key is absent.
     */
    public static class SearchRequestDecoration {

        private String rules;

        public String getRules() {
            return rules;
        }
    }

    /**
     * Four strings read from keys of the same names; each one stays null when its key is missing.
     */
    public static class BrandInfoMobile {

        @SerializedName("name")
        private String name;

        @SerializedName("logo")
        private String logo;

        @SerializedName("backgroundImg")
        private String backgroundImg;

        @SerializedName("description")
        private String description;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getBackgroundImg() {
            return backgroundImg;
        }

        public String getDescription() {
            return description;
        }
    }
}
