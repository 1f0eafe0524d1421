/*
 * Looks up a city row's root layout and two text views by id and assigns them to the row holder,
 * then clears them on unbind; a missing or wrongly typed view fails at lookup with the field name
 * in the message.
 */
package ru.ixravel.android.screens.product.view.delivery;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class CitiesRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CitiesRecyclerAdapter.ViewHolder target;

    public CitiesRecyclerAdapter$ViewHolder_ViewBinding(
            CitiesRecyclerAdapter.ViewHolder target,
            View source
    ) {
        this.target = target;
        // The root layout is the view the adapter attaches each row's click handler to.
        target.rootConstraintLayout = Utils.findRequiredViewAsType(source, R.id.root_constraint_layout, "field 'rootConstraintLayout'", ConstraintLayout.class);
        target.cityTextView = Utils.findRequiredViewAsType(source, R.id.city_text_view, "field 'cityTextView'", TextView.class);
        target.cityDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.city_description_text_view, "field 'cityDescriptionTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        CitiesRecyclerAdapter.ViewHolder target = this.target;
        // Clearing target first makes a repeated unbind throw rather than run twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootConstraintLayout = null;
        target.cityTextView = null;
        target.cityDescriptionTextView = null;
    }
}
