/*
 * Drives the app's bottom navigation bar. A tap goes through the item listener and is routed to a
 * screen through MainActivity's router. The controller also keeps two badges in sync: a cart count
 * from the Store's state stream plus a gift, and an update dot shown at most once a week. A
 * visibility flag is kept apart from the view and is only applied when
 * setVisibilityBottomNavigationView runs. selectedItemId changes only in the constructor and
 * showTabSelected, and the listener compares taps against it to decide whether a reselection does
 * anything.
 */
package ru.ixravel.android.screens;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.Locale;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseActivity;
import ru.ixravel.android.network.responses.BaseResponse;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.FetchAccount;
import ru.ixravel.android.screens.main.main.MainFragment;
import ru.ixravel.android.utils.FunctionalUtils;
import ru.ixravel.android.utils.Update;

public final class BottomNavigationViewController {

    /**
     * The wanted visibility. hide and show change only this flag.
     */
    private boolean visibility = true;
    private int selectedItemId;
    private TextView cartBadgeTextView;
    private View updateBadgeView;
    private Disposable stateSubscription;

    public interface OnNavigationMainSelectedListener {
        void onNavigationMainSelected();
    }

    private final BottomNavigationView bottomNavigationView;

    private OnNavigationMainSelectedListener onNavigationMainSelectedListener;

    public BottomNavigationViewController(final BottomNavigationView bottomNavigationView, int selectedItemId) {
        this.bottomNavigationView = bottomNavigationView;
        // A null tint list makes the icons draw in their own drawable colors instead of a shared
        // tint.
        this.bottomNavigationView.setItemIconTintList(null);
        this.selectedItemId = selectedItemId;
        // The badge view is created before subscribing, so it exists before any state callback
        // writes the count into it.
        cartBadgeTextView = createCartBadgeTextView(bottomNavigationView.getContext(), bottomNavigationView);
        // Switches to the main thread because the callback updates a view. States with no base
        // response leave the badge as it is.
        stateSubscription = Store.INSTANCE.getStateObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(state -> {
            BaseResponse baseResponse = state.getBaseResponse();
            if (baseResponse != null) {
                showNumberOfProductsInCart(baseResponse.getBasketCount());
            }
        });
        updateBadgeView = createUpdateBadgeView(bottomNavigationView.getContext(), bottomNavigationView);
        AndroidApplication.applicationComponent().inject(this);
        setupBottomNavigationView(bottomNavigationView);
    }

    /**
     * Ends the store subscription; called when the activity holding the view is destroyed.
     */
    public void dispose() {
        stateSubscription.dispose();
    }

    private boolean isMainScreen(){
        // нижнему навбару нужно знать текущий активити, а его текущий фрагмент
        if (MainActivity.getMainActivity() == null) return false;
        // Returns true only when MainActivity exists and its fragmentContainer currently holds a
        // MainFragment.
        return MainActivity.getMainActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof MainFragment;
    }

    private TextView createCartBadgeTextView(Context context, BottomNavigationView bottomNavigationView) {
        // The menu view is child 0 of the bar, and index 2 is the third menu item. Reordering the
        // menu moves the badge to another tab.
        BottomNavigationItemView itemView = (BottomNavigationItemView) ((BottomNavigationMenuView) bottomNavigationView.getChildAt(0)).getChildAt(2);
        // With attachToRoot true, inflate returns itemView, so the badge text is then found inside
        // the item view.
        View badge = LayoutInflater.from(context).inflate(R.layout.layout_bottom_navigation_badge, itemView, true);
        return badge.findViewById(R.id.badge_text_view);
    }

    private View createUpdateBadgeView(Context context, BottomNavigationView bottomNavigationView) {
        // Index 4 puts the update badge on the fifth menu item.
        BottomNavigationItemView itemView = (BottomNavigationItemView) ((BottomNavigationMenuView) bottomNavigationView.getChildAt(0)).getChildAt(4);
        View badge = LayoutInflater.from(context).inflate(R.layout.layout_bottom_navigation_badge_update, itemView, true);
        return badge.findViewById(R.id.badge_update_view);
    }

    public void showTabSelected(int selectedItemId) {
        this.selectedItemId = selectedItemId;
        // The flag is set to true here but takes effect only on the next
        // setVisibilityBottomNavigationView call.
        visibility = true;
        // The listener is detached around setSelectedItemId so that selecting the tab in code does
        // not start navigation again. It is attached again right after.
        bottomNavigationView.setOnNavigationItemSelectedListener(null);
        bottomNavigationView.setSelectedItemId(selectedItemId);
        bottomNavigationView.setOnNavigationItemSelectedListener(listener);
    }

    public void hideBottomNavigationView() {
        visibility = false;
    }

    public void showBottomNavigationView() {
        visibility = true;
    }

    /**
     * Applies the flag and changes the view only when its state differs.
     */
    public void setVisibilityBottomNavigationView() {
        if (visibility) {
            if (bottomNavigationView.getVisibility() != View.VISIBLE) {
                bottomNavigationView.setVisibility(View.VISIBLE);
            }
        } else {
            if (bottomNavigationView.getVisibility() != View.GONE) {
                bottomNavigationView.setVisibility(View.GONE);
            }
        }
    }

    public void showUpdateBadge() {
        // The badge decision is made inside the callback given to Update.check. It reads the
        // update flag and the last display time from the Store's current state.
        Update.check(bottomNavigationView.getContext(), FunctionalUtils.fromConsumer(() -> {
            boolean isUpdate = Store.INSTANCE.getState().getRemoteParameters().getUpdateApp();
            long lastDisplayTime = Store.INSTANCE.getState().getLastDisplayTimeUpdateBadge();
            long currentTime = Calendar.getInstance().getTimeInMillis();
            long timeSinceTheLast = currentTime - lastDisplayTime;
            // DateUtils.WEEK_IN_MILLIS = 604,800,000 ms. The badge shows only when an
            // update is flagged and more than a week has passed since the stored display time.
            // This method does not store a new time.
            if (isUpdate && timeSinceTheLast > DateUtils.WEEK_IN_MILLIS) { // 1 неделя
                updateBadgeView.setVisibility(View.VISIBLE);
            } else {
                updateBadgeView.setVisibility(View.GONE);
            }
        }));


    }

    public void showNumberOfProductsInCart() {
        // Reads the count kept by the main activity. Nothing changes when there is no activity.
        BaseActivity currentActivity = MainActivity.getMainActivity();
        if (currentActivity != null) {
            showNumberOfProductsInCart(currentActivity.getBasketCounter());
        }
    }

    public void showNumberOfProductsInCart(int countProducts) {
        // The gift counts as one extra item: 3 products with a gift show "4", and 0 products with
        // no gift hide the badge. A negative total matches neither branch, so the badge stays as
        // it was.
        int count = countProducts + getGiftCount();
        if (count == 0) {
            cartBadgeTextView.setVisibility(View.GONE);
        }
        else if (count > 0) {
            cartBadgeTextView.setVisibility(View.VISIBLE);
            // Locale.ROOT keeps the digits as plain ASCII whatever the device language is.
            cartBadgeTextView.setText(String.format(Locale.ROOT,"%d", count));
        }
    }

    private int getGiftCount() {
        BaseResponse response = Store.INSTANCE.getState().getBaseResponse();
        // Adds 1 when the state's account has a gift, otherwise 0. Expects getAccount() to return
        // an account whenever a base response exists.
        return (response != null && response.getAccount().getGift() != null)
                ? 1
                : 0;
    }

    public void setOnNavigationMainSelectedListener(OnNavigationMainSelectedListener onNavigationMainSelectedListener) {
        this.onNavigationMainSelectedListener = onNavigationMainSelectedListener;
    }

    private final BottomNavigationView.OnNavigationItemSelectedListener listener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Runs on every tap, including reselections that are otherwise ignored.
            showUpdateBadge();
            // A repeated tap on the current tab does nothing, except on the actions and catalog
            // tabs, which handle it again.
            if (selectedItemId == R.id.tab_actions || selectedItemId == R.id.tab_catalog || item.getItemId() != selectedItemId) {
                if (item.getItemId() != R.id.tab_actions) {
                    // Leaving the actions tab sets its icon back to the selector drawable.
                    bottomNavigationView.getMenu().findItem(R.id.tab_actions).setIcon(R.drawable.selector_bottom_bar_main_icon);
                }

                switch (item.getItemId()) {
                    case R.id.tab_actions:
                        if (isMainScreen() && item.getItemId() == selectedItemId
                                && onNavigationMainSelectedListener != null) { // при повторном нажатии на таб надо вызвать к примеру переход на верх списка
                            onNavigationMainSelectedListener.onNavigationMainSelected();
                        } else
                            MainActivity.getRouter().to(Router.Screen.MAIN).navigateWithoutCheck();
                        break;
                    case R.id.tab_cart:
                        MainActivity.getRouter().to(Router.Screen.CART).navigateWithoutCheck();
                        break;
                    case R.id.tab_favorites:
                        MainActivity.getRouter().to(Router.Screen.FAVORITES).navigateWithoutCheck();
                        break;
                    case R.id.tab_catalog:
                        MainActivity.getRouter().to(Router.Screen.CATALOG).navigateWithoutCheck();
                        break;
                    case R.id.tab_profile:
                        // The account fetch is dispatched before going to the profile. This is the
                        // only tab that uses navigate() instead of navigateWithoutCheck().
                        Store.INSTANCE.dispatch(new FetchAccount());
                        MainActivity.getRouter().to(Router.Screen.PROFILE).navigate();
                        break;
                    default:
                        break;

                }
            }
            // Returning true lets the bar show the tapped item as selected, even when the tap was
            // ignored.
            return true;
        }
    };

    /**
     * The listener field is already set by its initializer before the constructor body runs. The
     * item is selected before the listener is attached, so the initial selection does not trigger
     * navigation.
     */
    private void setupBottomNavigationView(BottomNavigationView bottomNavigationView) {
        bottomNavigationView.setSelectedItemId(selectedItemId);
        bottomNavigationView.setOnNavigationItemSelectedListener(this.listener);
    }
}
