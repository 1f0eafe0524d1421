/*
 * Gson maps a city-suggestion response: a list of suggestions, each with a display value and a
 * Data object. Data carries a region and the id read from the snake_case key "city_kladr_id".
 * Every field stays null when its key is missing.
 */
package ru.ixravel.android.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class SearchCitiesResponse {

    @SerializedName("suggestions")
    private List<Suggestion> suggestions;

    public List<Suggestion> getSuggestions() {
        return suggestions;
    }

    public static class Suggestion {

        @SerializedName("value")
        private String value;

        @SerializedName("data")
        private Data data;

        public String getValue() {
            return value;
        }

        public Data getData() {
            return data;
        }
    }

    public static class Data {

        @SerializedName("region")
        private String region;

        @SerializedName("city_kladr_id")
        private String kladrId;

        public String getRegion() {
            return region;
        }

        public String getKladrId() {
            return kladrId;
        }
    }
}
