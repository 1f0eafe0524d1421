/*
 * Shows a yes/no confirmation of a delivery time for one order and reports the answer to its
 * target fragment. The value, label and order id are kept in the arguments bundle set by
 * newInstance, so they survive re-creation of the dialog. Both button handlers cast the target
 * fragment to ChangeDateFragment, so the target must extend it.
 */
package ru.ixravel.android.screens.profile.orders;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ru.ixravel.android.R;

public class DateConfirmDialog extends DialogFragment {

    private static final String EXTRA_VALUE = "extra_value";
    private static final String EXTRA_LABEL = "extra_label";
    private static final String EXTRA_ORDER_ID = "extra_order_id";

    public static DateConfirmDialog newInstance(final String value, final String label, long order_id) {
        DateConfirmDialog dialog = new DateConfirmDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_VALUE, value);
        args.putString(EXTRA_LABEL, label);
        args.putLong(EXTRA_ORDER_ID, order_id);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A value of "0" means no fixed time, so the message promises a phone call instead of
        // naming the label; the value must not be null, since equals is called on it.
        String text = getArguments().getString(EXTRA_VALUE).equals("0")
                ? "Для уточнения времени доставки с вами свяжутся по телефону."
                : "Ваш заказ будет доставлен " + getArguments().getString(EXTRA_LABEL) + ". Курьер свяжется с вами перед приездом.";

        // Yes hands label, value and order id to the target's setTimeToOrder; No only asks the
        // target to reload.
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogGerberaTheme)
                .setPositiveButton("Да", (dialog1, which) -> ((ChangeDateFragment) getTargetFragment()).setTimeToOrder(getArguments().getString(EXTRA_LABEL),
                        getArguments().getString(EXTRA_VALUE), getArguments().getLong(EXTRA_ORDER_ID)))
                .setNegativeButton("Нет", (dialog12, which) -> ((ChangeDateFragment) getTargetFragment()).reload()
                )
                .setMessage(text)
                .create();

        // The title feature is requested here because it must be set before the dialog installs
        // its content, which happens when it is first shown.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;

    }


    /**
     * The buttons exist only after the dialog is shown, which happens in super.onStart, so their
     * colour cannot be set in onCreateDialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#E10600"));
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#E10600"));
    }
}
