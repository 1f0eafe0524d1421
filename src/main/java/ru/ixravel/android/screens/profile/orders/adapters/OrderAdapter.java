package ru.ixravel.android.screens.profile.orders.adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.models.ItemsOrder;
import ru.ixravel.android.screens.ImageLoader;

/**
 * One row per item of an order: photo, brand, name with size, count and prices. The retail price
 * is shown struck through only when it differs from the price paid.
 */
public class OrderAdapter extends ArrayAdapter<ItemsOrder> {

    public OrderAdapter(Activity activity, List<ItemsOrder> items) {
        super(activity, R.layout.li_order, items);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView != null
                ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.li_order, parent, false);
        ItemsOrder item = getItem(position);

        ImageLoader.INSTANCE.load(item.getImg(), view.findViewById(R.id.logo));
        ((TextView) view.findViewById(R.id.brand)).setText(item.getBrand());
        // Items without a size show the raw size, others the RU size with the international one.
        ((TextView) view.findViewById(R.id.name)).setText(item.getName() + " "
                + (item.isNoSize() ? item.getSize() : item.getSize() + "RU (" + item.getInternationalSize() + ")"));
        ((TextView) view.findViewById(R.id.count)).setText(String.valueOf(item.getCurrentCount()));

        String currency = item.getAmountTotal() != null ? item.getAmountTotal().getCurrency() : "₽";
        ((TextView) view.findViewById(R.id.discount_price)).setText(item.getAmountIncludingVat() + " " + currency);
        TextView price = view.findViewById(R.id.price);
        if (item.getAmountRetailIncVat() != null && !item.getAmountRetailIncVat().equals(item.getAmountIncludingVat())) {
            price.setVisibility(View.VISIBLE);
            price.setText(item.getAmountRetailIncVat() + " " + currency);
            price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            price.setVisibility(View.GONE);
        }
        return view;
    }
}
