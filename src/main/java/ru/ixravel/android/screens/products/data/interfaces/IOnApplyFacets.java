/*
 * Callback for applying a facet. It reports either a plain success or a failure carrying the API
 * exception.
 */
package ru.ixravel.android.screens.products.data.interfaces;

import ru.ixravel.android.network.ixravel.IxravelApiException;

public interface IOnApplyFacets {

    void onApplyFacetsSuccess();

    void onApplyFacetsFailure(IxravelApiException exception);
}
