/*
 * Connects SearchBrandsFragment's annotated fields and click handlers to the views of its inflated
 * layout. The constructor looks up each required view by id, checks its type and stores it in the
 * fragment, routes clicks on the two prompt text views to the fragment's handlers, and resolves
 * the primary color. unbind reverses the view part: it clears the fields, removes both click
 * listeners and marks the binding as spent, so it can run only once.
 */
package ru.ixravel.android.screens.profile.brands.view;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class SearchBrandsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private SearchBrandsFragment target;

  /**
   * Kept only so unbind can remove the click listener it installed on this view.
   */
  private View view7f0a0478;

  private View view7f0a0518;

  @UiThread
  public SearchBrandsFragment_ViewBinding(SearchBrandsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is absent from the layout or
    // the view has another type, so a layout change fails at bind time instead of later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.confirmAdultLayout = Utils.findRequiredViewAsType(source, R.id.confirm_adult_layout, "field 'confirmAdultLayout'", ConstraintLayout.class);
    target.popularBrandsHintTextView = Utils.findRequiredViewAsType(source, R.id.popular_brands_hint_text_view, "field 'popularBrandsHintTextView'", TextView.class);
    target.brandsRecyclerView = Utils.findRequiredViewAsType(source, R.id.brands_recycler_view, "field 'brandsRecyclerView'", RecyclerView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.negative_text_view, "method 'onClickNegativeTextView'");
    view7f0a0478 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // processed on the main thread, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickNegativeTextView();
      }
    });
    view = Utils.findRequiredView(source, R.id.positive_text_view, "method 'onClickPositiveTextView'");
    view7f0a0518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPositiveTextView();
      }
    });
    Context context = source.getContext();
    // The color is resolved through the layout's context, so the theme in effect there applies.
    target.pinkPrimaryColor = ContextCompat.getColor(context, R.color.ixravel_primary);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchBrandsFragment target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.confirmAdultLayout = null;
    target.popularBrandsHintTextView = null;
    target.brandsRecyclerView = null;
    target.loadingProgressBar = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer keep it reachable.
    view7f0a0478.setOnClickListener(null);
    view7f0a0478 = null;
    view7f0a0518.setOnClickListener(null);
    view7f0a0518 = null;
  }
}
