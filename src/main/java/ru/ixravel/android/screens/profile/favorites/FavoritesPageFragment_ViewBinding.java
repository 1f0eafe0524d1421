/*
 * Finds the favourites screen's list, progress bar, empty-state layout, scroll view, spinner and
 * back-to-top button in the inflated layout. It also attaches click listeners that call the
 * fragment's two click handlers. The two clickable views are kept so unbind can detach their
 * listeners. unbind also nulls the fragment's view fields and throws if it is called twice.
 */
package ru.ixravel.android.screens.profile.favorites;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.ixravel.android.R;

public final class FavoritesPageFragment_ViewBinding implements Unbinder {
  private FavoritesPageFragment target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View scrollToStartFabView;

  private View allProductsButtonView;

  public FavoritesPageFragment_ViewBinding(final FavoritesPageFragment target, View source) {
    this.target = target;

    View view;
    target.favoritesRecyclerView = Utils.findRequiredViewAsType(source, R.id.favorites_recycler_view, "field 'favoritesRecyclerView'", RecyclerView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
    target.emptyStateLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayoutEmpty, "field 'emptyStateLinearLayout'", LinearLayout.class);
    target.favoritesScrollView = Utils.findRequiredViewAsType(source, R.id.favorites_scroll_view, "field 'favoritesScrollView'", NestedScrollView.class);
    target.soldOutSortSpinner = Utils.findRequiredViewAsType(source, R.id.sold_out_sort_spinner, "field 'soldOutSortSpinner'", Spinner.class);
    // One lookup serves both the field and the click handler. The description names both for the
    // error message.
    view = Utils.findRequiredView(source, R.id.scroll_to_start_fab, "field 'scrollToStartFAB' and method 'onClickScrollToStartFAB'");
    target.scrollToStartFAB = Utils.castView(view, R.id.scroll_to_start_fab, "field 'scrollToStartFAB'", FloatingActionButton.class);
    scrollToStartFabView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickScrollToStartFAB();
      }
    });
    // all_products_button has no field in the fragment. It is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.all_products_button, "method 'onClickAllProductsButton'");
    allProductsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAllProductsButton();
      }
    });
  }

  @Override
  public void unbind() {
    FavoritesPageFragment target = this.target;
    // Calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favoritesRecyclerView = null;
    target.loadingProgressBar = null;
    target.emptyStateLinearLayout = null;
    target.favoritesScrollView = null;
    target.soldOutSortSpinner = null;
    target.scrollToStartFAB = null;

    // Removing the listeners stops the views from holding a reference to the fragment through the
    // click handlers.
    scrollToStartFabView.setOnClickListener(null);
    scrollToStartFabView = null;
    allProductsButtonView.setOnClickListener(null);
    allProductsButtonView = null;
  }
}
