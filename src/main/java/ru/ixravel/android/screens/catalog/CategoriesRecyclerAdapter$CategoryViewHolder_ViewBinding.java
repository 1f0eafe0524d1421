/*
 * Binds the category row's picture, title and click views onto a CategoryViewHolder, and clears
 * them again on unbind.
 */
package ru.ixravel.android.screens.catalog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yayandroid.parallaxrecyclerview.ParallaxImageView;

import ru.ixravel.android.R;

public final class CategoriesRecyclerAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private CategoriesRecyclerAdapter.CategoryViewHolder target;

  /**
   * Each lookup throws if the id is missing from the row layout or, for the typed lookups, if the
   * view has another type. The quoted string names the field in that error.
   */
  public CategoriesRecyclerAdapter$CategoryViewHolder_ViewBinding(
      CategoriesRecyclerAdapter.CategoryViewHolder target, View source) {
    this.target = target;

    target.categoryImageView = Utils.findRequiredViewAsType(source, R.id.category_image_view, "field 'categoryImageView'", ParallaxImageView.class);
    target.categoryTitleTextView = Utils.findRequiredViewAsType(source, R.id.category_title_text_view, "field 'categoryTitleTextView'", TextView.class);
    target.clickableView = Utils.findRequiredView(source, R.id.clickable_view, "field 'clickableView'");
  }

  @Override
  public void unbind() {
    CategoriesRecyclerAdapter.CategoryViewHolder target = this.target;
    // The first unbind sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryImageView = null;
    target.categoryTitleTextView = null;
    target.clickableView = null;
  }
}
