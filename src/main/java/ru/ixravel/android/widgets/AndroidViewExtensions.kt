/*
 * Renders a view into a new ARGB_8888 bitmap of the given size: it measures the view with exact
 * specs, lays it out from the origin, then draws it onto a canvas backed by that bitmap.
 */
package ru.ixravel.android.widgets

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

fun View.toBitmap(width: Int, height: Int): Bitmap {
    this.measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
    )
    this.layout(0, 0, this.measuredWidth, this.measuredHeight)
    val bitmap = Bitmap.createBitmap(this.measuredWidth, this.measuredHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    this.layout(this.left, this.top, this.right, this.bottom)
    this.draw(canvas)
    return bitmap
}
