/*
 * Shows one product image full screen in a zoomable view and leaves the screen when the image is
 * tapped. newInstance stores the image source in the fragment arguments, so it is still there when
 * the fragment is re-created. onCreateView binds the views, loads that source with a placeholder,
 * and wires the tap to step back through the host activity's fragment controller.
 */
package ru.ixravel.android.screens.product.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseActivity;
import ru.ixravel.android.screens.ImageLoader;

import uk.co.senab.photoview.PhotoView;

public final class FullscreenProductImageFragment extends Fragment {

    private static final String TAG = FullscreenProductImageFragment.class.getSimpleName();

    private static final String IMAGE_SOURCE_BUNDLE_KEY = "image_source";

    @BindView(R.id.product_image_view)
    PhotoView productImageView;

    public static FullscreenProductImageFragment newInstance(String imageSource) {
        Bundle arguments = new Bundle();
        arguments.putString(IMAGE_SOURCE_BUNDLE_KEY, imageSource);
        FullscreenProductImageFragment fragment = new FullscreenProductImageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_image, container, false);
        // Binding must come before setupProductImage, which uses productImageView.
        ButterKnife.bind(this, view);
        setupProductImage();
        return view;
    }

    private void navigateBack() {
        // Without a host activity the tap does nothing. With one, the host is cast to BaseActivity
        // to reach its fragment controller.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).fragmentController.back();
        }
    }

    private void setupProductImage() {
        // With no arguments, nothing is loaded and no tap listener is set.
        if (getArguments() != null) {
            String imageSource = getArguments().getString(IMAGE_SOURCE_BUNDLE_KEY);
            ImageLoader.INSTANCE.load(imageSource, productImageView, R.drawable.image_placeholder);
            productImageView.setOnClickListener(v -> navigateBack());
        }
    }
}
