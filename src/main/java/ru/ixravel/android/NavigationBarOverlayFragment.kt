/*
 * Declares one method through which an implementer receives a bottom inset in pixels-as-int and
 * answers with a Boolean.
 */
package ru.ixravel.android

interface NavigationBarOverlayFragment {
    fun applyNavigationBarInset(bottomInset: Int): Boolean
}
