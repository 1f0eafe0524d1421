/*
 * Binds a CategoryFilterFragment to its layout. The constructor fills the fragment's four view
 * fields by id and routes debounced clicks on the apply button to onClickApplyFilterButton. unbind
 * clears the fields and that listener, and it throws if called twice.
 */
package ru.ixravel.android.screens.filter.category;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class CategoryFilterFragment_ViewBinding implements Unbinder {
  private CategoryFilterFragment target;

  private View applyFilterButtonView;

  public CategoryFilterFragment_ViewBinding(final CategoryFilterFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.categoriesRecyclerView = Utils.findRequiredViewAsType(source, R.id.categories_recycler_view, "field 'categoriesRecyclerView'", RecyclerView.class);
    // One lookup feeds both the field and the listener, and the description names both for the
    // error message when the id is absent.
    view = Utils.findRequiredView(source, R.id.apply_filter_button, "field 'applyFilterButton' and method 'onClickApplyFilterButton'");
    target.applyFilterButton = Utils.castView(view, R.id.apply_filter_button, "field 'applyFilterButton'", Button.class);
    applyFilterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickApplyFilterButton();
      }
    });
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'loadingProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CategoryFilterFragment target = this.target;
    // target is nulled right after this check, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.categoriesRecyclerView = null;
    target.applyFilterButton = null;
    target.loadingProgressBar = null;

    // The button view is held separately because the fragment field was nulled just above.
    // Detaching the listener drops its captured reference to the fragment.
    applyFilterButtonView.setOnClickListener(null);
    applyFilterButtonView = null;
  }
}
