/*
 * Confirmation dialog that shows a caller-supplied title and a checkbox that gates the go button.
 * newInstance stores the title in the fragment arguments, and onCreateDialog reads it back while
 * building the view. Checking the box only recolors go. Pressing go while the box is checked
 * dismisses the dialog and calls taxAgreed on the target fragment, which must be a
 * CheckoutFragment. Cancel only dismisses the dialog.
 */
package ru.ixravel.android.screens.ordering;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ru.ixravel.android.R;

public class ApproveEuroLimitsDialog extends DialogFragment {

    private static final String EXTRA_TITLE = "extra_title";

    /**
     * The title goes into the arguments Bundle rather than a field, so it is still there when the
     * framework recreates the fragment.
     */
    public static ApproveEuroLimitsDialog newInstance(final String title) {
        ApproveEuroLimitsDialog fragment = new ApproveEuroLimitsDialog();

        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_TITLE, title);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root layout params are ignored, and the
        // view is attached later through setView.
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.approve_euro_limits_dialog, null);
        TextView titleView = layout.findViewById(R.id.title);
        CheckBox checkBox = layout.findViewById(R.id.checkbox);
        TextView cancel = layout.findViewById(R.id.cancel);
        TextView go = layout.findViewById(R.id.go);

        titleView.setText(getArguments().getString(EXTRA_TITLE));

        // Only the text color changes, and go stays clickable either way; go's own click handler
        // checks the box.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    go.setTextColor(Color.parseColor("#e10600"));
                } else {
                    go.setTextColor(Color.parseColor("#42000000"));
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Presses made while the box is unchecked do nothing; otherwise the dialog is
                // dismissed before taxAgreed runs.
                if (checkBox.isChecked()) {
                    dismiss();
                    ((CheckoutFragment) getTargetFragment()).taxAgreed();
                }
            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(layout)
                .create();
        // Removes the window title so that only the inflated layout is shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

}
