/*
 * Shows a measurements form with three collapsible sections (height and weight, body shape, belly
 * and feet volume) and redraws it from a stream of dressing-room states that the injected
 * controller emits. User actions such as taps, typed values, picked options and chosen or captured
 * photos are passed to the controller rather than changing the views directly. Each new state then
 * comes back through render on the main thread. The subscription and the activity observer
 * registration are opened in onStart and released in onStop. The camera file path is the one piece
 * of local state, kept across recreation through the saved instance bundle so the capture result
 * can still find its file.
 */
package ru.ixravel.android.screens.product.view.tardis;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.interfaces.OnBackPressedListener;
import ru.ixravel.android.network.responses.TardisAvailableOptionsResponse;
import ru.ixravel.android.screens.reviews.leavereview.PhotoFromGalleryFilePath;
import ru.ixravel.android.utils.ViewUtils;

/**
 * Acts as the back-press observer of its host activity and as its own window-insets listener, so
 * both back handling and top padding stay inside this class.
 */
public final class TardisDressingRoomFragment extends Fragment implements OnBackPressedListener,
        OnApplyWindowInsetsListener {


    /**
     * Filled by the application component in onCreate, before onStart first uses it to subscribe
     * and before any click handler can fire.
     */
    @Inject
    TardisViewController tardisViewController;
    /**
     * Replaced with a new subscription on every onStart and disposed in onStop, so render never
     * runs while the fragment is stopped.
     */
    private Disposable dressingRoomStateSubscription;

    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.height_and_weight_text_view)
    TextView heightAndWeightTextView;
    @BindView(R.id.height_and_weight_expanded_arrow_image_view)
    ImageView heightAndWeightExpandedArrowImageView;
    @BindView(R.id.height_and_weight_linear_layout)
    LinearLayout heightAndWeightLinearLayout;
    @BindView(R.id.height_edit_text)
    EditText heightEditText;
    @BindView(R.id.weight_edit_text)
    EditText weightEditText;
    @BindView(R.id.height_and_weight_values_text_view)
    TextView heightAndWeightValuesTextView;
    @BindView(R.id.body_shape_text_view)
    TextView bodyShapeTextView;
    @BindView(R.id.body_shape_expanded_arrow_image_view)
    ImageView bodyShapeExpandedArrowImageView;
    @BindView(R.id.body_shape_linear_layout)
    LinearLayout bodyShapeLinearLayout;
    @BindView(R.id.body_shapes_recycler_view)
    RecyclerView bodyShapesRecyclerView;
    @BindView(R.id.body_shape_selected_image_view)
    ImageView bodyShapeSelectedImageView;
    @BindView(R.id.body_shape_photo_error_text_view)
    TextView bodyShapePhotoErrorTextView;
    @BindView(R.id.belly_and_feet_volume_text_view)
    TextView bellyAndFeetVolumeTextView;
    @BindView(R.id.belly_and_feet_volume_expanded_arrow_image_view)
    ImageView bellyAndFeetVolumeExpandedArrowImageView;
    @BindView(R.id.belly_and_feet_volume_recycler_view)
    RecyclerView bellyAndFeetVolumeRecyclerView;
    @BindView(R.id.belly_and_feet_volume_selected_image_view)
    ImageView bellyAndFeetVolumeSelectedImageView;
    @BindView(R.id.loading_progress_bar)
    ProgressBar loadingProgressBar;
    @BindView(R.id.body_shape_title_relative_layout)
    RelativeLayout bodyShapeTitleRelativeLayout;
    @BindView(R.id.belly_and_feet_volume_title_relative_layout)
    RelativeLayout bellyAndFeetVolumeTitleRelativeLayout;
    @BindView(R.id.measurements_relative_layout)
    RelativeLayout measurementsRelativeLayout;
    @BindView(R.id.save_measures_button)
    Button saveMeasuresButton;

    /**
     * The four request codes are distinct so that onRequestPermissionsResult and onActivityResult
     * can tell the camera flow from the gallery flow for both permission and activity results.
     */
    private static final int WRITE_EXTERNAL_STORAGE_PERMISSION_FOR_CAMERA_REQUEST_CODE = 51;
    private static final int WRITE_EXTERNAL_STORAGE_PERMISSION_FOR_GALLERY_REQUEST_CODE = 52;
    private static final int ACTION_CREATE_PHOTO_REQUEST_CODE = 53;
    private static final int ACTION_SELECT_PHOTO_FROM_GALLERY_REQUEST_CODE = 54;
    private static final String BODY_SHAPE_PHOTO_FILE_PATH_KEY = "bodyShapePhotoFilePath";
    /**
     * Absolute path of the file handed to the camera app; set just before capture and read back
     * when the capture result arrives, possibly after the fragment has been recreated.
     */
    private String bodyShapePhotoFilePath;

    /**
     * Title text colour for a section that has a value; the secondary colour below marks a section
     * still waiting for input.
     */
    @BindColor(R.color.primary_text_color)
    int primaryTextColor;
    @BindColor(R.color.secondary_text_color)
    int secondaryTextColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because later lifecycle callbacks and the restored flow call
        // into tardisViewController.
        AndroidApplication.applicationComponent().inject(this);

        // Restores the camera target path so a capture started before recreation still resolves to
        // the same file in onActivityResult.
        if (savedInstanceState != null) {
            bodyShapePhotoFilePath = savedInstanceState.getString(BODY_SHAPE_PHOTO_FILE_PATH_KEY);
        }

        if (getActivity() != null) {
            // Adjust-resize lets the window shrink for the keyboard, so the height and weight
            // fields can still be scrolled into view.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the path even when it is null; restoring reads null back in that case, and the
        // capture branch then does nothing.
        outState.putString(BODY_SHAPE_PHOTO_FILE_PATH_KEY, bodyShapePhotoFilePath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tardis_dressing_room, container, false);
        // Binds the annotated views, colours and click handlers to this inflated layout; every
        // view field is unset until this runs.
        ButterKnife.bind(this, view);

        // Hands inset dispatch to onApplyWindowInsets, which sets the same fixed top padding that
        // onStart applies.
        ViewCompat.setOnApplyWindowInsetsListener(view, this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Toolbar and text-field setup run on every start, before the first state arrives, so
        // render always finds configured views.
        setupToolbar();
        setupHeightAndWeightEditTexts();
        // The cast assumes the host is MainActivity; any other host would throw a
        // ClassCastException here and again in onStop.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).registerObserver(this);
        }
        // Every emitted state is moved to the main thread and drawn in full by render; no view
        // changes are made directly from the click handlers.
        dressingRoomStateSubscription = tardisViewController.getDressingRoomState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::render);

        if (getView() != null) {
            // Sets a fixed 24 dp top padding through ViewUtils.dpToPx; the insets listener sets
            // the same value when insets are dispatched.
            getView().setPadding(0, ViewUtils.dpToPx(24), 0, 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null) {
            ((MainActivity) getActivity()).removeObserver(this);
        }
        // Disposing here pairs with the subscribe in onStart, so each start/stop cycle holds
        // exactly one live subscription.
        dressingRoomStateSubscription.dispose();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera capture returns no data in the result Intent, because the image went to the
        // file passed through EXTRA_OUTPUT; the saved path is the only link to it.
        if (requestCode == ACTION_CREATE_PHOTO_REQUEST_CODE
                && resultCode == Activity.RESULT_OK) {
            if (bodyShapePhotoFilePath != null) {
                if (getActivity() != null) {
                    // Broadcasting a media-scan request for the new file so it is indexed as a
                    // picture in the public directory where it was created.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(new File(bodyShapePhotoFilePath));
                    mediaScanIntent.setData(contentUri);
                    getActivity().sendBroadcast(mediaScanIntent);
                }

                // The controller receives the captured file only when a path survived; without the
                // stored path the result is dropped silently.
                tardisViewController.bodyShapePhotoSelected(new File(bodyShapePhotoFilePath));
            }
        } else if (requestCode == ACTION_SELECT_PHOTO_FROM_GALLERY_REQUEST_CODE
                && resultCode == Activity.RESULT_OK) {
            // With multiple selection allowed, several images arrive as ClipData and each is
            // resolved to a file path and sent to the controller in turn; a single pick arrives as
            // getData instead.
            if (data.getClipData() != null) {
                int count = data.getClipData().getItemCount();
                for (int i = 0; i < count; i++) {
                    Uri imageUri = data.getClipData().getItemAt(i).getUri();
                    String path = PhotoFromGalleryFilePath.getPath(getContext(), imageUri);
                    tardisViewController.bodyShapePhotoSelected(new File(path));
                }
            } else if (data.getData() != null) {
                Uri imageUri = data.getData();
                String path = PhotoFromGalleryFilePath.getPath(getContext(), imageUri);
                tardisViewController.bodyShapePhotoSelected(new File(path));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_PERMISSION_FOR_CAMERA_REQUEST_CODE:
                // Only one permission is ever requested, so only the first grant result is
                // checked; on denial nothing happens and the dialog must be opened again.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createPhoto();
                }
                break;
            case WRITE_EXTERNAL_STORAGE_PERMISSION_FOR_GALLERY_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPhotoFromGallery();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Hides the keyboard before popping so it does not stay open over the previous screen;
        // always returns true after the pop.
        ViewUtils.hideKeyboard(getView());
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
        return true;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Ignores the inset values and always applies the same 24 dp top padding, returning the
        // insets unconsumed to the rest of the hierarchy.
        v.setPadding(0, ViewUtils.dpToPx(24), 0, 0);
        return insets;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.height_and_weight_relative_layout)
    void onClickHeightAndWeight() {
        // Only reports the tap; whether the section expands or collapses shows up in the next
        // state passed to render.
        tardisViewController.heightAndWeightMeasurementSelected();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.select_height_and_weight_button)
    void onClickHeightAndWeightSelectedButton() {
        // Both fields must be non-empty before parsing; if either is empty the user gets a
        // snackbar above the bottom navigation and the controller is not called.
        String heightText = heightEditText.getText().toString();
        String weightText = weightEditText.getText().toString();

        if (heightText.isEmpty() || weightText.isEmpty()) {
            if (getView() == null) { return; }
            Snackbar.make(getView(), "Укажите рост и вес", Snackbar.LENGTH_SHORT)
                    .setAnchorView(R.id.bottom_navigation_view)
                    .show();
            return;
        }

        // Parsing assumes the fields contain only digits; for example "175" and "70" become 175
        // and 70 and are sent to the controller together.
        int height = Integer.parseInt(heightText);
        int weight = Integer.parseInt(weightText);

        tardisViewController.heightAndWeightSelected(height, weight);
        // The keyboard is hidden after the values are submitted, since the resulting state may
        // collapse the section anyway.
        ViewUtils.hideKeyboard(getView());
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.body_shape_relative_layout)
    void onClickBodyShape() {
        tardisViewController.bodyShapeMeasurementSelected();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.belly_and_feet_volume_relative_layout)
    void onClickBellyAndFeetVolume() {
        tardisViewController.bellyAndFeetVolumeMeasurementSelected();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.save_measures_button)
    void onClickSaveMeasuresButton() {
        // The save button is visible only when all three sections are selected, but the controller
        // is still told about every tap and decides on its own what happens next.
        tardisViewController.measuresSaved();
    }

    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.close_search);

        // The close icon hides the keyboard first and then goes back through the app router, not
        // the fragment back stack used by onBackPressed.
        toolbar.setNavigationOnClickListener(v -> {
            ViewUtils.hideKeyboard(getView());
            MainActivity.getRouter().back();
        });
        // Elevation is given in pixels, converted from 4 dp.
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));
    }

    private void setupHeightAndWeightEditTexts() {
        heightEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        weightEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Rebuilds the body-shape list from the available options on every rendered state; it returns
     * early with the current adapter kept when options are absent or the fragment is detached.
     */
    private void setupBodyShapesRecyclerView(TardisDressingRoomState tardisDressingRoomState) {
        if (tardisDressingRoomState.getTardisAvailableOptions() == null
                || getActivity() == null) {
            return;
        }

        // The photo entry is always at position 0 with no file, ahead of the option-based shapes;
        // showBodyShapePhoto later gives that entry the real photo state.
        List<BodyShapeSelectable> values = new ArrayList<>();
        // Добавляем выбор формы фигуры по фото первым
        values.add(new BodyShapeByPhoto(null));

        for (TardisAvailableOptionsResponse.Option option : tardisDressingRoomState.getTardisAvailableOptions()) {
            // Only options keyed "opt1" become body shapes; each value is turned into a drawable
            // resource name by replacing slashes, so a value "x/y" looks up drawable "x_y", and
            // getIdentifier returns 0 if there is no such resource.
            if (option.getKey().equals("opt1")) {
                values.add(new BodyShape(option.getValue(),
                        getResources().getIdentifier(option.getValue().replace("/", "_"),
                                "drawable", getActivity().getPackageName())));
            }
        }

        // Fixed size is declared so that adapter changes do not cause the list to measure itself
        // again.
        bodyShapesRecyclerView.setHasFixedSize(true);

        // The adapter gets the controller so that item taps report straight back to it, keeping
        // selection logic out of this fragment.
        bodyShapesRecyclerView.setAdapter(new BodyShapesRecyclerAdapter(tardisViewController, values));
    }

    /**
     * Same build as the body-shape list, but for options keyed "opt2" and with no leading photo
     * entry.
     */
    private void setupBellyAndFeetVolumeRecyclerView(TardisDressingRoomState tardisDressingRoomState) {
        if (tardisDressingRoomState.getTardisAvailableOptions() == null
                || getActivity() == null) {
            return;
        }

        List<BellyAndFeetVolume> values = new ArrayList<>();
        for (TardisAvailableOptionsResponse.Option option : tardisDressingRoomState.getTardisAvailableOptions()) {
            if (option.getKey().equals("opt2")) {
                values.add(new BellyAndFeetVolume(option.getValue(),
                        getResources().getIdentifier(option.getValue().replace("/", "_"),
                                "drawable", getActivity().getPackageName())));
            }
        }

        bellyAndFeetVolumeRecyclerView.setHasFixedSize(true);

        bellyAndFeetVolumeRecyclerView.setAdapter(new BellyAndFeetVolumesRecyclerAdapter(tardisViewController, values));
    }

    /**
     * Draws one complete state; each branch sets both the shown and hidden form of its view, so
     * the result does not depend on what earlier states drew.
     */
    private void render(TardisDressingRoomState tardisDressingRoomState) {
        // Lists are rebuilt first, so that the adapter calls made later in this method (photo
        // state, error marker) reach the new adapters.
        setupBodyShapesRecyclerView(tardisDressingRoomState);
        setupBellyAndFeetVolumeRecyclerView(tardisDressingRoomState);

        if (tardisDressingRoomState.isHeightAndWeightExpanded()) {
            showHeightAndWeight();
        } else {
            hideHeightAndWeight();
        }

        if (tardisDressingRoomState.isBodyShapeExpanded()) {
            showBodyShape();
        } else {
            hideBodyShape();
        }

        if (tardisDressingRoomState.isBellyAndFeetVolumeExpanded()) {
            showBellyAndFeetVolume();
        } else {
            hideBellyAndFeetVolume();
        }

        // Values count as entered only when both are positive; a zero in either one hides the
        // summary line and greys the title.
        if (tardisDressingRoomState.getHeight() > 0
                && tardisDressingRoomState.getWeight() > 0) {
            showHeightAndWeightValues(tardisDressingRoomState.getHeight(),
                    tardisDressingRoomState.getWeight());
            heightAndWeightTextView.setTextColor(primaryTextColor);
        } else {
            hideHeightAndWeightValues();
            heightAndWeightTextView.setTextColor(secondaryTextColor);
        }

        if (tardisDressingRoomState.getBodyShape() != null) {
            showBodyShapeCompletion();
        } else {
            hideBodyShapeCompletion();
        }

        // An event is handled only once: handleEvent marks it as happened, so a later render of
        // the same event object skips it.
        if (tardisDressingRoomState.getEvent() != null
                && !tardisDressingRoomState.getEvent().isHappened()) {
            handleEvent(tardisDressingRoomState.getEvent());
        }

        // A photo-based body shape also counts as complete, and this call overrides the hide made
        // above when getBodyShape was null; with no photo the list's photo entry is reset to an
        // empty one.
        if (tardisDressingRoomState.getBodyShapeByPhoto() != null) {
            showBodyShapeCompletion();
            showBodyShapePhoto(tardisDressingRoomState.getBodyShapeByPhoto());
        } else {
            showBodyShapePhoto(new BodyShapeByPhoto(null));
        }

        if (tardisDressingRoomState.getBellyAndFeetVolume() != null) {
            showBellyAndFeetVolumeCompletion();
        } else {
            hideBellyAndFeetVolumeCompletion();
        }

        if (tardisDressingRoomState.isLoading()) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            loadingProgressBar.setVisibility(View.GONE);
        }

        // The save button appears only when all three selection flags are true together.
        if (tardisDressingRoomState.isHeightAndWeightSelected()
                && tardisDressingRoomState.isBodyShapeSelected()
                && tardisDressingRoomState.isBellyAndFeetSelected()) {
            saveMeasuresButton.setVisibility(View.VISIBLE);
        } else {
            saveMeasuresButton.setVisibility(View.GONE);
        }
    }

    private void showHeightAndWeight() {
        if (getActivity() != null) {
            // Remembers the focused view because fullScroll(FOCUS_DOWN) also moves focus to the
            // bottom of the scroll view; requesting focus again keeps the user in the field they
            // were editing.
            View focusedView = getActivity().getCurrentFocus();
            heightAndWeightLinearLayout.setVisibility(View.VISIBLE);
            // The arrow is turned 180 degrees when a section is open and back to 0 when it closes;
            // the other two sections follow the same rule.
            heightAndWeightExpandedArrowImageView.setRotation(180);
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            if (focusedView != null) {
                focusedView.requestFocus();
            }
        }
    }

    private void hideHeightAndWeight() {
        // Closing the section that holds the text fields also closes the keyboard.
        ViewUtils.hideKeyboard(getView());
        heightAndWeightLinearLayout.setVisibility(View.GONE);
        heightAndWeightExpandedArrowImageView.setRotation(0);
    }

    private void showBodyShape() {
        bodyShapeLinearLayout.setVisibility(View.VISIBLE);
        bodyShapeExpandedArrowImageView.setRotation(180);
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    private void hideBodyShape() {
        bodyShapeLinearLayout.setVisibility(View.GONE);
        bodyShapeExpandedArrowImageView.setRotation(0);
    }

    private void showBellyAndFeetVolume() {
        // This section shows or hides the recycler view itself rather than a wrapping layout,
        // unlike the other two sections.
        bellyAndFeetVolumeRecyclerView.setVisibility(View.VISIBLE);
        bellyAndFeetVolumeExpandedArrowImageView.setRotation(180);
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    private void hideBellyAndFeetVolume() {
        bellyAndFeetVolumeRecyclerView.setVisibility(View.GONE);
        bellyAndFeetVolumeExpandedArrowImageView.setRotation(0);
    }

    private void showHeightAndWeightValues(int height, int weight) {
        // Locale.ROOT keeps digits in ASCII whatever the device locale, e.g. 175 and 70 give "175
        // см, 70 кг".
        String textValue = String.format(Locale.ROOT, "%d см, %d кг", height, weight);
        heightAndWeightValuesTextView.setText(textValue);

        // The fade-in runs only when the view moves from GONE to visible; when it is already
        // shown, only the text is updated, so repeated renders do not flash it.
        if (heightAndWeightValuesTextView.getVisibility() == View.GONE) {
            // The view starts almost fully transparent and is animated to alpha 1 over 350 ms;
            // both completion markers below use the same pattern.
            heightAndWeightValuesTextView.setAlpha(0.00001f);
            heightAndWeightValuesTextView.setVisibility(View.VISIBLE);
            heightAndWeightValuesTextView.animate().alpha(1).setDuration(350);
        }
    }

    private void hideHeightAndWeightValues() {
        heightAndWeightValuesTextView.setVisibility(View.GONE);
    }

    private void showBodyShapeCompletion() {
        bodyShapeTextView.setTextColor(primaryTextColor);

        if (bodyShapeSelectedImageView.getVisibility() == View.GONE) {
            bodyShapeSelectedImageView.setAlpha(0.00001f);
            bodyShapeSelectedImageView.setVisibility(View.VISIBLE);
            bodyShapeSelectedImageView.animate().alpha(1).setDuration(350);
        }
    }

    private void hideBodyShapeCompletion() {
        bodyShapeTextView.setTextColor(secondaryTextColor);
        bodyShapeSelectedImageView.setVisibility(View.GONE);
    }

    /**
     * Passes the photo state to the list's photo entry; the error text is cleared only when there
     * is no photo, so an error shown for a photo stays until the photo is removed.
     */
    private void showBodyShapePhoto(BodyShapeByPhoto bodyShapeByPhoto) {
        BodyShapesRecyclerAdapter adapter = (BodyShapesRecyclerAdapter) bodyShapesRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.bodyShapeByPhotoChanged(bodyShapeByPhoto);
        }

        if (bodyShapeByPhoto.getPhotoFile() == null) {
            bodyShapePhotoErrorTextView.setVisibility(View.GONE);
        }
    }

    private void showBellyAndFeetVolumeCompletion() {
        bellyAndFeetVolumeTextView.setTextColor(primaryTextColor);

        if (bellyAndFeetVolumeSelectedImageView.getVisibility() == View.GONE) {
            bellyAndFeetVolumeSelectedImageView.setAlpha(0.00001f);
            bellyAndFeetVolumeSelectedImageView.setVisibility(View.VISIBLE);
            bellyAndFeetVolumeSelectedImageView.animate().alpha(1).setDuration(350);
        }
    }

    private void hideBellyAndFeetVolumeCompletion() {
        bellyAndFeetVolumeTextView.setTextColor(secondaryTextColor);
        bellyAndFeetVolumeSelectedImageView.setVisibility(View.GONE);
    }

    /**
     * Turns a one-off event into a snackbar, the add-photo dialog, or an inline error message;
     * every event type, including unknown ones, is marked as happened afterwards.
     */
    private void handleEvent(TardisDressingRoomState.Event event) {
        switch (event.getType()) {
            case HEIGHT_AND_WEIGHT_REQUIRED:
                if (getView() != null) {
                    Snackbar.make(getView(), "Укажите рост и вес", Snackbar.LENGTH_SHORT)
                            .setAnchorView(R.id.bottom_navigation_view)
                            .show();
                }
                break;
            case ADD_BODY_SHAPE_PHOTO:
                showAddBodyShapePhotoDialog();
                break;
            case NOT_ALL_MEASUREMENTS_SELECTED:
                if (getView() != null) {
                    Snackbar.make(getView(), "Укажите все параметры", Snackbar.LENGTH_SHORT)
                            .setAnchorView(R.id.bottom_navigation_view)
                            .show();
                }
                break;
            case TARDIS_ERROR:
                // A service error marks the photo entry in the list and shows the exception
                // message under the body-shape section, instead of showing a snackbar.
                BodyShapesRecyclerAdapter adapter = (BodyShapesRecyclerAdapter) bodyShapesRecyclerView.getAdapter();
                if (adapter != null) {
                    adapter.showBodyShapePhotoError();
                }
                bodyShapePhotoErrorTextView.setText(event.getTardisException().getMessage());
                bodyShapePhotoErrorTextView.setVisibility(View.VISIBLE);
                break;
            case UNKNOWN_TARDIS_ERROR:
                if (getView() != null) {
                    Snackbar.make(getView(), "Сервис подбора размера временно недоступен, повторите попытку позже",
                            Snackbar.LENGTH_SHORT)
                            .setAnchorView(R.id.bottom_navigation_view)
                            .show();
                }
                break;
            default:
                break;
        }
        event.happens();
    }

    /**
     * Shows a choice between camera and gallery; both buttons check the storage permission first
     * and either request it or start their flow, closing the dialog in both cases.
     */
    private void showAddBodyShapePhotoDialog() {
        if (getContext() == null) {
            return;
        }

        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_add_tardis_photo_method, null);
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setView(view);

        view.findViewById(R.id.create_photo_button)
                .setOnClickListener(v -> {
                    if (ContextCompat.checkSelfPermission(getContext(),
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // If the permission is missing, the flow continues in
                        // onRequestPermissionsResult, which starts the same action once access is
                        // granted.
                        requestWriteExternalStoragePermission(
                                WRITE_EXTERNAL_STORAGE_PERMISSION_FOR_CAMERA_REQUEST_CODE);
                        alertDialog.dismiss();
                    } else {
                        createPhoto();
                        alertDialog.dismiss();
                    }
                });
        view.findViewById(R.id.select_photo_from_gallery_button)
                .setOnClickListener(v -> {
                    if (ContextCompat.checkSelfPermission(getContext(),
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestWriteExternalStoragePermission(
                                WRITE_EXTERNAL_STORAGE_PERMISSION_FOR_GALLERY_REQUEST_CODE);
                        alertDialog.dismiss();
                    } else {
                        selectPhotoFromGallery();
                        alertDialog.dismiss();
                    }
                });
        view.findViewById(R.id.dismiss_button)
                .setOnClickListener(v -> alertDialog.dismiss());

        alertDialog.show();
    }

    private void requestWriteExternalStoragePermission(int requestCode) {
        if (getActivity() != null) {
            // Requested through the fragment, so the result is delivered to this fragment's
            // onRequestPermissionsResult with the given request code.
            requestPermissions(
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    requestCode);
        }
    }

    /**
     * Creates the target file, wraps it in a content URI and starts the camera with that URI as
     * output; if no file could be created the user sees a snackbar, or a toast when there is no
     * view.
     */
    private void createPhoto() {
        if (getContext() == null) {
            return;
        }

        File file = createFileForBodyShapePhoto();
        if (file != null) {
            // The authority string must match the authority of a FileProvider declared for the
            // app, or getUriForFile throws.
            Uri photoURI = FileProvider.getUriForFile(getContext(),
                    "ru.ixravel.android",
                    file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(intent, ACTION_CREATE_PHOTO_REQUEST_CODE);
        } else {
            if (getView() != null) {
                Snackbar.make(getView(), "Добавление фото невозможно", Snackbar.LENGTH_SHORT)
                        .setAnchorView(R.id.bottom_navigation_view)
                        .show();
            } else {
                Toast.makeText(getContext(), "Добавление фото невозможно", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Creates an empty uniquely named .jpg in the public Pictures directory and saves its path
     * before returning it; returns null when the fragment is detached or creation fails.
     */
    private File createFileForBodyShapePhoto() {
        if (getActivity() != null) {
            try {
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT)
                        .format(new Date());
                // The name prefix uses the pattern yyyyMMdd_HHmmss; createTempFile appends its own
                // unique part before the suffix, so two captures in the same second do not clash.
                String imageFileName = "JPEG_" + timeStamp + "_";
                File storageDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES);
                File image = File.createTempFile(
                        imageFileName,
                        ".jpg",
                        storageDir
                );
                bodyShapePhotoFilePath = image.getAbsolutePath();
                return image;
            } catch (IOException e) {
                // A failed creation requests storage access again under the camera request code,
                // so granting it retries createPhoto; the caller still gets null and shows its
                // message.
                requestWriteExternalStoragePermission(WRITE_EXTERNAL_STORAGE_PERMISSION_FOR_CAMERA_REQUEST_CODE);
                e.printStackTrace();
            }
        }

        return null;
    }

    private void selectPhotoFromGallery() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Allowing multiple selection is what can produce the ClipData branch in onActivityResult.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        // Wrapping the request in a chooser makes the system always show the picker list, even
        // when the user has set a default app for picking images.
        Intent intentChooser = Intent.createChooser(intent, "Выберите фотографию");
        startActivityForResult(intentChooser, ACTION_SELECT_PHOTO_FROM_GALLERY_REQUEST_CODE);
    }

}
