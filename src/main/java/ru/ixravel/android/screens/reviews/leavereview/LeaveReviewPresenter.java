/*
 * Holds the state of a product review being written and decides what the leave-review screen
 * shows. The view passes in the starting state through onViewCreated, then reports mark taps, text
 * edits and picked photos. Each of these calls updates mark, markLeft, reviewText or
 * reviewTextLeft and, while a view is bound, enables submitting when both a mark and non-empty
 * text exist. Submitting checks the text length, sends the review through ProductService on the io
 * scheduler and reports loading, success or error back to the view. Every view call is guarded by
 * a null check, so results that arrive after unbindView are dropped.
 */
package ru.ixravel.android.screens.reviews.leavereview;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import ru.ixravel.android.network.ixravel.IxravelApiException;
import ru.ixravel.android.service.ProductService;

public final class LeaveReviewPresenter implements LeaveReviewContract.Presenter {

    public static final String NO_MARKS_DESCRIPTION =   "Поставьте оценку товару:";
    public static final String ONE_MARK_DESCRIPTION =   "Поставьте оценку товару:";
    public static final String TWO_MARK_DESCRIPTION =   "Поставьте оценку товару:";
    public static final String THREE_MARK_DESCRIPTION = "Поставьте оценку товару:";
    public static final String FOUR_MARK_DESCRIPTION =  "Поставьте оценку товару:";
    public static final String FIVE_MARK_DESCRIPTION =  "Поставьте оценку товару:";

    private final ProductService productService;

    /**
     * Null before bindView and after unbindView; every callback checks it before use.
     */
    private LeaveReviewContract.View view;

    /**
     * True once the text is non-empty; together with markLeft it decides whether submitting is
     * enabled.
     */
    private boolean reviewTextLeft;

    private boolean markLeft;

    private int mark;

    private String reviewText;

    private String productId;

    /**
     * Bounds used in onClickLeaveReview: fewer than 10 characters is too short and 500 or more is
     * too long, so the accepted lengths are 10 to 499.
     */
    private static final int REVIEW_MIN_CHARACTER_LENGTH = 10;

    private static final int REVIEW_MAX_CHARACTER_LENGTH = 500;

    @Inject
    public LeaveReviewPresenter(ProductService productService) {
        this.productService = productService;
    }

    @Override
    public void bindView(LeaveReviewContract.View view) {
        this.view = view;
    }

    /**
     * Restores the state passed in by the view. The description is reset to NO_MARKS_DESCRIPTION
     * here even when markLeft is already true.
     */
    @Override
    public void onViewCreated(String productId, boolean markLeft, int mark, boolean reviewTextLeft, String reviewText) {
        this.productId = productId;
        this.markLeft = markLeft;
        this.mark = mark;
        this.reviewText = reviewText;
        this.reviewTextLeft = reviewTextLeft;

        if (view != null) {
            if (markLeft && reviewTextLeft) {
                view.enableLeaveReviewFeature();
            } else {
                view.disableLeaveReviewFeature();
            }

            view.displayMarkDescription(NO_MARKS_DESCRIPTION);
        }
    }

    @Override
    public void onClickLeaveReview(List<String> photoIds, String sizeFit) {
        // The length checks apply only while a view is bound and the text is set. For example,
        // "good" has 4 characters, which is below 10, so the too-short message shows and nothing
        // is sent.
        if (view != null && reviewText != null) {
            if (reviewText.length() < REVIEW_MIN_CHARACTER_LENGTH) {
                view.displayReviewTooShort();
                return;
            }
        }

        if (view != null && reviewText != null) {
            if (reviewText.length() >= REVIEW_MAX_CHARACTER_LENGTH) {
                view.displayReviewTooLong();
                return;
            }
        }

        // The request runs on the io scheduler and its results are delivered on the main thread;
        // doOnSubscribe shows the loader as soon as the request is subscribed.
        productService.requestLeaveReview(productId, mark, reviewText, photoIds, sizeFit)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe((disposable) -> {
                    if (view != null) {
                        view.displayLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (view != null) {
                        view.hideLoading();
                        // productId is the value stored by onViewCreated, read when the request
                        // completes.
                        view.displayReviewLeft(productId);
                    }
                }, (e) -> {
                    // Only a IxravelApiException puts its message in front of the user. Other
                    // errors only hide the loader.
                    e.printStackTrace();
                    if (view == null) {
                        return;
                    }
                    view.hideLoading();

                    if (e instanceof IxravelApiException) {
                        view.displayError(e.getMessage());
                    }
                });
    }

    /**
     * Any tap counts as a mark. Submitting is enabled here only if text is already present; this
     * method never disables it.
     */
    @Override
    public void onClickMark(int mark) {
        this.mark = mark;
        this.markLeft = true;

        if (view == null) return;

        if (reviewTextLeft) {
            view.enableLeaveReviewFeature();
        }

        // Values outside 1..5 fall into the empty case 0 and leave the description unchanged, but
        // displayMark still receives them. For example, mark 3 shows THREE_MARK_DESCRIPTION and
        // then calls displayMark(3).
        switch (mark) {
            default:
            case 0: {
                break;
            }
            case 1: {
                view.displayMarkDescription(ONE_MARK_DESCRIPTION);
                break;
            }
            case 2: {
                view.displayMarkDescription(TWO_MARK_DESCRIPTION);
                break;
            }
            case 3: {
                view.displayMarkDescription(THREE_MARK_DESCRIPTION);
                break;
            }
            case 4: {
                view.displayMarkDescription(FOUR_MARK_DESCRIPTION);
                break;
            }
            case 5: {
                view.displayMarkDescription(FIVE_MARK_DESCRIPTION);
                break;
            }
        }

        view.displayMark(mark);
    }

    @Override
    public void onChangeReviewText(String reviewText) {
        this.reviewText = reviewText;

        // Only the empty string counts as no text, so text made only of whitespace still counts as
        // present. The argument must not be null, because equals is called on it.
        this.reviewTextLeft = !reviewText.equals("");

        if (view == null) return;

        if (markLeft && reviewTextLeft) {
            view.enableLeaveReviewFeature();
        } else {
            view.disableLeaveReviewFeature();
        }
    }

    @Override
    public void onReviewPhotoSelected(File photoFile) {
        // No subscribeOn or observeOn is applied here, so the work and the callbacks run on
        // whatever threads the stream from requestAddReviewPhoto uses.
        productService.requestAddReviewPhoto(photoFile)
                .doOnSubscribe((disposable) -> {
                    if (view != null) {
                        view.displayLoading();
                    }
                })
                .subscribe((photoId) -> {
                    if (view != null) {
                        view.hideLoading();
                        // The local file is passed back together with the server photo id, so the
                        // view can show a preview tied to that id.
                        view.displayReviewPhotoPreview(photoId, photoFile);
                    }
                }, (e) -> {
                    e.printStackTrace();

                    if (view == null) {
                        return;
                    }
                    view.hideLoading();

                    // Only the messages of ReviewPhotoException reach the user; any other failure
                    // just hides the loader.
                    if (e instanceof ReviewPhotoException) {
                        view.displayReviewPhotoUploadingError(e.getMessage());
                    }
                });
    }

    @Override
    public void unbindView() {
        this.view = null;
    }

    /**
     * Error type whose message is shown to the user when a photo upload fails with it.
     */
    public static class ReviewPhotoException extends Exception {

        public ReviewPhotoException(String message) {
            super(message);
        }
    }
}
