/*
 * Lists the two positions a checkout order button can take.
 */
package ru.ixravel.android.redux.temp

enum class CheckoutOrderButtonPosition {
    BOTTOM,
    PINNED,
}
