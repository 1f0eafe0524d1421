/*
 * Backs a RecyclerView with the banner list. Each row is a BannerViewHolder inflated from the
 * banner row layout, and binding hands the banner at that position to the holder. One click
 * listener, given at construction, is shared by every row.
 */
package ru.ixravel.android.screens.main.banners;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.network.responses.MainScreenDataResponse;

public final class BannersRecyclerAdapter extends RecyclerView.Adapter<BannerViewHolder> {

    /**
     * Stored as passed, not copied; getItemCount reads its current size on each call.
     */
    private final List<MainScreenDataResponse.Banner> banners;
    private final BannerViewHolder.OnClickListener bannerOnClickListener;

    BannersRecyclerAdapter(List<MainScreenDataResponse.Banner> banners,
                           BannerViewHolder.OnClickListener bannerOnClickListener) {
        this.banners = banners;
        this.bannerOnClickListener = bannerOnClickListener;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_banner, parent, false), bannerOnClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        holder.bind(banners.get(position));
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }
}
