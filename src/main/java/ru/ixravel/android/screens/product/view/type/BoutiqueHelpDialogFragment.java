/*
 * Informational alert about the BOUTIQUE label, built in the app's alert dialog theme. It reads no
 * arguments and reports nothing back to its host.
 */
package ru.ixravel.android.screens.product.view.type;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ru.ixravel.android.R;

/**
 * Explains the BOUTIQUE product type; the single button only closes it.
 */
public class BoutiqueHelpDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity throws when the fragment is detached, rather than passing a null
        // context. The button dismisses through the fragment, so the DialogFragment is removed
        // along with its dialog.
        return new AlertDialog.Builder(requireActivity(), R.style.AlertDialogGerberaTheme)
                .setTitle("Boutique")
                .setMessage("Товары с меткой BOUTIQUE поставляются напрямую из бутиков. "
                        + "Заказ таких товаров возможен только по 100% предоплате, после которой "
                        + "мы их бронируем для вас из бутиков.")
                .setPositiveButton("Закрыть", (dialog, which) -> dismiss())
                .create();
    }
}
