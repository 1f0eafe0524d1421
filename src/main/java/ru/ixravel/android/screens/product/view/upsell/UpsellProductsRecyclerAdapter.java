/*
 * Binds catalogue Product items into product-card rows. Each bind fills brand and name with
 * SKU-based transition names, hands price display to PriceView, and loads the image. It then shows
 * a reserved or sold overlay from the status, and ends in setTags for the label and discount
 * badges. Taps are not routed here: they go to an optional Listener, together with the image,
 * brand and name views as shared elements, and the owner of the listener navigates.
 */
package ru.ixravel.android.screens.product.view.upsell;

import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.screens.ImageLoader;
import ru.ixravel.android.screens.PriceView;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.utils.StringUtils;

public class UpsellProductsRecyclerAdapter extends RecyclerView.Adapter<UpsellProductsRecyclerAdapter.ViewHolder> {
    /**
     * Used as passed, without copying; the caller must notify the adapter after changing it.
     */
    private final List<Product> products;

    /**
     * May stay null, in which case taps do nothing.
     */
    private Listener listener;

    public UpsellProductsRecyclerAdapter(List<Product> products) {
        this.products = products;
    }

    /**
     * The listener is read at tap time, so setting it after rows are bound still takes effect.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_product_card_products, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Product item = products.get(position);

        holder.productBrandTextView.setText(item.getBrand());
        holder.productBrandTextView.setTransitionName("product_brand_" + item.getSkuNumber());

        holder.productTypeTextView.setText(item.getName());
        holder.productTypeTextView.setTransitionName("product_name_" + item.getSkuNumber());

        // PriceView renders the prices itself; the callback just returns Unit and does nothing
        // else.
        holder.priceView.setProduct(item, () -> Unit.INSTANCE);

        String imgSrc = item.getImgSrc();
        if (imgSrc != null) {
            ImageLoader.INSTANCE.load(imgSrc, holder.productImageView, R.drawable.image_placeholder);
        } else {
            holder.productImageView.setImageResource(R.drawable.image_placeholder);
        }
        // Set on every bind: a shared element needs a transition name, and a reused row must not
        // keep the previous product's name.
        holder.productImageView.setTransitionName("product_image_" + item.getSkuNumber());

        // Checked on each tap rather than at bind time, so a later setListener or a cleared
        // listener applies at once.
        holder.rootConstraintLayout.setOnClickListener(v -> {
            if (listener != null) {
                List<Pair<View, String>> sharedElements = new ArrayList<>();
                sharedElements.add(new Pair<>(holder.productImageView, holder.productImageView.getTransitionName()));
                sharedElements.add(new Pair<>(holder.productBrandTextView, holder.productBrandTextView.getTransitionName()));
                sharedElements.add(new Pair<>(holder.productTypeTextView, holder.productTypeTextView.getTransitionName()));
                listener.onClickProduct(item, new Router.SharedElements(sharedElements));
            }
        });

        // Matching is exact and case-sensitive: only "reserved" and "sold" show the overlay, each
        // with its own bound colour. Any other value, and a null or empty status, hides it, which
        // also clears an overlay left on a reused row.
        if (!StringUtils.isNullOrEmpty(item.getStatus())) {
            switch (item.getStatus()) {
                case "reserved":
                    holder.unavailabilityReasonFrameLayout.setVisibility(View.VISIBLE);
                    holder.unavailabilityReasonTextView.setText("Зарезервировано");
                    holder.unavailabilityReasonTextView.setBackgroundColor(holder.reservedReasonBackgroundColor);
                    break;
                case "sold":
                    holder.unavailabilityReasonFrameLayout.setVisibility(View.VISIBLE);
                    holder.unavailabilityReasonTextView.setText("Распродано");
                    holder.unavailabilityReasonTextView.setBackgroundColor(holder.soldOutReasonBackgroundColor);
                    break;
                default:
                    holder.unavailabilityReasonFrameLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.unavailabilityReasonFrameLayout.setVisibility(View.GONE);
        }
        // labels must be non-null, since setTags calls size() on it.
        setTags(holder, item, item.getLabels(), item.getDiscountRate());

    }

    /**
     * The tag row shows when there is at least one label or a positive rate. Each label is looked
     * up by upper-cased text, so lookup ignores the case of incoming labels.
     */
    private void setTags(ViewHolder holder, Product item, List<String> labels, float discountRate) {



        if (labels.size() > 0 || discountRate > 0) {
            holder.tagsLayout3.setVisibility(View.VISIBLE);
        } else {
            holder.tagsLayout3.setVisibility(View.GONE);
        }


        // A known first label gets its text and colours from displayLabel, and firstTag3 ends GONE
        // on both branches.
        if (labels.size() > 0 && Product.Labels.findLabel(labels.get(0).toUpperCase())!=null) {
            Product.Labels tag = Product.Labels.findLabel(labels.get(0).toUpperCase());
            if (tag != null) {
                displayLabel(tag, holder.firstTag3);
            }
            holder.firstTag3.setVisibility(View.GONE);
        }else{
            holder.firstTag3.setVisibility(View.GONE);
        }

        // The second label is considered only when the list holds at least two entries.
        if (labels.size() >= 2 && Product.Labels.findLabel(labels.get(1).toUpperCase())!=null) {
            Product.Labels tag = Product.Labels.findLabel(labels.get(1).toUpperCase());
            if (tag != null) {
                displayLabel(tag, holder.secondTag3);
            }
            holder.secondTag3.setVisibility(View.GONE);
        }else{
            holder.secondTag3.setVisibility(View.GONE);
        }

        // When the remote euro-sale flag is on and the product type is "euro", the badge takes the
        // alternative colour; otherwise it takes the primary colour. getProductType is read only
        // when the flag is on, because && short-circuits.
        if (discountRate > 0) {
            holder.discount.setBackgroundColor((Store.INSTANCE.getState().getRemoteParameters().getEuroSale() && item.getProductType().equals("euro") ?
                    Color.parseColor("#478FC5") :
                    holder.discount.getResources().getColor(R.color.ixravel_primary)));
            // The text uses item.getDiscountRate(), the same value the caller passed as
            // discountRate. Math.round rounds half up, so 14.5 shows "-15%".
            holder.discount.setText("-" + Math.round(item.getDiscountRate()) + "%");
            holder.discount.setVisibility(View.VISIBLE);
        } else {
            holder.discount.setVisibility(View.GONE);
        }

    }

    /**
     * "Luxe" always shows its alternative text, and "Premium" shows it only while the remote
     * isTagRus flag is on. Every other label shows its plain value. Text and background colours
     * are fixed here, whichever label it is.
     */
    private void displayLabel(Product.Labels label, TextView labelTextView) {


        if(label.getValue().equals("Luxe") || (label.getValue().equals("Premium") && Store.INSTANCE.getState().getRemoteParameters().isTagRus())){
            labelTextView.setText(label.getAltValue());
        }else{
            labelTextView.setText(label.getValue());
        }

        labelTextView.setTextColor(Color.BLACK);
        labelTextView.setBackgroundColor(Color.parseColor("#e5f5f5f5"));
    }


    @Override
    public int getItemCount() {
        // Drawn from the same list that onBindViewHolder indexes.
        return products.size();
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor and are package-visible so the
     * binding class can assign them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private static final String TAG = ViewHolder.class.getSimpleName();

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

        @BindView(R.id.price_view)
        PriceView priceView;

        @BindView(R.id.tags_layout_3)
        LinearLayout tagsLayout3;
        @BindView(R.id.first_tag_3)
        TextView firstTag3;
        @BindView(R.id.second_tag_3)
        TextView secondTag3;
        @BindView(R.id.discount)
        TextView discount;


        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Receives the tapped product and the shared-element views with their transition names, ready
     * to pass on to the router.
     */
    public interface Listener {
        void onClickProduct(Product product, Router.SharedElements sharedElements);
    }
}
