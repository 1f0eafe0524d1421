/*
 * Action wrapping one non-null MainCategory value from the main screen model package.
 */
package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action
import ru.ixravel.android.screens.main.model.MainCategory

class SetMainCategory(
    val mainCategory: MainCategory,
) : Action()
