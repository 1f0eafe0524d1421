package ru.ixravel.android.screens.user.order;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import ru.ixravel.android.R;

/**
 * Binds PickupPointDetailsFragment's view fields and its color from the inflated layout.
 */
public final class PickupPointDetailsFragment_ViewBinding implements Unbinder {
  private PickupPointDetailsFragment target;

  public PickupPointDetailsFragment_ViewBinding(PickupPointDetailsFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.detailsLinearLayout = Utils.findRequiredViewAsType(source, R.id.details_linear_layout, "field 'detailsLinearLayout'", LinearLayout.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.address_text_view, "field 'addressTextView'", TextView.class);
    target.addressHintLabelTextView = Utils.findRequiredViewAsType(source, R.id.address_hint_label_text_view, "field 'addressHintLabelTextView'", TextView.class);
    target.addressHintTextView = Utils.findRequiredViewAsType(source, R.id.address_hint_text_view, "field 'addressHintTextView'", TextView.class);
    target.featuresLinearLayout = Utils.findRequiredViewAsType(source, R.id.features_linear_layout, "field 'featuresLinearLayout'", LinearLayout.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.selectedPickupPointStorageTime = Utils.findRequiredViewAsType(source, R.id.storage_time, "field 'selectedPickupPointStorageTime'", TextView.class);
    target.selectedPickupPointStorageTimeLayout = Utils.findRequiredView(source, R.id.storage_time_layout, "field 'selectedPickupPointStorageTimeLayout'");
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);

    Context context = source.getContext();
    target.secondaryTextColor = ContextCompat.getColor(context, R.color.secondary_text_color);
  }

  @Override
  public void unbind() {
    PickupPointDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.detailsLinearLayout = null;
    target.addressTextView = null;
    target.addressHintLabelTextView = null;
    target.addressHintTextView = null;
    target.featuresLinearLayout = null;
    target.mapView = null;
    target.selectedPickupPointStorageTime = null;
    target.selectedPickupPointStorageTimeLayout = null;
    target.titleTextView = null;
  }
}
