/*
 * Fragment with one free-text address field. On send it puts the typed text and the city from its
 * arguments into a JSON object, builds an Address from it, hands it to the target fragment as a
 * ChooseAddressListener, hides the keyboard and pops the back stack. The city must come through
 * newInstance, because the click handler reads it from the arguments Bundle. The toolbar close
 * button pops the back stack without delivering any address.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;

import com.google.gson.JsonObject;

import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.models.Address;
import ru.ixravel.android.utils.ViewUtils;

public class CreateKzByDeliveryAddress extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.kz_by_address)
    EditText kz_by_address;
    @BindView(R.id.send_address_button)
    Button setAddress;

    private static final String EXTRA_CITY_NAME = "extra_city_name";

    /**
     * A null city is stored as is and ends up as a JSON null "city" property, since Gson's
     * addProperty maps a null string to JsonNull.
     */
    public static CreateKzByDeliveryAddress newInstance(String city) {
        CreateKzByDeliveryAddress createKzByDeliveryAddress = new CreateKzByDeliveryAddress();

        Bundle args = new Bundle();
        args.putString(EXTRA_CITY_NAME, city);
        createKzByDeliveryAddress.setArguments(args);

        return createKzByDeliveryAddress;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.create_kz_by_delivery_address_fragment;
    }

    @Override
    protected View onCreateBindView(View v, Bundle savedInstanceState) {
        setupToolbar();
        setAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonObject addressJsonObject = new JsonObject();
                addressJsonObject.addProperty("value", kz_by_address.getText().toString());
                addressJsonObject.addProperty("city", getArguments().getString(EXTRA_CITY_NAME));
                // With no target fragment the address is silently dropped; a target that does not
                // implement ChooseAddressListener makes this cast throw ClassCastException.
                ChooseAddressListener listener = (ChooseAddressListener) getTargetFragment();
                if (listener != null) {
                    listener.setAddress(new Address(addressJsonObject));
                }
                // The keyboard is hidden before popping, while getView() still returns this
                // fragment's view for the window token.
                hideKeyboard();
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        return v;
    }

    private void hideKeyboard() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    private void setupToolbar() {
        // 4 dp of elevation converted to pixels for the current screen density.
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));
        toolbar.setNavigationIcon(R.drawable.close_search);
        toolbar.setNavigationOnClickListener(v -> {
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        });
    }
}
