/*
 * Binds recommendation products of type DYProduct into product-card rows. onCreateViewHolder
 * inflates a row and its ViewHolder binds the views. onBindViewHolder then fills in brand, name,
 * prices, image and transition names, and derives a discount rate that setTags turns into a badge.
 * While the caller has set visibleToUser, each bind reports the shown SKU to DynamicYieldService.
 * A tap on a row reports a click and routes to the product screen, passing the image, brand and
 * name views as shared elements.
 */
package ru.ixravel.android.screens.product.view.upsell;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.screens.ImageLoader;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.product.view.ProductCardFragmentArguments;
import ru.ixravel.android.service.DYProduct;
import ru.ixravel.android.service.DynamicYieldService;
import ru.ixravel.android.utils.StringUtils;

public class UpsellDYProductsRecyclerAdapter extends RecyclerView.Adapter<UpsellDYProductsRecyclerAdapter.ViewHolder> {
    private static final String TAG = UpsellProductsRecyclerAdapter.class.getSimpleName();

    /**
     * Read directly by position and size, as the caller passed it. If the caller changes this
     * list, it must notify the adapter or the rows and count go stale.
     */
    final List<DYProduct> products;
    /**
     * Starts false, so no visits are reported until the caller sets it.
     */
    private boolean visibleToUser;

    UpsellDYProductsRecyclerAdapter(List<DYProduct> products) {
        this.products = products;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout params resolve.
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_product_card_products, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Affects only binds that happen after the call; rows already on screen are not rebound or
     * reported.
     */
    void setVisibleToUser(boolean visibleToUser) {
        this.visibleToUser = visibleToUser;

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Position comes from RecyclerView and lies in 0..getItemCount()-1.
        DYProduct item = products.get(position);
        holder.productBrandTextView.setText(item.getBrand());
        // Transition names are keyed by SKU number, so the product screen can match the same names
        // when the click passes these views on.
        holder.productBrandTextView.setTransitionName("product_brand_" + item.getSkuNumber());

        holder.productTypeTextView.setText(item.getName());
        holder.productTypeTextView.setTransitionName("product_name_" + item.getSkuNumber());
        holder.discountedPriceTextView.setText(StringUtils.formSum(item.getDiscountedPrice()) + " \u20BD");
        // Stays 0 unless both prices are present and differ, and 0 hides both the discount badge
        // and the tag layout. Both prices must parse as floats, or this throws. Example:
        // discounted "700", price "1000" gives 100 - 700 / 1000 * 100 = 30.
        float discountRate = 0f;
        // The struck-through old price appears only when the discounted price is present, differs
        // from the price, and the price is non-empty. Equal prices hide the old-price view.
        if (item.getDiscountedPrice() != null){
            if (!item.getDiscountedPrice().equals(item.getPrice())){
                if (item.getPrice() != null && !item.getPrice().isEmpty()) {
                    holder.priceTextView.setVisibility(View.VISIBLE);
                    holder.priceTextView.setText(StringUtils.formSum(item.getPrice()) + " ₽");
                    // OR-ing in the flag keeps the view's other paint flags.
                    holder.priceTextView.setPaintFlags(holder.priceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // percentage taken off the original price
                    discountRate = 100 - Float.parseFloat(item.getDiscountedPrice()) / Float.parseFloat(item.getPrice()) * 100;
                }
            } else {
                holder.priceTextView.setVisibility(View.GONE);
            }
        }

        String imgSrc = item.getImageUrl();

        // A null URL skips the loader and shows the placeholder directly; otherwise the loader
        // shows the same placeholder while loading.
        if (imgSrc != null) {
            ImageLoader.INSTANCE.load(imgSrc, holder.productImageView, R.drawable.image_placeholder);
        } else {
            holder.productImageView.setImageResource(R.drawable.image_placeholder);
        }
        // Set on every bind: a shared element needs a transition name, and a reused row must not
        // keep the previous product's name.
        holder.productImageView.setTransitionName("product_image_" + item.getSkuNumber());

        // The visit is reported on every bind while visible, so a row scrolled off and back is
        // reported again. It is sent only when a SKU exists.
        if(item.getSku() != null && visibleToUser)
            DynamicYieldService.INSTANCE.recommendationVisited(DynamicYieldService.INSTANCE.getProductCardRecommendationWidgetId(), Arrays.asList(item.getSku()));

        // The listener captures this bind's item and holder; rebinding a reused row replaces it,
        // so a tap always acts on the product currently shown.
        holder.rootConstraintLayout.setOnClickListener(v -> {
            // The click is reported before navigation starts.
            DynamicYieldService.INSTANCE.recommendationClicked(DynamicYieldService.INSTANCE.getProductCardRecommendationWidgetId(), item.getSku());
            FirebaseCrashlytics.getInstance().setCustomKey("open_product_from", "UpsellDYProductsRecyclerAdapter");

            // Names are read back from the views set above, so these pairs carry the same
            // SKU-based names the views hold.
            List<Pair<View, String>> sharedElements = new ArrayList<>();
            sharedElements.add(new Pair<>(holder.productImageView, holder.productImageView.getTransitionName()));
            sharedElements.add(new Pair<>(holder.productBrandTextView, holder.productBrandTextView.getTransitionName()));
            sharedElements.add(new Pair<>(holder.productTypeTextView, holder.productTypeTextView.getTransitionName()));

            MainActivity.getRouter()
                    .to(Router.Screen.PRODUCT)
                    .withArguments(ProductCardFragmentArguments.fromDyProduct(item))
                    .withSharedElement(new Router.SharedElements(sharedElements))
                    .navigate();
        });
        // Runs last, after the rate has been derived from the prices.
        setTags(holder, discountRate);

    }

    /**
     * The tag layout and the discount badge follow the rate alone: both show only when it is above
     * zero. For example, 29.6 is rounded to the text "-30%". The two tag text views are hidden on
     * every bind.
     */
    private void setTags(ViewHolder holder, float discountRate) {


        if (discountRate > 0) {
            holder.tagsLayout3.setVisibility(View.VISIBLE);
        } else {
            holder.tagsLayout3.setVisibility(View.GONE);
        }


        if (discountRate > 0) {
            holder.discount.setBackgroundColor(holder.discount.getResources().getColor(R.color.ixravel_primary));
            holder.discount.setText("-" + Math.round(discountRate) + "%");
            holder.discount.setVisibility(View.VISIBLE);
        } else {
            holder.discount.setVisibility(View.GONE);
        }

        holder.firstTag3.setVisibility(View.GONE);

        holder.secondTag3.setVisibility(View.GONE);
    }



    @Override
    public int getItemCount() {
        // Counts straight from the shared list, so it matches what onBindViewHolder can index.
        return products.size();
    }

    /**
     * Fields are package-visible so the binding class can write them, and they are filled by the
     * time the constructor returns.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root_constraint_layout)
        ConstraintLayout rootConstraintLayout;

        @BindColor(R.color.sold_out_reason_background)
        int soldOutReasonBackgroundColor;

        @BindColor(R.color.reserved_reason_background)
        int reservedReasonBackgroundColor;

        @BindView(R.id.unavailability_reason_frame_layout)
        FrameLayout unavailabilityReasonFrameLayout;
        @BindColor(R.color.text_price_color)
        int textPriceColor;

        @BindView(R.id.unavailability_reason_text_vew)
        TextView unavailabilityReasonTextView;

        @BindView(R.id.product_brand_text_view)
        TextView productBrandTextView;
        @BindView(R.id.product_type_text_view)
        TextView productTypeTextView;

        @BindView(R.id.product_image_view)
        ImageView productImageView;

        @BindView(R.id.discounted_price_text_view)
        TextView discountedPriceTextView;

        @BindView(R.id.price_text_view)
        TextView priceTextView;

        @BindView(R.id.tags_layout_3)
        LinearLayout tagsLayout3;
        @BindView(R.id.first_tag_3)
        TextView firstTag3;
        @BindView(R.id.second_tag_3)
        TextView secondTag3;
        @BindView(R.id.discount)
        TextView discount;


        ViewHolder(@NonNull View view) {
            super(view);
            // Must follow super(view); before this call every view field is null.
            ButterKnife.bind(this, view);
        }

    }
}
