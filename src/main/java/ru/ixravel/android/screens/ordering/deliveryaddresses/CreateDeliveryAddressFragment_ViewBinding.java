/*
 * Wires a CreateDeliveryAddressFragment to its layout. The constructor looks up each listed view
 * by resource id, casts it into the matching fragment field, attaches debounced click handlers to
 * three views, and loads colours and a drawable from the view's context. A missing view or a view
 * of the wrong type makes the constructor throw, and the quoted field description names what
 * failed. unbind reverses this by nulling the view fields and detaching the three listeners, and
 * it can succeed only once per binding.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ru.ixravel.android.R;

public final class CreateDeliveryAddressFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value here marks the binding as already released.
   */
  private CreateDeliveryAddressFragment target;

  /**
   * Kept so unbind can remove the save-address click listener. The next two fields do the same for
   * the street save button and the no-flat label.
   */
  private View view7f0a05cc;

  private View view7f0a05d0;

  private View view7f0a048a;

  public CreateDeliveryAddressFragment_ViewBinding(CreateDeliveryAddressFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the type does not match, so the layout and the fragment fields must stay in step.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Looked up as a plain View first so that one reference can be cast into the field and also
    // kept for detaching the listener.
    view = Utils.findRequiredView(source, R.id.save_delivery_address_button, "field 'saveDeliveryAddressButton' and method 'onClickSaveDeliveryAddressButton'");
    target.saveDeliveryAddressButton = Utils.castView(view, R.id.save_delivery_address_button, "field 'saveDeliveryAddressButton'", Button.class);
    view7f0a05cc = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a fast double tap triggers the save only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaveDeliveryAddressButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_street_button, "field 'saveStreetButton' and method 'onClickSaveStreetButton'");
    target.saveStreetButton = Utils.castView(view, R.id.save_street_button, "field 'saveStreetButton'", Button.class);
    view7f0a05d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaveStreetButton();
      }
    });
    target.cityInformationRelativeLayout = Utils.findRequiredViewAsType(source, R.id.city_information_relative_layout, "field 'cityInformationRelativeLayout'", RelativeLayout.class);
    target.cityTextInputLayout = Utils.findRequiredViewAsType(source, R.id.city_text_input_layout, "field 'cityTextInputLayout'", TextInputLayout.class);
    target.cityEditText = Utils.findRequiredViewAsType(source, R.id.city_edit_text, "field 'cityEditText'", EditText.class);
    // Stored as a plain View: findRequiredView checks that the view exists but does no type cast.
    target.cityTextInputBlockView = Utils.findRequiredView(source, R.id.city_text_input_block_view, "field 'cityTextInputBlockView'");
    target.streetInformationRelativeLayout = Utils.findRequiredViewAsType(source, R.id.street_information_relative_layout, "field 'streetInformationRelativeLayout'", RelativeLayout.class);
    target.streetEditText = Utils.findRequiredViewAsType(source, R.id.street_edit_text, "field 'streetEditText'", EditText.class);
    target.flatInformationRelativeLayout = Utils.findRequiredViewAsType(source, R.id.flat_information_relative_layout, "field 'flatInformationRelativeLayout'", RelativeLayout.class);
    target.flatTextInputLayout = Utils.findRequiredViewAsType(source, R.id.flat_text_input_layout, "field 'flatTextInputLayout'", TextInputLayout.class);
    target.flatEditText = Utils.findRequiredViewAsType(source, R.id.flat_edit_text, "field 'flatEditText'", EditText.class);
    target.flatTextInputBlockView = Utils.findRequiredView(source, R.id.flat_text_input_block_view, "field 'flatTextInputBlockView'");
    // Same pattern as the two buttons above: the view is bound as a field and also gets a click
    // handler that is kept for unbind.
    view = Utils.findRequiredView(source, R.id.no_flat_text_view, "field 'noFlatTextView' and method 'onClickNoFlatTextView'");
    target.noFlatTextView = Utils.castView(view, R.id.no_flat_text_view, "field 'noFlatTextView'", TextView.class);
    view7f0a048a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNoFlatTextView();
      }
    });
    target.additionalInformationLinearLayout = Utils.findRequiredViewAsType(source, R.id.additional_information_linear_layout, "field 'additionalInformationLinearLayout'", LinearLayout.class);
    target.entranceEditText = Utils.findRequiredViewAsType(source, R.id.entrance_edit_text, "field 'entranceEditText'", EditText.class);
    target.intercomEditText = Utils.findRequiredViewAsType(source, R.id.intercom_edit_text, "field 'intercomEditText'", EditText.class);
    target.floorEditText = Utils.findRequiredViewAsType(source, R.id.floor_edit_text, "field 'floorEditText'", EditText.class);
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.comment_edit_text, "field 'commentEditText'", EditText.class);
    target.commentEditTextLayout = Utils.findRequiredViewAsType(source, R.id.comment_edit_text_layout, "field 'commentEditTextLayout'", TextInputLayout.class);
    target.suggestionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.suggestions_recycler_view, "field 'suggestionsRecyclerView'", RecyclerView.class);

    // Resolved once here from the source view's context and stored on the fragment; unbind leaves
    // these values in place.
    Context context = source.getContext();
    target.primaryTextColor = ContextCompat.getColor(context, R.color.primary_text_color);
    // android.R ids refer to platform resources rather than this app's R class.
    target.transparentColor = ContextCompat.getColor(context, android.R.color.transparent);
    target.whiteColor = ContextCompat.getColor(context, android.R.color.white);
    target.primaryColor = ContextCompat.getColor(context, R.color.ixravel_primary);
    target.brandRedRoundedRectangle = ContextCompat.getDrawable(context, R.drawable.shape_brand_red_rounded_rectangle);
  }

  @Override
  public void unbind() {
    CreateDeliveryAddressFragment target = this.target;
    // A second unbind throws instead of doing nothing, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above catches any later call even if this
    // one fails partway.
    this.target = null;

    target.toolbar = null;
    target.saveDeliveryAddressButton = null;
    target.saveStreetButton = null;
    target.cityInformationRelativeLayout = null;
    target.cityTextInputLayout = null;
    target.cityEditText = null;
    target.cityTextInputBlockView = null;
    target.streetInformationRelativeLayout = null;
    target.streetEditText = null;
    target.flatInformationRelativeLayout = null;
    target.flatTextInputLayout = null;
    target.flatEditText = null;
    target.flatTextInputBlockView = null;
    target.noFlatTextView = null;
    target.additionalInformationLinearLayout = null;
    target.entranceEditText = null;
    target.intercomEditText = null;
    target.floorEditText = null;
    target.commentEditText = null;
    target.commentEditTextLayout = null;
    target.suggestionsRecyclerView = null;

    // Listeners are removed through the kept view references rather than the target fields,
    // because those fields were nulled just above.
    view7f0a05cc.setOnClickListener(null);
    view7f0a05cc = null;
    view7f0a05d0.setOnClickListener(null);
    view7f0a05d0 = null;
    view7f0a048a.setOnClickListener(null);
    view7f0a048a = null;
  }
}
