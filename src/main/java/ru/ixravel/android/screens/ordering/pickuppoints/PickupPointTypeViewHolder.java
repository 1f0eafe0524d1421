/*
 * Fills one list row from a PickupPointType: an icon and a Russian title chosen by type, a
 * subtitle joining cost and a pluralised point count, and the checkbox state with a fade. bind
 * stores the item it receives. A click on the clickable view passes that stored item to the
 * ClickListener given to the constructor, so a click always reports whatever was bound last, or
 * null before the first bind.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Locale;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.R;

final class PickupPointTypeViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.type_image_view) ImageView typeImageView;
    @BindView(R.id.title_text_view) TextView titleTextView;
    @BindView(R.id.additional_information_text_view) TextView additionalInformationTextView;
    @BindView(R.id.selected_check_box) CheckBox selectedCheckBox;
    @BindView(R.id.clickable_view) View clickableView;
    /**
     * Replaced on every bind and read by the click lambda, so a recycled row reports its current
     * item, not the one it was created for.
     */
    private PickupPointType pickupPointType;

    /**
     * Implemented by the owner of the list to receive the row's bound item on click.
     */
    interface ClickListener {
        void onClick(PickupPointType pickupPointType);
    }

    PickupPointTypeViewHolder(View itemView, ClickListener clickListener) {
        super(itemView);

        // Must run before the click listener is set, because clickableView stays null until
        // ButterKnife assigns it.
        ButterKnife.bind(this, itemView);

        clickableView.setOnClickListener(v -> {
            clickListener.onClick(pickupPointType);
        });
    }

    void bind(PickupPointType pickupPointType) {
        this.pickupPointType = pickupPointType;

        // Only IXRAVEL sets this here. Every other type gets the generic pickup point wording
        // further down.
        String pointsCountText = null;

        switch (pickupPointType.getType()) {
            case IXRAVEL:
                // Drawables are loaded through the application component's context rather than the
                // row view's own context.
                typeImageView.setImageDrawable(AndroidApplication.applicationComponent().context().getResources().getDrawable(R.drawable.kv_store_list));
                titleTextView.setText("Магазины IXRAVEL");
                // Russian plural chosen by the last digit, except that 11 to 14 (by the last two
                // digits) always give "магазинов": 1 gives "магазин", 2 to 4 give
                // "магазина", anything else gives "магазинов". For example, 21 gives "21 магазин"
                // and 5 gives "5 магазинов".
                pointsCountText = String.format(
                        Locale.ROOT,
                        "%d %s",
                        pickupPointType.getPointsCount(),
                        pickupPointType.getPointsCount() % 100 / 10 == 1 ? "магазинов" : pickupPointType.getPointsCount() % 10 == 1 ? "магазин" : (pickupPointType.getPointsCount() % 10 == 2 || pickupPointType.getPointsCount() % 10 == 3 || pickupPointType.getPointsCount() % 10 == 4) ? "магазина" : "магазинов");
                break;
            case IXRAVEL_PICKPOINT:
                typeImageView.setImageDrawable(AndroidApplication.applicationComponent().context().getResources().getDrawable(R.drawable.kvpickup_list));
                titleTextView.setText("Пункты выдачи IXRAVEL");
                break;
            case PICKPOINT:
                typeImageView.setImageDrawable(AndroidApplication.applicationComponent().context().getResources().getDrawable(R.drawable.pickpoint_list));
                titleTextView.setText("Пункты выдачи Pick-Point");
                break;
            case BOXBERRY:
                typeImageView.setImageDrawable(AndroidApplication.applicationComponent().context().getResources().getDrawable(R.drawable.boxberry_list));
                titleTextView.setText("Пункты выдачи Boxberry");
                break;
            case CDEK:
                typeImageView.setImageDrawable(AndroidApplication.applicationComponent().context().getResources().getDrawable(R.drawable.sdek_list));
                titleTextView.setText("Пункты выдачи СДЭК");
                break;
            case SVYAZNOY:
                typeImageView.setImageDrawable(AndroidApplication.applicationComponent().context().getResources().getDrawable(R.drawable.svyaznoy_list));
                titleTextView.setText("Пункты выдачи Связной");
                break;
            case EUROSET:
                typeImageView.setImageDrawable(AndroidApplication.applicationComponent().context().getResources().getDrawable(R.drawable.euroset_list));
                titleTextView.setText("Пункты выдачи Евросеть");
                break;
            case HERMES:
                typeImageView.setImageDrawable(AndroidApplication.applicationComponent().context().getResources().getDrawable(R.drawable.hermes_list));
                titleTextView.setText("Пункты выдачи Hermes");
                break;
            case UNKNOWN:
                typeImageView.setImageDrawable(AndroidApplication.applicationComponent().context().getResources().getDrawable(R.drawable.misc_list));
                titleTextView.setText("Пункты вывоза заказов");
                break;
        }

        String cost;

        // getCost() must not return null. A value above zero shows the formatted amount and the
        // currency. Zero or a negative value shows "Бесплатно".
        if (pickupPointType.getCost().getValue() > 0) {
            cost = String.format("%1$s", pickupPointType.getCost().getFormat() + " " + pickupPointType.getCost().getCurrency());
        } else {
            cost = "Бесплатно";
        }

        // Generic plural for non-IXRAVEL types, following the same rule as the IXRAVEL wording.
        // For example, 22 gives "22 пункта выдачи", and 111 gives "111 пунктов выдачи" because 111
        // % 100 / 10 is 1.
        if (pointsCountText == null) {
            pointsCountText = String.format(
                    Locale.ROOT,
                    "%d %s",
                    pickupPointType.getPointsCount(),
                    pickupPointType.getPointsCount() % 100 / 10 == 1 ? "пунктов выдачи" : pickupPointType.getPointsCount() % 10 == 1 ? "пункт выдачи" : (pickupPointType.getPointsCount() % 10 == 2 || pickupPointType.getPointsCount() % 10 == 3 || pickupPointType.getPointsCount() % 10 == 4) ? "пункта выдачи" : "пунктов выдачи");
        }

        // For example, a free type with 3 points shows "Бесплатно • 3 пункта выдачи".
        additionalInformationTextView.setText(String.format(Locale.ROOT, "%s • %s", cost, pointsCountText));

        // New animations are created on each bind, so no animation state carries over from an
        // earlier item in a recycled row.
        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(350);

        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(350);

        // The checkbox animates only when its checked state differs from the item's, so rebinding
        // an unchanged row does not flash it.
        if (pickupPointType.isSelected()) {
            if (!selectedCheckBox.isChecked()) {
                selectedCheckBox.startAnimation(fadeOutAnimation);
                selectedCheckBox.setChecked(true);
                selectedCheckBox.startAnimation(fadeInAnimation);
            }
        } else {
            if (selectedCheckBox.isChecked()) {
                selectedCheckBox.startAnimation(fadeOutAnimation);
                selectedCheckBox.setChecked(false);
                selectedCheckBox.startAnimation(fadeInAnimation);
            }
        }
    }
}
