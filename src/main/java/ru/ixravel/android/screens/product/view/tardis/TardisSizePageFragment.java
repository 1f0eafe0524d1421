/*
 * Shows one page of a size pager: the size whose index equals the page position given in the
 * arguments. The controller is injected in onCreate and the views are bound in onCreateView, both
 * before onStart uses them. On start the fragment reads the position and subscribes to the
 * controller's sizes stream on the main thread, rendering each state; on stop it disposes the
 * subscription, so updates arrive only while the fragment is started.
 */
package ru.ixravel.android.screens.product.view.tardis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import ru.ixravel.android.models.User;

public final class TardisSizePageFragment extends Fragment {

    /**
     * Arguments key for the page index; if there is no arguments Bundle, the page shows index 0.
     */
    static final String PAGER_POSITION_ARGUMENTS_KEY = "page_number_arguments_key";

    @BindView(R.id.recommended_button)
    Button recommendedButton;
    @BindView(R.id.primary_size_text_view)
    TextView primarySizeTextView;
    @BindView(R.id.secondary_size_text_view)
    TextView secondarySizeTextView;
    @BindView(R.id.body_parts_recycler_view)
    RecyclerView bodyPartsRecyclerView;
    @BindView(R.id.tardis_no_body_parts_image_view)
    ImageView tardisNoBodyPartsImageView;

    @Inject
    TardisViewController tardisViewController;

    private int pagePosition;
    private Disposable sizesStateSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplication.applicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page_tardis_size, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read on every start, and getInt returns 0 when the key is absent.
        pagePosition = getArguments() != null ? getArguments().getInt(PAGER_POSITION_ARGUMENTS_KEY) : 0;
        // Reassigned on each start; together with the dispose in onStop this keeps at most one
        // live subscription.
        sizesStateSubscription = tardisViewController.getSizesState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::render);
    }

    @Override
    public void onStop() {
        super.onStop();
        sizesStateSubscription.dispose();
    }

    private void render(TardisSizesState state) {
        // States with too few sizes are ignored and leave the views as they were; for example,
        // page 3 with two sizes draws nothing.
        if (pagePosition < state.getTardisSizes().size()) {
            showSize(state.getTardisSizes().get(pagePosition));
            showBodyParts(state.getGender(), state.getTardisSizes().get(pagePosition).getBodyParts());
            recommendedButton.setVisibility(state.getTardisSizes().get(pagePosition).isRecommended()
                    ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * If a Russian title exists it becomes the main line and the manufacturer title moves to the
     * secondary line. Otherwise the manufacturer title is the main line and the secondary line is
     * hidden.
     */
    private void showSize(TardisSize size) {
        String manufacturerTitle = String.format(Locale.ROOT, "Размер производителя - %s",
                size.getManufacturerTitle());
        if (size.getRussianTitle() != null) {
            String russianTitle = String.format(Locale.ROOT, "Российский размер - %s",
                    size.getRussianTitle());
            primarySizeTextView.setText(russianTitle);
            secondarySizeTextView.setVisibility(View.VISIBLE);
            secondarySizeTextView.setText(manufacturerTitle);
        } else {
            primarySizeTextView.setText(manufacturerTitle);
            secondarySizeTextView.setVisibility(View.GONE);
        }
    }

    private void showBodyParts(User.Gender gender, List<TardisSize.BodyPart> bodyParts) {
        if (bodyParts != null && bodyParts.size() > 0) {
            tardisNoBodyPartsImageView.setVisibility(View.GONE);
            // The adapter is created only for the first non-empty list, so later renders keep that
            // first gender and list of body parts.
            if (bodyPartsRecyclerView.getAdapter() == null) {
                bodyPartsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                bodyPartsRecyclerView.setAdapter(new BodyPartsRecyclerAdapter(gender, bodyParts));
            }
        } else {
            // Shown for a null or empty list; the recycler view's own visibility is left
            // unchanged.
            tardisNoBodyPartsImageView.setVisibility(View.VISIBLE);
        }
    }

}
