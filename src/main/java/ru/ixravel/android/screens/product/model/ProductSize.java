/*
 * Holds one size option of a product (its Russian size, size code, stock quantity, a no-size flag,
 * a favoured flag and a map of measurements) and formats it for display. Instances are never
 * changed after construction; reduceFavored returns a modified copy instead of offering a setter.
 * sizeDetailsToString turns the measurement map into one readable line through the static
 * key-to-label table. toString picks one of two label formats depending on the no-size flag.
 */
package ru.ixravel.android.screens.product.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ProductSize {

    private final String russianSize;
    private final String code;
    private final int quantity;
    private final boolean noSize;
    private final boolean favored;
    /**
     * Measurement values are keyed by the same names as SIZE_DETAILS and are printed with a
     * centimetre suffix; keys missing from SIZE_DETAILS are never displayed.
     */
    private final HashMap<String, Double> sizeDetails;
    /**
     * Maps measurement keys to display labels. collarSize and shirtCollarSize share one label, so
     * both can appear in the output under the same caption.
     */
    private static final HashMap<String, String> SIZE_DETAILS = new HashMap<String, String>() {{
        put("collarSize", "Размер ворота");
        put("shirtCollarSize", "Размер ворота");
        put("beltGirth", "Обхват пояса");
        put("chestGirth", "Обхват груди");
        put("inseam", "Длина внутреннего шва");
        put("productLength", "Длина изделия");
        put("sleeveLength", "Длина рукава");
        put("thighGirth", "Обхват бедер");
        put("waistGirth", "Обхват талии");
        put("girdleCircumference", "Обхват голенища");
        put("heelHeight", "Высота каблука");
        put("heightOfTheShaft", "Высота голенища");
        put("heightOfTheSole", "Высота подошвы");
        put("insoleSockWidth", "Ширина носка стельки");
        put("lengthOfInsole", "Длина стельки");
        put("productWidth", "Ширина изделия");
        put("skirtLength", "Длина юбки");
        put("depth", "Глубина");
        put("lengthOfHandles", "Длина ручек");
        put("strapLength", "Длина ремешка");
        put("distanceFromArchToShank", "Расстояние от дужки до дужки");
        put("diameter", "Диаметр");
        put("lengthOfHousing", "длина корпуса");
    }};

    /**
     * Public constructor.
     *
     * @param russianSize   product's russian size
     * @param code          product's code of size
     * @param quantity      quantity of available products
     * @param noSize        no size product flag
     * @param favored       whether the product of this size is favored or not
     * @param sizeDetails   product size details
     */
    public ProductSize(String russianSize, String code, int quantity, boolean noSize, boolean favored, HashMap<String, Double> sizeDetails) {
        this.russianSize = russianSize;
        this.code = code;
        this.quantity = quantity;
        this.noSize = noSize;
        this.favored = favored;
        this.sizeDetails = sizeDetails;
    }

    /**
     * Returns product size.
     *
     * @return product size
     */
    public String getRussianSize() {
        return this.russianSize;
    }

    public String getCode() {
        return this.code;
    }

    public boolean isFavored() {
        return this.favored;
    }

    public int getQuantity() {
        return this.quantity;
    }

    /**
     * Returns the stored map itself, so changes made through it are seen by this instance and by
     * any copy made with reduceFavored.
     */
    public HashMap<String, Double> getSizeDetails() {
        return this.sizeDetails;
    }

    /**
     * Builds a comma-separated line such as "label: 42 см, label: 30.5 см" from the known
     * measurement keys; entry order follows HashMap iteration and is not fixed.
     */
    public String sizeDetailsToString() {
        StringBuilder details = new StringBuilder();
        // A null or empty map gives null, while a non-empty map whose keys are all unknown gives
        // an empty string.
        if(sizeDetails == null || sizeDetails.size() == 0) return null;
        for(Map.Entry<String, Double> detail : sizeDetails.entrySet()) {
            if(SIZE_DETAILS.get(detail.getKey()) != null) {
                // A separator goes before every appended entry except the first, judged by whether
                // the builder already holds text.
                if(!TextUtils.isEmpty(details.toString())) {
                    details.append(", ");
                }
                details.append(SIZE_DETAILS.get(detail.getKey()));
                details.append(": ");
                details.append(formatSizeDetails(detail.getValue()));
                details.append(" см");
            }
        }
        return details.toString();
    }

    /**
     * Copies every field and shares the same sizeDetails map, replacing only the favoured flag.
     */
    public ProductSize reduceFavored(boolean favored) {
        return new ProductSize(this.russianSize, this.code, this.quantity, this.noSize, favored, this.sizeDetails);
    }

    private String formatSizeDetails(Double value){
        // Whole values drop the fraction, so 42.0 prints as "42"; 42.5 falls through to
        // String.valueOf and prints as "42.5".
        if(value.intValue()==value){
            return Integer.toString(value.intValue());
        }else{
            return String.valueOf(value);
        }
    }

    /**
     * Returns string representation of this product size.
     *
     * @return string representation of this product size
     */
    @Override
    public String toString() {
        // With noSize only the Russian size is shown; otherwise size "48" and code "M" give "48RU
        // (M)". Locale.ROOT keeps the output independent of the device locale.
        return this.noSize ? String.format(Locale.ROOT, "%s", this.russianSize)
                : String.format(Locale.ROOT, "%sRU (%s)", this.russianSize, this.code);
    }

}
