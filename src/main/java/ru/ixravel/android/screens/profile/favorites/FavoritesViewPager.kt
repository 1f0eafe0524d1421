/*
 * ViewPager whose swipe paging can be switched off: when swipeEnabled is false, it neither
 * intercepts nor handles touches, so gestures reach the child views and the page never changes by
 * dragging.
 */
package ru.ixravel.android.screens.profile.favorites

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class FavoritesViewPager: ViewPager {
    var swipeEnabled: Boolean = true

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {}

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (swipeEnabled) super.onInterceptTouchEvent(ev) else false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (swipeEnabled) super.onTouchEvent(ev) else false
    }
}
