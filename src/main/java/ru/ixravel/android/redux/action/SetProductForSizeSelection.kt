/*
 * Action carrying the Product chosen for size selection as one non-null value.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.models.Product
import ru.ixravel.android.redux.Action

class SetProductForSizeSelection(
    val product: Product,
) : Action()
