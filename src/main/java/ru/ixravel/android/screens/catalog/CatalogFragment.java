/*
 * Runs the catalogue tab screen. In onCreate the application component injects the controller,
 * onCreateView binds the views, and onStart subscribes to the controller's CatalogState and the
 * store and chooses the search mode. onStop clears those subscriptions and unregisters from
 * EventBus. render builds the category pager once, when categories first arrive, and refreshes the
 * search suggestions on each emission. The static setupSearch and displaySearchSuggestions are
 * shared with CatalogSubcategoryFragment, which feeds the same controller.
 */
package ru.ixravel.android.screens.catalog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.models.CatalogTree;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.SetProductsSearchEngaged;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.main.model.MainCategory;
import ru.ixravel.android.screens.products.model.ProductsScreen;
import ru.ixravel.android.service.ABService;
import ru.ixravel.android.service.AnalyticService;
import ru.ixravel.android.service.DynamicYieldService;
import ru.ixravel.android.utils.Display;
import ru.ixravel.android.utils.StringUtils;
import ru.ixravel.android.utils.ViewUtils;

/**
 * The catalogue tab: one pager page per top-level catalogue (Женщинам, Мужчинам, Детям, Для дома)
 * and a product search with suggestions. The main screen's search icon opens it in search mode.
 */
public final class CatalogFragment extends Fragment {

    /**
     * Source of CatalogState and receiver of this screen's tab, search and banner events.
     * CatalogSubcategoryFragment uses the same injected type.
     */
    @Inject
    CatalogViewController viewController;
    /**
     * Supplies the mail icon image and the icon type sent with its analytics events.
     */
    @Inject
    ABService abService;
    @Inject
    AnalyticService analyticService;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.app_bar_linear_layout) LinearLayout appBarLinearLayout;
    @BindView(R.id.search_auto_complete_text_view) AutoCompleteTextView searchAutoCompleteTextView;
    @BindView(R.id.close_search_image_button) ImageButton closeSearchImageButton;
    @BindView(R.id.mail_image_button) ImageButton mailImageButton;
    @BindView(R.id.mail_unread_view) View mailUnreadView;
    @BindView(R.id.categories_tab_layout) TabLayout categoriesTabLayout;
    @BindView(R.id.categories_view_pager) ViewPager categoriesViewPager;
    @BindView(R.id.loading_progress_bar) ProgressBar loadingProgressBar;
    @BindView(R.id.search_icon_image_view) ImageView searchIconImageView;
    @BindView(R.id.search_fab) FloatingActionButton searchFab;
    /**
     * Lists the empty-search recommendations. It is hidden on every mode change and shown only
     * once a recommendation arrives while search is on.
     */
    @BindView(R.id.products_recycler_view_yyy) RecyclerView productsRecyclerView;
    @BindView(R.id.tv_name_products) TextView tvNameProducts;

    /**
     * Holds the catalogue-state, store and recommendation subscriptions. clear() in onStop
     * disposes them but, unlike dispose(), leaves the container usable for the next onStart.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Whether search mode is shown. It keeps its value across onStop and onStart, so the mode is
     * restored, and late callbacks check it so they do nothing outside search.
     */
    private boolean searchEngaged;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to run first, because the next call uses viewController.
        AndroidApplication.applicationComponent().inject(this);
        // Loads the catalogue trees and selects the one of the current main category.
        viewController.enteredCatalog();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_catalog, container, false);
        // Binding must come before setupSearch and the listeners below, which all use the bound
        // views.
        ButterKnife.bind(this, view);

        setupSearch(searchAutoCompleteTextView, viewController);
        // Both the floating button and the search icon enter the same search mode.
        searchFab.setOnClickListener(v -> displaySearchMode(true));
        searchIconImageView.setOnClickListener(v -> displaySearchMode(true));
        setupMailImageButton();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Shows the bottom navigation and marks the catalogue tab on every start, whatever state
        // the previous screen left them in.
        MainActivity.getBottomNavigationView().setVisibility(View.VISIBLE);
        MainActivity.getBottomNavigationViewController().showTabSelected(R.id.tab_catalog);
        // The screen is registered only between onStart and onStop, so scroll events reach
        // onCatalogCategoryScrolled only while the screen is started.
        EventBus.getDefault().register(this);

        // render touches views, so each CatalogState emission is moved to the main thread first.
        subscriptions.add(viewController.getCatalogState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::render));
        // The unread dot follows hasUnreadNotifications on every store state change. The mail
        // click later reads the dot's visibility.
        subscriptions.add(Store.INSTANCE.getStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> mailUnreadView.setVisibility(state.getHasUnreadNotifications() ? View.VISIBLE : View.GONE)));

        // The main screen asks for search mode through the store; the request is used up here.
        if (Store.INSTANCE.getState().getProductsScreen().getProductsSearchEngaged()) {
            // The request is cleared before search mode is entered, so a later onStart falls back
            // to searchEngaged.
            Store.INSTANCE.dispatch(new SetProductsSearchEngaged(false));
            displaySearchMode(true);
        } else {
            // Restores the mode the screen had when it stopped; a new fragment starts with false.
            displaySearchMode(searchEngaged);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
        // Pairs with the two adds in onStart. Without it each restart would add another live
        // subscription.
        subscriptions.clear();
        // Hides the keyboard in case search mode left it open as the screen goes away.
        ViewUtils.hideKeyboard(searchAutoCompleteTextView);
    }

    @OnClick(R.id.close_search_image_button)
    void onClickCloseSearchImageButton() {
        displaySearchMode(false);
    }

    /**
     * Hides the search button while the category list scrolls down and shows it again on the way
     * up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCatalogCategoryScrolled(CatalogCategoryFragment.CatalogCategoryScrolled event) {
        // The button stays hidden throughout search mode, so scroll events are ignored then.
        if (searchEngaged) return;
        // For example, dy = 12 (scrolling down) hides the button, dy = -5 shows it, and dy = 0
        // changes nothing.
        if (event.getDy() > 0) {
            searchFab.hide();
        } else if (event.getDy() < 0) {
            searchFab.show();
        }
    }

    private void render(CatalogState catalogState) {
        loadingProgressBar.setVisibility(catalogState.isLoading() ? View.VISIBLE : View.GONE);

        // The adapter is set only once. Before categories load the list size is 0 and nothing is
        // built, and later emissions find an adapter already set and leave the pager and its pages
        // alone.
        if (catalogState.getCategories().size() > 0 && categoriesViewPager.getAdapter() == null) {
            setupCategoriesViewPager(catalogState.getCategories());
        }

        // Suggestions are replaced on every emission, even with an empty list.
        displaySearchSuggestions(searchAutoCompleteTextView, catalogState.getSearchSuggestions());
    }

    /**
     * One page per top-level catalogue, titled with its name. The pager opens on the current main
     * category; choosing another tab makes it the main category.
     */
    private void setupCategoriesViewPager(final List<CatalogTree> categories) {
        // Uses the child fragment manager, so the pages belong to this fragment. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, and pages out of
        // range may be destroyed with their state saved.
        categoriesViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Each page receives only its index; the catalogue data itself is not passed in
                // the arguments.
                return CatalogCategoryFragment.newInstance(new CatalogCategoryFragment.CatalogCategoryFragmentArguments(position));
            }

            @Override
            public int getCount() {
                // The count and titles come from the list captured at setup; a later CatalogState
                // with another list does not reach this adapter.
                return categories.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categories.get(position).getName();
            }
        });
        categoriesTabLayout.setupWithViewPager(categoriesViewPager);

        // The store's main category becomes a page index. An index lower than the number of
        // catalogues (index 2 of four opens the third page) is applied without animation. An index
        // at or past the count leaves the pager on its first page.
        int mainCategoryIndex = MainCategory.mapMainCategoryToMainCategoryIndex(Store.INSTANCE.getState().getMainCategory());
        if (mainCategoryIndex < categories.size()) {
            categoriesViewPager.setCurrentItem(mainCategoryIndex, false);
        }
        // The listener is added after setCurrentItem, so the initial jump is not reported to the
        // controller as a tab choice.
        categoriesViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The controller takes the chosen position as the new main category.
                viewController.categoryTabSelected(position);
            }
        });
    }

    /**
     * Search mode swaps the category tabs for the search field; leaving it clears the field.
     */
    private void displaySearchMode(boolean engaged) {
        searchEngaged = engaged;
        int searchVisibility = engaged ? View.VISIBLE : View.GONE;
        int catalogVisibility = engaged ? View.GONE : View.VISIBLE;
        searchAutoCompleteTextView.setVisibility(searchVisibility);
        closeSearchImageButton.setVisibility(searchVisibility);
        categoriesTabLayout.setVisibility(catalogVisibility);
        categoriesViewPager.setVisibility(catalogVisibility);
        // The recommendations list and its title start hidden in both modes;
        // displayEmptySearchRecommendations shows them when its result arrives.
        tvNameProducts.setVisibility(View.GONE);
        productsRecyclerView.setVisibility(View.GONE);

        if (engaged) {
            searchFab.hide();
            // The field takes focus before the keyboard is shown for it.
            searchAutoCompleteTextView.requestFocus();
            Display.showKeyboard(requireActivity(), searchAutoCompleteTextView);
            displayEmptySearchRecommendations();
        } else {
            searchFab.show();
            // Clearing the text fires afterTextChanged with an empty text, which setupSearch
            // skips, so no suggestion request is made.
            searchAutoCompleteTextView.setText("");
            searchAutoCompleteTextView.dismissDropDown();
            ViewUtils.hideKeyboard(searchAutoCompleteTextView);
        }
    }

    /**
     * Under an empty search field the recommendations of the remote "empty search" strategy are
     * shown with their remote title. Without a strategy nothing is requested.
     */
    private void displayEmptySearchRecommendations() {
        // Both the strategy and the title are read from the current store state at the moment
        // search is entered.
        String strategy = Store.INSTANCE.getState().getRemoteParameters().getEmptySearchDY();
        if (StringUtils.isNullOrEmpty(strategy)) {
            return;
        }
        tvNameProducts.setText(Store.INSTANCE.getState().getRemoteParameters().getTitleEmptySearchDY());
        // Each entry into search mode starts a new request. It is added to subscriptions, so
        // onStop disposes a pending one. On error the stack trace is printed and the list stays
        // hidden.
        subscriptions.add(DynamicYieldService.INSTANCE.getRecommendedProducts(strategy)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recommendation -> {
                    // A result that arrives after search was left is dropped, so the list does not
                    // reappear over the category tabs.
                    if (!searchEngaged) return;
                    ArrayList<PageItem> pageItems = new ArrayList<>();
                    for (ProductsScreen.ProductDYPair pair : ProductsScreen.createProductsDYList(recommendation)) {
                        pageItems.add(new PageItem.RecommendationsItem(pair, 0));
                    }
                    // A fresh layout manager and adapter are set for each result, replacing any
                    // earlier list.
                    productsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    productsRecyclerView.setAdapter(new ProductsAdapter(pageItems));
                    tvNameProducts.setVisibility(View.VISIBLE);
                    productsRecyclerView.setVisibility(View.VISIBLE);
                }, Throwable::printStackTrace));
    }

    /**
     * The icon comes from the A/B test; the click records whether the unread badge was shown.
     */
    private void setupMailImageButton() {
        mailImageButton.setImageResource(abService.getMailImageRes());
        // Recorded each time the view is created; the returned stream is subscribed without
        // handlers.
        analyticService.recordMailIconShown(abService.getMailImageType()).subscribe();
        mailImageButton.setOnClickListener(v -> {
            // The badge state is read at click time from the dot's visibility, which the store
            // subscription keeps current.
            analyticService.recordMailIconClick(abService.getMailImageType(), mailUnreadView.getVisibility() == View.VISIBLE).subscribe();
            MainActivity.getRouter().to(Router.Screen.NOTIFICATIONS)
                    .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                    .navigate();
        });
    }

    /**
     * Shared with CatalogSubcategoryFragment: typed text asks for suggestions, picking one or
     * submitting the text searches the products.
     */
    static void setupSearch(final AutoCompleteTextView searchField, final CatalogViewController viewController) {
        // A threshold of 1 lets the dropdown appear from the first typed character.
        searchField.setThreshold(1);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, for example after the field is cleared when search is
                // left.
                if (s.length() > 0) {
                    viewController.productsSearchQueryChanged(s.toString());
                }
            }
        });
        // A picked suggestion is searched with true as the second argument, typed text with false.
        searchField.setOnItemClickListener((parent, view, position, id) -> {
            ViewUtils.hideKeyboard(searchField);
            // The cast holds because displaySearchSuggestions fills the adapter with Strings.
            viewController.productsSearched((String) parent.getItemAtPosition(position), true);
        });
        searchField.setOnEditorActionListener((v, actionId, event) -> {
            // A hardware Enter arrives as a down and an up event; only the down one searches.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
            // Surrounding spaces are trimmed: "  shoes " is searched as "shoes".
            String query = searchField.getText().toString().trim();
            // Blank text returns false, so the action is not consumed and the editor's default
            // handling runs.
            if (query.isEmpty()) return false;
            ViewUtils.hideKeyboard(searchField);
            viewController.productsSearched(query, false);
            // Returning true consumes the editor action.
            return true;
        });
    }

    /**
     * A new adapter over the given list replaces the field's adapter on every call.
     */
    static void displaySearchSuggestions(AutoCompleteTextView searchField, List<String> searchSuggestions) {
        searchField.setAdapter(new ArrayAdapter<>(searchField.getContext(), R.layout.catalog_search_suggestion_item, searchSuggestions));
        // The dropdown opens only when the field is on screen, holds text and there is at least
        // one suggestion; for example, suggestions that arrive after the field was cleared stay
        // closed.
        if (searchField.isShown() && searchField.getText().length() > 0 && !searchSuggestions.isEmpty()) {
            searchField.showDropDown();
        } else {
            searchField.dismissDropDown();
        }
    }
}
