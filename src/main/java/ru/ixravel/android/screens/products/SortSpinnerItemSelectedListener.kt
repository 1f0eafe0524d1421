/*
 * Spinner listener installed first so that the selection the spinner reports during setup does not
 * change the sort. Its first onItemSelected replaces it with the fragment's
 * onSortSelectedListener, and only later selections reach that listener.
 */
package ru.ixravel.android.screens.products

import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatSpinner
import ru.ixravel.android.R
import ru.ixravel.android.models.SortVariant

class SortSpinnerItemSelectedListener(
        private val sortVariants: ArrayList<SortVariant>,
        private val selectedSortVariantIndex: Int,
        private val fragment: ProductsFragment,
        private val selectedSorting: String?): AdapterView.OnItemSelectedListener {

    // Swallows the initial selection event, then hands the spinner over to the real sort listener
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (fragment.requireView().findViewById<AppCompatSpinner>(R.id.sort_spinner))?.setOnItemSelectedListener(fragment.onSortSelectedListener)
    }

    /**
     * Nothing-selected leaves this listener in place, so the swap waits for the first selection
     * event.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
