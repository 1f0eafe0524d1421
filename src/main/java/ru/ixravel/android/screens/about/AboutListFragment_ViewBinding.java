/*
 * Connects AboutListFragment's nine view fields to views in its layout by id, then clears them.
 * The constructor fails with an exception if any required view is missing or, for typed fields,
 * has the wrong type. unbind nulls every field once, and calling it a second time throws.
 */
package ru.ixravel.android.screens.about;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class AboutListFragment_ViewBinding implements Unbinder {

    private AboutListFragment target;

    public AboutListFragment_ViewBinding(AboutListFragment target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'",
                Toolbar.class);
        target.abouts = Utils.findRequiredViewAsType(source, R.id.abouts_container, "field 'abouts'",
                LinearLayout.class);
        // View-typed fields use findRequiredView, which needs no cast check; typed fields use
        // findRequiredViewAsType, which also checks the class.
        target.toDeveloper = Utils.findRequiredView(source, R.id.to_developer_container, "field 'toDeveloper'");
        target.phoneCityLayout = Utils.findRequiredView(source, R.id.phone_city_layout, "field 'phoneCityLayout'");
        target.phoneCity = Utils.findRequiredViewAsType(source, R.id.phone_city, "field 'phoneCity'", TextView.class);
        target.phoneCityLabel = Utils.findRequiredViewAsType(source, R.id.phone_city_label, "field 'phoneCityLabel'", TextView.class);
        target.phoneCountryLayout = Utils.findRequiredView(source, R.id.phone_country_layout, "field 'phoneCountryLayout'");
        target.phoneCountry = Utils.findRequiredViewAsType(source, R.id.phone_country, "field 'phoneCountry'", TextView.class);
        target.phoneCountryLabel = Utils.findRequiredViewAsType(source, R.id.phone_country_label, "field 'phoneCountryLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        AboutListFragment target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling target before the fields makes a repeated unbind throw rather than run twice.
        this.target = null;

        // Clearing the fields drops the fragment's references to views of a layout it no longer
        // shows.
        target.toolbar = null;
        target.abouts = null;
        target.toDeveloper = null;
        target.phoneCityLayout = null;
        target.phoneCity = null;
        target.phoneCityLabel = null;
        target.phoneCountryLayout = null;
        target.phoneCountry = null;
        target.phoneCountryLabel = null;
    }
}
