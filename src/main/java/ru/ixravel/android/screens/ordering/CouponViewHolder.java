/*
 * Shows one coupon as a list row. bind fills the value, title, description and expiry texts, uses
 * red or grey styling depending on whether the coupon's id matches the selected id, and shows a
 * progress ring when the coupon carries a first-buyers discount. The row click is wired once in
 * the constructor and reports whatever coupon the last bind stored, so a recycled holder reports
 * its current coupon. ButterKnife.bind must run before bind, since the view fields are null until
 * then.
 */
package ru.ixravel.android.screens.ordering;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.ixravel.android.R;
import ru.ixravel.android.models.ordering.Coupon;

public final class CouponViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.coupon_value_text_view)
    TextView couponValueTextView;
    @BindView(R.id.coupon_title_text_view)
    TextView couponTitleTextView;
    @BindView(R.id.coupon_description_text_view)
    TextView couponDescriptionTextView;
    @BindView(R.id.coupon_expiration_text_view)
    TextView couponExpirationTextView;
    @BindView(R.id.coupon_duration_image_view)
    ImageView couponDurationImageView;
    @BindView(R.id.discount_progress_frame_layout)
    FrameLayout discountProgressFrameLayout;
    @BindView(R.id.discount_progress_bar)
    CircularProgressBar discountProgressBar;
    @BindView(R.id.discount_progress_text_view)
    TextView discountProgressTextView;

    /**
     * Set by bind and read by the click listener; a click before the first bind passes null to the
     * listener.
     */
    private Coupon coupon;

    public CouponViewHolder(View itemView, final ClickListener clickListener) {
        super(itemView);

        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(_v -> clickListener.onClick(coupon));
    }

    public void bind(final Coupon coupon, final String selectedCouponId) {
        this.coupon = coupon;
        // Percent coupons show an upper bound when getMaxDiscount is positive, so 15 gives "до
        // 15%", otherwise the current value cut to an int; fixed-amount coupons show the current
        // value in rubles, so 250.9 shows as 250.
        if (coupon.isPercent()) {
            if (coupon.getMaxDiscount() > 0) {
                couponValueTextView.setText(String.format(Locale.ROOT, "до %d%%", coupon.getMaxDiscount()));
                couponTitleTextView.setText(String.format(Locale.ROOT, "Скидка до %d%%", coupon.getMaxDiscount()));
            } else {
                couponValueTextView.setText(String.format(Locale.ROOT, "%d%%", (int)coupon.getCurrentValue()));
                couponTitleTextView.setText(String.format(Locale.ROOT, "Скидка %d%%", (int)coupon.getCurrentValue()));
            }
        } else {
            couponValueTextView.setText(String.format(Locale.ROOT, "%d %s", (int)coupon.getCurrentValue(), "₽"));
            couponTitleTextView.setText(String.format(Locale.ROOT, "Бонус-купон %d %s", (int)coupon.getCurrentValue(), "руб."));
        }
        couponDescriptionTextView.setText(coupon.getDescription());
        couponExpirationTextView.setText(String.format(Locale.ROOT, "до %s", createExpirationDateString(coupon.getEnd())));

        final Resources resources = couponValueTextView.getContext().getResources();
        if (coupon.isExpireSoon()) {
            couponDurationImageView.setVisibility(View.VISIBLE);
        } else {
            couponDurationImageView.setVisibility(View.GONE);
        }

        // A null selectedCouponId never matches, so every row is grey; a null coupon id would
        // throw here.
        if (coupon.getId().equals(selectedCouponId)) {
            couponValueTextView.setBackground(resources.getDrawable(R.drawable.coupon_background_red));
            couponExpirationTextView.setTextColor(resources.getColor(R.color.ixravel_primary));
            couponDurationImageView.setImageResource(R.drawable.coupon_duration_red);
        } else {
            couponValueTextView.setBackground(resources.getDrawable(R.drawable.coupon_background_grey));
            couponExpirationTextView.setTextColor(resources.getColor(R.color.secondary_text_color));
            couponDurationImageView.setImageResource(R.drawable.coupon_duration_grey);
        }

        if (coupon.getBiggerDiscountForFirstBuyers() != null) {
            discountProgressFrameLayout.setVisibility(View.VISIBLE);
            discountProgressBar.setProgress(coupon.getBiggerDiscountForFirstBuyers().getCurrentFirstBuyersLimitValue());
            discountProgressBar.setProgressMax(coupon.getBiggerDiscountForFirstBuyers().getFirstBuyersLimit());
            discountProgressTextView.setText(Integer.toString(coupon.getBiggerDiscountForFirstBuyers().getCurrentFirstBuyersLimitValue()));

            // This replaces the red or grey background set above, so a first-buyers coupon uses
            // the blue background whether or not it is selected.
            couponValueTextView.setBackground(resources.getDrawable(R.drawable.coupon_group_blue));

            // While the used count is at or under the limit, the ring stays and the description
            // lists the limit and both discounts, so 10 used of 20 fills the ring halfway. Past
            // the limit the ring is hidden and the text says the first buyers already received the
            // larger discount.
            if (coupon.getBiggerDiscountForFirstBuyers().getCurrentFirstBuyersLimitValue() <= coupon.getBiggerDiscountForFirstBuyers().getFirstBuyersLimit()) {
                couponDescriptionTextView.setText(String.format(Locale.ROOT,
                    "%d первых покупателей получат скидку %s, остальные - %d%%",
                    coupon.getBiggerDiscountForFirstBuyers().getFirstBuyersLimit(),
                    coupon.getBiggerDiscountForFirstBuyers().getBiggerDiscount(),
                    coupon.getBiggerDiscountForFirstBuyers().getNormalDiscount()));
            } else {
                discountProgressFrameLayout.setVisibility(View.GONE);
                couponDescriptionTextView.setText(String.format(
                    Locale.ROOT,
                    "Первые %d покупателей по этому купону получили скидку %s",
                    coupon.getBiggerDiscountForFirstBuyers().getFirstBuyersLimit(),
                    coupon.getBiggerDiscountForFirstBuyers().getBiggerDiscount()));
            }
        } else {
            discountProgressFrameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Formats an epoch-millisecond timestamp as day, full month name and year with a Russian
     * locale; a new formatter is made on each call.
     */
    private String createExpirationDateString(final long timestamp) {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", new Locale("RU", "ru"));
        return dateFormat.format(new Date(timestamp));
    }

    /**
     * Receives the coupon of the tapped row.
     */
    public interface ClickListener {
        void onClick(final Coupon coupon);
    }
}
