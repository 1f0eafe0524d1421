/*
 * Holds one catalog filter (facet) as received from JSON, with its selectable variants, optional
 * price bounds and a chosen price range, and turns the user's selection into FilterParameters. The
 * price setters and setPriceLimits parse variant names like "1000-5000", "до3000" or "от3000" into
 * numeric ranges, clamped to or filled from bounds, and mark the variant whose range matches. The
 * getters for checked names and apply() read the checked flags, walking nested variants for "tree"
 * facets through createTreeVariant. A tree facet also reads the brand facet from the global Store
 * state. Only name and variants survive parceling.
 */
package ru.ixravel.android.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.R;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.screens.filter.FilterParameters;

public class Facet implements Parcelable {

    /**
     * JSON key "name"; getUiTitle and apply switch on these values to pick a title and a builder
     * field.
     */
    @SerializedName("name")
    String name; // Наименование фильтра, например category_facet, brand, price, size
    /**
     * Top-level variants; for "tree" facets each may hold its own child list, forming the category
     * hierarchy.
     */
    @SerializedName("variants")
    List<Variant> variantList;
    /**
     * Chooses the branch in apply, getCheckedVariantNames, getPriceRange and
     * getSelectedCategoryVariant; any other value makes them return the input or null.
     */
    @SerializedName("type")
    String type; //Тип фильтра: terms, tree или range



    /**
     * Boxed, so it is null when the JSON has no "checked" key.
     */
    @SerializedName("checked")
    private Boolean checked;
    //Активен ли фильтр

    private int minPrice;
    /**
     * Upper end of the chosen price range; paired with minPrice, which the price setters and
     * setPriceLimits fill.
     */
    private int maxPrice;
    /**
     * Overall price limits; when null, the price setters do nothing and setPriceLimits resets the
     * range to 0..0.
     */
    @SerializedName("bounds")
    private Bounds bounds;

    /**
     * Reads name, then the variant list, in the same order writeToParcel writes them; type,
     * checked, bounds and the prices are not in the parcel and keep their defaults.
     */
    protected Facet(Parcel in) {
        name = in.readString();
        variantList = in.createTypedArrayList(Variant.CREATOR);
    }

    public static final Creator<Facet> CREATOR = new Creator<Facet>() {
        @Override
        public Facet createFromParcel(Parcel in) {
            return new Facet(in);
        }

        @Override
        public Facet[] newArray(int size) {
            return new Facet[size];
        }
    };

    public String getName() {
        return name;
    }

    public List<Variant> getVariantList() {
        return variantList;
    }

    public void setVariantList(List<Variant> variantList) {
        this.variantList = variantList;
    }

    public String getType() {
        return type;
    }

    public Boolean getChecked() {
        return checked;
    }

    public Bounds getBounds() {
        return bounds;
    }

    public int getMinPrice() {
        return minPrice;
    }

    /**
     * Works only on the "price" facet with bounds; stores the new minimum and then re-marks every
     * variant, checking the one whose parsed range equals (minPrice, maxPrice) and unchecking the
     * rest.
     */
    public void setMinPrice(int minPrice) {
        if (name.equals("price") && bounds != null) {
            this.minPrice = minPrice;
            for (Variant v : variantList){
                // Spaces are dropped and the name split on '-': "1 000 - 5 000" gives
                // ["1000","5000"]; "до3000" gives one part with an upper limit only, "от3000" one
                // part with a lower limit only.
                String []array = v.getName().replace(" ","").split("-");
                int [] values = {0,0};
                if (array.length == 2){
                    values[0] = Integer.parseInt(array[0]);
                    values[1] = Integer.parseInt(array[1]);
                } else {
                    // An open range takes its missing end from bounds, so "до3000" with bounds
                    // 100..9000 becomes 100..3000; a name with no dash and no marker stays 0..0.
                    if (array[0].contains("до")) {
                        values[0] = bounds.getMin();
                        values[1] = Integer.parseInt(array[0].replace("до",""));
                    } else if (array[0].contains("от")) {
                        values[0] = Integer.parseInt(array[0].replace("от",""));
                        values[1] = bounds.getMax();
                    }
                }
                // Uses the current maxPrice, so after setting both ends the variant matching the
                // full range ends up checked, whichever setter runs last.
                if (minPrice == values[0] && maxPrice == values[1])
                    v.setChecked(true);
                else v.setChecked(false);
            }
        }
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    /**
     * Same parsing and re-marking as setMinPrice, but stores the maximum first; either setter
     * alone may leave no variant checked until both ends match.
     */
    public void setMaxPrice(int maxPrice) {
        if (name.equals("price") && bounds != null) {
            this.maxPrice = maxPrice;
            for (Variant v : variantList) {
                String []array = v.getName().replace(" ","").split("-");
                int [] values = {0,0};
                if (array.length == 2){
                    values[0] = Integer.parseInt(array[0]);
                    values[1] = Integer.parseInt(array[1]);
                } else {
                    if (array[0].contains("до")) {
                        values[0] = bounds.getMin();
                        values[1] = Integer.parseInt(array[0].replace("до",""));
                    } else if (array[0].contains("от")) {
                        values[0] = Integer.parseInt(array[0].replace("от",""));
                        values[1] = bounds.getMax();
                    }
                }
                if (minPrice == values[0] && maxPrice == values[1])
                    v.setChecked(true);
                else v.setChecked(false);
            }
        }
    }

    /**
     * Derives minPrice and maxPrice from a range string; with no bounds both become 0, and a null
     * string selects the whole bounds range.
     */
    public void setPriceLimits(String price) {
        if (bounds != null) {
            if (price != null) {
                // All whitespace is removed before splitting, so "1 000 - 5 000" parses as 1000
                // and 5000; non-numeric parts make Integer.parseInt throw NumberFormatException.
                String limits = price.replaceAll("\\s+","");
                String[] parse = limits.split("-");
                if (parse.length == 2){
                    // Two-part ranges are clamped into bounds: with bounds 500..9000, "100-20000"
                    // gives minPrice 500 and maxPrice 9000.
                    if (Integer.parseInt(parse[0]) < bounds.getMin())
                        minPrice = bounds.getMin();
                    else minPrice = Integer.parseInt(parse[0]);

                    if (Integer.parseInt(parse[1]) > bounds.getMax())
                        maxPrice = bounds.getMax();
                    else maxPrice = Integer.parseInt(parse[1]);
                } else {
                    // One-sided forms are not clamped: "до3000" gives bounds.min..3000, "от3000"
                    // gives 3000..bounds.max.
                    if (parse[0].contains("до")) {
                        minPrice = bounds.min;
                        maxPrice = Integer.parseInt(parse[0].replace("до",""));
                    } else if (parse[0].contains("от")) {
                        minPrice = Integer.parseInt(parse[0].replace("от",""));
                        maxPrice = bounds.max;
                    } else {
                        // A single part with neither marker resets both ends to 0.
                        minPrice = 0;
                        maxPrice = 0;
                    }
                }
            } else {
                minPrice = bounds.getMin();
                maxPrice = bounds.getMax();
            }
        } else {
            minPrice = 0;
            maxPrice = 0;
        }
    }

    /**
     * Returns the first checked top-level variant; if it has children, the checked path below it
     * is appended, e.g. "Shoes|Boots". Null when nothing is checked or there is no list.
     */
    public String getCheckedVariantName(){
        if (variantList != null) {
            for(Variant v : variantList){
                if (v.isChecked()){
                    if (v.getVariants() != null)
                        return createTreeVariant(v.getVariants(), v.getName());
                    return v.getName();
                }
            }
        }
        return null;
    }

    /**
     * For "terms" returns the names of checked variants, empty when none, null when the list is
     * missing; for "tree" returns the checked path split into levels; other types give null.
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    public ArrayList<String> getCheckedVariantNames() {
        if ("terms".equals(type)) {
            ArrayList<String> arrayList = null;
            if (variantList != null) {
                arrayList = new ArrayList<>();
                for (Variant v : variantList) {
                    if (v.isChecked())
                        arrayList.add(v.getName());
                }
            }
            return arrayList;
        } else if ("tree".equals(type)){
            // A checked path "|Shoes|Boots" loses its leading bar and splits into
            // ["Shoes","Boots"]; an empty path, meaning nothing checked, yields null.
            String categories = createTreeVariant(variantList, "");
            ArrayList<String> arrayList = null;
            if (categories.length() > 0){
                String newCategories = categories.substring(1);
                newCategories = newCategories.replace("|",",");
                arrayList = new ArrayList<>(Arrays.asList(newCategories.split(",")));
            }
            return arrayList;
        }
        return null;
    }

    /**
     * Collects every top-level name regardless of checked state, in list order; null when there is
     * no variant list.
     */
    public ArrayList<String> getAllVariantNames() {
        if (variantList != null) {
            ArrayList<String> arrayList = new ArrayList<>();
            for (Variant v : variantList) {
                arrayList.add(v.getName());
            }
            return arrayList;
        }
        return null;
    }

    /**
     * Looks up the title by fixed index in the filter_names string array, so the array order must
     * match these cases; unknown names get an empty title.
     */
    public String getUiTitle() {
        Context context = AndroidApplication.applicationComponent().context();
        String [] names = context.getResources().getStringArray(R.array.filter_names);
        switch (name) {
            case "category_facet":
                return names[1];
            case "brand":
                return names[3];
            case "price":
                return names[0];
            case "size":
                return names[2];
            case "material":
                return names[4];
            case "country":
                return names[5];
            case "campaignType":
                return names[6];
            case "tag":
                return names[7];
            case "color":
                return names[8];
            case "special":
                return names[9];
            case "heel":
                return names[10];
            case "season":
                return names[11];
            default:
                return "";
        }
    }

    /**
     * Returns a copy of from with this facet's selection applied to the field matching its type
     * and name; for an unhandled type or "terms" name the original from is returned unchanged.
     */
    public FilterParameters apply(FilterParameters from) {
        FilterParameters.Builder builder = FilterParameters.builder(from);
        switch (type) {
            case "terms":
                // Names of checked top-level variants, in list order; an empty list clears that
                // parameter.
                List<String> listString = Observable.fromIterable(variantList)
                        .filter(v -> v.checked)
                        .map(Variant::getName)
                        .toList()
                        .blockingGet();
                switch (name) {
                    case "brand":
                        from =  builder.brand(listString).build();
                        break;
                    case "size":
                        from = builder.size(listString).build();
                        break;
                    case "material":
                        from = builder.material(listString).build();
                        break;
                    case "country":
                        from = builder.country(listString).build();
                        break;
                    case "campaignType":
                        from = builder.campaignType(listString).build();
                        break;
                    case "tag":
                        from = builder.tag(listString).build();
                        break;
                    case "color":
                        from = builder.color(listString).build();
                        break;
                    case "special":
                        from = builder.special(listString).build();
                        break;
                    case "heel":
                        from = builder.heel(listString).build();
                        break;
                    case "season":
                        from = builder.season(listString).build();
                        break;
                }
                break;
            // The price parameter gets the string built by getPriceRange.
            case "range":
                from = builder.price(getPriceRange()).build();
                break;
            // A category selection also rewrites brands: checked names from the brand facet in the
            // current Store response, or the existing brand list when that facet is absent or
            // empty.
            case "tree":
                List<Variant> brandsVariant = getVariantListBrand();
                String categories = createTreeVariant(variantList, "");
                // clearPath runs before the category is set; the category value is the checked
                // path without its leading bar, e.g. "Shoes|Boots", or "" when nothing is checked.
                from = builder.clearPath()
                        .brand(brandsVariant != null ?
                               toListString(brandsVariant) : from.getBrand())
                        .categoryFacet(categories.length() > 0 ?
                                        categories.substring(1) : "")
                        .build();
                break;
        }

        return from;
    }

    /**
     * Reads the facets from the global Store state; if several are named "brand" the last one
     * wins, and an empty or missing brand facet gives null.
     */
    private List<Variant> getVariantListBrand(){
        List<Facet> facetList = Store.INSTANCE.getState().getProductsResponse().getFacets();
        List<Variant> brandVariants = new ArrayList<>();
        for (Facet facet : facetList) {
            if (facet.getName().equals("brand")) {
                brandVariants = facet.getVariantList();
            }
        }

        if (brandVariants.size() <= 0)
            return null;
        return brandVariants;
    }

    /**
     * Keeps checked variants' names in their original order.
     */
    private List<String> toListString(List<Variant> variantList) {
        return Observable.fromIterable(variantList)
                .filter(v -> v.checked)
                .map(Variant::getName)
                .toList()
                .blockingGet();
    }

    /**
     * Merges brand selections: names of checked variants from this facet and then from brands,
     * with duplicates removed, keeping first-seen order, replace the brand parameter.
     */
    public FilterParameters apply(FilterParameters filterParameters, List<Variant> brands) {
        return FilterParameters.builder(filterParameters)
                .brand(Observable.fromIterable(variantList).concatWith(Observable.fromIterable(brands))
                        .filter(v -> v.checked)
                        .map(Variant::getName)
                        .distinct()
                        .toList()
                        .blockingGet())
                .build();
    }

    /**
     * Only top-level variants are unchecked; nested child variants keep their flags.
     */
    public void discardAllVariants() {
        for (Variant v : variantList) {
            v.setChecked(false);
        }
    }

    /**
     * For a "range" facet, checked variant names are joined with no separator; if none is checked
     * and bounds exist, "minPrice - maxPrice" is built instead. Any other case gives "".
     */
    private String getPriceRange() {
        if (type.equals("range")) {
            StringBuilder sb = new StringBuilder();
            if (variantList != null) {
                for (Variant v : variantList) {
                    if (v.isChecked()) {
                        sb.append(v.getName());
                    }
                }
            }

            if (sb.length() > 0)
                return sb.toString();
            else if (bounds != null) {
                int max = maxPrice;
                // A maximum below the minimum is raised to minimum plus 100: minPrice 5000 and
                // maxPrice 3000 give "5000 - 5100".
                if (max < minPrice)
                    max = minPrice + 100;
                return minPrice + " - " + max;
            }
        }
        return "";
    }

    /**
     * At each level, follows the first checked variant and prefixes it with "|". A null child
     * list ends the path. Returns the path when nothing is checked.
     */
    private String createTreeVariant(List<Variant> variantList, String path) {
        if (variantList == null)
            return path;
        for (Variant v : variantList) {
            if (v.isChecked()) {
                return createTreeVariant(v.getVariants(), path + "|" + v.getName());
            }
        }
        return path;
    }

    /**
     * Descends through the first checked child at each level and returns the deepest one reached;
     * a variant with no checked children is returned itself.
     */
    private Variant getFirstSelectedVariant(Variant variant) {
        if (variant.getVariants() != null && variant.getVariants().size() > 0) {
            for (Variant v : variant.getVariants()) {
                if (v.checked)
                    return getFirstSelectedVariant(v);
            }
        }
        return variant;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only name and the variant list; the read order in the Parcel constructor must match.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(variantList);
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    /**
     * For "tree" facets, starts at the first checked top-level variant and returns the deepest
     * checked descendant; null for other types or when nothing is checked.
     */
    public Variant getSelectedCategoryVariant() {
        if (type.equals("tree")){
            if (variantList != null && variantList.size() > 0) {
                for (Variant v : variantList) {
                    if (v.checked) {
                        return getFirstSelectedVariant(v);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Price limits read from the JSON "min" and "max" keys; ints default to 0 when a key is
     * missing.
     */
    public static class Bounds  {
        @SerializedName("max")
        private int max;
        @SerializedName("min")
        private int min;

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }
    }
}
