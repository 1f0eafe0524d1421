/*
 * Bottom sheet offering the upsell products of the product held in the store's product response.
 * It lists them horizontally and hands a tapped product, or the go-to-cart action, to an optional
 * Listener, closing itself after either. When the store has no product or no upsell products, the
 * list gets no adapter and only the cart link does anything.
 */
package ru.ixravel.android.screens.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.network.responses.ProductResponse;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.product.view.upsell.UpsellProductsRecyclerAdapter;

public class UpsellBottomSheetDialogFragment extends BottomSheetDialogFragment {

    @BindView(R.id.go_to_cart)
    TextView goToCart;

    @BindView(R.id.recycler_view)
    RecyclerView upsellList;

    /**
     * Optional; when it is null, taps still dismiss the sheet without any navigation.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_card_upsell, container, false);
        // Binding must happen before goToCart and upsellList are used below, or both fields are
        // still null.
        ButterKnife.bind(this, view);

        goToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so one set after the view was created is still
                // used.
                if (listener != null) {
                    listener.goToBasket();
                }
                dismiss();
            }
        });
        // Makes the activity's bottom navigation view visible when the sheet's view is created.
        MainActivity.getBottomNavigationViewController().showBottomNavigationView();

        ProductResponse productResponse = Store.INSTANCE.getState().getProductResponse();
        // Any level of the response may be missing; a null at any step or an empty list leaves the
        // recycler without an adapter.
        if (productResponse != null) {
            Product product = productResponse.getProduct();
            if (product != null) {
                List<Product> products = product.getUpsellProducts();
                if (products != null && products.size() > 0) {
                    UpsellProductsRecyclerAdapter adapter = new UpsellProductsRecyclerAdapter(products);
                    adapter.setListener((upsellProduct, sharedElements) -> {
                        if (listener != null) {
                            listener.goToProduct(upsellProduct, sharedElements);
                        }
                        dismiss();
                    });
                    // Horizontal and not reversed, so products run left to right in list order.
                    upsellList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    upsellList.setAdapter(adapter);
                }
            }
        }

        return view;
    }

    /**
     * Receives the user's choice; the sheet dismisses itself right after calling either method.
     */
    public interface Listener {
        void goToProduct(Product product, Router.SharedElements sharedElements);
        void goToBasket();
    }
}
