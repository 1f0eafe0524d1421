/*
 * Shows the list of banners from the store's main screen data, and leads from a banner or the
 * search button to the products screen. onCreateView binds views, sets up the toolbar and moves
 * the scroll-to-start button down by the screen height. onResume subscribes to store states and
 * onPause disposes that subscription, so rendering runs only while resumed. Each rendered state
 * rebuilds the adapter and replaces the scroll listener. That listener slides the button up once
 * the content scrolls past a threshold and back down when it returns.
 */
package ru.ixravel.android.screens.main.banners;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.network.responses.MainScreenDataResponse;
import ru.ixravel.android.redux.State;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.FetchProducts;
import ru.ixravel.android.redux.action.SetProductsSearchEngaged;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.utils.ViewUtils;

public final class BannersFragment extends Fragment {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.nested_scroll_view) NestedScrollView nestedScrollView;
    @BindView(R.id.banners_recycler_view) RecyclerView bannersRecyclerView;
    @BindView(R.id.scroll_to_start_fab) FloatingActionButton scrollToStartFab;

    @BindDrawable(R.drawable.ic_back_arrow) Drawable backArrowDrawable;

    private Disposable stateSubscription;
    /**
     * Tracks which of the two positions the button was last sent to, so the scroll listener starts
     * an animation only when the threshold is crossed, not on every scroll event.
     */
    private boolean scrollToStartFabDisplayed;
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banners, container, false);
        ButterKnife.bind(this, view);

        setupToolbar();
        setupScrollToStartFab();

        MainActivity.getBottomNavigationViewController().showTabSelected(R.id.tab_actions);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the cart count is refreshed each time the fragment becomes
        // visible again.
        MainActivity.getBottomNavigationViewController().showNumberOfProductsInCart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new subscription is made on every onResume. State is rendered on the main thread
        // because renderState touches views.
        stateSubscription = Store.INSTANCE.getStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> renderState(state));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Disposes the subscription made in onResume, so no rendering happens while paused.
        stateSubscription.dispose();
    }

    @OnClick(R.id.search_image_button)
    void onClickSearchImageButton() {
        Store.INSTANCE.dispatch(new SetProductsSearchEngaged(true));
        MainActivity.getRouter()
                .to(Router.Screen.PRODUCTS)
                .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                .navigate();
    }

    @OnClick(R.id.scroll_to_start_fab)
    void onClickScrollToStartFab() {
        // A zero-velocity fling comes before the smooth scroll to the top; as scrollY falls to the
        // threshold or below, the scroll listener slides the button away.
        nestedScrollView.fling(0);
        nestedScrollView.smoothScrollTo(0, 0);
    }

    private void setupToolbar() {
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));

        // The toolbar becomes the action bar only inside an AppCompatActivity; in any other host
        // it stays a plain view with no back arrow.
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            appCompatActivity.setSupportActionBar(toolbar);
            ActionBar actionBar = appCompatActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(backArrowDrawable);
            }
        }
    }

    private void setupScrollToStartFab() {
        if (getActivity() != null) {
            // Puts the button's top one screen height plus its own height down. Before the first
            // layout getHeight returns 0, so at this point the offset is just the screen height.
            scrollToStartFab.setY(getScreenHeightPx() + scrollToStartFab.getHeight());
            scrollToStartFabDisplayed = false;
        }
    }

    /**
     * Returns 0 when the fragment has no activity; the button positions computed from it then
     * shift up by the whole screen height.
     */
    private int getScreenHeightPx() {
        if (getActivity() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            return size.y;
        } else {
            return 0;
        }
    }

    /**
     * States without main screen data are ignored, so the last rendered list stays on screen.
     */
    private void renderState(@NonNull State state) {
        if (state.getMainScreenDataResponse() != null) {
            displayBanners(state.getMainScreenDataResponse().getComponents().getCampaigns().getBanners());
        }
    }

    /**
     * Every call builds a new layout manager and adapter, so each rendered state redraws the whole
     * list from the given banners.
     */
    private void displayBanners(List<MainScreenDataResponse.Banner> banners) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        bannersRecyclerView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is off so the enclosing NestedScrollView scrolls the content; that is
        // why the listener reads scrollY from the scroll view, not the list.
        bannersRecyclerView.setNestedScrollingEnabled(false);
        bannersRecyclerView.setAdapter(new BannersRecyclerAdapter(banners, banner -> {
            Store.INSTANCE.dispatch(new FetchProducts(banner.createFilterParameters()));
            MainActivity.getRouter()
                    .to(Router.Screen.PRODUCTS)
                    .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                    .navigate();
        }));

        // Removing the previous listener first keeps one listener attached however many states are
        // rendered.
        nestedScrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        scrollChangedListener = () -> {
            int scrollY = nestedScrollView.getScrollY();
            int threshold = ViewUtils.dpToPx(64);

            if (scrollY > threshold && !scrollToStartFabDisplayed) {
                scrollToStartFabDisplayed = true;
                // Shown position: screen height minus 72dp and one and a half button heights. With
                // a height of 1920, dpToPx(72) of 216 and a button 168 high: 1920 - (216 + 252) =
                // 1452. ViewPropertyAnimator starts on its own, so no start call is needed.
                scrollToStartFab.animate()
                        .y(getScreenHeightPx() - (ViewUtils.dpToPx(72) + scrollToStartFab.getHeight() * 1.5f))
                        .setDuration(250)
                        .setInterpolator(new AccelerateDecelerateInterpolator());
            } else if (scrollY <= threshold && scrollToStartFabDisplayed) {
                scrollToStartFabDisplayed = false;
                scrollToStartFab.animate()
                        .y(getScreenHeightPx() + scrollToStartFab.getHeight())
                        .setDuration(250)
                        .setInterpolator(new AccelerateDecelerateInterpolator());
            }
        };
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }
}
