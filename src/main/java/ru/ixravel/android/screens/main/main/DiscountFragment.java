/*
 * Shows the discount layout as a fragment. Its only wiring is the toolbar's back arrow, which
 * calls back() on the router held by MainActivity.
 */
package ru.ixravel.android.screens.main.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;

/**
 * Discount screen: its layout holds the content, the toolbar only leads back.
 */
public final class DiscountFragment extends Fragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_discount, container, false);
        // Binding has to come before the toolbar is used below. Until bind runs, the toolbar field
        // is null.
        ButterKnife.bind(this, view);

        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(v -> MainActivity.getRouter().back());

        return view;
    }
}
