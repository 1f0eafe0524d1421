package ru.ixravel.android.screens.main.main

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ru.ixravel.android.R

/**
 * Offers the new app version. "Обновить" opens the app's store page, falling back to the web store
 * when no store app handles the market scheme; "Позже" only closes the dialog.
 */
class UpdateDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireActivity(), R.style.AlertDialogGerberaTheme)
            .setTitle("Доступно обновление")
            .setMessage("Вышла новая версия приложения. Обновите его, чтобы пользоваться всеми возможностями.")
            .setPositiveButton("Обновить") { _, _ -> openStorePage() }
            .setNegativeButton("Позже") { _, _ -> dismiss() }
            .create()

    private fun openStorePage() {
        val packageName = requireActivity().packageName
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }
}
