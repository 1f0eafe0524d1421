/*
 * Finds each view of a pickup point type row by id and assigns it to the view holder's fields.
 * ButterKnife's Utils throws if a view is missing or of another class. unbind clears the fields
 * again.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class PickupPointTypeViewHolder_ViewBinding implements Unbinder {
    private PickupPointTypeViewHolder target;

    public PickupPointTypeViewHolder_ViewBinding(PickupPointTypeViewHolder target, View source) {
        this.target = target;

        target.typeImageView = Utils.findRequiredViewAsType(source, R.id.type_image_view, "field 'typeImageView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
        target.additionalInformationTextView = Utils.findRequiredViewAsType(source, R.id.additional_information_text_view, "field 'additionalInformationTextView'", TextView.class);
        target.selectedCheckBox = Utils.findRequiredViewAsType(source, R.id.selected_check_box, "field 'selectedCheckBox'", CheckBox.class);
        // Looked up as a plain View, so no class check is made for this one.
        target.clickableView = Utils.findRequiredView(source, R.id.clickable_view, "field 'clickableView'");
    }

    @Override
    public void unbind() {
        PickupPointTypeViewHolder target = this.target;
        // target is cleared before the fields are cleared, so a second unbind call throws instead
        // of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.typeImageView = null;
        target.titleTextView = null;
        target.additionalInformationTextView = null;
        target.selectedCheckBox = null;
        target.clickableView = null;
    }
}
