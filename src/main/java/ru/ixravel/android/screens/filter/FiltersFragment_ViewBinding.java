/*
 * Wires a FiltersFragment to its inflated layout. The constructor looks up each required view by
 * id, stores it in the fragment's fields, attaches debounced click handlers to the two apply
 * buttons and reads the primary colour. unbind later clears those fields and handlers. The
 * constructor runs once before unbind, and unbind may run only once.
 */
package ru.ixravel.android.screens.filter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class FiltersFragment_ViewBinding implements Unbinder {
  private FiltersFragment target;

  /**
   * Both button views are kept here so unbind can detach their listeners. The saved-filters button
   * has no field on the fragment, so this is the only reference to it.
   */
  private View applyFiltersButtonView;

  private View applySavedFiltersButtonView;

  public FiltersFragment_ViewBinding(final FiltersFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.clPreviousFilter = Utils.findRequiredViewAsType(source, R.id.cl_previous_filter, "field 'clPreviousFilter'", ConstraintLayout.class);
    target.savedFiltersRecyclerView = Utils.findRequiredViewAsType(source, R.id.saved_filters_recycler_view, "field 'savedFiltersRecyclerView'", RecyclerView.class);
    target.filtersRecyclerView = Utils.findRequiredViewAsType(source, R.id.filters_recycler_view, "field 'filtersRecyclerView'", RecyclerView.class);
    target.clickInterceptorView = Utils.findRequiredView(source, R.id.click_interceptor_view, "field 'clickInterceptorView'");
    // One lookup serves both the field and the click handler, and the description names both so a
    // missing view reports which binding failed.
    view = Utils.findRequiredView(source, R.id.apply_filters_button, "field 'applyFiltersButton' and method 'onClickApplyFiltersButton'");
    target.applyFiltersButton = Utils.castView(view, R.id.apply_filters_button, "field 'applyFiltersButton'", Button.class);
    applyFiltersButtonView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive before it resets, so a rapid
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickApplyFiltersButton();
      }
    });
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'loadingProgressBar'", ProgressBar.class);
    target.blockingLoadingFrameLayout = Utils.findRequiredViewAsType(source, R.id.blocking_loading_frame_layout, "field 'blockingLoadingFrameLayout'", FrameLayout.class);
    // This button has no fragment field, so the lookup is untyped and the description names only
    // the method.
    view = Utils.findRequiredView(source, R.id.apply_saved_filters_button, "method 'onClickApplySavedFiltersButton'");
    applySavedFiltersButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickApplySavedFiltersButton();
      }
    });

    // The colour is resolved through the layout view's context. unbind does not reset it because
    // it is a plain int.
    Context context = source.getContext();
    target.pinkPrimaryColor = ContextCompat.getColor(context, R.color.ixravel_primary);
  }

  @Override
  public void unbind() {
    FiltersFragment target = this.target;
    // A second call fails fast, which works because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.clPreviousFilter = null;
    target.savedFiltersRecyclerView = null;
    target.filtersRecyclerView = null;
    target.clickInterceptorView = null;
    target.applyFiltersButton = null;
    target.loadingProgressBar = null;
    target.blockingLoadingFrameLayout = null;

    // Removing the listeners stops the views from holding the anonymous classes, which capture the
    // fragment.
    applyFiltersButtonView.setOnClickListener(null);
    applyFiltersButtonView = null;
    applySavedFiltersButtonView.setOnClickListener(null);
    applySavedFiltersButtonView = null;
  }
}
