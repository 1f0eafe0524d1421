/*
 * Connects the fragment's annotated view fields and back-button handler to the views of an
 * inflated layout, and undoes that in unbind. The constructor looks up each required view by id,
 * assigns it to the fragment field and sets a click listener that calls onClickBackImageButton.
 * unbind nulls those fields, detaches the listener and throws if called a second time.
 */
package ru.ixravel.android.screens.reviews;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class FullscreenReviewPhotosFragment_ViewBinding implements Unbinder{

    /**
     * Non-null from construction until unbind, so it doubles as the already-unbound flag.
     */
    private FullscreenReviewPhotosFragment target;

    /**
     * Kept only so unbind can remove the click listener.
     */
    private View backImageButtonView;

    public FullscreenReviewPhotosFragment_ViewBinding(final FullscreenReviewPhotosFragment target, View source){
        this.target = target;
        // The description string names the field in the error raised when the view is missing or
        // has another type.
        target.photosViewPager = Utils.findRequiredViewAsType(source, R.id.photos_view_pager, "field 'photosViewPager'",
                ViewPager.class);
        target.photoNumberTextView = Utils.findRequiredViewAsType(source, R.id.photo_number_text_view,
                "field 'photoNumberTextView'", TextView.class);
        target.commentTextView = Utils.findRequiredViewAsType(source, R.id.comment_text_view, "field 'commentTextView'",
                TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.back_image_button, "method 'onClickBackImageButton'");
        backImageButtonView = view;
        // DebouncingOnClickListener ignores repeated taps that arrive together, so a burst of taps
        // does not pop the back stack several times.
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0){
                target.onClickBackImageButton();
            }
        });
    }

    @Override
    public void unbind(){
        FullscreenReviewPhotosFragment target = this.target;
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.photosViewPager = null;
        target.photoNumberTextView = null;
        target.commentTextView = null;

        // Detaching the listener stops the button from keeping the fragment reachable after
        // unbinding.
        backImageButtonView.setOnClickListener(null);
        backImageButtonView = null;
    }
}
