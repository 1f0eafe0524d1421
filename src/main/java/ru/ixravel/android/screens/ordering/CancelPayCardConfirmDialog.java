/*
 * Yes/no confirmation dialog with a fixed message. Yes calls cancelPayment on the target fragment,
 * and no dismisses the dialog. onStart recolors both buttons after the dialog appears.
 */
package ru.ixravel.android.screens.ordering;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ru.ixravel.android.R;

public class CancelPayCardConfirmDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The target fragment must be set and implement CancelabePayFragment, otherwise the cast
        // fails when yes is pressed.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogGerberaTheme)
                .setPositiveButton("Да", (dialogInterface, which) -> ((CancelabePayFragment)getTargetFragment()).cancelPayment())
                .setNegativeButton("Нет", (dialogInterface, which) -> dismiss())
                .setMessage("Ваш заказ находится в процессе оплаты. После выхода вы сможете продолжить оплату в разделе \"Мои заказы\". Вы уверены, что хотите выйти?")
                .create();
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * AlertDialog creates its buttons only when it is shown, which happens in super.onStart, so
     * the recoloring has to come after that call.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.text_price_color));
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.text_price_color));
    }

}
