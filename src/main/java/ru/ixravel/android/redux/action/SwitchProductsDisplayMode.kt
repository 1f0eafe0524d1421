/*
 * Action with no fields; the class type alone is its whole payload.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

class SwitchProductsDisplayMode : Action()
