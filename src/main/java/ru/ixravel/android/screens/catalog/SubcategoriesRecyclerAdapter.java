/*
 * Feeds a catalog RecyclerView one header row of banners followed by one row per subcategory. The
 * row type depends only on position: position 0 is the header, and every other position maps to
 * categories[position - 1]. Banner and category clicks are not handled here; each row holder
 * forwards them to the listener passed into this adapter's constructor. The header row builds a
 * new PagerAdapter on every bind and collapses itself when there are no banners.
 */
package ru.ixravel.android.screens.catalog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Banner;
import ru.ixravel.android.models.CatalogTree;
import ru.ixravel.android.screens.ImageLoader;
import ru.ixravel.android.screens.main.main.ViewPagerIndicatorView;

final class SubcategoriesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_HOLDER_TYPE_HEADER = 0;
    private static final int VIEW_HOLDER_TYPE_CATEGORY = 1;

    private final List<Banner> banners;
    private final HeaderViewHolder.BannersViewPagerAdapter.OnClickBannerListener onClickBannerListener;
    private final List<CatalogTree> categories;
    private final CategoryViewHolder.OnClickCategoryListener onClickCategoryListener;

    SubcategoriesRecyclerAdapter(List<Banner> banners,
                                 HeaderViewHolder.BannersViewPagerAdapter.OnClickBannerListener onClickBannerListener,
                                 List<CatalogTree> categories,
                                 CategoryViewHolder.OnClickCategoryListener onClickCategoryListener) {
        this.banners = banners;
        this.onClickBannerListener = onClickBannerListener;
        this.categories = categories;
        this.onClickCategoryListener = onClickCategoryListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull final ViewGroup parent,
            final int viewType) {

        // Any viewType other than the header value falls into the category branch; getItemViewType
        // only ever returns these two values.
        if (viewType == VIEW_HOLDER_TYPE_HEADER) {
            return new HeaderViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_catalog_header, parent, false),
                    onClickBannerListener);
        } else {
            return new CategoryViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_catalog_subcategory, parent, false),
                    onClickCategoryListener);
        }
    }

    @Override
    public void onBindViewHolder(
            @NonNull final RecyclerView.ViewHolder holder,
            final int position) {

        // The holder's class decides the branch rather than the position, which relies on
        // getItemViewType placing the header holder only at position 0.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(banners);
        } else {
            // Position 0 is the header, so categories are shifted by one
            ((CategoryViewHolder) holder).bind(categories.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, counted even when banners is empty: 3 categories give 4
        // rows, and an empty category list still gives 1.
        return categories.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_HOLDER_TYPE_HEADER: VIEW_HOLDER_TYPE_CATEGORY;
    }

    static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_text_view) TextView titleTextView;
        @BindView(R.id.clickable_view) View clickableView;

        /**
         * Set by bind and read only at click time, so a recycled holder reports whichever category
         * it currently shows; null until the first bind.
         */
        private CatalogTree category;

        private CategoryViewHolder(@NonNull final View view,
                                   @NonNull final OnClickCategoryListener onClickCategoryListener) {
            super(view);
            ButterKnife.bind(this, view);

            // The listener is registered once per holder rather than on each bind; the lambda
            // reads the category field when clicked instead of capturing a value.
            clickableView.setOnClickListener(v -> onClickCategoryListener.onClickCategory(category));
        }

        private void bind(@NonNull final CatalogTree category) {
            this.category = category;

            titleTextView.setText(category.getAlterNameOrName());
        }

        interface OnClickCategoryListener {
            void onClickCategory(final CatalogTree catalogTree);
        }
    }

    static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root_frame_layout) FrameLayout rootFrameLayout;
        @BindView(R.id.banners_view_pager) ViewPager bannersViewPager;
        @BindView(R.id.banners_view_pager_indicator_view) ViewPagerIndicatorView bannersViewPagerIndicatorView;

        /**
         * Kept so each bind can hand it to a fresh BannersViewPagerAdapter.
         */
        private final BannersViewPagerAdapter.OnClickBannerListener onClickBannerListener;

        HeaderViewHolder(@NonNull final View view,
                         @NonNull final BannersViewPagerAdapter.OnClickBannerListener onClickBannerListener) {
            super(view);
            ButterKnife.bind(this, view);

            this.onClickBannerListener = onClickBannerListener;
        }

        private void bind(@NonNull final List<Banner> banners) {
            // With no banners the header is collapsed: besides GONE, its layout params become 0 x
            // 0 so the row takes no space in the list.
            if (banners.size() == 0) {
                rootFrameLayout.setVisibility(View.GONE);
                rootFrameLayout.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            } else if (banners.size() == 1) {
                rootFrameLayout.setVisibility(View.VISIBLE);
                // Full width and wrap-content height are set again here because an earlier bind
                // with no banners may have shrunk the row to 0 x 0.
                rootFrameLayout.setLayoutParams(
                        new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                bannersViewPager.setAdapter(new BannersViewPagerAdapter(banners, onClickBannerListener));
                bannersViewPagerIndicatorView.setVisibility(View.GONE);
            } else {
                rootFrameLayout.setVisibility(View.VISIBLE);
                rootFrameLayout.setLayoutParams(
                        new RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                // A new pager adapter is made on every bind, and the indicator is attached only
                // after the adapter has been set.
                bannersViewPager.setAdapter(new BannersViewPagerAdapter(banners, onClickBannerListener));
                bannersViewPagerIndicatorView.setVisibility(View.VISIBLE);
                bannersViewPagerIndicatorView.setViewPager(bannersViewPager);
            }
        }

        /**
         * Each page's key object is its own view, which is why isViewFromObject compares by
         * identity and destroyItem casts the object back to a View.
         */
        static class BannersViewPagerAdapter extends PagerAdapter {
            private final List<Banner> banners;
            private final BannersViewPagerAdapter.OnClickBannerListener onClickBannerListener;

            private BannersViewPagerAdapter(
                    @NonNull final List<Banner> banners,
                    @NonNull final BannersViewPagerAdapter.OnClickBannerListener onClickBannerListener) {
                this.banners = banners;
                this.onClickBannerListener = onClickBannerListener;
            }

            @Override
            public boolean isViewFromObject(final View view, final Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return banners.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
                final View view =
                        LayoutInflater.from(container.getContext())
                                .inflate(R.layout.page_catalog_category_banner, container, false);
                final ImageView bannerImageView = view.findViewById(R.id.banner_image_view);

                // The click lambda captures position, so each page reports the banner at its own
                // index when tapped.
                ImageLoader.INSTANCE.load(banners.get(position).getImage(), bannerImageView);
                bannerImageView.setOnClickListener(v -> {
                    onClickBannerListener.onClickBanner(banners.get(position));
                });

                String promocodeName = banners.get(position).getName();
                TextView promocodeTextView = view.findViewById(R.id.promocode_text_view);
                // The promo code label is shown only for a non-null, non-empty name; both null and
                // an empty string hide it.
                if (promocodeName != null && !promocodeName.isEmpty()) {
                    promocodeTextView.setVisibility(View.VISIBLE);
                    promocodeTextView.setText(banners.get(position).getName());
                } else {
                    promocodeTextView.setVisibility(View.GONE);
                }

                // The page has to be added to the container here; destroyItem removes this same
                // view.
                container.addView(view);

                return view;
            }

            @Override
            public void destroyItem(
                    @NonNull final ViewGroup container,
                    final int position,
                    @NonNull final Object object) {
                container.removeView((View) object);
            }

            interface OnClickBannerListener {
                void onClickBanner(final Banner banner);
            }
        }
    }
}
