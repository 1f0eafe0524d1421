/*
 * Applies the sort chosen in the products screen's sort spinner. If the selected SortVariant
 * differs from the sort in the Store's filter parameters, it resets the list scroll and the
 * toolbar and menu offsets, stores the new sort, and requests products from page 0 with every
 * other filter copied from current state. Choosing the sort that is already active does nothing,
 * so a spinner re-reporting its current selection causes no refetch.
 */
package ru.ixravel.android.screens.products

import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import ru.ixravel.android.R
import ru.ixravel.android.models.SortVariant
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.FetchProducts
import ru.ixravel.android.redux.action.SelectSort
import ru.ixravel.android.screens.filter.FilterParameters

internal class SortItemSelectedListener(private val fragment: ProductsFragment)
    : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Reads the spinner's selectedItem rather than the position argument; an item that is not
        // a SortVariant gives null and the method ends.
        val sort = fragment.requireView().findViewById<AppCompatSpinner>(R.id.sort_spinner).selectedItem as? SortVariant
        sort?.let {
            val currentSort = Store.state.filterParameters?.sort
            // A missing current sort always counts as a change; for example, if the state sort
            // equals it.id, nothing runs, and if it is null or different, the reload proceeds.
            if (currentSort == null || it.id != currentSort) {
                // Scrolling to the first item and zeroing translationY returns the list, toolbar
                // and menu to their resting positions, which matches a reload from the start.
                fragment.requireView().findViewById<RecyclerView>(R.id.products_recycler_view).scrollToPosition(0)
                fragment.requireView().findViewById<Toolbar>(R.id.toolbar).translationY = 0F
                fragment.requireView().findViewById<LinearLayout>(R.id.menu_linear_layout).translationY = 0F
                // SelectSort is dispatched before FetchProducts, but the fetch passes it.id
                // explicitly, so the new sort does not depend on what SelectSort writes to state.
                Store.dispatch(SelectSort(it))
                // Page 0 restarts paging. Each other field is read from
                // Store.state.filterParameters after SelectSort, so null parameters make them all
                // null.
                Store.dispatch(
                        FetchProducts(
                                FilterParameters(
                                        Store.state.filterParameters?.path,
                                        0,
                                        country = Store.state.filterParameters?.country,
                                        campaignType = Store.state.filterParameters?.campaignType,
                                        color = Store.state.filterParameters?.color,
                                        query = Store.state.filterParameters?.query,
                                        sort = it.id,
                                        freeTag = Store.state.filterParameters?.freeTag,
                                        categoryFacet = Store.state.filterParameters?.categoryFacet,
                                        filter = Store.state.filterParameters?.filter,
                                        special = Store.state.filterParameters?.special,
                                        size = Store.state.filterParameters?.size,
                                        material = Store.state.filterParameters?.material,
                                        heel = Store.state.filterParameters?.heel,
                                        price = Store.state.filterParameters?.price,
                                        campaign = Store.state.filterParameters?.campaign,
                                        season = Store.state.filterParameters?.season,
                                        tag = Store.state.filterParameters?.tag,
                                        brand = Store.state.filterParameters?.brand,
                                        expressDelivery = Store.state.filterParameters?.expressDelivery,
                                        usePromo = Store.state.filterParameters?.usePromo,
                                        partnerId = Store.state.filterParameters?.partnerId
                                )
                        )
                )
            }
        }
    }
}
