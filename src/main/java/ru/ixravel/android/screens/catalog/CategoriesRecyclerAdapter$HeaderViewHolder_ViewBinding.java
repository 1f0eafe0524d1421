/*
 * Binds the catalog header's root layout, banner pager and page indicator onto a HeaderViewHolder,
 * and clears them on unbind.
 */
package ru.ixravel.android.screens.catalog;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.main.main.ViewPagerIndicatorView;

public final class CategoriesRecyclerAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private CategoriesRecyclerAdapter.HeaderViewHolder target;

  /**
   * Each lookup throws if its id is absent from the header layout or has a different view type, so
   * the layout must contain all three views.
   */
  public CategoriesRecyclerAdapter$HeaderViewHolder_ViewBinding(
      CategoriesRecyclerAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.rootFrameLayout = Utils.findRequiredViewAsType(source, R.id.root_frame_layout, "field 'rootFrameLayout'", FrameLayout.class);
    target.bannersViewPager = Utils.findRequiredViewAsType(source, R.id.banners_view_pager, "field 'bannersViewPager'", ViewPager.class);
    target.bannersViewPagerIndicatorView = Utils.findRequiredViewAsType(source, R.id.banners_view_pager_indicator_view, "field 'bannersViewPagerIndicatorView'", ViewPagerIndicatorView.class);
  }

  @Override
  public void unbind() {
    CategoriesRecyclerAdapter.HeaderViewHolder target = this.target;
    // The first unbind sets target to null, so any repeated call fails here before touching the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootFrameLayout = null;
    target.bannersViewPager = null;
    target.bannersViewPagerIndicatorView = null;
  }
}
