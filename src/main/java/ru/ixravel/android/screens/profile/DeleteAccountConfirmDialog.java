/*
 * Asks the user to confirm account deletion in an AlertDialog. Confirming calls deleteAccount() on
 * the target fragment, while cancelling only dismisses the dialog. Both buttons are recoloured
 * once the dialog is on screen.
 */
package ru.ixravel.android.screens.profile;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ru.ixravel.android.R;

public class DeleteAccountConfirmDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String message = "Удаление этого аккаунта приведёт к потере всех связанных с ним данных";

        Spannable messageSpan = new SpannableString(message);
        // Colours the whole message, from 0 to its length. The exclusive flags keep any text
        // inserted at either edge uncoloured.
        messageSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#8a000000")), 0, messageSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Dialog dialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogGerberaTheme)
                .setTitle("Удалить аккаунт?")
                .setPositiveButton("Удалить", (dialog1, which) -> {
                    ((UserFragment) getTargetFragment()).deleteAccount();
                })
                .setNegativeButton("Отменить", (dialog1, which) -> {
                    dismiss();
                })
                .setMessage(messageSpan)
                .create();

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onStart() {
        // The dialog's buttons exist only after the dialog is shown, and super.onStart() is what
        // shows it, so the recolouring must come after that call.
        super.onStart();
        ((AlertDialog) getDialog()).getButton(Dialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.text_price_color));
        ((AlertDialog) getDialog()).getButton(Dialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.text_price_color));
    }
}
