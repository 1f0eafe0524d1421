/*
 * Screen for writing a product review: a mark, free text, an optional size-fit choice and up to
 * five photos from the camera or the gallery. It acts as a passive view for
 * LeaveReviewContract.Presenter. Widget events (mark taps, text changes, button clicks, chosen
 * photo files) go to the presenter, and the presenter calls the display and enable methods here. A
 * presenter is fetched and bound in onStart and in onActivityResult, and released in onStop.
 * Launch data travels in the arguments Bundle built by newInstance, and a successful review posts
 * ReviewCreatedEvent on EventBus before the back stack is popped.
 */
package ru.ixravel.android.screens.reviews.leavereview;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.models.FitVariant;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.product.view.description.ReviewMarksView;
import ru.ixravel.android.utils.ViewUtils;

public final class LeaveReviewFragment extends Fragment implements LeaveReviewContract.View {

    /**
     * Bundle keys written by newInstance and read in onStart, setupToolbar and
     * setupSizesRadioGroup. setupSizesRadioGroup reads the no-size flag by the literal
     * "is_no_size", which equals EXTRA_IS_NO_SIZE, so the two must stay in step.
     */
    private static final String EXTRA_SKU = "extra_sku";
    private static final String EXTRA_FIT_VARIANTS = "extra_fit_variants";
    private static final String EXTRA_IS_NEED_PADDING = "extra_is_need_padding";
    private static final String EXTRA_IS_NO_SIZE = "is_no_size";
    /**
     * Request codes: 51 and 52 tag the storage permission request for camera or gallery, and 53
     * and 54 tag the activity results handled in onActivityResult, so all four must stay distinct.
     */
    public static final int WRITE_EXTERNAL_STORAGE_PERMISSION_FOR_CAMERA_REQUEST_CODE = 51;
    public static final int WRITE_EXTERNAL_STORAGE_PERMISSION_FOR_GALLERY_REQUEST_CODE = 52;
    private static final int ACTION_CREATE_PHOTO_REQUEST_CODE = 53;
    private static final int ACTION_SELECT_PHOTO_FROM_GALLERY_REQUEST_CODE = 54;
    /**
     * Cap on previews: displayReviewPhotoPreview drops photos once this many are shown and hides
     * the add button when the count reaches it.
     */
    private final static int REVIEW_PHOTOS_MAX_COUNT = 5;

    @BindView(R.id.leave_review_button) Button leaveReviewButton;
    @BindView(R.id.review_marks_view) ReviewMarksView reviewMarksView;
    @BindView(R.id.size_fit_radio_group) RadioGroup sizesRadioGroup;
    @BindView(R.id.mark_description_text_view) TextView markDescriptionTextView;
    @BindView(R.id.review_input) TextInputEditText reviewEditText;
    @BindView(R.id.add_photo_image_button) ImageView addPhotoImageButton;
    @BindView(R.id.photo_previews_recycler_view) RecyclerView photoPreviewsRecyclerView;
    @BindView(R.id.size_fit_review_layout) View sizeFitLayout;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.progressbar) ProgressBar loadingProgressBar;
    @BindDrawable(R.drawable.close_search) Drawable closeDrawable;
    @BindColor(R.color.leavereview_add) int primaryPinkColor;
    @BindColor(R.color.disabled_text_color) int disabledTextColor;
    /**
     * Created in setupPhotoPreviewsRecyclerView during onCreateView. It holds the preview bitmaps
     * together with the presenter's photo ids, and those ids are sent with the review.
     */
    private PhotoPreviewsRecyclerAdapter photoPreviewsRecyclerAdapter;
    /**
     * Maps each fit variant's display title to its name, so the radio listener can turn a button's
     * text back into a name. If two variants share a title, only the later name is kept.
     */
    private HashMap<String,String> fitSizeVariant = new HashMap<>();
    /**
     * Fit name sent with the review. It starts as "DIDNT_TRY", which matches the button
     * pre-checked in addRadioButtons, and keeps that value when no variants are shown.
     */
    private String checkedFitVariant = "DIDNT_TRY";
    private String reviewPhotoFilePath; // Путь к фотографии, созданной пользователем для рецензии.

    /**
     * Null between onStop and the next onStart or onActivityResult. The text watcher checks for
     * null, but the other callbacks rely on a bound presenter.
     */
    private LeaveReviewContract.Presenter presenter;

    /**
     * Copies the Arguments into a Bundle so the values survive fragment recreation. A null
     * fit-variant list is stored as is and later hides the size block.
     */
    public static LeaveReviewFragment newInstance(LeaveReviewFragment.Arguments arguments) {
        LeaveReviewFragment fragment = new LeaveReviewFragment();
        Bundle bundleArguments = new Bundle();
        bundleArguments.putString(EXTRA_SKU, arguments.getSku());
        bundleArguments.putBoolean(EXTRA_IS_NO_SIZE, arguments.isNoSize());
        bundleArguments.putBoolean(EXTRA_IS_NEED_PADDING, arguments.isNeedPadding());
        bundleArguments.putParcelableArrayList(EXTRA_FIT_VARIANTS, arguments.getFitVariants());
        fragment.setArguments(bundleArguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, matching the unregister in onDestroy, so the
        // permission events arrive even while the fragment is stopped or has no view.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sets the mode on the activity's window. With ADJUST_PAN the window shifts to keep the
        // focused review input above the keyboard instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View view = inflater.inflate(R.layout.fragment_leave_review, container, false);
        // Binding must come before the setup calls, because each of them touches bound views,
        // colours or drawables.
        ButterKnife.bind(this, view);
        setupToolbar();
        setupReviewMarksView();
        setupReviewEditText();
        setupPhotoPreviewsRecyclerView();
        setupSizesRadioGroup();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh presenter is taken from the application component on each start and bound before
        // any other call, so display methods it calls from onViewCreated already reach this view.
        presenter = AndroidApplication.applicationComponent().leaveReviewPresenter();
        presenter.bindView(this);

        // Without arguments the presenter stays bound but receives no SKU and no initial state.
        if(getArguments() == null) return;

        // Passes the SKU plus the current mark and text, so the presenter rebuilds its state from
        // what the widgets already hold. For example, mark 4 and text "ok" produce (sku, true, 4,
        // true, "ok"); an empty field produces (sku, ..., false, "").
        presenter.onViewCreated(
                getArguments().getString(EXTRA_SKU),
                reviewMarksView.getMarkCount() > 0,
                reviewMarksView.getMarkCount(),
                reviewEditText.getText() != null && !reviewEditText.getText().toString().isEmpty(),
                reviewEditText.getText() != null ? reviewEditText.getText().toString() : ""
        );
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unbinds and drops the reference so the presenter does not call into a stopped view. Any
        // later callback must bind a presenter again first.
        presenter.unbindView();
        presenter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // onStop clears the presenter while the camera or gallery is in front, so this handler
        // binds one and replays the initial state before it passes photos on.
        presenter = AndroidApplication.applicationComponent().leaveReviewPresenter();
        presenter.bindView(this);
        if(getArguments() == null) return;
        presenter.onViewCreated(
                getArguments().getString(EXTRA_SKU),
                reviewMarksView.getMarkCount() > 0,
                reviewMarksView.getMarkCount(),
                reviewEditText.getText() != null && !reviewEditText.getText().toString().isEmpty(),
                reviewEditText.getText() != null ? reviewEditText.getText().toString() : ""
        );

        // Camera result: the camera wrote to the file whose path createFileForReviewPhoto stored.
        // If that path is null in this instance, there is nothing to add.
        if(requestCode == ACTION_CREATE_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if(reviewPhotoFilePath == null) {
                return;
            }

            if(getActivity() != null) {
                // Asks the media scanner to index the new file so it shows in the device gallery.
                // When the fragment is detached the broadcast is skipped, but the photo still goes
                // to the presenter.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.fromFile(new File(reviewPhotoFilePath)));
                getActivity().sendBroadcast(mediaScanIntent);
            }

            presenter.onReviewPhotoSelected(new File(reviewPhotoFilePath));
        } else if(requestCode == ACTION_SELECT_PHOTO_FROM_GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            int clipDataItemCount;
            Uri photoUri;
            String path;

            // Because multiple selection is allowed, several picks arrive as ClipData and a single
            // pick as the intent's data URI. Each URI is resolved to a file path and handed to the
            // presenter one at a time. Picks beyond five still reach the presenter; only the
            // previews stop at the cap.
            if (data.getClipData() != null) {
                clipDataItemCount = data.getClipData().getItemCount();

                for(int i = 0; i < clipDataItemCount; i++) {
                    photoUri = data.getClipData().getItemAt(i).getUri();
                    path = PhotoFromGalleryFilePath.getPath(getContext(), photoUri);
                    presenter.onReviewPhotoSelected(new File(path));
                }
            } else if(data.getData() != null){
                photoUri = data.getData();
                path = PhotoFromGalleryFilePath.getPath(getContext(), photoUri);
                presenter.onReviewPhotoSelected(new File(path));
            }

        }
    }

    /**
     * Starts the camera or the gallery only when the first result is a grant. A denial, or an
     * empty result array from a cancelled request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_PERMISSION_FOR_GALLERY_REQUEST_CODE: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        selectPhotoFromGallery();
                    }
                }
                break;
            case WRITE_EXTERNAL_STORAGE_PERMISSION_FOR_CAMERA_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createPhoto();
                }
            }
                break;
        }
    }

    /**
     * Toggled by the presenter: the colour shows the state, and clickability gates
     * onClickLeaveReviewButton.
     */
    @Override
    public void enableLeaveReviewFeature() {
        leaveReviewButton.setTextColor(primaryPinkColor);
        leaveReviewButton.setClickable(true);
    }

    @Override
    public void disableLeaveReviewFeature() {
        leaveReviewButton.setTextColor(disabledTextColor);
        leaveReviewButton.setClickable(false);
    }

    @Override
    public void displayMarkDescription(String markDescription) {
        markDescriptionTextView.setText(markDescription);
    }

    @Override
    public void displayMark(int mark) {
        reviewMarksView.setMark(mark);
    }

    @Override
    public void displayLoading() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingProgressBar.setVisibility(View.GONE);
    }

    /**
     * Decodes a small preview of an accepted photo file and adds it to the adapter under the
     * presenter's id.
     */
    @Override
    public void displayReviewPhotoPreview(String photoId, File photoFile) {
        if(photoPreviewsRecyclerAdapter.getItemCount() >= REVIEW_PHOTOS_MAX_COUNT) return;

        String photoFilePath = photoFile.getAbsolutePath();

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // Bounds-only decode: it returns no pixels and only fills outWidth and outHeight.
        bmOptions.inJustDecodeBounds = true;
        Bitmap previewBitmap = BitmapFactory.decodeFile(photoFilePath, bmOptions);

        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // The sample size keeps the decoded image at least preview size (88 by 56 dp) on the
        // tighter axis. Example: a 4000x3000 photo, with 88 dp = 264 px and 56 dp = 168 px, gives
        // min(15, 17) = 15. The decoder rounds that down to the power of two 8, giving 500x375. A
        // photo smaller than the preview gives 0, which the decoder treats as 1 (full size).
        int scaleFactor = Math.min(photoW/ViewUtils.dpToPx(88), photoH/ViewUtils.dpToPx(56));

        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        // Second decode, which reads the subsampled pixels.
        previewBitmap = BitmapFactory.decodeFile(photoFilePath, bmOptions);

        // Получаем фотографию с правильной ориентацией.
        previewBitmap = rotateReviewPhotoPreviewIfRequired(previewBitmap, photoFilePath);
        photoPreviewsRecyclerAdapter.addPhoto(new PhotoPreviewsRecyclerAdapter.AddedPhoto(photoId, previewBitmap));
        photoPreviewsRecyclerView.scrollToPosition(0);

        // Hides the add button exactly when the cap is reached. The adapter callback set in
        // setupPhotoPreviewsRecyclerView shows it again.
        if(photoPreviewsRecyclerAdapter.getItemCount() == REVIEW_PHOTOS_MAX_COUNT) {
            addPhotoImageButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void displayReviewLeft(String productId) {
        // The dialog needs a context and the pop needs the activity. A detached fragment shows
        // nothing and posts no event.
        if(getContext() == null || getActivity() == null) {
            return;
        }

        // Pressing Ok dismisses. The dismiss listener posts the event and also runs on back or
        // outside-touch dismissal, so the event is always posted and the screen always closes.
        AlertDialog reviewSuccessfulLeftAlertDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogGerberaTheme)
                .setMessage("Спасибо! Ваш отзыв отправлен на модерацию и скоро появится на сайте.")
                .setPositiveButton("Ок", (dialog, which) -> {
                    dialog.dismiss();
                })
                .create();

        reviewSuccessfulLeftAlertDialog.setOnDismissListener(dialog -> {
            EventBus.getDefault().post(new ReviewCreatedEvent(productId));

            if(getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        });

        reviewSuccessfulLeftAlertDialog.show();
        // getButton returns the button only after show() has built the dialog's views, so the
        // colour is set after showing.
        reviewSuccessfulLeftAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(primaryPinkColor);
    }

    @Override
    public void displayNeedInternet() {
        // Hides the spinner before navigating away, so it is not still visible if the user comes
        // back.
        if(getActivity() == null) return;
        loadingProgressBar.setVisibility(View.GONE);
        MainActivity.getRouter().to(Router.Screen.NEED_INTERNET).navigate();
    }

    @Override
    public void displayReviewTooShort() {
        // The presenter decides when the text is too short; this only shows its message, with an
        // OK button that just dismisses.
        if(getContext() == null) {
            return;
        }

        AlertDialog reviewTooShortAlertDialog = new AlertDialog.Builder(getContext())
                .setMessage("Отзыв должен быть не менее 10 символов")
                .setPositiveButton("Ок", null)
                .create();

        reviewTooShortAlertDialog.show();
        reviewTooShortAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(primaryPinkColor);
    }

    @Override
    public void displayReviewTooLong() {
        if(getContext() == null) {
            return;
        }

        AlertDialog reviewTooLongAlertDialog = new AlertDialog.Builder(getContext())
                .setMessage("Отзыв не должен превышать 500 символов")
                .setPositiveButton("Ок", null)
                .create();

        reviewTooLongAlertDialog.show();
        // As in the other dialogs, the button can be recoloured only once the dialog is showing.
        reviewTooLongAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(primaryPinkColor);
    }

    @Override
    public void displayReviewPhotoUploadingError(@NonNull String errorMessage) {
        // Uses a Snackbar anchored above the bottom navigation view when the fragment has a view,
        // and falls back to a toast otherwise.
        if(getView() != null) {
            Snackbar.make(getView(), errorMessage, BaseTransientBottomBar.LENGTH_SHORT)
                    .setAnchorView(R.id.bottom_navigation_view)
                    .show();
        } else {
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void displayError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    @OnClick(R.id.leave_review_button)
    void onClickLeaveReviewButton() {
        // Sends the ids of the previewed photos and the chosen fit name. The mark and the text
        // already reached the presenter through onClickMark and onChangeReviewText.
        presenter.onClickLeaveReview(
                photoPreviewsRecyclerAdapter.getAddedPhotosIds(),
                checkedFitVariant
        );
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    @OnClick(R.id.add_photo_image_button)
    void onClickAddPhotoImageButton() {
        displayAddPhotoMethodDialog();
    }

    /**
     * EventBus handlers, delivered on the main thread, give a second way to start the camera or
     * the gallery when the event is posted.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LeaveReviewFragment.CameraPermissionGrantedEvent cameraPermissionGrantedEvent) {
        createPhoto();
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GalleryPermissionGrantedEvent galleryPermissionGranted) {
        selectPhotoFromGallery();
    }

    /**
     * Shows the fit choice only when a variant list exists and the no-size flag is false.
     */
    private void setupSizesRadioGroup() {
        if(getArguments().getParcelableArrayList(EXTRA_FIT_VARIANTS) == null
                || getArguments().getBoolean("is_no_size")) {
            sizeFitLayout.setVisibility(View.GONE);
            return;
        }

        sizeFitLayout.setVisibility(View.VISIBLE);
        ArrayList<FitVariant> variants = getArguments().getParcelableArrayList(EXTRA_FIT_VARIANTS);
        for(FitVariant variant: variants) this.fitSizeVariant.put(variant.getTitle(), variant.getName());
        addRadioButtons(variants);

        // The listener is attached after the buttons are added, so pre-checking the DIDNT_TRY
        // button does not fire it. Later checks look up the checked button by id and map its text
        // back to a variant name.
        sizesRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedRadioButton = getView().findViewById(checkedId);
                checkedFitVariant = fitSizeVariant.get(checkedRadioButton.getText());
            }
        });
    }

    /**
     * Nothing is set up unless the host is an AppCompatActivity.
     */
    private void setupToolbar() {
        if(!(getActivity() instanceof AppCompatActivity)) return;
        toolbar.setTitle("Новый отзыв");
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));
        // With the padding flag, a 24 dp top padding and a 78 dp height leave room above the
        // toolbar content, and requestLayout applies the new height.
        if(getArguments().getBoolean(EXTRA_IS_NEED_PADDING)) {
            toolbar.setPadding(0, ViewUtils.dpToPx(24), 0, 0);
            toolbar.getLayoutParams().height = ViewUtils.dpToPx(78);
            toolbar.requestLayout();
        }
        toolbar.setNavigationIcon(closeDrawable);
        // The close icon pops the back stack, the same action as after a successful review.
        toolbar.setNavigationOnClickListener(v -> {
            if(getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        });
    }

    private void setupReviewMarksView() {
        // Mark taps go straight to the presenter; the shown mark is set through displayMark.
        reviewMarksView.setListener(mark -> presenter.onClickMark(mark));
    }

    private void setupReviewEditText() {
        reviewEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change forwards the whole text. While no presenter is bound it is skipped,
                // and onStart or onActivityResult sends the current text later.
                if(presenter != null) presenter.onChangeReviewText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setupPhotoPreviewsRecyclerView() {
        // The callback receives a position. Whenever the count is below the cap, it shows the add
        // button again after displayReviewPhotoPreview hid it.
        photoPreviewsRecyclerAdapter = new PhotoPreviewsRecyclerAdapter(position -> {
            if(photoPreviewsRecyclerAdapter.getItemCount() < REVIEW_PHOTOS_MAX_COUNT) {
                addPhotoImageButton.setVisibility(View.VISIBLE);
            }
        });
        photoPreviewsRecyclerView.setAdapter(photoPreviewsRecyclerAdapter);
    }

    private void addRadioButtons(ArrayList<FitVariant> variants) {
        for(FitVariant variant: variants) {
            RadioButton button = (RadioButton) LayoutInflater.from(getActivity())
                    .inflate(R.layout.red_radio_button, null);
            // Each button gets a unique generated id, which RadioGroup needs to track the checked
            // one and which the change listener uses to find it.
            button.setId(View.generateViewId());
            button.setText(variant.getTitle());
            if("DIDNT_TRY".equals(variant.getName()))
                button.setChecked(true);
            sizesRadioGroup.addView(button);
        }
    }

    /**
     * The request is made through the activity, so the result goes to the activity's permission
     * callback. The request code still tells camera from gallery.
     */
    private void requestWriteExternalStoragePermission(int requestCode) {
        if(getActivity() != null) {
            ActivityCompat.requestPermissions(
                    getActivity(),
                    new String[]{WRITE_EXTERNAL_STORAGE},
                    requestCode
            );
        }
    }

    /**
     * Shows a two-button chooser. Each button checks the storage permission and either starts its
     * action or requests the permission, closing the dialog in both cases.
     */
    private void displayAddPhotoMethodDialog() {
        if(getContext() == null) return;
        View addPhotoDialogMethodView = LayoutInflater
                .from(getContext())
                .inflate(R.layout.dialog_add_review_photo_method, null);
        AlertDialog addPhotoDialog = new AlertDialog.Builder(getContext()).create();
        addPhotoDialog.setView(addPhotoDialogMethodView);

        addPhotoDialogMethodView
                .findViewById(R.id.create_photo_button)
                .setOnClickListener(clickedView -> {
                    if (ContextCompat.checkSelfPermission(getContext(), WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestWriteExternalStoragePermission(LeaveReviewFragment.WRITE_EXTERNAL_STORAGE_PERMISSION_FOR_CAMERA_REQUEST_CODE);
                        addPhotoDialog.dismiss();
                    } else {
                        createPhoto();
                        addPhotoDialog.dismiss();
                    }
                });
        addPhotoDialogMethodView
                .findViewById(R.id.select_photo_from_gallery_button)
                .setOnClickListener(clickedView -> {
                    if (ContextCompat.checkSelfPermission(getContext(), WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestWriteExternalStoragePermission(LeaveReviewFragment.WRITE_EXTERNAL_STORAGE_PERMISSION_FOR_GALLERY_REQUEST_CODE);
                        addPhotoDialog.dismiss();
                    } else {
                        selectPhotoFromGallery();
                        addPhotoDialog.dismiss();
                    }
                });
        addPhotoDialog.show();
    }

    /**
     * Creates the target file first, then asks a camera app to write into it through a
     * FileProvider content URI with authority "ru.ixravel.android". The result returns to
     * onActivityResult with code 53. If no file could be made, a "photo cannot be added" message
     * is shown as a Snackbar or a toast.
     */
    private void createPhoto() {
        if(getContext() == null) return;

        File reviewPhotoFile = createFileForReviewPhoto();
        if(reviewPhotoFile != null) {
            Uri photoURI = FileProvider.getUriForFile(
                    getContext(),
                    "ru.ixravel.android",
                    reviewPhotoFile
            );
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, ACTION_CREATE_PHOTO_REQUEST_CODE);
        } else if(getView() != null) {
            Snackbar.make(
                    getView(),
                    "Добавление фото невозможно",
                    BaseTransientBottomBar.LENGTH_SHORT
            ).setAnchorView(R.id.bottom_navigation_view).show();
        } else {
            Toast.makeText(getContext(),"Добавление фото невозможно", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Opens a chooser for any image type with multiple selection allowed. Results arrive in
     * onActivityResult with code 54.
     */
    private void selectPhotoFromGallery() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        startActivityForResult(
                Intent.createChooser(
                        intent,
                        "Выберите фотографию"
                ),
                ACTION_SELECT_PHOTO_FROM_GALLERY_REQUEST_CODE
        );
    }

    /**
     * Reads the original file's EXIF orientation, defaulting to normal, and rotates the preview to
     * match. A 90 or 270 turn swaps the sides, so a 500x375 preview becomes 375x500. If the EXIF
     * data cannot be read, the bitmap is returned as decoded.
     */
    private Bitmap rotateReviewPhotoPreviewIfRequired(Bitmap previewBitmap, String photoFilePath) {
        try {
            ExifInterface exif = new ExifInterface(photoFilePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            Matrix matrix = new Matrix();
            Bitmap rotatedBitmap;
            switch (orientation) {
                // Each rotating case rotates the whole decoded preview and recycles the source,
                // so only the new bitmap
                // stays referenced. Normal, flipped or unknown orientations return the bitmap
                // unchanged.
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    rotatedBitmap = Bitmap.createBitmap(
                            previewBitmap,
                            0, 0,
                            previewBitmap.getWidth(), previewBitmap.getHeight(),
                            matrix, true
                    );
                    previewBitmap.recycle();
                    previewBitmap = rotatedBitmap;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    rotatedBitmap = Bitmap.createBitmap(
                            previewBitmap,
                            0, 0,
                            previewBitmap.getWidth(), previewBitmap.getHeight(),
                            matrix, true
                    );
                    previewBitmap.recycle();
                    previewBitmap = rotatedBitmap;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    rotatedBitmap = Bitmap.createBitmap(
                            previewBitmap,
                            0, 0,
                            previewBitmap.getWidth(), previewBitmap.getHeight(),
                            matrix, true
                    );
                    previewBitmap.recycle();
                    previewBitmap = rotatedBitmap;
                    break;
            }

        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return previewBitmap;
    }

    /**
     * Makes an empty .jpg in the public Pictures directory, named with a JPEG_ prefix and a
     * timestamp to the second. createTempFile adds a unique part, so two photos in the same second
     * still get separate files. Returns null when detached or on IOException.
     */
    private File createFileForReviewPhoto() {
        if(getActivity() == null) return null;

        try {
            // Locale.ROOT keeps the timestamp digits ASCII whatever the device locale is.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File reviewPhotoFile = File.createTempFile(imageFileName, ".jpg", storageDir);

            // Сохраняем путь к файлу с фото.
            reviewPhotoFilePath = reviewPhotoFile.getAbsolutePath();
            return reviewPhotoFile;
        } catch (IOException exception) {
            // On failure a storage permission request with the camera code is issued, and the null
            // return makes createPhoto show its error message.
            requestWriteExternalStoragePermission(WRITE_EXTERNAL_STORAGE_PERMISSION_FOR_CAMERA_REQUEST_CODE);
            exception.printStackTrace();
            return null;
        }
    }

    //==============================================================================================
    // Events
    //==============================================================================================

    public static class ReviewCreatedEvent {

        /**
         * Carries the product id passed to displayReviewLeft to every subscriber of the event.
         */
        private final String productId;

        ReviewCreatedEvent(String productId) {
            this.productId = productId;
        }

        public String getProductId() {
            return productId;
        }
    }

    /**
     * Marker event with no data; receiving it alone triggers createPhoto in the handler above.
     */
    public static class CameraPermissionGrantedEvent {
    }

    /**
     * Marker event with no data; receiving it alone triggers selectPhotoFromGallery in the handler
     * above.
     */
    public static class GalleryPermissionGrantedEvent {
    }

    //==============================================================================================
    // Arguments
    //==============================================================================================

    /**
     * Аргументы для экрана написания рецензии.
     */
    public static class Arguments implements Router.Arguments {

        private final String sku;
        private final boolean isNoSize;
        private final boolean isNeedPadding;
        /**
         * The only mutable field. newInstance puts it into the Bundle as is; null is allowed and
         * hides the size choice.
         */
        private ArrayList<FitVariant> fitVariants;

        public Arguments(String sku, boolean isNoSize, ArrayList<FitVariant> fitVariants, boolean isNeedPadding) {
            this.sku = sku;
            this.isNoSize = isNoSize;
            this.fitVariants = fitVariants;
            this.isNeedPadding = isNeedPadding;
        }

        public String getSku() {
            return this.sku;
        }

        public boolean isNoSize() {
            return this.isNoSize;
        }

        public ArrayList<FitVariant> getFitVariants() {
            return this.fitVariants;
        }

        public boolean isNeedPadding() {
            return isNeedPadding;
        }
    }
}
