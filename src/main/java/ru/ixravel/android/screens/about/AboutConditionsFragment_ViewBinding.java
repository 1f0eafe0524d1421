/*
 * Connects AboutConditionsFragment's toolbar and two container fields to views in its layout, then
 * clears them again. The constructor looks each one up by id and throws if a view is missing or
 * has the wrong type. unbind nulls the fields once and throws on a second call.
 */
package ru.ixravel.android.screens.about;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class AboutConditionsFragment_ViewBinding implements Unbinder {

    private AboutConditionsFragment target;

    public AboutConditionsFragment_ViewBinding(AboutConditionsFragment target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'",
                Toolbar.class);
        target.containerOne = Utils.findRequiredViewAsType(source, R.id.container_1, "field 'containerOne'",
                LinearLayout.class);
        target.containerTwo = Utils.findRequiredViewAsType(source, R.id.container_2, "field 'containerTwo'",
                LinearLayout.class);
    }

    @Override
    public void unbind() {
        AboutConditionsFragment target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target first makes any later unbind see null and throw instead of clearing
        // again.
        this.target = null;

        target.toolbar = null;
        target.containerOne = null;
        target.containerTwo = null;
    }
}
