/*
 * Shows one page of the catalog: a list of carousel banners plus the child nodes of the top-level
 * category whose index arrives in the fragment arguments. newInstance stores that index in a
 * Bundle, and onCreate injects the view controller. onCreateView inflates and binds the list, and
 * onStart subscribes to the controller's catalog state on the main thread, sending each emission
 * to render. onStop disposes that subscription and saves the list's scroll state, which the next
 * render restores once. Taps go to the controller's bannerSelected or categorySelected, with adult
 * categories gated behind a confirmation dialog, and every scroll is posted to the default
 * EventBus as a CatalogCategoryScrolled event.
 */
package ru.ixravel.android.screens.catalog;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yayandroid.parallaxrecyclerview.ParallaxRecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.R;
import ru.ixravel.android.models.Banner;
import ru.ixravel.android.models.CatalogTree;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.adults.ConfirmAdultCategoryDialog;
import ru.ixravel.android.screens.adults.OnlyForAdultsDialog;

public final class CatalogCategoryFragment extends Fragment {

    /**
     * Carries the index of the top-level category this page shows; newInstance copies it into the
     * Bundle because a Fragment can only get its arguments back from there.
     */
    final static class CatalogCategoryFragmentArguments implements Router.Arguments {
        private final int viewPagerPosition;

        CatalogCategoryFragmentArguments(int viewPagerPosition) {
            this.viewPagerPosition = viewPagerPosition;
        }
    }

    /**
     * Event posted on the default EventBus for each onScrolled callback, carrying that callback's
     * vertical delta in pixels widened from int to float.
     */
    final static class CatalogCategoryScrolled {
        private final float dy;

        CatalogCategoryScrolled(float dy) {
            this.dy = dy;
        }

        float getDy() {
            return dy;
        }
    }

    /**
     * Bundle key written by newInstance and read twice by render.
     */
    private final static String VIEW_PAGER_POSITION_ARGUMENTS_KEY = "view_pager_position";

    /**
     * Assigned by injection in onCreate; it supplies the state stream used in onStart and receives
     * banner and category selections.
     */
    @Inject
    CatalogViewController viewController;

    @BindView(R.id.categories_recycler_view)
    ParallaxRecyclerView categoriesRecyclerView;

    /**
     * Lives only from onStart to onStop; each start replaces it with a new subscription.
     */
    private Disposable catalogStateSubscription;
    /**
     * Saved in onStop and applied by the first render after the next start, then cleared so later
     * renders keep the user's current position.
     */
    private Parcelable categoriesRecyclerState;

    /**
     * Arguments are required: render throws IllegalStateException when a fragment was built
     * without this method.
     */
    public static CatalogCategoryFragment newInstance(CatalogCategoryFragmentArguments catalogCategoryFragmentArguments) {
        Bundle args = new Bundle();
        args.putInt(VIEW_PAGER_POSITION_ARGUMENTS_KEY, catalogCategoryFragmentArguments.viewPagerPosition);

        CatalogCategoryFragment fragment = new CatalogCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onStart, which dereferences viewController to subscribe.
        AndroidApplication.applicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Changes the soft input mode of the whole host activity window, not only this fragment's
        // views.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View view = inflater.inflate(R.layout.fragment_catalog_category, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // observeOn moves render onto the main thread because it touches views and shows dialogs.
        catalogStateSubscription = viewController.getCatalogState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::render);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops renders before the scroll position is captured, so no render can consume or clear
        // it in between.
        catalogStateSubscription.dispose();

        RecyclerView.LayoutManager layoutManager = categoriesRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            categoriesRecyclerState = layoutManager.onSaveInstanceState();
        }
    }

    /**
     * Builds the adapter, layout manager and scroll listener only when the list has no adapter
     * yet; later renders keep the existing adapter and only apply any saved scroll state.
     */
    private void setupCategoriesRecyclerView(List<Banner> carouselBanners, List<CatalogTree> nodes) {
        CategoriesRecyclerAdapter categoriesRecyclerAdapter = (CategoriesRecyclerAdapter) categoriesRecyclerView.getAdapter();
        if (categoriesRecyclerAdapter == null) {
            // A null banner list becomes an empty list; nodes are passed as they come.
            categoriesRecyclerAdapter = new CategoriesRecyclerAdapter(
                    getContext(),
                    carouselBanners == null ? new ArrayList<>() : carouselBanners,
                    banner -> viewController.bannerSelected(banner),
                    nodes,
                    tree -> {
                        // Adult-flagged categories open a confirmation first: only the positive
                        // button forwards the selection, and the negative one shows the
                        // only-for-adults dialog instead.
                        if (tree.isConfirmAdult()) {
                            ConfirmAdultCategoryDialog confirmAdultDialog = new ConfirmAdultCategoryDialog();

                            confirmAdultDialog.setOnNegativeButtonClicked(() -> {
                                // The callbacks are Kotlin function types, so these Java lambdas
                                // must return Unit.INSTANCE.
                                new OnlyForAdultsDialog(() -> Unit.INSTANCE)
                                        .show(getChildFragmentManager(), "OnlyForAdultsDialog");

                                return Unit.INSTANCE;
                            });

                            confirmAdultDialog.setOnPositiveButtonClicked(() -> {
                                viewController.categorySelected(tree);

                                return Unit.INSTANCE;
                            });

                            confirmAdultDialog.show(getChildFragmentManager(), "ConfirmAdultDialog");
                        } else {
                            viewController.categorySelected(tree);
                        }
                    }
            );

            categoriesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            categoriesRecyclerView.setAdapter(categoriesRecyclerAdapter);
            // Tells RecyclerView that adapter content changes do not change the list's own size,
            // so it can skip a full layout pass when items change.
            categoriesRecyclerView.setHasFixedSize(true);

            // Added with the adapter, so each view gets one scroll listener however often it
            // renders.
            categoriesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // A new event object is posted for every scroll step, so subscribers receive
                    // the deltas one by one.
                    EventBus.getDefault().post(new CatalogCategoryScrolled(dy));
                }
            });
        }

        // Restoration needs the layout manager, which exists once the first render has set it; the
        // saved state is dropped only after it has been applied.
        if (categoriesRecyclerState != null) {
            RecyclerView.LayoutManager layoutManager = categoriesRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.onRestoreInstanceState(categoriesRecyclerState);
                categoriesRecyclerState = null;
            }
        }
    }

    private void render(CatalogState catalogState) {
        // Checked on every render; the message points the caller to newInstance.
        if (getArguments() == null) {
            throw new IllegalStateException("Фрагмент CatalogCategoryFragment необходимо запускать с помощью метода newInstance()");
        }

        // An empty category list, as in CatalogState.createDefaultState, leaves the view
        // untouched.
        if (catalogState.getCategories().size() == 0) {
            return;
        }

        // The stored position indexes the categories directly and must be below the list size.
        List<Banner> carouselBanners = catalogState.getCategories().get(getArguments().getInt(VIEW_PAGER_POSITION_ARGUMENTS_KEY)).getCarouselBanners();

        if (carouselBanners != null) {
            // Keeps only banners with an image; fromIterable emits synchronously, so blockingGet
            // returns at once. For example, three banners with one null image leave two.
            carouselBanners = Observable.fromIterable(carouselBanners).filter(banner -> banner.getImage() != null).toList().blockingGet();
        }

        if (catalogState.getCategories().size() > 0) {
            int viewPagerPosition = getArguments().getInt(VIEW_PAGER_POSITION_ARGUMENTS_KEY);
            CatalogTree currentCategory = catalogState.getCategories().get(viewPagerPosition);

            setupCategoriesRecyclerView(carouselBanners, currentCategory.getNodes());
        }
    }
}
