/*
 * Binds the views, click handlers and colours of a TardisDressingRoomFragment from an inflated
 * layout and later undoes that binding. The constructor looks up each required view by id and
 * assigns it to the fragment's fields. It wires five clickable views to the fragment's onClick
 * methods through debouncing listeners and keeps those views in fields so unbind can detach them.
 * It also resolves two text colours from the source view's context. unbind may run only once after
 * construction: it clears target, nulls every view field it set on the fragment and removes the
 * listeners.
 */
package ru.ixravel.android.screens.product.view.tardis;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class TardisDressingRoomFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null here marks the bindings as already cleared.
   */
  private TardisDressingRoomFragment target;

  /**
   * Each of these five fields keeps one view that received a click listener, so unbind can remove
   * that listener even after the fragment's own field is nulled.
   */
  private View view7f0a05cd;

  private View view7f0a0355;

  private View view7f0a0358;

  private View view7f0a00ed;

  private View view7f0a00d1;

  public TardisDressingRoomFragment_ViewBinding(final TardisDressingRoomFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // The quoted description only names the field in that error message, so a layout change fails
    // here at bind time rather than later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.measurementsRelativeLayout = Utils.findRequiredViewAsType(source, R.id.measurements_relative_layout, "field 'measurementsRelativeLayout'", RelativeLayout.class);
    target.heightAndWeightTextView = Utils.findRequiredViewAsType(source, R.id.height_and_weight_text_view, "field 'heightAndWeightTextView'", TextView.class);
    target.heightAndWeightExpandedArrowImageView = Utils.findRequiredViewAsType(source, R.id.height_and_weight_expanded_arrow_image_view, "field 'heightAndWeightExpandedArrowImageView'", ImageView.class);
    target.heightAndWeightLinearLayout = Utils.findRequiredViewAsType(source, R.id.height_and_weight_linear_layout, "field 'heightAndWeightLinearLayout'", LinearLayout.class);
    target.heightEditText = Utils.findRequiredViewAsType(source, R.id.height_edit_text, "field 'heightEditText'", EditText.class);
    target.weightEditText = Utils.findRequiredViewAsType(source, R.id.weight_edit_text, "field 'weightEditText'", EditText.class);
    target.bodyShapeTitleRelativeLayout = Utils.findRequiredViewAsType(source, R.id.body_shape_title_relative_layout, "field 'bodyShapeTitleRelativeLayout'", RelativeLayout.class);
    target.bodyShapeTextView = Utils.findRequiredViewAsType(source, R.id.body_shape_text_view, "field 'bodyShapeTextView'", TextView.class);
    target.bodyShapeExpandedArrowImageView = Utils.findRequiredViewAsType(source, R.id.body_shape_expanded_arrow_image_view, "field 'bodyShapeExpandedArrowImageView'", ImageView.class);
    target.bodyShapeSelectedImageView = Utils.findRequiredViewAsType(source, R.id.body_shape_selected_image_view, "field 'bodyShapeSelectedImageView'", ImageView.class);
    target.bodyShapeLinearLayout = Utils.findRequiredViewAsType(source, R.id.body_shape_linear_layout, "field 'bodyShapeLinearLayout'", LinearLayout.class);
    target.bodyShapesRecyclerView = Utils.findRequiredViewAsType(source, R.id.body_shapes_recycler_view, "field 'bodyShapesRecyclerView'", RecyclerView.class);
    target.bodyShapePhotoErrorTextView = Utils.findRequiredViewAsType(source, R.id.body_shape_photo_error_text_view, "field 'bodyShapePhotoErrorTextView'", TextView.class);
    target.bellyAndFeetVolumeTitleRelativeLayout = Utils.findRequiredViewAsType(source, R.id.belly_and_feet_volume_title_relative_layout, "field 'bellyAndFeetVolumeTitleRelativeLayout'", RelativeLayout.class);
    target.bellyAndFeetVolumeTextView = Utils.findRequiredViewAsType(source, R.id.belly_and_feet_volume_text_view, "field 'bellyAndFeetVolumeTextView'", TextView.class);
    target.bellyAndFeetVolumeExpandedArrowImageView = Utils.findRequiredViewAsType(source, R.id.belly_and_feet_volume_expanded_arrow_image_view, "field 'bellyAndFeetVolumeExpandedArrowImageView'", ImageView.class);
    target.bellyAndFeetVolumeSelectedImageView = Utils.findRequiredViewAsType(source, R.id.belly_and_feet_volume_selected_image_view, "field 'bellyAndFeetVolumeSelectedImageView'", ImageView.class);
    target.bellyAndFeetVolumeRecyclerView = Utils.findRequiredViewAsType(source, R.id.belly_and_feet_volume_recycler_view, "field 'bellyAndFeetVolumeRecyclerView'", RecyclerView.class);
    target.heightAndWeightValuesTextView = Utils.findRequiredViewAsType(source, R.id.height_and_weight_values_text_view, "field 'heightAndWeightValuesTextView'", TextView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'loadingProgressBar'", ProgressBar.class);
    // The save button is both a field and a click target, so it is found once with
    // findRequiredView and then cast with castView. The description names both uses for the error
    // message.
    view = Utils.findRequiredView(source, R.id.save_measures_button, "field 'saveMeasuresButton' and method 'onClickSaveMeasuresButton'");
    target.saveMeasuresButton = Utils.castView(view, R.id.save_measures_button, "field 'saveMeasuresButton'", Button.class);
    view7f0a05cd = view;
    // A DebouncingOnClickListener drops further clicks until it re-enables itself, so a rapid
    // double tap calls onClickSaveMeasuresButton once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaveMeasuresButton();
      }
    });
    // This view and the next three are only click targets and have no field on the fragment; the
    // binding's own field is the sole reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.height_and_weight_clickable_view, "method 'onClickHeightAndWeight'");
    view7f0a0355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHeightAndWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.height_and_weight_selected_button, "method 'onClickHeightAndWeightSelectedButton'");
    view7f0a0358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHeightAndWeightSelectedButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.body_shape_clickable_view, "method 'onClickBodyShape'");
    view7f0a00ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBodyShape();
      }
    });
    view = Utils.findRequiredView(source, R.id.belly_and_feet_volume_clickable_view, "method 'onClickBellyAndFeetVolume'");
    view7f0a00d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBellyAndFeetVolume();
      }
    });
    // Colours are resolved once at bind time through ContextCompat from the layout's context.
    // Being plain ints that hold no view reference, they are not cleared in unbind.
    Context context = source.getContext();
    target.primaryTextColor = ContextCompat.getColor(context, R.color.primary_text_color);
    target.secondaryTextColor = ContextCompat.getColor(context, R.color.secondary_text_color);
  }

  @Override
  public void unbind() {
    TardisDressingRoomFragment target = this.target;
    // Guards against a second unbind, which would otherwise fail on the already-nulled view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call hits the check above.
    this.target = null;

    // Dropping these references lets the fragment outlive its view hierarchy without keeping the
    // old views reachable.
    target.toolbar = null;
    target.scrollView = null;
    target.measurementsRelativeLayout = null;
    target.heightAndWeightTextView = null;
    target.heightAndWeightExpandedArrowImageView = null;
    target.heightAndWeightLinearLayout = null;
    target.heightEditText = null;
    target.weightEditText = null;
    target.bodyShapeTitleRelativeLayout = null;
    target.bodyShapeTextView = null;
    target.bodyShapeExpandedArrowImageView = null;
    target.bodyShapeSelectedImageView = null;
    target.bodyShapeLinearLayout = null;
    target.bodyShapesRecyclerView = null;
    target.bodyShapePhotoErrorTextView = null;
    target.bellyAndFeetVolumeTitleRelativeLayout = null;
    target.bellyAndFeetVolumeTextView = null;
    target.bellyAndFeetVolumeExpandedArrowImageView = null;
    target.bellyAndFeetVolumeSelectedImageView = null;
    target.bellyAndFeetVolumeRecyclerView = null;
    target.heightAndWeightValuesTextView = null;
    target.loadingProgressBar = null;
    target.saveMeasuresButton = null;

    // Each listener captures target, so it is detached before the reference is dropped; otherwise
    // the views would keep calling into, and holding, the fragment.
    view7f0a05cd.setOnClickListener(null);
    view7f0a05cd = null;
    view7f0a0355.setOnClickListener(null);
    view7f0a0355 = null;
    view7f0a0358.setOnClickListener(null);
    view7f0a0358 = null;
    view7f0a00ed.setOnClickListener(null);
    view7f0a00ed = null;
    view7f0a00d1.setOnClickListener(null);
    view7f0a00d1 = null;
  }
}
