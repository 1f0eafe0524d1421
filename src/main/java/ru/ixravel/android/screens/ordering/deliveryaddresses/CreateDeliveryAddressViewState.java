/*
 * Immutable snapshot of the create-delivery-address screen: an error message, whether the form is
 * complete, whether the address has a flat, the suggestion list, whether the address was saved,
 * and a loading flag. Each reduce method copies every other field into a new instance with one
 * value replaced, so a state is never changed in place and callers must keep the returned object.
 * The constructor is private, so states start from createDefaultState and then pass through
 * reducers.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.models.Address;

public final class CreateDeliveryAddressViewState {
    private final String error;
    private final boolean allFormsCompleted;
    private final boolean flat;
    private final List<Address> suggestedAddresses;
    private final boolean addressSaved;
    private final boolean loading;

    static CreateDeliveryAddressViewState createDefaultState() {
        // flat starts true, so a flat is assumed until reduceFlat(false) is applied; the empty
        // list keeps getSuggestedAddresses non-null in the default state.
        return new CreateDeliveryAddressViewState(null, false, true, new ArrayList<>(), false, false);
    }

    private CreateDeliveryAddressViewState(String error, boolean allFormsCompleted, boolean flat, List<Address> suggestedAddresses, boolean addressSaved, boolean loading) {
        this.error = error;
        this.allFormsCompleted = allFormsCompleted;
        this.flat = flat;
        // The list is kept by reference and passed unchanged by the other reducers, so successive
        // states share one list object and mutating it affects all of them.
        this.suggestedAddresses = suggestedAddresses;
        this.addressSaved = addressSaved;
        this.loading = loading;
    }

    @Nullable
    public String getError() {
        return error;
    }

    boolean isAllFormsCompleted() {
        return allFormsCompleted;
    }

    public boolean hasFlat() {
        return flat;
    }

    @NonNull
    public List<Address> getSuggestedAddresses() {
        return suggestedAddresses;
    }

    public boolean isAddressSaved() {
        return addressSaved;
    }

    public boolean isLoading() {
        return loading;
    }

    CreateDeliveryAddressViewState reduceError(String error) {
        return new CreateDeliveryAddressViewState(error, allFormsCompleted, flat, suggestedAddresses, addressSaved, loading);
    }

    CreateDeliveryAddressViewState reduceAllFormsCompleted(boolean allFormsCompleted) {
        return new CreateDeliveryAddressViewState(error, allFormsCompleted, flat, suggestedAddresses, addressSaved, loading);
    }

    CreateDeliveryAddressViewState reduceFlat(boolean flat) {
        return new CreateDeliveryAddressViewState(error, allFormsCompleted, flat, suggestedAddresses, addressSaved, loading);
    }

    CreateDeliveryAddressViewState reduceSuggestedAddresses(List<Address> suggestedAddresses) {
        return new CreateDeliveryAddressViewState(error, allFormsCompleted, flat, suggestedAddresses, addressSaved, loading);
    }

    CreateDeliveryAddressViewState reduceAddressSaved(boolean addressSaved) {
        return new CreateDeliveryAddressViewState(error, allFormsCompleted, flat, suggestedAddresses, addressSaved, loading);
    }

    CreateDeliveryAddressViewState reduceLoading(boolean loading) {
        return new CreateDeliveryAddressViewState(error, allFormsCompleted, flat, suggestedAddresses, addressSaved, loading);
    }
}
