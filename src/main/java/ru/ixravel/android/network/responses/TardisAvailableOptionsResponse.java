package ru.ixravel.android.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of Tardis "available_options": the body options the user may pick, each a key (such as
 * "opt1" or "opt2", the option group) and its value.
 */
public class TardisAvailableOptionsResponse {

    @SerializedName("options")
    private List<Option> options;

    public List<Option> getOptions() {
        return options;
    }

    public static class Option {

        @SerializedName("key")
        private String key;

        @SerializedName("value")
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
