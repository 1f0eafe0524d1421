/*
 * Provides the shared base for the app's fragments. onCreate injects services through a
 * FragmentComponent built on the application component. onCreateView inflates the subclass's
 * layout by id, binds ButterKnife views and passes the view to onCreateBindView. Between onStart
 * and onStop the fragment is registered with its BaseActivity as a back-press observer, and by
 * default it returns false so the activity falls through to its own navigation. Screen name and
 * type come from the arguments Bundle with fallbacks. Helper methods add an app_type value before
 * logging events to AppsFlyer or Firebase Analytics.
 */
package ru.ixravel.android.controllers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import javax.inject.Inject;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.di.components.DaggerFragmentComponent;
import ru.ixravel.android.controllers.di.components.FragmentComponent;
import ru.ixravel.android.controllers.di.modules.FragmentModule;
import ru.ixravel.android.controllers.interfaces.OnBackPressedListener;
import ru.ixravel.android.network.ClientGeoloc;
import ru.ixravel.android.network.ClientSpec;
import ru.ixravel.android.network.dadata.DadataApi;
import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.service.ABService;
import ru.ixravel.android.service.AnalyticService;
import ru.ixravel.android.service.BrandsService;
import ru.ixravel.android.service.UserService;
import ru.ixravel.android.utils.StringUtils;

/**
 * Класс фрагмента приложения.
 */
public abstract class BaseFragment extends Fragment implements OnBackPressedListener {

    /**
     * Argument keys read by getScreenName and getScreenType. A missing or empty value falls back
     * to the matching default below.
     */
    public static final String KEY_SCREEN_NAME = "screenName";
    public static final String KEY_SCREEN_TYPE = "screenType";
    public static final String DEFAULT_SCREEN_NAME = "Other";
    public static final String DEFAULT_SCREEN_TYPE = "Other";

    public static final String NOT_SEND_SCREEN_NAME = "notSendScreenName";

    private String mTitle;
    private String mSubTitle;
    private View view;

    @Inject public ClientSpec clientSpec;
    @Inject public ClientGeoloc clientGeoloc;
    @Inject public ABService abService;
    @Inject public AnalyticService analyticService;
    @Inject public BrandsService brandsService;
    @Inject public IxravelApi ixravelApi;
    @Inject public DadataApi dadataApi;
    @Inject public UserService userService;

    protected int topInset = 0;
    protected int bottomInset = 0;
    private boolean isFirstOnStart = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must already be attached here, because getFragmentComponent reaches the
        // application through activity().
        getFragmentComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        view = getLayoutView(inflater, container);
        // Binding happens before onCreateBindView, so the subclass sees its annotated views
        // already set.
        ButterKnife.bind(this, view);

        return onCreateBindView(view, savedInstanceState);
    }

    public String getScreenName() {
        Bundle args = getArguments();
        // Example: no arguments, or a screenName of "", both give "Other". Any non-empty value is
        // returned unchanged.
        String screenName = DEFAULT_SCREEN_NAME;

        if (args != null) {
            String argName = args.getString(KEY_SCREEN_NAME);
            if (!StringUtils.isNullOrEmpty(argName)) {
                screenName = argName;
            }
        }

        return screenName;
    }

    private String getScreenType() {
        Bundle args = getArguments();
        String screenType = DEFAULT_SCREEN_TYPE;

        if (args != null) {
            String argType = args.getString(KEY_SCREEN_TYPE);
            if (!StringUtils.isNullOrEmpty(argType)) {
                screenType = argType;
            }
        }

        return screenType;
    }

    protected void setScreenName(String screenName) {
        // Reuses the existing Bundle so other arguments survive. If there is none, a new one is
        // created and attached.
        Bundle args = getArguments();

        if (args == null) {
            args = new Bundle();
        }

        args.putString(KEY_SCREEN_NAME, screenName);

        setArguments(args);
    }

    /**
     * Get instance view.
     * @param inflater инфлейтер
     * @param container контейнер
     * @return view фрагмента
     */
    private View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        // An id of 0 means the subclass supplied no layout, so creation fails at once with
        // IllegalArgumentException.
        if (getLayoutId() == 0) {
            throw new IllegalArgumentException("Set local LAYOUT_ID in fragment.");
        }

        // attachToRoot is false because the fragment framework adds the returned view itself. The
        // container only supplies layout parameters.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Get the fragment component.
     * @return fragment component
     */
    protected FragmentComponent getFragmentComponent() {
        return DaggerFragmentComponent.builder()
                .fragmentModule(new FragmentModule(this))
                .applicationComponent(application().getApplicationComponent())
                .build();
    }

    /**
     * Get the application.
     * @return application
     */
    public AndroidApplication application() {
        // Goes through activity(), so it throws NullPointerException while the fragment is
        // detached.
        return (AndroidApplication) activity().getApplication();
    }

    /**
     * Get the activity.
     * @return activity
     */
    public BaseActivity activity() {
        // A host that is not a BaseActivity gives ClassCastException, and a detached fragment
        // gives null.
        return (BaseActivity) getActivity();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false passes the press on to the next observer or to
        // fragmentController.back(). Subclasses return true to consume it.
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration follows the started state, so only started fragments take part in back
        // handling.
        activity().registerObserver(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        activity().removeObserver(this);
    }

    protected void appsFlyerTrackEvent(String eventName, Map<String, Object> eventValues) {
        // Adds app_type to the caller's own map, so eventValues must be non-null and mutable, and
        // the caller will see the extra entry.
        eventValues.put("app_type", application().getResources().getInteger(R.integer.app_type));
        AppsFlyerLib.getInstance().trackEvent(application(), eventName, eventValues);
    }

    protected void firebaseTrackEvent(String eventName, Bundle eventValues) {
        // A null Bundle is replaced so app_type is still sent. A non-null Bundle from the caller
        // gets the entry added to it.
        if (eventValues == null) {
            eventValues = new Bundle();
        }

        eventValues.putInt("app_type", activity().getResources().getInteger(R.integer.app_type));
        FirebaseAnalytics.getInstance(activity()).logEvent(eventName, eventValues);
    }

    /**
     * Get layout id.
     * @return layout id
     */
    protected abstract int getLayoutId();

    /**
     * On local creating.
     * @param view view
     * @param savedInstanceState saved instance state
     * @return view
     */
    protected abstract View onCreateBindView(View view, @Nullable Bundle savedInstanceState);

    public void hideKeyBoard() {
        // Hides the keyboard only when some view in the activity has focus, using that view's
        // window token. With no focus nothing happens.
        View view = activity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
