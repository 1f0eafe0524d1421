/*
 * Keeps the catalog screen's state in a BehaviorSubject seeded with a default state. It turns user
 * actions into new states, Store dispatches and router navigation. enteredCatalog loads the
 * catalog tree, can add a winery entry to the women's and men's trees, and picks the top-level
 * tree that matches the current main category. Tab, category and deselect actions then edit the
 * selected-category path, which is used as a stack. The two search methods share lastSearchQuery
 * to skip repeat hint requests and to drop stale hint responses. Most state changes go through
 * emitCatalogState, which suppresses an emission equal to the current state.
 */
package ru.ixravel.android.screens.catalog;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.models.Banner;
import ru.ixravel.android.models.CatalogTree;
import ru.ixravel.android.network.ixravel.IxravelApiRetrofit;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.FetchProducts;
import ru.ixravel.android.redux.action.OpenProductsForCategory;
import ru.ixravel.android.redux.action.SetMainCategory;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.filter.FilterParameters;
import ru.ixravel.android.screens.main.model.MainCategory;
import ru.ixravel.android.service.AnalyticService;
import ru.ixravel.android.service.BrandsService;
import ru.ixravel.android.service.DynamicYieldService;
import ru.ixravel.android.service.ProductService;

/**
 * Singleton scoping means that one instance per component holds the state subject and
 * lastSearchQuery for every place that injects it.
 */
@Singleton
final class CatalogViewController {
    /**
     * Compared by exact, case-sensitive equals against top-level tree names to find the tree for
     * each MainCategory; the first two also select which trees receive the winery entry.
     */
    private static final String FEMALE_CATEGORY_TITLE = "Женщинам";
    private static final String MALE_CATEGORY_TITLE = "Мужчинам";
    private static final String KIDS_CATEGORY_TITLE = "Детям";
    private static final String HOME_CATEGORY_TITLE = "Для дома";

    /**
     * Replays the latest state to new subscribers. The constructor seeds it, so getValue() is
     * non-null in every method below.
     */
    private final BehaviorSubject<CatalogState> catalogState = BehaviorSubject.create();
    private final ProductService productService;
    private final BrandsService brandsService;
    private final AnalyticService analyticService;
    /**
     * Created directly rather than injected, and used only for search hints.
     */
    private IxravelApiRetrofit ixravelApi = new IxravelApiRetrofit();

    /**
     * Null until the first query or search. Both search methods write it, and the hint callback
     * reads it.
     */
    String lastSearchQuery;

    @Inject
    CatalogViewController(
            ProductService productService,
            BrandsService brandsService,
            AnalyticService analyticService
    ) {
        this.productService = productService;
        this.brandsService = brandsService;
        this.analyticService = analyticService;
        catalogState.onNext(CatalogState.createDefaultState());
    }

    /**
     * Returns the subject itself, so a subscriber gets the current state at once and every later
     * change after it.
     */
    Observable<CatalogState> getCatalogState() {
        return catalogState;
    }

    /**
     * Each call sends a new catalog request. Loading is set to true when the request is subscribed
     * and to false on both success and failure; on failure the previous categories and selection
     * stay unchanged.
     */
    void enteredCatalog() {
        productService
                .getCatalogs()
                .doOnSubscribe(disposable -> {
                    emitCatalogState(catalogState.getValue().reduceLoading(true));
                })
                .subscribe(
                        categories -> {
                            List<CatalogTree> selectedCategories = new ArrayList<>();

                            // Keeps every top-level tree whose name equals the title for the
                            // current main category. If nothing matches, or for any other
                            // MainCategory value, the selection is empty. Example: with MALE and
                            // trees [women's, men's, kids'], the selection holds only the men's
                            // tree.
                            switch(Store.INSTANCE.getState().getMainCategory()) {
                                case FEMALE: {
                                    for (CatalogTree category : categories) {
                                        if (category.getName().equals(FEMALE_CATEGORY_TITLE)) {
                                            selectedCategories.add(category);
                                        }
                                    }
                                    break;
                                }
                                case MALE : {
                                    for (CatalogTree category : categories) {
                                        if (category.getName().equals(MALE_CATEGORY_TITLE)) {
                                            selectedCategories.add(category);
                                        }
                                    }
                                    break;
                                }
                                case KIDS: {
                                    for (CatalogTree category : categories) {
                                        if (category.getName().equals(KIDS_CATEGORY_TITLE)) {
                                            selectedCategories.add(category);
                                        }
                                    }
                                    break;
                                }
                                case HOME: {
                                    for (CatalogTree category : categories) {
                                        if (category.getName().equals(HOME_CATEGORY_TITLE)) {
                                            selectedCategories.add(category);
                                        }
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }

                            // Runs before the new state is built, so the emitted categories
                            // already include the winery entry when the remote flag is on.
                            addWineryCatalog(categories);

                            // Categories, selection and loading are reduced into one state and
                            // emitted once, so subscribers never see the new tree paired with the
                            // old selection.
                            emitCatalogState(
                                    catalogState.getValue()
                                            .reduceCategories(categories)
                                            .reduceSelectedCategories(selectedCategories)
                                            .reduceLoading(false)
                            );
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            emitCatalogState(catalogState.getValue().reduceLoading(false));
                        }
                );
    }

    /**
     * Dispatches a product fetch built from the banner's own filter parameters, then opens the
     * product list.
     */
    void bannerSelected(Banner banner) {
        Store.INSTANCE.dispatch(new FetchProducts(banner.createFilterParameters()));
        MainActivity.getRouter()
                .to(Router.Screen.PRODUCTS)
                .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                .navigate();
    }

    /**
     * Positions 0 to 3 map to FEMALE, MALE, KIDS and HOME. Each one updates the static
     * MainActivity field, the Store and the page context of DynamicYieldService together. Any
     * other position changes none of these but still reaches the selection step below.
     */
    void categoryTabSelected(int position) {
        switch (position) {
            case 0: {
                MainActivity.mainCategory = MainCategory.FEMALE;
                Store.INSTANCE.dispatch(new SetMainCategory(MainCategory.FEMALE));
                DynamicYieldService.INSTANCE.setupCategoryPageContext(MainCategory.mapMainCategoryToTitle(MainCategory.FEMALE));
                break;
            }
            case 1: {
                MainActivity.mainCategory = MainCategory.MALE;
                Store.INSTANCE.dispatch(new SetMainCategory(MainCategory.MALE));
                DynamicYieldService.INSTANCE.setupCategoryPageContext(MainCategory.mapMainCategoryToTitle(MainCategory.MALE));
                break;
            }
            case 2: {
                MainActivity.mainCategory = MainCategory.KIDS;
                Store.INSTANCE.dispatch(new SetMainCategory(MainCategory.KIDS));
                DynamicYieldService.INSTANCE.setupCategoryPageContext(MainCategory.mapMainCategoryToTitle(MainCategory.KIDS));
                break;
            }
            case 3: {
                MainActivity.mainCategory = MainCategory.HOME;
                Store.INSTANCE.dispatch(new SetMainCategory(MainCategory.HOME));
                DynamicYieldService.INSTANCE.setupCategoryPageContext(MainCategory.mapMainCategoryToTitle(MainCategory.HOME));
                break;
            }
        }

        // Replaces the whole path with the top-level tree at the same index, so catalog order must
        // match tab order. Position must be below the category count, or get throws
        // IndexOutOfBoundsException. Example: tab 2 makes categories.get(2) the only path element.
        List<CatalogTree> selectedCategories = new ArrayList<>();
        selectedCategories.add(catalogState.getValue().getCategories().get(position));

        emitCatalogState(
                catalogState.getValue().reduceSelectedCategories(selectedCategories)
        );
    }

    /**
     * Pushes a category onto the path. A category with children emits the longer path and opens
     * the subcategory screen. A leaf dispatches a product fetch for its path and opens the product
     * list without emitting a new state.
     */
    void categorySelected(CatalogTree category) {
        // Copies the list so that the current CatalogState's path is not modified.
        List<CatalogTree> selectedCategories =
                new ArrayList<>(catalogState.getValue().getSelectedCategories());
        selectedCategories.add(category);

        CatalogState stateWithoutSuggestions = catalogState.getValue().reduceSearchSuggestions(new ArrayList<>());

        // A null or empty node list is treated as a leaf.
        if(category.getNodes() != null && category.getNodes().size() > 0 && selectedCategories.size() > 0) {
            emitCatalogState(
                    stateWithoutSuggestions
                            .reduceSelectedCategories(selectedCategories)
            );
            MainActivity.getRouter()
                    .to(Router.Screen.SUBCATEGORY)
                    .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                    .navigate();
        } else {
            String lastCategoryTitle = category.getName();
            List<String> selectedCategoryTitles = Observable.fromIterable(stateWithoutSuggestions.getSelectedCategories())
                    .map(CatalogTree::getName)
                    .toList()
                    .blockingGet();

            // The item count is taken from the list built above, but a category with this fixed
            // name is left out of the title list.
            if(!lastCategoryTitle.equals("Все товары")) {
                selectedCategoryTitles.add(lastCategoryTitle);
            }

            // The category path is the only filter facet. The title goes out in its own action
            // next.
            Store.INSTANCE.dispatch(new FetchProducts(
                    FilterParameters.builder().categoryFacet(category.getPath()).build()
            ));

            Store.INSTANCE.dispatch(new OpenProductsForCategory(lastCategoryTitle));

            MainActivity.getRouter()
                    .to(Router.Screen.PRODUCTS)
                    .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                    .navigate();
        }
    }

    /**
     * Removes the last path element. When the path is empty, nothing changes and nothing is
     * emitted.
     */
    void categoryDeselected() {
        List<CatalogTree> selectedCategories =
                new ArrayList<>(catalogState.getValue().getSelectedCategories());

        if(selectedCategories.size() > 0) {
            selectedCategories.remove(selectedCategories.get(selectedCategories.size() - 1));
            emitCatalogState(
                    catalogState.getValue().reduceSelectedCategories(selectedCategories)
            );
        }
    }

    /**
     * Requests hints only when the text differs from lastSearchQuery. The query must be non-null
     * because equals is called on it. The first call always goes through, since lastSearchQuery
     * starts as null.
     */
    void productsSearchQueryChanged(String query) {
        if (query.equals(lastSearchQuery)) {
            return;
        }
        lastSearchQuery = query;

        SearchQueryChanged.map(ixravelApi.requestSearchHints(query))
                .subscribe(searchSuggestions -> {
                    // Ignores responses for text that is no longer current. Example: typing "ab"
                    // and then "abc" sends two requests; if the "ab" hints arrive after
                    // lastSearchQuery has become "abc", they are dropped.
                    if (query.equals(lastSearchQuery)) {
                        // Calls the subject directly rather than emitCatalogState, so hints equal
                        // to the current ones are still emitted.
                        catalogState.onNext(catalogState.getValue().reduceSearchSuggestions(searchSuggestions));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // A failure clears earlier suggestions instead of leaving hints for older
                    // text.
                    emitCatalogState(catalogState.getValue().reduceSearchSuggestions(new ArrayList<>()));
                });
    }

    /**
     * lastSearchQuery is set on subscribe, so a following productsSearchQueryChanged with the same
     * text sends no hint request. Fetching and navigation wait for the analytics call to finish;
     * if it fails, the stack trace is printed and the search still goes ahead.
     */
    void productsSearched(String query, boolean isSuggested) {
        analyticService
                .recordSearchInCatalogEvent(query, isSuggested)
                .doOnSubscribe(disposable -> lastSearchQuery = query)
                .doOnError(Throwable::printStackTrace)
                .onErrorComplete()
                .subscribe(
                        () -> {
                            // Clears suggestions first, then dispatches a fetch filtered only by
                            // the query text and opens the product list.
                            emitCatalogState(
                                    catalogState.getValue().reduceSearchSuggestions(new ArrayList<>())
                            );

                            Store.INSTANCE.dispatch(new FetchProducts(
                                    FilterParameters.builder().query(query).build()
                            ));

                            MainActivity.getRouter()
                                    .to(Router.Screen.PRODUCTS)
                                    .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                                    .navigate();
                        },
                        Throwable::printStackTrace
                );
    }

    // When enabled remotely, copies the first alcohol subtree found as a winery entry
    // into the women's and men's catalogs.
    private void addWineryCatalog(List<CatalogTree> categories) {
        // When the remote flag is off, the catalog is left unchanged.
        if (!Store.INSTANCE.getState().getRemoteParameters().getWineryCatalog()) {
            return;
        }

        // Searches the top-level trees in order and stops at the first one that contains a match.
        CatalogTree alcoholCatalog = null;
        for(CatalogTree category : categories) {
            alcoholCatalog = category.searchNodeByName("Алкоголь");

            if(alcoholCatalog != null) {
                break;
            }
        }

        // An alcohol node with no children adds nothing.
        if(alcoholCatalog == null || alcoholCatalog.getNodes() == null || alcoholCatalog.getNodes().size() <= 0) {
            return;
        }

        for(CatalogTree category : categories) {
            if(category.getName().equals(FEMALE_CATEGORY_TITLE)
                    || category.getName().equals(MALE_CATEGORY_TITLE)) {

                // Top-level trees with a null node list are skipped. Each matching tree gets its
                // own winery node, built from the alcohol path and children.
                if(category.getNodes() != null) {
                    CatalogTree wineryCatalog = CatalogTree.createWineryCatalog(
                            alcoholCatalog.getPath(),
                            alcoholCatalog.getNodes()
                    );

                    // The node list is changed in place. With more than five children the entry is
                    // inserted at index 4, so it becomes the fifth child; otherwise it is
                    // appended. Example: 7 children become 8 with winery fifth, while 5 children
                    // become 6 with winery last.
                    if(category.getNodes().size() > 5) {
                        category.getNodes().add(4, wineryCatalog);
                    } else {
                        category.getNodes().add(wineryCatalog);
                    }
                }
            }
        }
    }

    /**
     * Depends on CatalogState.equals to drop updates that change nothing, so subscribers only
     * receive real changes.
     */
    private void emitCatalogState(CatalogState catalogState) {
        if(this.catalogState.getValue().equals(catalogState)) {
            return;
        }
        this.catalogState.onNext(catalogState);
    }
}
