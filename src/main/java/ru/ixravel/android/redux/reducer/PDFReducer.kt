/*
 * Stores the PDF file name from SetFileNamePDF; any other action leaves the name as it was.
 */
package ru.ixravel.android.redux.reducer

import ru.ixravel.android.redux.Action
import ru.ixravel.android.redux.action.SetFileNamePDF

class PDFReducer {
    fun reduceFileNamePDF(state: String?, action: Action) =
        if (action is SetFileNamePDF) action.fileNamePDF
        else state
}
