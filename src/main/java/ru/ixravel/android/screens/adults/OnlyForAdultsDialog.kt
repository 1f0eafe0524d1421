package ru.ixravel.android.screens.adults

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ru.ixravel.android.R

/**
 * Tells a user who declined the age question that the content is for adults only. The button runs
 * onConfirmed and closes the dialog. The default gives the no-argument constructor that the
 * fragment manager uses when it recreates the dialog; a recreated dialog's button only closes it.
 */
class OnlyForAdultsDialog(
    private val onConfirmed: () -> Unit = {}
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireActivity(), R.style.AlertDialogGerberaTheme)
            .setTitle("18+")
            .setMessage("Этот раздел содержит товары, предназначенные только для лиц старше 18 лет.")
            .setPositiveButton("Понятно") { _, _ ->
                onConfirmed()
                dismiss()
            }
            .create()
}
