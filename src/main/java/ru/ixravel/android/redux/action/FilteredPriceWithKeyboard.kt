/*
 * Payload-free action, one of three price-filter classes that differ only by type.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class FilteredPriceWithKeyboard : Action()
