/*
 * Shows one level of a category. onCreate captures the last entry of the controller's
 * selected-categories path, and onCreateView fills the list with that category's banners and child
 * nodes, sending clicks back to the controller. Between onStart and onStop the screen is
 * registered with BaseActivity as a back-press observer and listens to CatalogState, using it only
 * for search suggestions through CatalogFragment's static helpers. A back press calls
 * categoryDeselected while this category is still last in the path.
 */
package ru.ixravel.android.screens.catalog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseActivity;
import ru.ixravel.android.controllers.interfaces.OnBackPressedListener;
import ru.ixravel.android.models.Banner;
import ru.ixravel.android.models.CatalogTree;
import ru.ixravel.android.screens.adults.ConfirmAdultCategoryDialog;
import ru.ixravel.android.screens.adults.OnlyForAdultsDialog;
import ru.ixravel.android.utils.ViewUtils;

/**
 * One level below a catalogue tab: the banners and child categories of the category selected
 * last. Each level is its own screen; going back removes its category from the selection path.
 */
public final class CatalogSubcategoryFragment extends Fragment implements OnBackPressedListener {

    @Inject
    CatalogViewController viewController;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_title_text_view) TextView toolbarTitleTextView;
    @BindView(R.id.categories_recycler_view) RecyclerView categoriesRecyclerView;
    @BindView(R.id.toolbar_title_relative_layout) RelativeLayout toolbarTitleRelativeLayout;
    @BindView(R.id.toolbar_search_image_view) ImageView toolbarSearchImageView;
    @BindView(R.id.toolbar_search_relative_layout) RelativeLayout toolbarSearchRelativeLayout;
    @BindView(R.id.search_auto_complete_text_view) AutoCompleteTextView searchAutoCompleteTextView;
    @BindView(R.id.close_search_image_button) ImageButton closeSearchImageButton;

    /**
     * The category this screen shows, taken when it is created, so a deeper level opened later
     * does not change it.
     */
    private CatalogTree category;
    /**
     * Created in onStart and disposed in onStop, so each start has its own subscription.
     */
    private Disposable catalogStateSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidApplication.applicationComponent().inject(this);
        // Must follow injection, because lastSelectedCategory reads the controller's state.
        category = lastSelectedCategory();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_catalog_subcategory, container, false);
        ButterKnife.bind(this, view);

        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        // The arrow hands over to the activity's back handling instead of popping anything itself.
        toolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());

        CatalogFragment.setupSearch(searchAutoCompleteTextView, viewController);
        toolbarSearchImageView.setOnClickListener(v -> displaySearch(true));
        closeSearchImageButton.setOnClickListener(v -> displaySearch(false));
        // Starts with the title shown and the search field empty.
        displaySearch(false);

        // With an empty path no category is captured: the title stays unset and the list gets no
        // adapter.
        if (category != null) {
            toolbarTitleTextView.setText(category.getAlterNameOrName());
            setupCategoriesRecyclerView();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        ((BaseActivity) requireActivity()).registerObserver(this);
        // Of each CatalogState, only the suggestions are used here.
        catalogStateSubscription = viewController.getCatalogState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(catalogState -> CatalogFragment.displaySearchSuggestions(searchAutoCompleteTextView, catalogState.getSearchSuggestions()));
    }

    @Override
    public void onStop() {
        super.onStop();

        ((BaseActivity) requireActivity()).removeObserver(this);
        // Matches the subscription made in onStart.
        catalogStateSubscription.dispose();
        ViewUtils.hideKeyboard(searchAutoCompleteTextView);
    }

    /**
     * Removes this screen's category from the selection path. It acts only while that category is
     * the last one, so being called twice for one back press does no harm. The press itself is
     * not consumed.
     */
    @Override
    public boolean onBackPressed() {
        // Compares references. With a path [A, B], B's screen deselects but A's does not until B
        // has been removed.
        if (category != null && lastSelectedCategory() == category) {
            viewController.categoryDeselected();
        }
        // Returns false, so the press is not consumed.
        return false;
    }

    private CatalogTree lastSelectedCategory() {
        // blockingFirst waits on the calling thread until getCatalogState emits, then takes that
        // first value.
        List<CatalogTree> selectedCategories = viewController.getCatalogState().blockingFirst().getSelectedCategories();
        // The last entry of the path is the most recently opened category; an empty path gives
        // null.
        return selectedCategories.isEmpty() ? null : selectedCategories.get(selectedCategories.size() - 1);
    }

    private void setupCategoriesRecyclerView() {
        // Banners without an image are dropped, as on the tab pages.
        List<Banner> banners = category.getCarouselBanners() == null
                ? new ArrayList<>()
                : Observable.fromIterable(category.getCarouselBanners()).filter(banner -> banner.getImage() != null).toList().blockingGet();
        // Null child nodes become an empty list.
        List<CatalogTree> nodes = category.getNodes() == null ? new ArrayList<>() : category.getNodes();

        categoriesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Banner clicks go straight to the controller; category clicks go through the adult check
        // below.
        categoriesRecyclerView.setAdapter(new SubcategoriesRecyclerAdapter(
                banners,
                banner -> viewController.bannerSelected(banner),
                nodes,
                this::onCategoryClicked
        ));
    }

    /**
     * Adult categories need confirmation: declining shows OnlyForAdultsDialog, and only the
     * positive button opens the category.
     */
    private void onCategoryClicked(CatalogTree tree) {
        // Categories that do not need confirmation open at once.
        if (!tree.isConfirmAdult()) {
            viewController.categorySelected(tree);
            return;
        }
        ConfirmAdultCategoryDialog confirmAdultDialog = new ConfirmAdultCategoryDialog();
        confirmAdultDialog.setOnNegativeButtonClicked(() -> {
            // The follow-up dialog gets a callback that does nothing, so its button only closes
            // it.
            new OnlyForAdultsDialog(() -> Unit.INSTANCE).show(getChildFragmentManager(), "OnlyForAdultsDialog");
            return Unit.INSTANCE;
        });
        // Only this button opens the adult category.
        confirmAdultDialog.setOnPositiveButtonClicked(() -> {
            viewController.categorySelected(tree);
            return Unit.INSTANCE;
        });
        // Shown on the child fragment manager under a fixed tag.
        confirmAdultDialog.show(getChildFragmentManager(), "ConfirmAdultDialog");
    }

    /**
     * The toolbar shows either the category title with a search icon or the search field.
     */
    private void displaySearch(boolean engaged) {
        toolbarTitleRelativeLayout.setVisibility(engaged ? View.GONE : View.VISIBLE);
        toolbarSearchRelativeLayout.setVisibility(engaged ? View.VISIBLE : View.GONE);
        if (engaged) {
            // The field only takes focus here; no keyboard call is made, unlike in
            // CatalogFragment's search mode.
            searchAutoCompleteTextView.requestFocus();
        } else {
            // Clearing the text fires afterTextChanged with empty text, which setupSearch skips.
            searchAutoCompleteTextView.setText("");
            ViewUtils.hideKeyboard(searchAutoCompleteTextView);
        }
    }
}
