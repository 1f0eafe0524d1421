/*
 * Shows the catalog as a RecyclerView list made of one banner header row followed by one row per
 * top-level category. Position 0 is always the header, and position n shows categories.get(n - 1).
 * The header hosts a ViewPager whose nested adapter inflates one page per banner. Both holders
 * extend the parallax library's view holder. Banner and category clicks are passed out through the
 * two listener interfaces given to the constructor.
 */
package ru.ixravel.android.screens.catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yayandroid.parallaxrecyclerview.ParallaxImageView;
import com.yayandroid.parallaxrecyclerview.ParallaxViewHolder;

import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Banner;
import ru.ixravel.android.models.CatalogTree;
import ru.ixravel.android.screens.ImageLoader;
import ru.ixravel.android.screens.main.main.ViewPagerIndicatorView;
import ru.ixravel.android.utils.Display;
import ru.ixravel.android.utils.ViewUtils;

/**
 * Holds the given lists without copying them, so later changes appear only after the RecyclerView
 * is notified.
 */
final class CategoriesRecyclerAdapter extends RecyclerView.Adapter<ParallaxViewHolder> {
    /**
     * View types are chosen purely by position; see getItemViewType.
     */
    private static final int VIEW_HOLDER_TYPE_HEADER = 0;
    private static final int VIEW_HOLDER_TYPE_CATEGORY = 1;

    private final Context context;
    private final List<Banner> banners;
    private final HeaderViewHolder.BannersViewPagerAdapter.OnClickBannerListener onClickBannerListener;
    private final List<CatalogTree> categories;
    private final CategoryViewHolder.OnClickCategoryListener onClickCategoryListener;

    CategoriesRecyclerAdapter(
            Context context,
            List<Banner> banners,
            HeaderViewHolder.BannersViewPagerAdapter.OnClickBannerListener onClickBannerListener,
            List<CatalogTree> categories,
            CategoryViewHolder.OnClickCategoryListener onClickCategoryListener
    ) {
        this.context = context;
        this.banners = banners;
        this.onClickBannerListener = onClickBannerListener;
        this.categories = categories;
        this.onClickCategoryListener = onClickCategoryListener;
    }

    @Override
    public ParallaxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the header gets a category row.
        if (viewType == VIEW_HOLDER_TYPE_HEADER) {
            return new HeaderViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_catalog_header, parent, false),
                    onClickBannerListener
            );
        } else {
            return new CategoryViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_catalog_category, parent, false),
                    onClickCategoryListener
            );
        }
    }

    @Override
    public void onBindViewHolder(ParallaxViewHolder holder, int position) {
        // The minus one skips the header row, so position 1 shows categories.get(0).
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(banners);
        } else {
            ((CategoryViewHolder) holder).bind(context, categories.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so an empty category list still produces one row.
        return categories.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_HOLDER_TYPE_HEADER : VIEW_HOLDER_TYPE_CATEGORY;
    }

    static final class HeaderViewHolder extends ParallaxViewHolder {
        @BindView(R.id.root_frame_layout)
        FrameLayout rootFrameLayout;
        @BindView(R.id.banners_view_pager)
        ViewPager bannersViewPager;
        @BindView(R.id.banners_view_pager_indicator_view)
        ViewPagerIndicatorView bannersViewPagerIndicatorView;

        private final BannersViewPagerAdapter.OnClickBannerListener onClickBannerListener;

        HeaderViewHolder(
                View itemView,
                BannersViewPagerAdapter.OnClickBannerListener onClickBannerListener
        ) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            this.onClickBannerListener = onClickBannerListener;
        }

        /**
         * Picks one of three layouts by banner count. No banners collapses and hides the header.
         * One banner shows the pager without an indicator. Two or more banners also show and
         * attach the indicator. Every branch sets visibility and params again, so a recycled
         * holder does not keep an earlier layout.
         */
        private void bind(List<Banner> banners) {
            if (banners.size() == 0) {
                rootFrameLayout.setVisibility(View.GONE);
                // Zero-size params are set together with GONE so that the row takes no space in
                // the list.
                rootFrameLayout.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            } else if (banners.size() == 1) {
                rootFrameLayout.setVisibility(View.VISIBLE);
                rootFrameLayout.setLayoutParams(
                        new RecyclerView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                );
                bannersViewPager.setAdapter(new BannersViewPagerAdapter(banners, onClickBannerListener));

                // Side padding of 16 dp with clipToPadding off leaves room at both edges, and
                // pages are spaced 8 dp apart.
                int paddingHorizontal = ViewUtils.dpToPx(16);
                // The cast requires the pager's parent in the header layout to be a LinearLayout;
                // otherwise it throws ClassCastException.
                LinearLayout.LayoutParams viewPagerLayoutParams
                        = (LinearLayout.LayoutParams) bannersViewPager.getLayoutParams();
                if (bannersViewPager.getContext() != null) {
                    // Height is 0.56 of the screen width minus 32 dp, truncated to an int.
                    // Example: if the width is 1080 px and dpToPx(32) is 96 px, then 984 × 0.56 =
                    // 551.04, which gives 551.
                    viewPagerLayoutParams.height = (int) ((Display.getWidth(bannersViewPager.getContext()) - ViewUtils.dpToPx(32)) * 0.56);
                    bannersViewPager.setLayoutParams(viewPagerLayoutParams);
                }
                bannersViewPager.setClipToPadding(false);
                bannersViewPager.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
                bannersViewPager.setPageMargin(ViewUtils.dpToPx(8));

                // A single page gets no indicator.
                bannersViewPagerIndicatorView.setVisibility(View.GONE);
            } else {
                rootFrameLayout.setVisibility(View.VISIBLE);
                rootFrameLayout.setLayoutParams(
                        new RecyclerView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                );
                bannersViewPager.setAdapter(new BannersViewPagerAdapter(banners, onClickBannerListener));

                int paddingHorizontal = ViewUtils.dpToPx(16);
                LinearLayout.LayoutParams viewPagerLayoutParams
                        = (LinearLayout.LayoutParams) bannersViewPager.getLayoutParams();
                if (bannersViewPager.getContext() != null) {
                    viewPagerLayoutParams.height = (int) ((Display.getWidth(bannersViewPager.getContext()) - ViewUtils.dpToPx(32)) * 0.56);
                    bannersViewPager.setLayoutParams(viewPagerLayoutParams);
                }
                bannersViewPager.setClipToPadding(false);
                bannersViewPager.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
                bannersViewPager.setPageMargin(ViewUtils.dpToPx(8));

                // Attached only once the pager already has its adapter.
                bannersViewPagerIndicatorView.setVisibility(View.VISIBLE);
                bannersViewPagerIndicatorView.setViewPager(bannersViewPager);
            }
        }

        @Override
        public int getParallaxImageId() {
            return R.id.dummy_parallax_image_view;
        }

        /**
         * One page per banner. Each page view is also the key object that instantiateItem returns,
         * which is what isViewFromObject compares.
         */
        static class BannersViewPagerAdapter extends PagerAdapter {
            private final List<Banner> banners;
            private final OnClickBannerListener onClickBannerListener;

            private BannersViewPagerAdapter(List<Banner> banners,
                                            OnClickBannerListener onClickBannerListener
            ) {
                this.banners = banners;
                this.onClickBannerListener = onClickBannerListener;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater
                        .from(container.getContext())
                        .inflate(R.layout.page_catalog_category_banner, container, false);
                ImageView bannerImageView = view.findViewById(R.id.banner_image_view);

                ImageLoader.INSTANCE.load(banners.get(position).getImage(), bannerImageView);

                // The lambda captures position, so each page reports the banner it was created
                // for.
                bannerImageView.setOnClickListener(v ->
                        onClickBannerListener.onClickBanner(banners.get(position)));

                String bannerText = banners.get(position).getName();
                TextView promocodeTextView = view.findViewById(R.id.promocode_text_view);
                // The name text is hidden when it is null or empty, and shown otherwise.
                if (bannerText == null || bannerText.isEmpty()) {
                    promocodeTextView.setVisibility(View.GONE);
                } else {
                    promocodeTextView.setVisibility(View.VISIBLE);
                    promocodeTextView.setText(banners.get(position).getName());
                }
                // PagerAdapter requires instantiateItem to add the view to the container itself;
                // destroyItem removes it again.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            interface OnClickBannerListener {
                void onClickBanner(Banner banner);
            }
        }
    }

    static final class CategoryViewHolder extends ParallaxViewHolder {
        @BindView(R.id.category_image_view)
        ParallaxImageView categoryImageView;
        @BindView(R.id.category_title_text_view)
        TextView categoryTitleTextView;
        @BindView(R.id.clickable_view)
        View clickableView;

        /**
         * Set on every bind. The click listener reads it at click time, so a recycled holder
         * reports the category it currently shows.
         */
        private CatalogTree category;

        private CategoryViewHolder(View itemView, OnClickCategoryListener onClickCategoryListener) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // Registered once per holder rather than on every bind.
            clickableView.setOnClickListener(v -> onClickCategoryListener.onClickCategory(category));
        }

        /**
         * Clears the image first, so a recycled row does not keep its old picture when nothing new
         * is loaded. The first navigation banner's image takes priority. The local resource is
         * used only when there are no banners, and a resource id of 0 means there is none. A
         * non-empty banner list whose first entry or image is null leaves the image empty.
         */
        private void bind(Context context, CatalogTree category) {
            this.category = category;

            getBackgroundImage().setImageDrawable(null);
            if (category.getNavigationBanners() != null && !category.getNavigationBanners().isEmpty()) {
                if (category.getNavigationBanners().get(0) != null
                        && category.getNavigationBanners().get(0).getImage() != null) {
                    ImageLoader.INSTANCE.load(
                            category.getNavigationBanners().get(0).getImage(),
                            getBackgroundImage());
                }
            } else {
                if (category.getImageRes() != 0) {
                    ImageLoader.INSTANCE.loadRes(category.getImageRes(), getBackgroundImage());
                }
            }

            categoryTitleTextView.setText(category.getAlterNameOrName());

            getBackgroundImage().reuse();
        }

        @Override
        public int getParallaxImageId() {
            // Parallax is applied to the category picture view.
            return R.id.category_image_view;
        }

        interface OnClickCategoryListener {
            void onClickCategory(CatalogTree category);
        }
    }
}
