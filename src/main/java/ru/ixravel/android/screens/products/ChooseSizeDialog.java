/*
 * Shows a dialog listing size names as checkable rows, pre-checks the ones the passed facet
 * reports as checked, and on apply writes the checked names into the store's filter parameters.
 * newInstance stores both the size list and the facet in the fragment arguments, and
 * onCreateDialog and findCheckedSizePosition read them back from there. Because the adapter is
 * built from that same list, a row's position always equals the index of its name in the
 * arguments. The clear button only unchecks rows; nothing reaches the store until apply dispatches
 * ApplySizeFilter and dismisses.
 */
package ru.ixravel.android.screens.products;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Facet;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.ApplySizeFilter;
import ru.ixravel.android.screens.filter.FilterParameters;

public class ChooseSizeDialog extends DialogFragment {
    private final static String EXTRA_SIZES = "extra_sizes";
    private final static String EXTRA_SIZE_FACET = "extra_size_facet";

    /**
     * Values go into the arguments Bundle rather than fields, so the fragment framework can
     * recreate the dialog with the same list and facet.
     */
    public static ChooseSizeDialog newInstance(ArrayList<String> sizes, Facet sizeFacet) {
        Bundle args = new Bundle();
        args.putStringArrayList(EXTRA_SIZES, sizes);
        args.putParcelable(EXTRA_SIZE_FACET, sizeFacet);
        ChooseSizeDialog dialog = new ChooseSizeDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.choose_size_dialog, null);
        ListView listView = view.findViewById(R.id.sizes);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                R.layout.checkbox,
                getArguments().getStringArrayList(EXTRA_SIZES));
        listView.setAdapter(adapter);
        // Each checked name is mapped back to its row by a linear search over the argument list;
        // for example, with sizes [S, M, L] and checked names [L], row 2 is checked.
        for (String sizeName : ((Facet) getArguments().getParcelable(EXTRA_SIZE_FACET)).getCheckedVariantNames()) {
            listView.setItemChecked(findCheckedSizePosition(sizeName), true);
        }
        Button clearButton = view.findViewById(R.id.clear_button);
        // Unchecks every row that is currently checked and leaves the store untouched, so pressing
        // clear and then closing the dialog keeps the old filter.
        clearButton.setOnClickListener(v -> {
            for (int i = 0; i < listView.getCount(); i++) {
                if (listView.getCheckedItemPositions().get(i)) {
                    listView.setItemChecked(i, false);
                }
            }
        });
        Button acceptButton = view.findViewById(R.id.apply_button);
        acceptButton.setOnClickListener(v -> {
            List<String> sizes = getArguments().getStringArrayList(EXTRA_SIZES);
            // checkedSizes stays null only when the arguments hold no list; otherwise it is a
            // list, possibly empty, that replaces the whole size criterion.
            List<String> checkedSizes = null;
            if (sizes != null) {
                checkedSizes = new ArrayList<>();
                for (int i = 0; i < sizes.size(); i++) {
                    if (listView.getCheckedItemPositions().get(i)) {
                        checkedSizes.add(sizes.get(i));
                    }
                }
            }
            // The builder starts from the store's current filter parameters, so every other
            // criterion is kept and only the size list is replaced.
            Store.INSTANCE.dispatch(new ApplySizeFilter(
                    FilterParameters.builder(Store.INSTANCE.getState().getFilterParameters())
                            .size(checkedSizes).build()));
            dismiss();
        });

        View titleView = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_gerbera_title, null);
        TextView titleTextView = titleView.findViewById(R.id.title);
        titleTextView.setText("\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0440\u0430\u0437\u043c\u0435\u0440");

        // No buttons are added to the builder; the clear and apply buttons come from the inflated
        // layout.
        AlertDialog dialog= new AlertDialog.Builder(getContext())
                .setCustomTitle(titleView)
                .setView(view)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.price_color));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.price_color));
            }
        });

        return  dialog;
    }

    /**
     * Returns the first index whose name equals sizeName, or -1 when nothing matches; the list is
     * fetched from the arguments again on each pass.
     */
    private int findCheckedSizePosition(String sizeName) {
        for (int i = 0; i < getArguments().getStringArrayList(EXTRA_SIZES).size(); i++) {
            if (getArguments().getStringArrayList(EXTRA_SIZES).get(i).equals(sizeName)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, which runs the on-show listener first, so the fixed
        // colour parsed from the hex string on the next lines overwrites the resource colour.
        super.onStart();
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#E10600"));
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#E10600"));

    }
}
