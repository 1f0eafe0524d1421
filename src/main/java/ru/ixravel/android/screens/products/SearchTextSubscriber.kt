/*
 * Turns the search field's text changes into an RxJava stream of Editable. On subscribe it
 * attaches a TextWatcher to the fragment's autocomplete view. Each non-empty text after a change
 * is emitted, while clearing the field closes the suggestion dropdown instead. The fragment's view
 * must exist when subscribe runs and when the text changes, because requireView throws otherwise.
 */
package ru.ixravel.android.screens.products

import android.text.Editable
import android.text.TextWatcher
import android.widget.AutoCompleteTextView
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import ru.ixravel.android.R

internal class SearchTextSubscriber(private val fragment: ProductsFragment): ObservableOnSubscribe<Editable> {
    override fun subscribe(subscriber: ObservableEmitter<Editable>) {
        fragment.requireView().findViewById<AutoCompleteTextView>(R.id.search_autocomplete_text_view)
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // Null or empty text is never emitted, so downstream never sees an empty
                        // criterion; only the dropdown is dismissed.
                        if (s == null || s.isEmpty()) {
                            fragment.requireView().findViewById<AutoCompleteTextView>(R.id.search_autocomplete_text_view)
                                    .dismissDropDown()
                        } else {
                            // Emits the Editable instance itself, whose contents keep changing as
                            // the user types, so consumers should read it right away.
                            subscriber.onNext(s)
                        }
                    }

                    override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                    ) {
                    }

                    override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                    ) {
                    }
                })
    }
}
