/*
 * Looks up the five views a size page shows and stores them in the page fragment's fields, then
 * clears those fields again on unbind. Binding must happen after the layout is inflated, and each
 * binding can be unbound only once.
 */
package ru.ixravel.android.screens.product.view.tardis;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class TardisSizePageFragment_ViewBinding implements Unbinder {
  private TardisSizePageFragment target;

  /**
   * Each lookup throws, naming the field, if source lacks that id or the view has another type, so
   * the layout must contain all five ids.
   */
  public TardisSizePageFragment_ViewBinding(TardisSizePageFragment target, View source) {
    this.target = target;

    target.primarySizeTextView = Utils.findRequiredViewAsType(source, R.id.primary_size_text_view, "field 'primarySizeTextView'", TextView.class);
    target.secondarySizeTextView = Utils.findRequiredViewAsType(source, R.id.secondary_size_text_view, "field 'secondarySizeTextView'", TextView.class);
    target.recommendedButton = Utils.findRequiredViewAsType(source, R.id.recommended_button, "field 'recommendedButton'", Button.class);
    target.bodyPartsRecyclerView = Utils.findRequiredViewAsType(source, R.id.body_parts_recycler_view, "field 'bodyPartsRecyclerView'", RecyclerView.class);
    target.tardisNoBodyPartsImageView = Utils.findRequiredViewAsType(source, R.id.tardis_no_body_parts_image_view, "field 'tardisNoBodyPartsImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    TardisSizePageFragment target = this.target;
    // A second unbind fails here because the first one nulled target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.primarySizeTextView = null;
    target.secondarySizeTextView = null;
    target.recommendedButton = null;
    target.bodyPartsRecyclerView = null;
    target.tardisNoBodyPartsImageView = null;
  }
}
