/*
 * Builds a plain informational alert about the diamond badge in the app's alert dialog theme. The
 * dialog reads no arguments and reports nothing back to its host.
 */
package ru.ixravel.android.screens.product.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ru.ixravel.android.R;

/**
 * Explains the diamond mark of a "treasure" product; the single button only closes it.
 */
public class DiamondDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity throws when the fragment is detached, rather than passing a null context
        // to the builder.
        return new AlertDialog.Builder(requireActivity(), R.style.AlertDialogGerberaTheme)
                .setTitle("Вы нашли бриллиант!")
                .setMessage("Товары со значком бриллианта — особые находки по выгодной цене. "
                        + "Их количество ограничено, поэтому не откладывайте покупку.")
                .setPositiveButton("Закрыть", (dialog, which) -> dismiss())
                .create();
    }
}
