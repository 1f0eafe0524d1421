/*
 * Wires the three views of a NeedInternetFragment to its fields and sends clicks on the admin and
 * retry buttons to onAdminMode and onCheckInternet. Each clickable view is kept in a field so
 * unbind can detach its listener; unbind then nulls every field and throws if called a second
 * time.
 */
package ru.ixravel.android.screens.other;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class NeedInternetFragment_ViewBinding implements Unbinder {
    private NeedInternetFragment target;

    private View adminModeClickView;

    private View retryClickView;

    public NeedInternetFragment_ViewBinding(final NeedInternetFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the layout has no view with the id.
        view = Utils.findRequiredView(source, R.id.admin_mode, "field 'adminModeButton' and method 'onAdminMode'");
        // castView throws with the field name if the view found is not a Button.
        target.adminModeButton = Utils.castView(view, R.id.admin_mode, "field 'adminModeButton'", Button.class);
        adminModeClickView = view;
        // Debounced so a fast double tap does not open the developer screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAdminMode();
            }
        });
        // The same local is reused for the second button; its previous value is already saved in
        // adminModeClickView.
        view = Utils.findRequiredView(source, R.id.check_internet, "field 'retryButton' and method 'onCheckInternet'");
        target.retryButton = Utils.castView(view, R.id.check_internet, "field 'retryButton'", Button.class);
        retryClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCheckInternet();
            }
        });
        // The error text takes no clicks, so it is found and cast in one step and needs no saved
        // view reference.
        target.errorText = Utils.findRequiredViewAsType(source, R.id.network_error_text, "field 'errorText'", TextView.class);
    }

    @Override
    public void unbind() {
        NeedInternetFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a repeated call reaches the exception above.
        this.target = null;

        target.adminModeButton = null;
        target.retryButton = null;
        target.errorText = null;

        // Listeners are removed so the buttons no longer hold the fragment.
        adminModeClickView.setOnClickListener(null);
        adminModeClickView = null;
        retryClickView.setOnClickListener(null);
        retryClickView = null;
    }
}
