/*
 * Shows belly-and-feet volume options as a list of images. Each row reports a tap on its clickable
 * view to the TardisViewController. The click listener is set once per holder, but it reads the
 * holder's bellyAndFeetVolume field at tap time. That field is reassigned by bind whenever the
 * RecyclerView reuses the row, so the report names the item currently shown.
 */
package ru.ixravel.android.screens.product.view.tardis;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.ImageLoader;

final class BellyAndFeetVolumesRecyclerAdapter extends RecyclerView.Adapter<BellyAndFeetVolumesRecyclerAdapter.BellyAndFeetVolumeViewHolder> {
  /**
   * Held by reference; the item count and items at positions are read from this list on each
   * adapter call.
   */
  private final List<BellyAndFeetVolume> bellyAndFeetVolumes;
  private final TardisViewController tardisViewController;

  BellyAndFeetVolumesRecyclerAdapter(final TardisViewController tardisViewController,
                                     final List<BellyAndFeetVolume> bellyAndFeetVolumes) {
    this.tardisViewController = tardisViewController;
    this.bellyAndFeetVolumes = bellyAndFeetVolumes;
  }

  @NonNull
  @Override
  public BellyAndFeetVolumeViewHolder onCreateViewHolder(@NonNull final ViewGroup parent,
                                                         final int viewType) {
    return new BellyAndFeetVolumeViewHolder(
        tardisViewController,
        LayoutInflater.from(parent.getContext()).inflate(
            R.layout.belly_and_feet_volume_list_item,
            parent,
            false));
  }

  @Override
  public void onBindViewHolder(@NonNull final BellyAndFeetVolumeViewHolder holder, final int position) {
    holder.bind(bellyAndFeetVolumes.get(position));
  }

  @Override
  public int getItemCount() {
    return bellyAndFeetVolumes.size();
  }

  static class BellyAndFeetVolumeViewHolder extends RecyclerView.ViewHolder {
    private BellyAndFeetVolume bellyAndFeetVolume;
    @BindView(R.id.belly_and_feet_volume_image_view) ImageView bellyAndFeetVolumeImageView;

    @SuppressLint("ClickableViewAccessibility")
    BellyAndFeetVolumeViewHolder(final TardisViewController tardisViewController,
                                 final View itemView) {
      super(itemView);

      ButterKnife.bind(this, itemView);

      // The lambda reads the field when the tap happens, not when the listener is created; a tap
      // before the first bind would pass null.
      itemView.findViewById(R.id.clickable_view).setOnClickListener(view ->
          tardisViewController.bellyAndFeetVolumeSelected(bellyAndFeetVolume));
    }

    void bind(final BellyAndFeetVolume bellyAndFeetVolume) {
      this.bellyAndFeetVolume = bellyAndFeetVolume;

      // Only the image is updated per row; the click target comes from the field assigned just
      // above.
      ImageLoader.INSTANCE.loadRes(bellyAndFeetVolume.getDrawableId(), bellyAndFeetVolumeImageView);
    }
  }
}
