/*
 * Wraps the suggestions array as a list of DadataSuggests; getSuggests returns null when the key
 * is absent.
 */
package ru.ixravel.android.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.ixravel.android.models.DadataSuggests;

public class AddressesResponse {
    @SerializedName("suggestions")
    private List<DadataSuggests> suggests;

    public List<DadataSuggests> getSuggests() {
        return suggests;
    }
}
