/*
 * Connects AboutSizesFragment's toolbar and container fields to views in its layout by id,
 * throwing if either is missing or has the wrong type. unbind nulls both fields once, and a second
 * call throws because target is already cleared.
 */
package ru.ixravel.android.screens.about;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class AboutSizesFragment_ViewBinding implements Unbinder {

    private AboutSizesFragment target;

    public AboutSizesFragment_ViewBinding(AboutSizesFragment target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'",
                Toolbar.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'",
                LinearLayout.class);
    }

    @Override
    public void unbind() {
        AboutSizesFragment target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.toolbar = null;
        target.container = null;
    }
}
