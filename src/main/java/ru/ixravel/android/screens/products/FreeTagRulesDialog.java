/*
 * Shows a block of rule text in a dialog whose only control, an OK view, closes it. newInstance
 * passes the text through the arguments, and onCreateDialog chooses between two layouts by the
 * text's length before filling it in.
 */
package ru.ixravel.android.screens.products;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ru.ixravel.android.R;

public class FreeTagRulesDialog extends DialogFragment {
    private final static String EXTRA_TEXT = "extra_text";

    public static FreeTagRulesDialog newInstance(String text) {
        FreeTagRulesDialog dialog = new FreeTagRulesDialog();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TEXT, text);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String text = getArguments().getString(EXTRA_TEXT);
        // Text longer than 300 characters gets the fixed layout; for example, 301 characters picks
        // it and exactly 300 picks the regular one. A null text would throw here.
        View dialogView = text.length() > 300
                ? LayoutInflater.from(getActivity()).inflate(R.layout.free_tag_rules_dialog_fixed, null)
                : LayoutInflater.from(getActivity()).inflate(R.layout.free_tag_rules_dialog, null);

        TextView rule = dialogView.findViewById(R.id.rule);
        TextView ok = dialogView.findViewById(R.id.ok);

        rule.setText(text);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        AlertDialog dialog= new AlertDialog.Builder(getContext())
                .setView(dialogView)
                .create();
        // Removes the window title so that only the custom view is shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
