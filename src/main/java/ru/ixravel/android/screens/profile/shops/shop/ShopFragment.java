package ru.ixravel.android.screens.profile.shops.shop;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.models.Shop;

/**
 * One shop: name, metro hint, address, opening state, a call action and a walking route in maps.
 */
public final class ShopFragment extends Fragment implements ShopContract.View {
    private static final int PHONE_CALL_PERMISSION_REQUEST_CODE = 78;

    private ShopContract.Presenter presenter;
    /**
     * Bridges the permission callback to the Single returned by requestPhoneCallPermission.
     */
    private final PublishSubject<Boolean> phoneCallPermissionResults = PublishSubject.create();

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_shop, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(v -> MainActivity.getRouter().back());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter = AndroidApplication.applicationComponent().shopPresenter();
        presenter.attachView(this);
        presenter.viewDisplayedToUser();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detachView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PHONE_CALL_PERMISSION_REQUEST_CODE) {
            phoneCallPermissionResults.onNext(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    @Override
    public void displayShop(Shop shop) {
        final View view = requireView();
        ((TextView) view.findViewById(R.id.shop_address_main_text_view)).setText(shop.getAddressMain());
        TextView hintTextView = view.findViewById(R.id.shop_address_hint_text_view);
        hintTextView.setText(shop.getAddressHint());
        hintTextView.setVisibility(shop.getAddressHint().isEmpty() ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.shop_address_body_text_view)).setText(shop.getAddressBody().trim());
        ((TextView) view.findViewById(R.id.shop_opened_text_view)).setText(shop.isCurrentlyOpened() ? "Сейчас открыт" : "Сейчас закрыт");

        View callView = view.findViewById(R.id.call_to_shop_linear_layout);
        callView.setVisibility(shop.getPhoneNumber() == null || shop.getPhoneNumber().isEmpty() ? View.GONE : View.VISIBLE);
        callView.setOnClickListener(v -> presenter.callToShopClicked(shop));
        view.findViewById(R.id.route_button).setOnClickListener(v -> presenter.routeClicked(shop));
    }

    @Override
    public void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public boolean isPhoneCallPermissionGranted() {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public Single<Boolean> requestPhoneCallPermission() {
        requestPermissions(new String[]{ Manifest.permission.CALL_PHONE }, PHONE_CALL_PERMISSION_REQUEST_CODE);
        // Emits the first result pushed by onRequestPermissionsResult after subscription.
        return phoneCallPermissionResults.firstOrError();
    }
}
