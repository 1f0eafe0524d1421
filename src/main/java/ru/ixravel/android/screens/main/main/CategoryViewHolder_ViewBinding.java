/*
 * Wires the three views of a CategoryViewHolder by id, and clears those fields again on unbind.
 * Construction must come first, and unbind may run only once for each binding.
 */
package ru.ixravel.android.screens.main.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class CategoryViewHolder_ViewBinding implements Unbinder {
  private CategoryViewHolder target;

  @UiThread
  public CategoryViewHolder_ViewBinding(CategoryViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type. The quoted string names
    // the field in that error.
    target.categoryCardView = Utils.findRequiredViewAsType(source, R.id.category_card_view, "field 'categoryCardView'", CardView.class);
    target.categoryImageView = Utils.findRequiredViewAsType(source, R.id.category_image_view, "field 'categoryImageView'", ImageView.class);
    target.categoryNameTextView = Utils.findRequiredViewAsType(source, R.id.category_name_text_view, "field 'categoryNameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryViewHolder target = this.target;
    // A second unbind throws rather than passing silently, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryCardView = null;
    target.categoryImageView = null;
    target.categoryNameTextView = null;
  }
}
