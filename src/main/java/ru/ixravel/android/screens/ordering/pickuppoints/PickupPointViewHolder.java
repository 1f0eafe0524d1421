/*
 * Draws one pickup point row and reports taps on it. bind stores the point, picks an icon and
 * title from its type, and shows or hides the cost, card payment and selection mark. The
 * constructor's click handler reads the stored point, so a tap reports whichever point the holder
 * was last bound to. The adapter supplies the selected flag and the listener.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.R;
import ru.ixravel.android.network.responses.CheckOutResponse;

final class PickupPointViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.type_image_view)
    ImageView typeImageView;

    @BindView(R.id.title_text_view)
    TextView titleTextView;

    @BindView(R.id.address_text_view)
    TextView addressTextView;

    @BindView(R.id.cost_text_view)
    TextView costTextView;

    @BindView(R.id.fitting_text_view)
    TextView fittingTextView;

    @BindView(R.id.card_text_view)
    TextView cardTextView;

    @BindView(R.id.check_image_view)
    ImageView checkImageView;

    /**
     * Set by bind and read by the click handler; it is null until the first bind and is replaced
     * each time a recycled holder is rebound.
     */
    private CheckOutResponse.PickupPoint pickupPoint;

    PickupPointViewHolder(View itemView, ClickListener clickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The lambda reads the field at click time instead of capturing a point, so a holder
        // reused for another row reports the right point.
        itemView.setOnClickListener(view -> clickListener.onClick(pickupPoint));
    }

    void bind(CheckOutResponse.PickupPoint point, boolean selected) {
        this.pickupPoint = point;
        // Resources come from the application context held by the component, not from the item
        // view's context.
        Context context = AndroidApplication.applicationComponent().context();
        switch (point.getType()) {
            case IXRAVEL:
                typeImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.kv_store_list));
                titleTextView.setText("Магазин IXRAVEL");
                break;
            case IXRAVEL_PICKPOINT:
                typeImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.kvpickup_list));
                titleTextView.setText("Пункт выдачи IXRAVEL");
                break;
            case PICKPOINT:
                typeImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.pickpoint_list));
                titleTextView.setText("Пункт выдачи Pick-Point");
                break;
            case BOXBERRY:
                typeImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.boxberry_list));
                titleTextView.setText("Пункт выдачи Boxberry");
                break;
            case CDEK:
                typeImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.sdek_list));
                titleTextView.setText("Пункт выдачи СДЭК");
                break;
            case HERMES:
                typeImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.hermes_list));
                titleTextView.setText("Пункт выдачи Hermes");
                break;
            case SVYAZNOY:
                typeImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.svyaznoy_list));
                titleTextView.setText("Пункт выдачи Связной");
                break;
            case EUROSET:
                typeImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.euroset_list));
                titleTextView.setText("Пункт выдачи Евросеть");
                break;
            // Any other type value gets the generic icon and title.
            default:
                typeImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.misc_list));
                titleTextView.setText("Пункт вывоза заказов");
                break;
        }


        addressTextView.setText(point.getAddress());

        // Cost shows only for a positive value; zero or negative hides it with GONE, so the row
        // closes the gap. The text joins the formatted amount and the currency with a space:
        // format "250" and currency "руб." give "250 руб.". The %1$s pattern passes that string
        // through unchanged.
        if (point.getPrice().getValue() > 0) {
            costTextView.setVisibility(View.VISIBLE);
            costTextView.setText(String.format("%1$s", point.getPrice().getFormat() + " " +
                    point.getPrice().getCurrency()));
        } else {
            costTextView.setVisibility(View.GONE);
        }

        fittingTextView.setText(point.isFittingAvailable() ? "примерка" : "без примерки");
        cardTextView.setVisibility(point.isCardPaymentTypeAvailable() ?
                View.VISIBLE : View.GONE);
        // INVISIBLE, unlike GONE, keeps the check mark's space, so selected and unselected rows
        // share one layout.
        checkImageView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Receives the point bound to the tapped row, which is null if a tap comes before any bind.
     */
    interface ClickListener {
        void onClick(CheckOutResponse.PickupPoint pickupPoint);
    }

}
