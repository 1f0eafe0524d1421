package ru.ixravel.android.screens.reviews.leavereview;

import java.io.File;
import java.util.List;

/**
 * Contract between the leave-review screen and its presenter. The view renders marks, remaining
 * length, photo previews and errors, and the presenter reacts to text, mark, photo and submit
 * events.
 */
public interface LeaveReviewContract {

    interface View {

        void displayMark(int mark);

        void displayMarkDescription(String markDescription);

        void displayReviewLeft(String symbols);

        /**
         * The tag identifies this preview; the upload-error callback takes a tag as well.
         */
        void displayReviewPhotoPreview(String tag, File photoForUpload);

        void displayReviewPhotoUploadingError(String tag);

        void displayReviewTooShort();

        void displayReviewTooLong();

        void displayError(String errorMessage);

        void displayNeedInternet();

        void displayLoading();

        void hideLoading();

        void enableLeaveReviewFeature();

        void disableLeaveReviewFeature();

    }

    interface Presenter {

        void bindView(View view);

        void onViewCreated(String sku, boolean noSize, int fitVariants, boolean hasPreviousReviews, String clothName);

        void onChangeReviewText(String review);

        void onClickMark(int position);

        void onReviewPhotoSelected(File photoForUpload);

        void onClickLeaveReview(List<String> photoUrls, String comment);

        void unbindView();

    }

}
