/*
 * Binding class for ContentBlockType that does at runtime what the annotations there declare. Its
 * constructor looks up each view in the source tree, attaches the help-button click handler and
 * loads the three drawables from the source view's context. unbind undoes the view and click
 * wiring and may be called only once per binding.
 */
package ru.ixravel.android.screens.product.view.type;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class ContentBlockType_ViewBinding implements Unbinder {
  private ContentBlockType target;

  /**
   * Kept only so unbind can detach the click listener from the help button.
   */
  private View view7f0a00fd;

  public ContentBlockType_ViewBinding(ContentBlockType target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when an id is absent from the inflated layout, so a layout lacking
    // any of these views fails at bind time rather than later through a null field.
    target.typesWithoutBoutiqueLayout = Utils.findRequiredView(source, R.id.types_without_boutique, "field 'typesWithoutBoutiqueLayout'");
    target.boutiqueText1 = Utils.findRequiredViewAsType(source, R.id.boutique_text_1, "field 'boutiqueText1'", TextView.class);
    target.boutiqueText2 = Utils.findRequiredViewAsType(source, R.id.boutique_text_2, "field 'boutiqueText2'", TextView.class);
    target.typeBoutiqueLayout = Utils.findRequiredView(source, R.id.type_boutique, "field 'typeBoutiqueLayout'");
    target.productTypeTitleTextView = Utils.findRequiredViewAsType(source, R.id.product_type_title, "field 'productTypeTitleTextView'", TextView.class);
    target.productTypeDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.product_type_description, "field 'productTypeDescriptionTextView'", TextView.class);
    target.productTypeImageView = Utils.findRequiredViewAsType(source, R.id.product_type_image_view, "field 'productTypeImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.boutique_help_image_button, "method 'onClickBoutiqueHelpImageButton'");
    view7f0a00fd = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks before forwarding to the
    // target's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBoutiqueHelpImageButton();
      }
    });
    // Drawables are resolved through the source view's context, so they follow that context's
    // theme and configuration.
    Context context = source.getContext();
    target.productTypeMoscowDrawable = ContextCompat.getDrawable(context, R.drawable.product_type_moscow);
    target.productTypeEuropeDrawable = ContextCompat.getDrawable(context, R.drawable.product_type_europe);
    target.productTypeBoutique = ContextCompat.getDrawable(context, R.drawable.product_type_boutique);
  }

  @Override
  public void unbind() {
    ContentBlockType target = this.target;
    // A second call finds target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typesWithoutBoutiqueLayout = null;
    target.boutiqueText1 = null;
    target.boutiqueText2 = null;
    target.typeBoutiqueLayout = null;
    target.productTypeTitleTextView = null;
    target.productTypeDescriptionTextView = null;
    target.productTypeImageView = null;

    view7f0a00fd.setOnClickListener(null);
    view7f0a00fd = null;
  }
}
