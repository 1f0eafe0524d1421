/*
 * RxJava Function that returns an Editable's current text as a String snapshot.
 */
package ru.ixravel.android.screens.products

import android.text.Editable
import io.reactivex.functions.Function

internal object EditableToStringMapper: Function<Editable, String> {
    override fun apply(criterionEditable: Editable): String {
        return criterionEditable.toString()
    }
}
