package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

/**
 * Product id and size are passed as given, for the product page context.
 */
class OpenProduct(val productId: String, val productSize: String) : Action()
