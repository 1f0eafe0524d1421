/*
 * Feeds a ViewPager with banner pages, each taking 95% of the pager's width. The constructor
 * repeats the banner list NUMBER_OF_PAGE_COPIES times and inflates one view per resulting page, so
 * page views, banners and positions share one index. instantiateItem fills the view for a position
 * and attaches it, and destroyItem only detaches it. The same view returns for that position next
 * time.
 */
package ru.ixravel.android.screens.main.banners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.network.responses.MainScreenDataResponse;
import ru.ixravel.android.screens.ImageLoader;

public final class BannersPagerAdapter extends PagerAdapter {

    /**
     * With N banners the pager has 5N pages; 3 banners give 15, and positions 0, 3, 6, 9 and 12
     * show the same banner. An empty list gives no pages.
     */
    public static final int NUMBER_OF_PAGE_COPIES = 5;

    private final Context context;
    private final List<MainScreenDataResponse.Banner> banners;
    private final List<View> bannerViews;

    private final OnClickListener onClickListener;

    public interface OnClickListener {

        void onClick(MainScreenDataResponse.Banner banner);
    }

    public BannersPagerAdapter(Context context,
                               List<MainScreenDataResponse.Banner> banners,
                               OnClickListener onClickListener) {
        this.context = context;
        this.banners = new ArrayList<>();
        this.onClickListener = onClickListener;

        for (int i = 0; i < NUMBER_OF_PAGE_COPIES; i++) {
            // Only the elements are copied in, so later changes to the caller's list do not reach
            // the pager.
            this.banners.addAll(banners);
        }

        bannerViews = new ArrayList<>();
        for (int i = 0; i < this.banners.size(); i++) {
            // Inflated with no parent, so the layout root's own layout attributes are not applied;
            // every view is created here and held for the adapter's lifetime.
            bannerViews.add(LayoutInflater.from(context).inflate(R.layout.banner_layout, null));
        }
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public float getPageWidth(int position) {
        return 0.95f;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = bannerViews.get(position);
        MainScreenDataResponse.Banner banner = banners.get(position);
        ImageView bannerImageView = view.findViewById(R.id.banner_image_view);

        ImageLoader.INSTANCE.load(banner.getImageWide(), bannerImageView, R.drawable.image_placeholder, 2);
        // Set again on each instantiate; it reports the banner at this position, which for copies
        // is the same banner as on other pages.
        bannerImageView.setOnClickListener(v -> onClickListener.onClick(banners.get(position)));

        ImageView discountRibbonImageView = view.findViewById(R.id.discount_ribbon_image_view);
        TextView discountRibbonTextView = view.findViewById(R.id.discount_ribbon_text_view);
        // Throws NumberFormatException if the discount percent is not an integer. A null or empty
        // value hides the ribbon.
        if (banner.getDiscountPercent() != null && !banner.getDiscountPercent().isEmpty()
                && Integer.parseInt(banner.getDiscountPercent()) > 0) {
            discountRibbonTextView.setText(String.format("%s%%", "до " + banner.getDiscountPercent()));
            discountRibbonTextView.setVisibility(View.VISIBLE);
            discountRibbonImageView.setVisibility(View.VISIBLE);
        } else {
            discountRibbonTextView.setVisibility(View.GONE);
            discountRibbonImageView.setVisibility(View.GONE);
        }

        TextView titleTextView = view.findViewById(R.id.title_text_view);
        if (banner.getText() != null && !banner.getText().isEmpty()) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(banner.getText());
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        TextView textTextView = view.findViewById(R.id.text_text_view);
        textTextView.setText(banner.getAlt());

        // The view for a position is reused, and addView throws when a view already has a parent,
        // so it is detached first; removing a view that is not a child does nothing.
        container.removeView(view);
        container.addView(view);

        if (banner.getLabelInfo() != null) {
            ((TextView) view.findViewById(R.id.label)).setText(banner.getLabelInfo().getName());
            view.findViewById(R.id.label).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.label).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Detaches the view but keeps it in bannerViews for the next instantiate of this position.
        container.removeView(bannerViews.get(position));
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
