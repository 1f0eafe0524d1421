package ru.ixravel.android.screens.profile.orders;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ru.ixravel.android.R;

/**
 * Asks to confirm an order cancellation. The target fragment must be an OrderFragment: "Да" hands
 * the answer to its cancelOrder, "Нет" only closes the dialog.
 */
public class CancelConfirmDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogGerberaTheme)
                .setPositiveButton("Да", (dialog1, which) -> ((OrderFragment) getTargetFragment()).cancelOrder())
                .setNegativeButton("Нет", (dialog1, which) -> dismiss())
                .setMessage("Вы уверены, что хотите отменить заказ?")
                .create();
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        // The buttons exist only once the dialog is shown, so they are coloured here.
        super.onStart();
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.text_price_color));
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.text_price_color));
    }
}
