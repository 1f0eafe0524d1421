/*
 * Screen for entering or editing a delivery address: city, street with suggestions, a flat or
 * private-house choice, entrance, intercom, floor and comment. Each input reports to the injected
 * CreateDeliveryAddressViewController. City and street go through 400 ms debounced text streams,
 * and the other fields report on every change. While the fragment is started it redraws itself
 * from the view controller's state stream in render. Focusing the city or street field hides the
 * other sections with animations, shows the suggestions list and repoints the toolbar button, and
 * losing focus reverses this. The arguments bundle picks one of three modes (predefined city,
 * editing an existing address, or a blank form), and save either changes the given address or
 * creates a new one and hands it to the target fragment.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.R;
import ru.ixravel.android.models.Address;
import ru.ixravel.android.utils.ViewUtils;
import ru.ixravel.android.widgets.dialog.ProgressDialog;

public final class CreateDeliveryAddressFragment extends Fragment {

    /**
     * Bundle key for a city name fixed by the caller; setupCityEditText treats a missing or empty
     * value as no predefined city.
     */
    private static final String PREDEFINED_CITY_EXTRA = "predefined_city_extra";
    /**
     * Bundle key for the Address being edited. When it is present, onCreateView and
     * setupStreetEditText prefill the form, and save calls deliveryAddressChanged instead of
     * deliveryAddressSaved.
     */
    private static final String ADDRESS_TO_CHANGE_EXTRA = "address_to_change_extra";

    // Разобраться
    public static CreateDeliveryAddressFragment newInstance(
            CreateDeliveryAddressFragmentArguments arguments
    ) {
        // Only one key is written, chosen by the argument's runtime type. A null argument or any
        // other implementation leaves the bundle empty, which gives a blank form with an editable
        // city.
        Bundle bundle = new Bundle();

        if (arguments instanceof PredefinedCityArguments) {
            bundle.putString(
                    PREDEFINED_CITY_EXTRA,
                    ((PredefinedCityArguments) arguments).getPredefinedCity()
            );
        } else if (arguments instanceof ChangingAddressArguments) {
            bundle.putParcelable(
                    ADDRESS_TO_CHANGE_EXTRA,
                    ((ChangingAddressArguments) arguments).getAddress()
            );
        }

        // Arguments are attached before the fragment is returned, so every lifecycle method below
        // can read them through getArguments().
        CreateDeliveryAddressFragment fragment = new CreateDeliveryAddressFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    // Toolbar
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The city, street and flat blocks, together with the additional block and comment layout, are
     * the sections that get faded, moved and hidden while the city or street field has focus.
     */
    @BindView(R.id.city_information_relative_layout)
    RelativeLayout cityInformationRelativeLayout;

    @BindView(R.id.street_information_relative_layout)
    RelativeLayout streetInformationRelativeLayout;

    @BindView(R.id.flat_information_relative_layout)
    RelativeLayout flatInformationRelativeLayout;

    // City blocks
    @BindView(R.id.city_text_input_layout)
    TextInputLayout cityTextInputLayout;

    @BindView(R.id.city_edit_text)
    EditText cityEditText;

    /**
     * Made visible, with the city input dimmed to 0.4 alpha, when the city is predefined, and
     * hidden in the other two modes.
     */
    @BindView(R.id.city_text_input_block_view)
    View cityTextInputBlockView;

    // Street blocks
    @BindView(R.id.street_edit_text)
    EditText streetEditText;

    /**
     * Visible only while the street field has focus, in place of the save address button; it
     * commits the picked street suggestion.
     */
    @BindView(R.id.save_street_button)
    Button saveStreetButton;

    // Flat blocks
    @BindView(R.id.entrance_edit_text)
    EditText entranceEditText;

    @BindView(R.id.flat_edit_text)
    EditText flatEditText;

    @BindView(R.id.flat_text_input_layout)
    TextInputLayout flatTextInputLayout;

    /**
     * Shown, with the flat input dimmed, while the state says there is no flat, and hidden
     * otherwise.
     */
    @BindView(R.id.flat_text_input_block_view)
    View flatTextInputBlockView;

    /**
     * Tapping it reports a private house; render restyles it as a filled label while hasFlat is
     * false.
     */
    @BindView(R.id.no_flat_text_view)
    TextView noFlatTextView;

    // Additional blocks
    @BindView(R.id.additional_information_linear_layout)
    LinearLayout additionalInformationLinearLayout;

    @BindView(R.id.intercom_edit_text)
    EditText intercomEditText;

    @BindView(R.id.floor_edit_text)
    EditText floorEditText;

    @BindView(R.id.comment_edit_text_layout)
    TextInputLayout commentEditTextLayout;

    @BindView(R.id.comment_edit_text)
    EditText commentEditText;

    // Suggestions
    @BindView(R.id.suggestions_recycler_view)
    RecyclerView suggestionsRecyclerView;

    // Send button
    @BindView(R.id.save_delivery_address_button)
    Button saveDeliveryAddressButton;

    /**
     * Subscription to the view controller's state. It is set in onStart and disposed in onStop, so
     * render runs only while the fragment is started.
     */
    private Disposable viewStateSubscription;

    /**
     * Filled by the application component in onCreate, which must happen before onCreateView calls
     * into it.
     */
    @Inject
    CreateDeliveryAddressViewController viewModel;

    /**
     * Text colour of the save button once the form is complete.
     */
    @BindColor(R.color.ixravel_primary)
    int primaryColor;

    @BindColor(R.color.primary_text_color)
    int primaryTextColor;

    @BindColor(android.R.color.transparent)
    int transparentColor;

    @BindColor(android.R.color.white)
    int whiteColor;

    /**
     * Background of the no-flat label while no flat is selected.
     */
    @BindDrawable(R.drawable.shape_brand_red_rounded_rectangle)
    Drawable brandRedRoundedRectangle;

    /**
     * Last street suggestion the user tapped. It is only set in the street adapter's click handler
     * and stays null until then, so the save street button and the key listener do nothing before
     * a pick.
     */
    private Address suggestedStreetAddress;

    /**
     * Created on first need in displayLoading and reused for later loading states.
     */
    private ProgressDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before any view is created because onCreateView and every setup method
        // use viewModel.
        AndroidApplication.applicationComponent().inject(this);
    }

    /**
     * Загрузка вью
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_create_delivery_address, container, false);
        // Binding must come before every setup call below, as they all touch bound views.
        ButterKnife.bind(this, view);
        setupToolbar();

        setupCityEditText();
        setupStreetEditText();
        setupFlatEditText();
        setupEntranceEditText();
        setupIntercomEditText();
        setupCommentEditText();
        setupFloorEditText();
        // The text watchers are attached before the prefill below, so each setText there also
        // reports its value to the view controller as if it had been typed.
        setupSuggestionsRecyclerView();

        // Called once all listeners are in place and before the editing prefill.
        viewModel.viewDisplayed();

        if (getArguments() != null
                && getArguments().getParcelable(CreateDeliveryAddressFragment.ADDRESS_TO_CHANGE_EXTRA) != null) {

            Address address = getArguments().getParcelable(CreateDeliveryAddressFragment.ADDRESS_TO_CHANGE_EXTRA);

            if (address != null) {
                // The whole stored address is handed over as the selected street, so editing
                // starts with the street already chosen.
                viewModel.streetSelected(address);

                // This setText fires the flat watcher's flatSelected first, and the call chosen
                // below follows it; for a private house, noFlatSelected is therefore the last flat
                // call.
                flatEditText.setText(address.getFlat());

                if (address.isPrivateHouse()) {
                    viewModel.noFlatSelected();
                } else {
                    viewModel.flatSelected(address.getFlat());
                }

                entranceEditText.setText(address.getEntrance());
                intercomEditText.setText(address.getIntercom());
                floorEditText.setText(address.getFloor());
                commentEditText.setText(address.getComment());
            }
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // observeOn moves rendering to the main thread, since render touches views and shows
        // toasts and dialogs.
        viewStateSubscription = viewModel
                .getViewState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::render);
    }

    /**
     * Отключение подписки, когда вью скрыто
     */
    @Override
    public void onStop() {
        super.onStop();
        viewStateSubscription.dispose();
    }

    // ===================================
    // Butterknife <- OnClick
    // ===================================

    @OnClick(R.id.save_delivery_address_button)
    void onClickSaveDeliveryAddressButton() {
        // Editing mode updates the passed address. Otherwise a new address is saved, and
        // MyAddressSavedListener delivers it to the target fragment. render makes the button
        // unclickable until isAllFormsCompleted, so taps are ignored before then.
        if (getArguments() != null
                && getArguments().getParcelable(CreateDeliveryAddressFragment.ADDRESS_TO_CHANGE_EXTRA) != null) {

            Address address = getArguments().getParcelable(CreateDeliveryAddressFragment.ADDRESS_TO_CHANGE_EXTRA);

            if (address != null) {
                viewModel.deliveryAddressChanged(address);
            } else {
                viewModel.deliveryAddressSaved(new CreateDeliveryAddressFragment.MyAddressSavedListener());
            }
        } else {
            viewModel.deliveryAddressSaved(new CreateDeliveryAddressFragment.MyAddressSavedListener());
        }
    }

    @OnClick(R.id.save_street_button)
    void onClickSaveStreetButton() {
        // clearFocus comes first so the street focus listener restores the full form; then the
        // picked suggestion is committed.
        if (suggestedStreetAddress != null) {
            streetEditText.clearFocus();
            viewModel.streetSelected(suggestedStreetAddress);
            hideKeyboard();
        }
    }

    @OnClick(R.id.no_flat_text_view)
    void onClickNoFlatTextView() {
        // Clearing the text fires the flat watcher with an empty string before noFlatSelected is
        // reported.
        flatEditText.setText("");
        viewModel.noFlatSelected();
    }

    // ===================================

    private void setupToolbar() {
        // Elevation is 4 dp, converted to pixels by ViewUtils.dpToPx. The navigation handler set
        // here is the default: the city and street focus listeners swap it out while editing and
        // put this same pop-and-hide behaviour back afterwards.
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));

        toolbar.setNavigationIcon(R.drawable.close_search);
        toolbar.setNavigationOnClickListener(view -> {
            FragmentManager fragmentManager = getFragmentManager();

            if (fragmentManager != null) {
                fragmentManager.popBackStack();
                hideKeyboard();
            }
        });
    }

    /**
     * Поле ввода города
     */
    private void setupCityEditText() {
        // The three branches pick the mode. A non-empty predefined city is shown dimmed with the
        // block view visible and sent to citySelected. An address being edited fills in its city
        // name and leaves the field editable. Otherwise the field starts empty, and an empty
        // predefined string also falls through to the later branches.
        if (getArguments() != null
                && getArguments().getString(CreateDeliveryAddressFragment.PREDEFINED_CITY_EXTRA) != null
                && !getArguments().getString(CreateDeliveryAddressFragment.PREDEFINED_CITY_EXTRA).isEmpty()) {

            cityTextInputLayout.setAlpha(0.4f);
            cityTextInputBlockView.setVisibility(View.VISIBLE);

            cityEditText.setText(getArguments().getString(CreateDeliveryAddressFragment.PREDEFINED_CITY_EXTRA));
            viewModel.citySelected(getArguments().getString(CreateDeliveryAddressFragment.PREDEFINED_CITY_EXTRA));
        } else if (getArguments() != null
                && getArguments().getParcelable(CreateDeliveryAddressFragment.ADDRESS_TO_CHANGE_EXTRA) != null) {

            cityEditText.setText(((Address) getArguments().getParcelable(CreateDeliveryAddressFragment.ADDRESS_TO_CHANGE_EXTRA)).getCityName());
            cityTextInputLayout.setAlpha(1f);
            cityTextInputBlockView.setVisibility(View.GONE);

            viewModel.citySelected(((Address) getArguments().getParcelable(CreateDeliveryAddressFragment.ADDRESS_TO_CHANGE_EXTRA)).getCityName());
        } else {
            cityTextInputLayout.setAlpha(1f);
            cityTextInputBlockView.setVisibility(View.GONE);
        }

        cityEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                // While the city field is focused, the toolbar button only ends editing; clearing
                // focus runs the else branch below, which restores the form.
                toolbar.setNavigationOnClickListener(innerView -> {
                    cityEditText.clearFocus();
                    hideKeyboard();
                });

                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) suggestionsRecyclerView.getLayoutParams());
                // The suggestions list is anchored under the city block and starts with an empty
                // adapter whose clicks do nothing until render supplies real suggestions.
                layoutParams.addRule(RelativeLayout.BELOW, R.id.city_information_relative_layout);

                suggestionsRecyclerView.setVisibility(View.VISIBLE);
                suggestionsRecyclerView.setAdapter(new DeliveryAddressCitySuggestionsRecyclerAdapter(new ArrayList<>(), address -> {
                }));

                // The other sections fade out over 350 ms and are only set GONE when the fade
                // ends, so they stay in place during the animation.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(streetInformationRelativeLayout, View.ALPHA, 1f, 0f),
                        ObjectAnimator.ofFloat(flatInformationRelativeLayout, View.ALPHA, 1f, 0f),
                        ObjectAnimator.ofFloat(additionalInformationLinearLayout, View.ALPHA, 1f, 0f),
                        ObjectAnimator.ofFloat(commentEditTextLayout, View.ALPHA, 1f, 0f)
                );
                animatorSet.setDuration(350);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        streetInformationRelativeLayout.setVisibility(View.GONE);
                        // Blocking descendant focus keeps the street field from taking focus while
                        // hidden. Clearing its text also feeds an empty street through the street
                        // debounce stream.
                        streetInformationRelativeLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        streetEditText.setText("");

                        flatInformationRelativeLayout.setVisibility(View.GONE);
                        additionalInformationLinearLayout.setVisibility(View.GONE);
                        commentEditText.setVisibility(View.GONE);
                    }
                });

                animatorSet.start();
            } else {
                toolbar.setNavigationOnClickListener(innerView -> {
                    FragmentManager fragmentManager = getFragmentManager();

                    if (fragmentManager != null) {
                        fragmentManager.popBackStack();
                        hideKeyboard();
                    }
                });

                suggestionsRecyclerView.setVisibility(View.GONE);
                // Reported on every focus loss, picked suggestion or not. A suggestion pick clears
                // focus before calling citySelected, so this call comes first.
                viewModel.cityEditingCanceled();

                // Focus is blocked while the street block becomes visible and only re-allowed
                // afterwards, so becoming visible does not hand focus to its field.
                streetInformationRelativeLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                streetInformationRelativeLayout.setVisibility(View.VISIBLE);
                streetInformationRelativeLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                flatInformationRelativeLayout.setVisibility(View.VISIBLE);
                additionalInformationLinearLayout.setVisibility(View.VISIBLE);
                commentEditText.setVisibility(View.VISIBLE);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(streetInformationRelativeLayout, View.ALPHA, 0f, 1f),
                        ObjectAnimator.ofFloat(flatInformationRelativeLayout, View.ALPHA, 0f, 1f),
                        ObjectAnimator.ofFloat(additionalInformationLinearLayout, View.ALPHA, 0f, 1f),
                        ObjectAnimator.ofFloat(commentEditTextLayout, View.ALPHA, 0f, 1f)
                );
                animatorSet.setDuration(350);
                animatorSet.start();
            }
        });

        // Each edit emits the trimmed text twice, from onTextChanged and afterTextChanged, and
        // debounce forwards only the last value after 400 ms without new text. Typing three
        // letters quickly emits six values but calls cityChanged once with the final text. Text
        // set by code, such as prefill or a picked suggestion, goes through the same path.
        // RxJava's timed debounce emits on its computation scheduler, so cityChanged is called off
        // the main thread.
        Observable.<String>create(emitter -> cityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                emitter.onNext(charSequence.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                emitter.onNext(editable.toString().trim());
            }
        }))
                .debounce(400, TimeUnit.MILLISECONDS)
                .subscribe(s -> viewModel.cityChanged(s));
    }

    private void setupStreetEditText() {
        // In editing mode the street field starts with the stored address as a single string.
        if (getArguments() != null
                && getArguments().getParcelable(CreateDeliveryAddressFragment.ADDRESS_TO_CHANGE_EXTRA) != null) {

            Address address = getArguments().getParcelable(CreateDeliveryAddressFragment.ADDRESS_TO_CHANGE_EXTRA);

            if (address != null) {
                streetEditText.setText(address.getAddressAsString());
            }
        }

        streetEditText.setOnFocusChangeListener((view, hasFocus) -> {
            // Position and shift are read at each focus change, not cached. The shift is the
            // block's height plus 16 dp. With Y at 400 px, height 120 px and 16 dp equal to 48 px,
            // gaining focus slides the block to 232 px. Losing focus then reads 232 and slides it
            // back to 400, as long as the height has not changed.
            float streetInformationRelativeLayoutYPosition = streetInformationRelativeLayout.getY();
            float streetInformationRelativeLayoutTranslatePositionY = streetInformationRelativeLayout.getHeight() + ViewUtils.dpToPx(16);

            if (hasFocus) {
                // While the street is being edited, the save street button replaces the save
                // address button, and the toolbar button discards the typed street before ending
                // editing.
                saveStreetButton.setVisibility(View.VISIBLE);
                saveDeliveryAddressButton.setVisibility(View.GONE);

                toolbar.setNavigationOnClickListener(innerView -> {
                    streetEditText.setText("");
                    streetEditText.clearFocus();
                    hideKeyboard();
                });

                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) suggestionsRecyclerView.getLayoutParams());
                // Uses the same BELOW rule as the city field; the city block itself goes GONE once
                // the animation ends.
                layoutParams.addRule(RelativeLayout.BELOW, R.id.city_information_relative_layout);

                suggestionsRecyclerView.setVisibility(View.VISIBLE);
                suggestionsRecyclerView.setAdapter(new DeliveryAddressCitySuggestionsRecyclerAdapter(new ArrayList<>(), address -> {
                }));

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(streetInformationRelativeLayout, View.Y, streetInformationRelativeLayoutYPosition, streetInformationRelativeLayoutYPosition - streetInformationRelativeLayoutTranslatePositionY),
                        ObjectAnimator.ofFloat(cityInformationRelativeLayout, View.ALPHA, 1f, 0f),
                        ObjectAnimator.ofFloat(flatInformationRelativeLayout, View.ALPHA, 1f, 0f),
                        ObjectAnimator.ofFloat(additionalInformationLinearLayout, View.ALPHA, 1f, 0f),
                        ObjectAnimator.ofFloat(commentEditTextLayout, View.ALPHA, 1f, 0f)
                );
                animatorSet.setDuration(350);
                // Hidden sections are set GONE, and the city block's focus is blocked, only after
                // the slide and fades finish.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        cityInformationRelativeLayout.setVisibility(View.GONE);
                        cityInformationRelativeLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                        flatInformationRelativeLayout.setVisibility(View.GONE);
                        additionalInformationLinearLayout.setVisibility(View.GONE);
                        commentEditText.setVisibility(View.GONE);
                    }
                });

                animatorSet.start();
            } else {
                saveStreetButton.setVisibility(View.GONE);
                saveDeliveryAddressButton.setVisibility(View.VISIBLE);

                toolbar.setNavigationOnClickListener(innerView -> {
                    FragmentManager fragmentManager = getFragmentManager();

                    if (fragmentManager != null) {
                        fragmentManager.popBackStack();
                        hideKeyboard();
                    }
                });

                suggestionsRecyclerView.setVisibility(View.GONE);
                // Street editing is reported as ended on every focus loss, including after the
                // save street button, which clears focus before calling streetSelected.
                viewModel.streetEditingCanceled();

                commentEditText.setVisibility(View.VISIBLE);

                // Same block-then-allow focus order as used for the street block in the city
                // listener.
                cityInformationRelativeLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                cityInformationRelativeLayout.setVisibility(View.VISIBLE);
                cityInformationRelativeLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                flatInformationRelativeLayout.setVisibility(View.VISIBLE);
                additionalInformationLinearLayout.setVisibility(View.VISIBLE);

                // The fade-in set is chained after the 350 ms slide back, so the restore takes 700
                // ms in total.
                AnimatorSet secondSetAnimator = new AnimatorSet();
                secondSetAnimator.setDuration(350);
                secondSetAnimator.playTogether(
                        ObjectAnimator.ofFloat(cityInformationRelativeLayout, View.ALPHA, 0f, 1f),
                        ObjectAnimator.ofFloat(flatInformationRelativeLayout, View.ALPHA, 0f, 1f),
                        ObjectAnimator.ofFloat(additionalInformationLinearLayout, View.ALPHA, 0f, 1f),
                        ObjectAnimator.ofFloat(commentEditTextLayout, View.ALPHA, 0f, 1f)
                );

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playSequentially(
                        ObjectAnimator.ofFloat(streetInformationRelativeLayout, View.Y, streetInformationRelativeLayoutYPosition, streetInformationRelativeLayoutYPosition + streetInformationRelativeLayoutTranslatePositionY).setDuration(350),
                        secondSetAnimator
                );

                animatorSet.start();
            }
        });

        streetEditText.setOnKeyListener((view, keyCode, keyEvent) -> {
            // Enter on key down runs the same restore as a focus loss, except that the buttons are
            // not swapped and the field keeps focus. The event is consumed by returning true.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
                    && keyCode == KeyEvent.KEYCODE_ENTER) {
                float streetInformationRelativeLayoutYPosition = streetInformationRelativeLayout.getY();
                float streetInformationRelativeLayoutTranslatePositionY = streetInformationRelativeLayout.getHeight() + ViewUtils.dpToPx(16);

                toolbar.setNavigationOnClickListener(innerView -> {
                    FragmentManager fragmentManager = getFragmentManager();

                    if (fragmentManager != null) {
                        fragmentManager.popBackStack();
                        hideKeyboard();
                    }
                });

                suggestionsRecyclerView.setVisibility(View.GONE);
                viewModel.streetEditingCanceled();

                cityInformationRelativeLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                cityInformationRelativeLayout.setVisibility(View.VISIBLE);
                cityInformationRelativeLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                flatInformationRelativeLayout.setVisibility(View.VISIBLE);
                additionalInformationLinearLayout.setVisibility(View.VISIBLE);

                AnimatorSet secondSetAnimator = new AnimatorSet();
                secondSetAnimator.setDuration(350);
                secondSetAnimator.playTogether(
                        ObjectAnimator.ofFloat(cityInformationRelativeLayout, View.ALPHA, 0f, 1f),
                        ObjectAnimator.ofFloat(flatInformationRelativeLayout, View.ALPHA, 0f, 1f),
                        ObjectAnimator.ofFloat(additionalInformationLinearLayout, View.ALPHA, 0f, 1f),
                        ObjectAnimator.ofFloat(commentEditTextLayout, View.ALPHA, 0f, 1f)
                );

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playSequentially(
                        ObjectAnimator.ofFloat(streetInformationRelativeLayout, View.Y, streetInformationRelativeLayoutYPosition, streetInformationRelativeLayoutYPosition + streetInformationRelativeLayoutTranslatePositionY).setDuration(350),
                        secondSetAnimator
                );

                commentEditText.setVisibility(View.VISIBLE);

                animatorSet.start();

                return true;
            } else {
                // Any other key event, including the Enter key up, commits the last picked
                // suggestion if there is one. It returns false so the key is still handled
                // normally.
                if (suggestedStreetAddress != null) {
                    viewModel.streetSelected(suggestedStreetAddress);
                }

                return false;
            }
        });

        // TODO: Debounce для всех обработчиков
        Observable.<String>create(emitter -> streetEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                emitter.onNext(charSequence.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                emitter.onNext(editable.toString().trim());
            }
        }))
                .debounce(400, TimeUnit.MILLISECONDS)
                .subscribe(s -> viewModel.streetChanged(s));
    }

    private void setupFlatEditText() {
        // Unlike city and street, the flat value goes to the view controller untrimmed on every
        // change with no debounce; an empty field sends an empty string.
        flatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                viewModel.flatSelected(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setupEntranceEditText() {
        // Same immediate, untrimmed reporting as the flat field, sent to entranceSelected.
        entranceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                viewModel.entranceSelected(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setupIntercomEditText() {
        // Same immediate, untrimmed reporting, sent to intercomSelected.
        intercomEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                viewModel.intercomSelected(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setupCommentEditText() {
        // Same immediate, untrimmed reporting, sent to commentSelected.
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                viewModel.commentSelected(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setupFloorEditText() {
        // Same immediate, untrimmed reporting, sent to floorSelected.
        floorEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                viewModel.floorSelected(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setupSuggestionsRecyclerView() {
        // A vertical list; the focus listeners and each render swap adapters into it.
        suggestionsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void render(CreateDeliveryAddressViewState viewState) {
        // An error is shown once as a toast and then acknowledged through errorDisplayed.
        if (viewState.getError() != null) {
            Toast.makeText(getContext(), viewState.getError(), Toast.LENGTH_SHORT).show();
            viewModel.errorDisplayed();
        }

        // The save button's look and clickability follow isAllFormsCompleted on every state.
        if (viewState.isAllFormsCompleted()) {
            displayCreatingAllowed();
        } else {
            displayCreatingNotAllowed();
        }

        if (viewState.hasFlat()) {
            displayHasFlat();
        } else {
            displayNoFlat();
        }

        // The adapter is rebuilt on every render, with city or street rows chosen by which field
        // has focus.
        displayDeliveryAddressSuggestions(viewState.getSuggestedAddresses());

        // The success toast appears on each render whose state still reports the address as saved.
        if (viewState.isAddressSaved()) {
            Toast.makeText(getContext(), "Адрес успешно сохранен", Toast.LENGTH_SHORT).show();
        }

        if (viewState.isLoading()) {
            displayLoading();
        } else {
            hideLoading();
        }
    }

    private void displayCreatingAllowed() {
        // Primary colour and setClickable(true) mark the form as ready to save.
        saveDeliveryAddressButton.setTextColor(primaryColor);
        saveDeliveryAddressButton.setClickable(true);
    }

    private void displayCreatingNotAllowed() {
        // Greyed text and setClickable(false) keep taps from reaching the click handler while the
        // form is incomplete.
        saveDeliveryAddressButton.setTextColor(Color.parseColor("#6B000000"));
        saveDeliveryAddressButton.setClickable(false);
    }

    private void displayHasFlat() {
        // With a flat, the no-flat label is plain text on a transparent background, and the flat
        // input is shown at full alpha with its block view hidden.
        noFlatTextView.setTextColor(primaryTextColor);
        noFlatTextView.setBackgroundColor(transparentColor);

        flatTextInputBlockView.setVisibility(View.GONE);
        flatTextInputLayout.setAlpha(1f);
    }

    private void displayNoFlat() {
        // With no flat, the label takes the filled brand background, the flat input is dimmed to
        // 0.4 with its block view shown, and its focus is dropped.
        noFlatTextView.setTextColor(whiteColor);
        noFlatTextView.setBackground(brandRedRoundedRectangle);

        flatTextInputBlockView.setVisibility(View.VISIBLE);
        flatTextInputLayout.setAlpha(0.4f);

        flatEditText.clearFocus();
    }

    private void hideKeyboard() {
        // Requires an attached activity and an existing view, because getActivity() and getView()
        // are used without null checks.
        AppCompatActivity activity = ((AppCompatActivity) getActivity());

        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    private void displayDeliveryAddressSuggestions(List<Address> addresses) {
        // City focus means the list holds city suggestions; otherwise the rows are street
        // suggestions.
        if (cityEditText.hasFocus()) {
            suggestionsRecyclerView.setAdapter(
                    new DeliveryAddressCitySuggestionsRecyclerAdapter(
                            addresses,
                            address -> {
                                // Picking a city writes its formattedStreet value into the field
                                // and ends city editing through clearFocus. It then reports the
                                // Address to citySelected and empties the street field, which also
                                // sends an empty street through the debounce stream.
                                cityEditText.setText(address.getValueForKey("formattedStreet"));
                                cityEditText.clearFocus();

                                viewModel.citySelected(address);

                                streetEditText.setText("");

                                hideKeyboard();
                            }
                    )
            );
        } else {
            suggestionsRecyclerView.setAdapter(
                    new DeliveryAddressStreetSuggestionsRecyclerAdapter(
                            addresses,
                            address -> {
                                // Picking a street only fills the field, moves the cursor to the
                                // end and remembers the Address. It reaches the view controller
                                // later, through the save street button or a key event.
                                streetEditText.setText(address.getAddressFromStreet());
                                streetEditText.setSelection(streetEditText.getText().length());

                                this.suggestedStreetAddress = address;
                            }
                    )
            );
        }
    }

    private void displayLoading() {
        // The dialog is created only once a context is available; without one the call does
        // nothing until a later render.
        if (loadingDialog == null) {
            if (getContext() != null) {
                loadingDialog = ProgressDialog.newInstance(getContext());
                loadingDialog.show();
            }
        } else {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        // Dismisses only a dialog that exists and is showing, so repeated non-loading states need
        // no extra checks.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A non-static inner class, so it can reach the fragment's target fragment and manager when
     * the view controller reports a new address as saved.
     */
    private class MyAddressSavedListener implements CreateDeliveryAddressViewController.AddressSavedListener {

        @Override
        public void onAddressSaved(Address address) {
            // The target fragment, if set, must implement ChooseAddressListener, or the cast
            // throws ClassCastException. With no target, the address is not passed on.
            ChooseAddressListener targetFragment = (ChooseAddressListener) getTargetFragment();

            if (targetFragment != null) {
                targetFragment.setAddress(address);
            }

            // Returns to the previous screen after delivery; with no fragment manager, nothing is
            // popped.
            FragmentManager fragmentManager = getFragmentManager();

            if (fragmentManager != null) {
                fragmentManager.popBackStack();
            }
        }
    }

}
