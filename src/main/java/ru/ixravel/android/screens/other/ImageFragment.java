/*
 * Shows the image whose URL is held in the store's image-screen state, and returns to the previous
 * screen when that image is tapped.
 */
package ru.ixravel.android.screens.other;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.screens.ImageLoader;

public class ImageFragment extends BaseFragment {

    @BindView(R.id.image_view)
    ImageView imageView;

    @Override
    protected int getLayoutId() {
        return R.layout.image;
    }

    @Override
    protected View onCreateBindView(View fragmentView, Bundle savedInstanceState) {
        // The URL is read once, when the view is bound, so later store changes do not refresh the
        // image already shown.
        String imageUrl = Store.INSTANCE.getState().getImageScreen().getImage();

        // With no URL nothing is loaded, and the image view keeps whatever the layout gives it.
        if (imageUrl != null) {
            ImageLoader.INSTANCE.load(imageUrl, imageView);
        }
        return fragmentView;
    }

    @OnClick(R.id.image_view)
    public void onImageViewClick(View view) {
        MainActivity.getRouter().back();
    }
}
