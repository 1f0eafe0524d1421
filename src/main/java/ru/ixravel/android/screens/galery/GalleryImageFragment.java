/*
 * Shows a swipeable pager of images whose URLs, with a start position, come from the fragment
 * arguments. A page listener keeps currentImage on the selected page. count holds the URL total,
 * which is 0 when the list is missing.
 */
package ru.ixravel.android.screens.galery;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import java.util.ArrayList;

import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.screens.galery.adapter.GalleryImageAdapter;

public class GalleryImageFragment extends BaseFragment {
    /**
     * Starts at the position from the arguments and follows each page selection.
     */
    int currentImage;
    /**
     * Number of URLs, or 0 when the argument list is null.
     */
    int count;

    @BindView(R.id.vpImages)
    ViewPager vpImages;

    /**
     * Passes position and URLs through the argument Bundle, the same keys onCreateBindView reads
     * back.
     */
    public static GalleryImageFragment newInstance(int imagePosition, ArrayList<String> imgUrls) {
        GalleryImageFragment fragment = new GalleryImageFragment();
        Bundle args = new Bundle();
        args.putInt("imagePosition", imagePosition);
        args.putStringArrayList("imgUrls", imgUrls);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateBindView(View rootView, Bundle savedInstanceState) {
        // Without arguments the pager gets no adapter and stays empty.
        if (getArguments() != null) {
            currentImage = getArguments().getInt("imagePosition");
            ArrayList<String> imgUrls = getArguments().getStringArrayList("imgUrls");
            GalleryImageAdapter adapter = new GalleryImageAdapter(getContext(), imgUrls);
            count = imgUrls != null ? imgUrls.size() : 0;
            vpImages.setAdapter(adapter);
            // Opens at the passed position, for example 2 shows the third URL.
            vpImages.setCurrentItem(currentImage);
            vpImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Only selection matters; scroll offsets and scroll states are ignored.
                    currentImage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain vpImages, which the binding requires.
        return R.layout.gallery_image;
    }
}
