/*
 * Converts a dp value to pixels with the application's display metrics, truncating the float
 * result toward zero.
 */
package ru.ixravel.android.extensions

import android.util.TypedValue

import ru.ixravel.android.AndroidApplication

fun Int.dpToPx(): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), AndroidApplication.applicationComponent().context().resources.displayMetrics).toInt()
