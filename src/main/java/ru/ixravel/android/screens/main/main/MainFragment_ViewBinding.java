/*
 * Looks up the views of a MainFragment by id and stores them in its fields. Four of those views
 * get debounced click listeners that call fragment methods, and two colors are resolved from
 * resources. Unbind reverses this: it nulls each view field and detaches the four listeners, and
 * it may run only once. The color ints are left untouched.
 */
package ru.ixravel.android.screens.main.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import ru.ixravel.android.R;

public final class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * Each of these four fields keeps one clickable view, so that unbind can remove the listener it
   * set on that view.
   */
  private View view2131364126;

  private View view2131364027;

  private View view2131363991;

  private View view2131361989;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // This local is reused for each view that needs both a field and a click handler. The view is
    // found, cast for the field, kept in its own field, and then given a listener.
    View view;
    target.topBarPanel = Utils.findRequiredView(source, R.id.topBarPanel, "field 'topBarPanel'");
    // The error message names both the field and the handler method, because both depend on this
    // id.
    view = Utils.findRequiredView(source, R.id.search_image_view, "field 'searchImageView' and method 'onClickSearchImageView'");
    target.searchImageView = Utils.castView(view, R.id.search_image_view, "field 'searchImageView'", ImageView.class);
    view2131364126 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The target parameter is final so the anonymous listener can capture it. The listener
        // holds the fragment until unbind removes it.
        target.onClickSearchImageView();
      }
    });
    target.searchImageViewForeground = Utils.findRequiredView(source, R.id.search_image_view_circle, "field 'searchImageViewForeground'");
    view = Utils.findRequiredView(source, R.id.stream_image_view, "field 'streamImageView' and method 'onClickStreamImageView'");
    target.streamImageView = Utils.castView(view, R.id.stream_image_view, "field 'streamImageView'", ImageView.class);
    view2131364027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStreamImageView();
      }
    });
    target.mailImageView = Utils.findRequiredViewAsType(source, R.id.mail_image_view, "field 'mailImageView'", ImageView.class);
    target.mailImageViewCircle = Utils.findRequiredView(source, R.id.mail_image_view_circle, "field 'mailImageViewCircle'");
    target.mailImageUnreadView = Utils.findRequiredView(source, R.id.mail_image_unread_view, "field 'mailImageUnreadView'");
    view = Utils.findRequiredView(source, R.id.category_image_view, "field 'categoryImageView' and method 'onClickCategoryImageView'");
    target.categoryImageView = Utils.castView(view, R.id.category_image_view, "field 'categoryImageView'", ImageView.class);
    view2131363991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCategoryImageView();
      }
    });
    target.categoryImageViewForeground = Utils.findRequiredView(source, R.id.category_image_view_foreground, "field 'categoryImageViewForeground'");
    target.contentSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.content_swipe_refresh_layout, "field 'contentSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mainCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.main_coordinator_layout, "field 'mainCoordinatorLayout'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.main_app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.bestBannersLayout = Utils.findRequiredView(source, R.id.best_banners_layout, "field 'bestBannersLayout'");
    view = Utils.findRequiredView(source, R.id.all_banners_button, "field 'allBannersButton' and method 'onClickAllBannersButton'");
    target.allBannersButton = Utils.castView(view, R.id.all_banners_button, "field 'allBannersButton'", TextView.class);
    view2131361989 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAllBannersButton();
      }
    });
    target.mainBannersViewPager = Utils.findRequiredViewAsType(source, R.id.main_banners_view_pager, "field 'mainBannersViewPager'", ViewPager.class);
    target.mainBannersViewPagerIndicatorView = Utils.findRequiredViewAsType(source, R.id.main_banners_view_pager_indicator_view, "field 'mainBannersViewPagerIndicatorView'", ViewPagerIndicatorView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
    target.recommendationsDyRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommendations_dy_recycler_view, "field 'recommendationsDyRecyclerView'", RecyclerView.class);
    // The colors are resolved once, from the context of the source view. They are plain ints, so
    // unbind does not reset them.
    Context context = source.getContext();
    target.blackFridayPrimaryColor = ContextCompat.getColor(context, R.color.black_friday_primary);
    target.blackFridayBackgroundColor = ContextCompat.getColor(context, R.color.black_friday_background);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // The target is nulled before the fields are cleared, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarPanel = null;
    target.searchImageView = null;
    target.searchImageViewForeground = null;
    target.streamImageView = null;
    target.mailImageView = null;
    target.mailImageViewCircle = null;
    target.mailImageUnreadView = null;
    target.categoryImageView = null;
    target.categoryImageViewForeground = null;
    target.contentSwipeRefreshLayout = null;
    target.mainCoordinatorLayout = null;
    target.appBarLayout = null;
    target.bestBannersLayout = null;
    target.allBannersButton = null;
    target.mainBannersViewPager = null;
    target.mainBannersViewPagerIndicatorView = null;
    target.loadingProgressBar = null;
    target.recommendationsDyRecyclerView = null;

    // The listeners are detached because they capture the fragment, and the views could otherwise
    // keep it reachable.
    view2131364126.setOnClickListener(null);
    view2131364126 = null;
    view2131364027.setOnClickListener(null);
    view2131364027 = null;
    view2131363991.setOnClickListener(null);
    view2131363991 = null;
    view2131361989.setOnClickListener(null);
    view2131361989 = null;
  }
}
