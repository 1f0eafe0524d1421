/*
 * Shows a dialog with two options, with fitting and without, and labels each radio button with a
 * price string given to newInstance. The layout's own OK and Cancel views close the dialog: OK
 * dismisses the fragment, and Cancel cancels the AlertDialog.
 */
package ru.ixravel.android.screens.ordering;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import ru.ixravel.android.R;

public class FittingParamsDialog extends DialogFragment {

    private static final String EXTRA_FITTING_PRICE = "extra_fitting_price";
    private static final String EXTRA_NOT_FITTING_PRICE = "extra_not_fitting_price";

    /**
     * The prices are stored in the arguments as ready-made strings so they survive when the
     * fragment is recreated; a missing price shows as "null" in the label because of string
     * concatenation.
     */
    public static FittingParamsDialog newInstance(String fittingPrice, String notFittingPrice) {
        FittingParamsDialog fragment = new FittingParamsDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_FITTING_PRICE, fittingPrice);
        args.putString(EXTRA_NOT_FITTING_PRICE, notFittingPrice);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The AlertDialog gets no title and no buttons of its own; the inflated layout supplies
        // all the controls.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because setView below attaches it to the dialog.
        View view = inflater.inflate(R.layout.fitting_dialog, null);
        RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
        ((RadioButton) view.findViewById(R.id.fitting)).setText("С примеркой - " + getArguments().getString(EXTRA_FITTING_PRICE));
        ((RadioButton) view.findViewById(R.id.not_fiting)).setText("Без примерки - " + getArguments().getString(EXTRA_NOT_FITTING_PRICE));

        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing through the fragment also removes the fragment from its manager.
                dismiss();
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the dialog itself, which dismisses it as canceled instead of going
                // through the fragment's dismiss.
                dialog.cancel();
            }
        });

        dialog.setView(view);
        return dialog;
    }
    
}
