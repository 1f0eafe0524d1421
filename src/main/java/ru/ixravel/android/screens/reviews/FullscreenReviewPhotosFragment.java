/*
 * Shows the photos attached to a set of review comments in a full-screen pager, with a page
 * counter and the comment that owns the current photo. The caller packs a comment-to-photo-URL map
 * and a starting page into a parcelable Arguments, which newInstance stores in the fragment's
 * argument bundle. onCreate reads it back, and onStart builds the pager the first time the views
 * have no adapter. All photos are flattened into one list in map order, so a page index maps to
 * one photo, and a page change looks up the comment for that photo.
 */
package ru.ixravel.android.screens.reviews;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.ImageLoader;
import ru.ixravel.android.screens.Router;

public final class FullscreenReviewPhotosFragment extends Fragment{

    /**
     * Carries the screen's input across the fragment argument bundle; the map's iteration order
     * decides the order of pages.
     */
    public static class Arguments implements Router.Arguments, Parcelable{

        private final Map<String, List<String>> commentsAndPhotoUrls;
        private final int photosPagerInitialPosition;

        public Arguments(Map<String, List<String>> commentsAndPhotoUrls, int photosPagerInitialPosition){
            this.commentsAndPhotoUrls = commentsAndPhotoUrls;
            this.photosPagerInitialPosition = photosPagerInitialPosition;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags){
            // Parcel layout is the entry count, then each comment followed by its URL list, then
            // the start page; the Parcel constructor must read in exactly this order.
            dest.writeInt(commentsAndPhotoUrls.size());
            for(Map.Entry<String, List<String>> commentAndPhotoUrls : commentsAndPhotoUrls.entrySet()){
                dest.writeString(commentAndPhotoUrls.getKey());
                dest.writeStringList(commentAndPhotoUrls.getValue());
            }
            dest.writeInt(photosPagerInitialPosition);
        }

        @Override
        public int describeContents(){
            return 0;
        }

        private Arguments(Parcel in){
            // A LinkedHashMap keeps the entries in the order they were written, so the flattened
            // photo list and its page indices match those the caller built.
            commentsAndPhotoUrls = new LinkedHashMap<>();
            int commentsCount = in.readInt();
            for(int i = 0; i < commentsCount; i++){
                String comment = in.readString();
                List<String> photoUrls = new ArrayList<>();
                // readStringList fills the list passed in, which is why an empty one is created
                // first.
                in.readStringList(photoUrls);
                commentsAndPhotoUrls.put(comment, photoUrls);
            }
            photosPagerInitialPosition = in.readInt();
        }

        public static final Creator<Arguments> CREATOR = new Creator<Arguments>(){
            @Override
            public Arguments createFromParcel(Parcel in){
                return new Arguments(in);
            }

            @Override
            public Arguments[] newArray(int size){
                return new Arguments[size];
            }
        };
    }

    private static final String ARGUMENTS_BUNDLE_KEY = "arguments_bundle_key";

    @BindView(R.id.photos_view_pager)
    ViewPager photosViewPager;
    @BindView(R.id.photo_number_text_view)
    TextView photoNumberTextView;
    @BindView(R.id.comment_text_view)
    TextView commentTextView;

    /**
     * Set in onCreate and read in setupPhotosViewPager, which runs later from onStart.
     */
    private Arguments arguments;

    /**
     * Hands the Arguments over through setArguments, so the fragment can read them again after
     * being recreated.
     */
    public static FullscreenReviewPhotosFragment newInstance(Arguments arguments){
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARGUMENTS_BUNDLE_KEY, arguments);
        FullscreenReviewPhotosFragment fragment = new FullscreenReviewPhotosFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_fullscreen_review_photos, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView and onStart, so arguments is filled before the pager
        // is built.
        argumentsOrException();
    }

    /**
     * Throws if the fragment was created without an argument bundle; a bundle without the key
     * leaves arguments null.
     */
    private void argumentsOrException(){
        if(getArguments() == null){
            throw new IllegalStateException("Фрагмент с полноэкранными фото отзывов нельзя запускать без аргументов");
        }
        arguments = getArguments().getParcelable(ARGUMENTS_BUNDLE_KEY);
    }

    @Override
    public void onStart(){
        super.onStart();
        // onStart runs each time the fragment becomes visible; the adapter check stops the pager
        // and its listener from being set up twice on the same view, while a newly inflated view
        // has no adapter and gets set up again.
        if(photosViewPager.getAdapter() == null){
            setupPhotosViewPager();
        }
    }

    /**
     * Flattens every comment's URLs into one list, for example {"A": [u1, u2], "B": [u3]} gives
     * [u1, u2, u3], so selecting page 2 shows "3 из 3" and comment "B".
     */
    private void setupPhotosViewPager(){
        List<String> photoUrls = new ArrayList<>();
        for(Map.Entry<String, List<String>> commentAndPhotoUrls : arguments.commentsAndPhotoUrls.entrySet()){
            photoUrls.addAll(commentAndPhotoUrls.getValue());
        }
        photosViewPager.setAdapter(new PhotosPagerAdapter(getContext(), photoUrls));
        ViewPager.OnPageChangeListener photosViewPagerOnPageChangeListener = new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
            }

            @Override
            public void onPageSelected(int position){
                // Pager positions start at 0, so one is added for the label.
                photoNumberTextView.setText(String.format(Locale.ROOT, "%d из %d", position + 1, photoUrls.size()));
                // The first comment whose list holds the URL wins, so a URL listed under two
                // comments always shows the earlier comment.
                for(Map.Entry<String, List<String>> commentAndPhotoUrls : arguments.commentsAndPhotoUrls.entrySet()){
                    if(commentAndPhotoUrls.getValue().contains(photoUrls.get(position))){
                        commentTextView.setText(commentAndPhotoUrls.getKey());
                        break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state){
            }
        };
        photosViewPager.addOnPageChangeListener(photosViewPagerOnPageChangeListener);
        // When the start page is already the current item, ViewPager raises no selection event.
        photosViewPager.setCurrentItem(arguments.photosPagerInitialPosition);
        // The direct call fills the counter and comment for the start page in every case; if the
        // listener already ran, it only sets the same text again.
        photosViewPagerOnPageChangeListener.onPageSelected(arguments.photosPagerInitialPosition);
    }

    @OnClick(R.id.back_image_button)
    public void onClickBackImageButton(){
        // The fragment manager is null while the fragment is not attached, and then the tap does
        // nothing.
        if(getFragmentManager() != null){
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Builds a fresh ImageView for each page from a URL; the view itself is the page key.
     */
    private static class PhotosPagerAdapter extends PagerAdapter{

        private final Context context;
        private final List<String> photoUrls;

        private PhotosPagerAdapter(Context context, List<String> photoUrls){
            this.context = context;
            this.photoUrls = photoUrls;
        }

        @Override
        public boolean isViewFromObject(View view, Object object){
            // instantiateItem returns the page view as its key, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position){
            ImageView photoImageView = new ImageView(context);
            ImageLoader.INSTANCE.load(photoUrls.get(position), photoImageView);
            container.addView(photoImageView);
            return photoImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object){
            // Removes the page view that instantiateItem added once the pager drops that page.
            container.removeView((View) object);
        }

        @Override
        public int getCount(){
            return photoUrls.size();
        }
    }
}
