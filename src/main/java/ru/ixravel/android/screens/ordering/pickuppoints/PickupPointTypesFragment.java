/*
 * Shows the list of pickup point types under a toolbar whose back button pops the fragment back
 * stack. The view controller is injected in onCreate and the views are bound in onCreateView.
 * Between onStart and onStop the fragment subscribes to the controller's view states on the main
 * thread. Each state recounts the selected types to pick a toolbar title, fades that title in, and
 * passes the list to the adapter. Row clicks go to pickupPointTypesFiltered on the controller.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.R;
import ru.ixravel.android.utils.ViewUtils;

public final class PickupPointTypesFragment extends Fragment {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_title) TextView toolbarTitleTextView;
    @BindView(R.id.pickup_point_types_recycler_view) RecyclerView pickupPointTypesRecyclerView;

    @Inject PickupPointsViewController viewModel;

    private Disposable viewStateSubscription;

    private PickupPointTypesRecyclerAdapter pickupPointTypesRecyclerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to run before onStart, which reads viewModel to subscribe.
        AndroidApplication.applicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pickup_point_types, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        setupToolbar();

        // A new subscription is made on every start and disposed on every stop, so states arrive
        // only while the fragment is visible. observeOn keeps render on the main thread, where
        // views may be touched.
        viewStateSubscription = viewModel.getViewState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewState -> render(viewState));
    }

    @Override
    public void onStop() {
        super.onStop();

        viewStateSubscription.dispose();
    }

    private void setupToolbar() {
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));
        toolbar.setNavigationOnClickListener(v -> {
            // The fragment manager can be null once the fragment is detached, so the pop is
            // skipped then.
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        });
    }

    private void setupPickupPointsRecyclerAdapter(List<PickupPointType> pickupPointTypes) {
        // The adapter and layout manager are created only for the first state. Later states only
        // update the existing adapter's list.
        if (pickupPointTypesRecyclerAdapter != null) {
            pickupPointTypesRecyclerAdapter.update(pickupPointTypes);
        } else {
            pickupPointTypesRecyclerAdapter = new PickupPointTypesRecyclerAdapter(pickupPointTypes, viewModel::pickupPointTypesFiltered);

            pickupPointTypesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            pickupPointTypesRecyclerView.setAdapter(pickupPointTypesRecyclerAdapter);
        }
    }

    private void render(PickupPointsViewState viewState) {
        int selectedCount = 0;

        for (PickupPointType pickupPointType : viewState.getPickupPointTypes()) {
            if (pickupPointType.isSelected()) {
                selectedCount++;
            }
        }

        String title;

        // With 5 types, 0 selected gives "Типы ПВЗ", 2 give "Типы ПВЗ: 2" and 5 give "Пункты
        // выдачи: все". An empty list has 0 selected, so the first branch wins.
        if (selectedCount == 0) {
            title = "Типы ПВЗ";
        } else if (selectedCount == viewState.getPickupPointTypes().size()) {
            title = "Пункты выдачи: все";
        } else {
            title = String.format(Locale.ROOT, "Типы ПВЗ: %d", selectedCount);
        }

        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(350);

        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(350);

        // The text changes only when the fade-out ends, so the old title fades away before the new
        // one fades in. This runs on every state, even when the title is unchanged.
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toolbarTitleTextView.setText(title);
                toolbarTitleTextView.startAnimation(fadeInAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        toolbarTitleTextView.startAnimation(fadeOutAnimation);

        // The list is updated at once and does not wait for the title animation.
        setupPickupPointsRecyclerAdapter(viewState.getPickupPointTypes());
    }
}
