/*
 * Connects a SubscribedBrandsFragment to its inflated layout. The constructor looks up each
 * required view under the given source view, casts it and stores it in the fragment's fields. It
 * also routes touch, click and long-click events on five of those views to the fragment's handler
 * methods. Those five views are also kept in this object's own fields so unbind can detach their
 * listeners later. unbind is meant to follow the constructor once: it nulls every fragment field
 * the constructor assigned and clears the listeners, and a second call throws
 * IllegalStateException.
 */
package ru.ixravel.android.screens.profile.brands.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.ixravel.android.R;

public final class SubscribedBrandsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the views. It is null once unbind has run, which is how a repeated
   * unbind is detected.
   */
  private SubscribedBrandsFragment target;

  /**
   * Views that received listeners are kept in these fields only so unbind can remove those
   * listeners. Each is set in the constructor and nulled in unbind.
   */
  private View view2131362217;

  private View view2131362220;

  private View view2131362339;

  private View view2131362218;

  private View view2131362076;

  /**
   * Binds in a fixed order. findRequiredView throws, naming the field and methods from its
   * description string, if an id is absent under source, so a layout lacking any of these ids
   * cannot be bound. target is final because the anonymous listeners below capture it.
   */
  public SubscribedBrandsFragment_ViewBinding(final SubscribedBrandsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.root_constraint_layout, "field 'rootConstraintLayout' and method 'onTouchRootConstraintLayout'");
    target.rootConstraintLayout = Utils.castView(view, R.id.root_constraint_layout, "field 'rootConstraintLayout'", ConstraintLayout.class);
    view2131362217 = view;
    // The fragment's boolean result is returned as-is, so the fragment decides whether the root
    // layout consumes each touch event.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchRootConstraintLayout(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_brand_fab, "field 'addBrandFab' and method 'onClickAddBrandFab'");
    target.addBrandFab = Utils.castView(view, R.id.add_brand_fab, "field 'addBrandFab'", FloatingActionButton.class);
    view2131362220 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick. The
    // fragment handler takes no view argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddBrandFab();
      }
    });
    // This view carries three listeners. When onTouchSelectCategoryFab returns true for an event,
    // Android skips the view's own onTouchEvent for it, so click and long-click detection depend
    // on what that handler returns.
    view = Utils.findRequiredView(source, R.id.select_category_fab, "field 'selectCategoryFab', method 'onClickSelectCategoryFab', method 'onLongClickSelectCategoryFab', and method 'onTouchSelectCategoryFab'");
    target.selectCategoryFab = Utils.castView(view, R.id.select_category_fab, "field 'selectCategoryFab'", FloatingActionButton.class);
    view2131362339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectCategoryFab();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClickSelectCategoryFab();
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchSelectCategoryFab(p1);
      }
    });
    // Views without handlers use findRequiredViewAsType, which finds and casts in one step and
    // keeps no reference in this object.
    target.categoryFab1 = Utils.findRequiredViewAsType(source, R.id.category_fab_1, "field 'categoryFab1'", FloatingActionButton.class);
    target.categoryFab2 = Utils.findRequiredViewAsType(source, R.id.category_fab_2, "field 'categoryFab2'", FloatingActionButton.class);
    target.categoryFab3 = Utils.findRequiredViewAsType(source, R.id.category_fab_3, "field 'categoryFab3'", FloatingActionButton.class);
    target.categoryFab4 = Utils.findRequiredViewAsType(source, R.id.category_fab_4, "field 'categoryFab4'", FloatingActionButton.class);
    view = Utils.findRequiredView(source, R.id.tap_target_background_image_view, "field 'tapTargetBackgroundImageView' and method 'onTouchTapTargetBackgroundImageView'");
    target.tapTargetBackgroundImageView = Utils.castView(view, R.id.tap_target_background_image_view, "field 'tapTargetBackgroundImageView'", ImageView.class);
    view2131362218 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchTapTargetBackgroundImageView(p1);
      }
    });
    target.tapTargetAccentImageView = Utils.findRequiredViewAsType(source, R.id.tap_target_accent_image_view, "field 'tapTargetAccentImageView'", ImageView.class);
    target.tapTargetPulseImageView = Utils.findRequiredViewAsType(source, R.id.tap_target_pulse_image_view, "field 'tapTargetPulseImageView'", ImageView.class);
    target.tapTargetHintLinearLayout = Utils.findRequiredViewAsType(source, R.id.tap_target_hint_linear_layout, "field 'tapTargetHintLinearLayout'", LinearLayout.class);
    target.brandsRecyclerView = Utils.findRequiredViewAsType(source, R.id.brands_recycler_view, "field 'brandsRecyclerView'", RecyclerView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
    // Bound as a plain View, so no cast or type check is applied.
    target.categorySelectionFadeView = Utils.findRequiredView(source, R.id.category_selection_fade_view, "field 'categorySelectionFadeView'");
    target.categoryTitleTextView = Utils.findRequiredViewAsType(source, R.id.category_title_text_view, "field 'categoryTitleTextView'", TextView.class);
    target.emptyStateImageView = Utils.findRequiredViewAsType(source, R.id.empty_state_image_view, "field 'emptyStateImageView'", ImageView.class);
    target.emptyStateHintTitleTextView = Utils.findRequiredViewAsType(source, R.id.empty_state_hint_title_text_view, "field 'emptyStateHintTitleTextView'", TextView.class);
    target.emptyStateHintTextView = Utils.findRequiredViewAsType(source, R.id.empty_state_hint_text_view, "field 'emptyStateHintTextView'", TextView.class);
    target.brandsFilterAccentImageView = Utils.findRequiredViewAsType(source, R.id.brands_filter_accent_image_view, "field 'brandsFilterAccentImageView'", ImageView.class);
    target.brandsFilterPulseImageView = Utils.findRequiredViewAsType(source, R.id.brands_filter_pulse_image_view, "field 'brandsFilterPulseImageView'", ImageView.class);
    target.brandsFilterHintLinearLayout = Utils.findRequiredViewAsType(source, R.id.brands_filter_hint_linear_layout, "field 'brandsFilterHintLinearLayout'", LinearLayout.class);
    // Stored on the fragment as a plain View without a cast. The same reference is also kept here
    // so unbind can drop its click listener.
    view = Utils.findRequiredView(source, R.id.brands_filter_hint_clickable_view, "field 'brandsFilterHintClickableView' and method 'onCLickBrandsFilterHintClickableView'");
    target.brandsFilterHintClickableView = view;
    view2131362076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickBrandsFilterHintClickableView();
      }
    });
  }

  @Override
  public void unbind() {
    SubscribedBrandsFragment target = this.target;
    // target is nulled before any other work, so the object counts as cleared from this point on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootConstraintLayout = null;
    target.addBrandFab = null;
    target.selectCategoryFab = null;
    target.categoryFab1 = null;
    target.categoryFab2 = null;
    target.categoryFab3 = null;
    target.categoryFab4 = null;
    target.tapTargetBackgroundImageView = null;
    target.tapTargetAccentImageView = null;
    target.tapTargetPulseImageView = null;
    target.tapTargetHintLinearLayout = null;
    target.brandsRecyclerView = null;
    target.loadingProgressBar = null;
    target.categorySelectionFadeView = null;
    target.categoryTitleTextView = null;
    target.emptyStateImageView = null;
    target.emptyStateHintTitleTextView = null;
    target.emptyStateHintTextView = null;
    target.brandsFilterAccentImageView = null;
    target.brandsFilterPulseImageView = null;
    target.brandsFilterHintLinearLayout = null;
    target.brandsFilterHintClickableView = null;

    view2131362217.setOnTouchListener(null);
    view2131362217 = null;
    view2131362220.setOnClickListener(null);
    view2131362220 = null;
    // All three listeners set on this view are removed, not only the click one.
    view2131362339.setOnClickListener(null);
    view2131362339.setOnLongClickListener(null);
    view2131362339.setOnTouchListener(null);
    view2131362339 = null;
    view2131362218.setOnTouchListener(null);
    view2131362218 = null;
    view2131362076.setOnClickListener(null);
    view2131362076 = null;
  }
}
