/*
 * Declares one method through which an implementer receives a top inset as an int and answers with
 * a Boolean.
 */
package ru.ixravel.android

interface StatusBarOverlayFragment {
    fun applyStatusBarInset(topInset: Int): Boolean
}
