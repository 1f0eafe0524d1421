package ru.ixravel.android.network.dadata;

import com.google.gson.annotations.SerializedName;

import io.reactivex.Single;

import java.util.List;

import ru.ixravel.android.network.responses.AddressesResponse;
import ru.ixravel.android.network.responses.SearchCitiesResponse;

/**
 * Address suggestions from the Dadata service: cities by name, and addresses limited by
 * granularity bounds and, optionally, by the KLADR ids of the places they must lie in.
 */
public interface DadataApi {

    Single<SearchCitiesResponse> requestCities(String query);

    /**
     * A count of 0 or less leaves the number of suggestions to the service; null locations mean
     * no restriction by place.
     */
    Single<AddressesResponse> requestAddressSuggests(String query, int count, Bound fromBound,
                                                     Bound toBound, List<BoundLocation> locations);

    /**
     * A granularity bound such as "city", "settlement", "street" or "house".
     */
    final class Bound {
        @SerializedName("value") private final String value;

        public Bound(String value) {
            this.value = value;
        }
    }

    /**
     * Limits suggestions to the place with this KLADR id.
     */
    final class BoundLocation {
        @SerializedName("kladr_id") private final String kladrId;

        public BoundLocation(String kladrId) {
            this.kladrId = kladrId;
        }
    }
}
