/*
 * Connects the sizes fragment to its inflated layout. It looks up six views into the fragment's
 * fields, wires the two buttons to the fragment's click handlers, and reads two colours through
 * the source view's context. unbind reverses this by nulling the fields and removing both
 * listeners, and may run only once.
 */
package ru.ixravel.android.screens.product.view.tardis;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.product.view.ProductImagesCounterView;

public final class TardisSizesFragment_ViewBinding implements Unbinder {
  private TardisSizesFragment target;

  /**
   * The clicked views are kept here because unbind must clear both listeners, and change-measures
   * has no fragment field to reach it through.
   */
  private View addToCartButtonView;

  private View changeMeasuresButtonView;

  public TardisSizesFragment_ViewBinding(final TardisSizesFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.sizesViewPager = Utils.findRequiredViewAsType(source, R.id.sizes_view_pager, "field 'sizesViewPager'", ViewPager.class);
    target.sizesCounterView = Utils.findRequiredViewAsType(source, R.id.sizes_counter_view, "field 'sizesCounterView'", ProductImagesCounterView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
    // One lookup serves two purposes: after a type check the view becomes the addToCartButton
    // field, and it is also the click target.
    view = Utils.findRequiredView(source, R.id.add_to_cart_button, "field 'addToCartButton' and method 'onClickAddToCartButton'");
    target.addToCartButton = Utils.castView(view, R.id.add_to_cart_button, "field 'addToCartButton'", Button.class);
    addToCartButtonView = view;
    // The debouncing listener ignores further clicks until the first one is handled, so a rapid
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddToCartButton();
      }
    });
    target.noSizesWarningTextView = Utils.findRequiredViewAsType(source, R.id.no_sizes_warning_text_view, "field 'noSizesWarningTextView'", TextView.class);
    // change_measures_button must exist in the layout even though no field holds it.
    view = Utils.findRequiredView(source, R.id.change_measures_button, "method 'onClickChangeMeasuresButton'");
    changeMeasuresButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeMeasuresButton();
      }
    });

    // The colours resolve through the source view's context, so they follow that context's theme.
    Context context = source.getContext();
    target.redPrimaryColor = ContextCompat.getColor(context, R.color.ixravel_primary);
    target.snackbarActionColor = ContextCompat.getColor(context, R.color.snackbar_action);
  }

  @Override
  public void unbind() {
    TardisSizesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.sizesViewPager = null;
    target.sizesCounterView = null;
    target.loadingProgressBar = null;
    target.addToCartButton = null;
    target.noSizesWarningTextView = null;

    // Removing the listeners drops their hold on the fragment, which the anonymous classes reach
    // through target.
    addToCartButtonView.setOnClickListener(null);
    addToCartButtonView = null;
    changeMeasuresButtonView.setOnClickListener(null);
    changeMeasuresButtonView = null;
  }
}
