/*
 * Shows a three-stage rating prompt whose title and button labels come from RateAppViewModel's
 * state stream, and sends its button clicks back to that view model. Views are bound and the view
 * model injected in onCreateView, the stream is subscribed in onResume and dropped in onPause, and
 * render draws each emitted state. A state marked dismissed makes the fragment hide its view and
 * remove itself from its fragment manager.
 */
package ru.ixravel.android.screens.main.rate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.R;

public final class RateAppFragment extends Fragment {

    /**
     * Holds the state subscription only while resumed; clear disposes it but leaves the container
     * usable for the next onResume.
     */
    private final CompositeDisposable viewModelSubscriptions = new CompositeDisposable();
    @BindView(R.id.title) TextView titleTextView;
    @BindView(R.id.negative_button) Button negativeButton;
    @BindView(R.id.positive_button) Button positiveButton;
    @Inject RateAppViewModel rateAppViewModel;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rate_app, container, false);

        ButterKnife.bind(this, view);
        // Injection must happen before onResume, which dereferences rateAppViewModel.
        AndroidApplication.applicationComponent().inject(this);

        return view;
    }

    @Override public void onResume() {
        super.onResume();
        // The view model hands back a BehaviorSubject, which replays its latest state to each new
        // subscriber, so every resume redraws the current stage.
        viewModelSubscriptions.add(
                rateAppViewModel.getRateAppViewState()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::render)
        );
    }

    @Override public void onPause() {
        super.onPause();
        viewModelSubscriptions.clear();
    }

    @OnClick(R.id.negative_button)
    public void onClickRatingDialogNegativeButton() {
        rateAppViewModel.negativeSelected();
    }

    @OnClick(R.id.positive_button)
    public void onClickRatingDialogPositiveButton() {
       rateAppViewModel.positiveSelected();
    }

    private void render(RateAppViewState viewState) {
        if (viewState.isDismissed()) {
            // Either is null once the fragment is detached or its view destroyed; the dismissal is
            // then skipped.
            if (getFragmentManager() != null && getView() != null) {
                // Hiding first takes the prompt off screen at once, since commit only schedules
                // the removal.
                getView().setVisibility(View.GONE);
                getFragmentManager()
                        .beginTransaction()
                        .remove(this)
                        .commit();
            }

            return;
        }

        // Each of the three types has a case; the buttons call the same view model methods
        // whatever labels they show.
        switch (viewState.getType()) {
            case INITIAL:
                titleTextView.setText("Понравилось покупать у нас?");
                negativeButton.setText("Нет");
                positiveButton.setText("Да!");
                break;
            case NEGATIVE:
                titleTextView.setText("Расскажете, что не так?");
                negativeButton.setText("Позже");
                positiveButton.setText("Да");
                break;
            case POSITIVE:
                titleTextView.setText("Поставите хорошую оценку?");
                negativeButton.setText("Позже");
                positiveButton.setText("Конечно");
                break;
        }
    }
}
