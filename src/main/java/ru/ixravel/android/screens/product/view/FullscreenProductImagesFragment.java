/*
 * Shows the product's images, and optionally a video, in a looping full-screen pager with a page
 * counter. onCreateView binds the views, takes a presenter from the application component,
 * attaches itself and signals that it is displayed. The presenter then drives displayProductImages
 * and displayProductVideo. The adapter pads the list with a copy of the last item at the front and
 * a copy of the first at the end, so a pager position is the list index plus one. A page listener
 * jumps silently from either copy to the real page it mirrors.
 */
package ru.ixravel.android.screens.product.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.NavigationBarOverlayFragment;
import ru.ixravel.android.R;
import ru.ixravel.android.StatusBarOverlayFragment;
import ru.ixravel.android.screens.Router;

public final class FullscreenProductImagesFragment extends Fragment
        implements FullscreenProductImagesContract.View, StatusBarOverlayFragment, NavigationBarOverlayFragment {

    private final static String IMAGE_INDEX_BUNDLE_KEY = "image_index";

    @BindView(R.id.product_images_view_pager)
    FullscreenProductImagesViewPager productImagesViewPager;
    @BindView(R.id.product_images_counter_view)
    ProductImagesCounterView productImagesCounterView;
    private FullscreenProductImagesContract.Presenter presenter;

    public static FullscreenProductImagesFragment newInstance(Arguments arguments) {
        Bundle fragmentArguments = new Bundle();
        fragmentArguments.putInt(IMAGE_INDEX_BUNDLE_KEY, arguments.getImageIndex());
        FullscreenProductImagesFragment fragment = new FullscreenProductImagesFragment();
        fragment.setArguments(fragmentArguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fullscreen_product_images, container, false);
        ButterKnife.bind(this, view);
        // The presenter is attached before viewDisplayed, so any view method it calls in response
        // already has a view to reach.
        presenter = AndroidApplication.applicationComponent().fullscreenProductImagesPresenter();
        presenter.attachView(this);
        presenter.viewDisplayed();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void displayProductImages(List<String> imageSources) {
        // The counter gets the unpadded image count, without the two wrap-around copies.
        productImagesCounterView.setCount(imageSources.size());
        productImagesViewPager.setAdapter(createProductImagesPagerAdapter(imageSources));
        // The stored index gets one added to skip the leading copy. Index 0 opens pager position
        // 1, the first real image.
        productImagesViewPager.setCurrentItem(getArguments().getInt(IMAGE_INDEX_BUNDLE_KEY) + 1);
    }

    @Override
    public void displayProductVideo() {
        productImagesCounterView.setVideoAvailable(true, true);
        ((ProductImagesPagerAdapter) productImagesViewPager.getAdapter()).addVideoFragment();
        // The video is appended after the last image and the padded list is rebuilt, so the
        // starting page is set again against the new item count.
        productImagesViewPager.setCurrentItem(getArguments().getInt(IMAGE_INDEX_BUNDLE_KEY) + 1);
    }


    private ProductImagesPagerAdapter createProductImagesPagerAdapter(List<String> imageSources) {
        ProductImagesPagerAdapter adapter = new ProductImagesPagerAdapter(getChildFragmentManager(), imageSources);
        // ViewPager raises limits below 1 to its default of 1, so neighbouring pages are still
        // kept.
        productImagesViewPager.setOffscreenPageLimit(0);
        // Each call adds one more listener to the pager.
        productImagesViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // The first and last pages are copies; jump to the matching real page to loop endlessly
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    // Example with images A, B, C: the padded list is C A B C A, with a count of
                    // 5. Landing on position 0, the copy of C, jumps to position 3, the real C,
                    // and selects counter index 2.
                    int lastImageIndex = adapter.getCount() - 2;
                    // The listener is detached during the jump, so the programmatic move does not
                    // re-enter onPageSelected.
                    productImagesViewPager.setCurrentItemWithoutNotifyingListener(lastImageIndex, this);
                    productImagesCounterView.setSelected(lastImageIndex - 1);
                } else {
                    if (position == adapter.getCount() - 1) {
                        // Landing on the trailing copy of the first image, position 4 in the
                        // example above, jumps to position 1 and selects counter index 0.
                        productImagesViewPager.setCurrentItemWithoutNotifyingListener(1, this);
                        productImagesCounterView.setSelected(0);
                    } else {
                        // A real page maps to counter index position minus one.
                        productImagesCounterView.setSelected(position - 1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return adapter;
    }

    @Override
    public boolean applyStatusBarInset(int inset) {
        return true;
    }

    @Override
    public boolean applyNavigationBarInset(int inset) {
        return true;
    }

    /**
     * Adapter over the padded list. imageSources holds the same list object passed in, unpadded,
     * and addVideoFragment appends to it, so that list must be mutable.
     */
    private class ProductImagesPagerAdapter extends FragmentFixedStatePagerAdapter {

        /**
         * An entry equal to this string yields a video page instead of an image page.
         */
        private static final String VIDEO_TAG = "video";
        private final List<String> imageSources;
        private List<String> imageSourcesForInfiniteScrolling;

        ProductImagesPagerAdapter(FragmentManager fm, List<String> imageSources) {
            super(fm);
            this.imageSources = imageSources;
            imageSourcesForInfiniteScrolling = createImageListForInfiniteScrolling(imageSources);
        }

        boolean isVideoFragment(int position) {
            return imageSourcesForInfiniteScrolling.get(position).equals(VIDEO_TAG);
        }

        void addVideoFragment() {
            // The marker becomes the last real item, so it also becomes the leading copy in the
            // padded list.
            imageSources.add(ProductImagesPagerAdapter.VIDEO_TAG);
            imageSourcesForInfiniteScrolling = createImageListForInfiniteScrolling(imageSources);
            // Makes the pager ask again for getCount and for the new items.
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            if (imageSourcesForInfiniteScrolling.get(position).equals(ProductImagesPagerAdapter.VIDEO_TAG)) {
                return new FullscreenProductVideoFragment();
            } else {
                return FullscreenProductImageFragment.newInstance(imageSourcesForInfiniteScrolling.get(position));
            }
        }

        @Override
        public int getCount() {
            return imageSourcesForInfiniteScrolling.size();
        }

        // Wraps the list with the last item in front and the first item at the end
        private List<String> createImageListForInfiniteScrolling(List<String> imageSources) {
            // With a single image X the result is X X X. An empty list throws at get(size - 1).
            List<String> imageSourcesForInfiniteScrolling = new ArrayList<>();
            imageSourcesForInfiniteScrolling.addAll(imageSources);
            imageSourcesForInfiniteScrolling.add(0,
                    imageSources.get(imageSources.size() - 1));
            imageSourcesForInfiniteScrolling.add(imageSources.get(0));
            return imageSourcesForInfiniteScrolling;
        }
    }

    public static class Arguments implements Router.Arguments {

        private final int imageIndex;

        public Arguments(int imageIndex) {
            this.imageIndex = imageIndex;
        }

        public int getImageIndex() {
            return imageIndex;
        }
    }
}
