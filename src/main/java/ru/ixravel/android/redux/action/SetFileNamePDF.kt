package ru.ixravel.android.redux.action

import ru.ixravel.android.redux.Action

/**
 * The file name is passed as given.
 */
class SetFileNamePDF(
    val fileNamePDF: String,
) : Action()
