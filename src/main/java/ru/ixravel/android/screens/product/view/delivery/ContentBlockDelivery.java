/*
 * Fills the delivery section of a product screen: delivery city, a delivery message chosen from
 * stock sources, a delivery date, a partner-seller block and a free-delivery badge. display works
 * from the product plus global store state, while displayEstimate and displayBy later adjust the
 * same message and date views, so whichever runs last decides their visibility. The change-city
 * button is forwarded to an optional listener that dispose clears, and tapping the partner block
 * opens a dialog with the seller's details.
 */
package ru.ixravel.android.screens.product.view.delivery;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Items;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.network.responses.ProductResponse;
import ru.ixravel.android.redux.Store;

public final class ContentBlockDelivery {
    public interface Listener {
        void onClickChangeDeliveryCityButton();
    }

    /**
     * May be null; clicks are dropped while it is unset or after dispose.
     */
    private Listener listener;

    private final View rootView;

    @BindView(R.id.free_delivery_badge_layout)
    View freeDeliveryBadgeLayout;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.delivery_text)
    TextView deliveryText;
    @BindView(R.id.fl_delivery)
    FrameLayout flDelivery;
    @BindView(R.id.delivery_date)
    TextView deliveryDate;
    @BindView(R.id.city_layout)
    View cityLayout;
    @BindView(R.id.return_layout)
    View returnLayout;

    @BindView(R.id.partner_details_frame_layout)
    FrameLayout partnerDetailsFrameLayout;
    @BindView(R.id.partner_details_text_view)
    TextView partnerDetailsTextView;

    public ContentBlockDelivery(View view) {
        this.rootView = view;
        ButterKnife.bind(this, view);
    }

    public void setVisible(){
        rootView.setVisibility(View.VISIBLE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void display(Product product) {
        if (product.getCityToDeliver() != null){
            // Every 'г ' occurrence is removed, e.g. 'г Казань' becomes 'Казань'; with no city the
            // previous text stays.
            city.setText(product.getCityToDeliver().replace("г ", ""));
        }

        int warehouseQuantityTotal = 0;
        int supplierQuantityTotal = 0;

        // Totals are summed over all items; items with warehouse 2/supplier 0 and warehouse
        // 0/supplier 5 give 2 and 5, which picks the product's own estimate message.
        for (Items item : product.getItems()) {
            warehouseQuantityTotal += item.getWarehouseQuantity();
            supplierQuantityTotal += item.getSupplierQuantity();
        }

        // Stock at both sources uses the server message, one source picks a fixed text, and none
        // (zero or negative totals) hides the frame and text.
        if ((warehouseQuantityTotal > 0) && (supplierQuantityTotal > 0)) {
            deliveryText.setText(product.getDeliveryEstimateMessage());
        } else if (warehouseQuantityTotal > 0) {
            deliveryText.setText("Товар едет со склада, поэтому привезём его быстро");
        } else if (supplierQuantityTotal > 0) {
            deliveryText.setText("Товар едет от поставщика, придется немного подождать");
        } else {
            flDelivery.setVisibility(View.GONE);
            deliveryText.setVisibility(View.GONE);
        }

        //Контентный блок партнерского вендора
        ProductResponse productResponse = Store.INSTANCE.getState().getProductResponse();
        // The partner block shows only when the store holds a product response with a main vendor;
        // either one missing hides it.
        if (productResponse != null) {
            ProductResponse.MainVendor partnerVendor = productResponse.getMainVendor();

            if (partnerVendor != null) {
                partnerDetailsFrameLayout.setVisibility(View.VISIBLE);
                partnerDetailsTextView.setText(String.format("Товар нашего партнера %s", partnerVendor.getName()));
            } else {
                partnerDetailsFrameLayout.setVisibility(View.GONE);
            }
        } else partnerDetailsFrameLayout.setVisibility(View.GONE);


        //Бейдж бесплатной доставки показывается только при включенной акции и profitId 8 или 25
        if (Store.INSTANCE.getState().getRemoteParameters().getFreeDeliveryPromoAvailable()){
            // A missing base response, account or profit id hides the badge, as does the promo
            // flag being off; the id is unboxed for comparison only after its null check.
            if (Store.INSTANCE.getState().getBaseResponse() != null){
                if (Store.INSTANCE.getState().getBaseResponse().getAccount() != null){

                    Integer profitId = Store.INSTANCE.getState().getBaseResponse().getAccount().getProfitId();

                    if (profitId != null){
                        if (profitId == 8 || profitId == 25){
                            freeDeliveryBadgeLayout.setVisibility(View.VISIBLE);
                        } else freeDeliveryBadgeLayout.setVisibility(View.GONE);
                    } else freeDeliveryBadgeLayout.setVisibility(View.GONE);

                } else freeDeliveryBadgeLayout.setVisibility(View.GONE);

            } else freeDeliveryBadgeLayout.setVisibility(View.GONE);

        } else freeDeliveryBadgeLayout.setVisibility(View.GONE);

    }

    /**
     * Runs separately from display and resets the message and date views: with no estimate (null,
     * empty, or already the operator text in any letter case) the date shows the operator text and
     * the message is hidden.
     */
    public void displayEstimate(Product product) {
        String deliveryEstimate = product.getDeliveryEstimate();
        //  проверяем поле estimate и выводим на экран его значение
        // если оно пустое, показываем текст "Уточнит оператор"
        if ((deliveryEstimate == null) || (deliveryEstimate.isEmpty()) || deliveryEstimate.equalsIgnoreCase("Уточнит оператор")) {
            flDelivery.setVisibility(View.GONE);
            deliveryText.setVisibility(View.GONE);
            deliveryDate.setText("Уточнит оператор");
        } else {
            flDelivery.setVisibility(View.VISIBLE);
            deliveryText.setVisibility(View.VISIBLE);
            deliveryDate.setText(deliveryEstimate);

            // Only 'basic' products keep the message, and only when it is non-null; other types
            // hide it but still show the date.
            if (product.getProductType().equals("basic")) {
                flDelivery.setVisibility(View.VISIBLE);
                deliveryText.setVisibility(View.VISIBLE);
                deliveryText.setText(product.getDeliveryEstimateMessage());

                if (product.getDeliveryEstimateMessage() == null) {
                    flDelivery.setVisibility(View.GONE);
                    deliveryText.setVisibility(View.GONE);
                }
            } else {
                flDelivery.setVisibility(View.GONE);
                deliveryText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * displayEstimate later resets the frame and message visibility but never the date's, so the
     * date stays hidden after this.
     */
    public void displayBy() {
        flDelivery.setVisibility(View.GONE);
        deliveryText.setVisibility(View.GONE);
        deliveryDate.setVisibility(View.GONE);
    }

    public void dispose() {
        this.listener = null;
    }

    @OnClick(R.id.change_delivery_city_button)
    void onClickChangeDeliveryCityButton() {
        if (listener != null) {
            listener.onClickChangeDeliveryCityButton();
        }
    }

    @OnClick(R.id.partner_details_frame_layout)
    void onClickPartnerDetailsFrameLayout() {
        // The vendor is read from the store at click time; with no product response or vendor the
        // tap does nothing.
        ProductResponse.MainVendor vendor = null;
        ProductResponse productResponse = Store.INSTANCE.getState().getProductResponse();
        if (productResponse != null) vendor = productResponse.getMainVendor();
        if (vendor == null) return;

        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
        // Passing the root with attachToRoot false gives the dialog layout the root's layout
        // params without adding it; the cast requires the root to be a LinearLayout.
        View view = inflater.inflate(R.layout.dialog_partner_details, (LinearLayout) rootView, false);

        // Each field is set only when present, so a missing value leaves the layout's own text.
        if (vendor.getName() != null)
            ((TextView) view.findViewById(R.id.partner_name_text_view)).setText(String.format("Продавец %s", vendor.getName()));
        if (vendor.getOgrn() != null)
            ((TextView) view.findViewById(R.id.ogrn_text_view)).setText(String.format("ОГРН: %s", vendor.getOgrn()));
        if (vendor.getAddress() != null)
            ((TextView) view.findViewById(R.id.address_text_view)).setText(String.format("Адрес: %s", vendor.getAddress()));

        if (vendor.getWorkingDays() != null && vendor.getWorkingDays().size() > 0) {
            // Days go on one line separated by two spaces, e.g. 'ПН: <from> - <to>  ВТ: ...'; a
            // null or empty list leaves the text view untouched.
            StringBuilder timeBuilder = new StringBuilder("Режим работы:\n");

            for (ProductResponse.MainVendor.WorkingDay workingDay : vendor.getWorkingDays()) {
                timeBuilder.append(String.format("%s: %s - %s  ", createWorkingDayTitle(workingDay), workingDay.getFrom(), workingDay.getTo()));
            }

            ((TextView) view.findViewById(R.id.working_period_text_view)).setText(timeBuilder);
        }

        AlertDialog dialog = new AlertDialog.Builder(rootView.getContext()).setView(view).create();

        // The button sits inside the custom view, so it dismisses the dialog itself instead of
        // through builder button callbacks.
        Button positiveButton = view.findViewById(R.id.positive_button);
        positiveButton.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    private String createWorkingDayTitle(ProductResponse.MainVendor.WorkingDay workingDay) {
        String dayOfWeek = workingDay.getDayOfWeek();

        // Upper-case English day names map to two-letter Russian abbreviations; any other value
        // gives an empty title, so that entry starts with ': '.
        switch (dayOfWeek) {
            case "MONDAY":
                return "ПН";
            case "TUESDAY":
                return "ВТ";
            case "WEDNESDAY":
                return "СР";
            case "THURSDAY":
                return "ЧТ";
            case "FRIDAY":
                return "ПТ";
            case "SATURDAY":
                return "СБ";
            case "SUNDAY":
                return "ВС";
            default:
                return "";
        }
    }
}
