/*
 * Renders the catalog screen from the Redux store. Each renderState call pushes the
 * products-screen slice into several views: a RecyclerView of product pairs, a swipe deck, the
 * sort spinner, a search field with debounced suggestions, the filter and scroll-to-top buttons,
 * hints and snackbars. Views are wired in onStart, and most handlers only dispatch actions to
 * Store; the resulting state returns through renderState. After each render the current filters
 * are written into the fragment arguments, so the next onStart can fetch them again. Paging, from
 * both the list scroll listener and the swipe controller, dispatches FetchProducts with `from` set
 * to the number of products already received.
 */
package ru.ixravel.android.screens.products

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionInflater

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.mindorks.placeholderview.SwipePlaceHolderView

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.math.max
import kotlin.math.min

import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.network.responses.ProductsResponse
import ru.ixravel.android.redux.ReduxFragment
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.AddProductToCartFromProductsScreen
import ru.ixravel.android.redux.action.AddProductToFavoritesFromSwipeMode
import ru.ixravel.android.redux.action.DisplayNextProductFromSwipeMode
import ru.ixravel.android.redux.action.DisplayPreviousProductFromSwipeMode
import ru.ixravel.android.redux.action.DisplayProductsSearch
import ru.ixravel.android.redux.action.DisplayPromoCodeActivation
import ru.ixravel.android.redux.action.FetchProducts
import ru.ixravel.android.redux.action.OpenSizeSelectorFromProducts
import ru.ixravel.android.redux.action.ResetError
import ru.ixravel.android.redux.action.SearchByKeyword
import ru.ixravel.android.redux.action.SetFiltersFeatureExplained
import ru.ixravel.android.redux.action.SetProductForSizeSelection
import ru.ixravel.android.redux.action.SetShouldScrollToTop
import ru.ixravel.android.redux.action.SetShowFreeTag
import ru.ixravel.android.redux.action.SwitchProductsDisplayMode
import ru.ixravel.android.screens.Router
import ru.ixravel.android.screens.adults.OnlyForAdultsDialog
import ru.ixravel.android.screens.filter.FilterParameters
import ru.ixravel.android.screens.main.model.MainCategory
import ru.ixravel.android.screens.product.model.ProductSize
import ru.ixravel.android.screens.product.view.main.ProductSizeBottomSheetDialogFragment
import ru.ixravel.android.screens.product.view.tardis.TardisSize
import ru.ixravel.android.screens.products.model.ProductsScreen
import ru.ixravel.android.service.DynamicYieldService
import ru.ixravel.android.utils.Display
import ru.ixravel.android.utils.ViewUtils
import ru.ixravel.android.widgets.ActionHintView
import ru.ixravel.android.widgets.LoadingProgressBar
import ru.ixravel.android.widgets.view.behavior.DecorationBottomSheetBehavior
import ru.ixravel.android.widgets.view.behavior.FreeTagBehavior

/**
 * Screen fragment built on ReduxFragment, which supplies the renderState hook overridden here and
 * the previousState read in displayProducts.
 */
@Suppress("UNCHECKED_CAST")
class ProductsFragment : ReduxFragment(R.layout.fragment_products) {

    /**
     * Created on the first render that has products and kept for the fragment instance's life, so
     * it outlives view recreation and is re-attached when a new RecyclerView has no adapter.
     */
    private var productsRecyclerAdapter: ProductsRecyclerAdapter? = null

    /**
     * Created on the first render with products, and replaced when a first page (from == 0)
     * arrives for filters that differ from the previous state's.
     */
    private var productsSwipeViewController: ProductsSwipeViewController? = null

    /**
     * Layout-manager state saved on every scroll and in onStop. displayProducts restores it when
     * the filters, ignoring the page offset, are unchanged; a shouldScrollToTop render clears it.
     */
    private var productsRecyclerState: Parcelable? = null

    /**
     * Direction of the last scroll step; the scroll listener calls displayScrollToStartFAB early
     * only when this flips.
     */
    private var scrollingDown: Boolean = false

    /**
     * Built in each onStart by setupSearchToolbar and disposed in onStop, so at most one debounced
     * text stream is live while the fragment is started.
     */
    private var searchSuggestionsSubscription: Disposable? = null

    /**
     * Limits the promo-code snackbar to a single showing per fragment instance.
     */
    private var promoCodeActivationDisplayed: Boolean = false

    /**
     * Cleared after the filters hint is shown, so later layout passes of the same listener do
     * nothing.
     */
    private var showHintView = true

    /**
     * Kept so displayFiltersHint can remove the previous listener before adding a new one, which
     * stops listeners piling up across renders.
     */
    private var filtersHintLayoutListener: View.OnLayoutChangeListener? = null

    /**
     * Read once, when the fragment object is constructed. A later SetFiltersFeatureExplained
     * dispatch does not change it for this instance, so both renderBehavior and the hint listener
     * keep seeing the value from construction time.
     */
    private val filtersFeatureExplained: Boolean = Store.state.filtersFeatureExplained

    /**
     * Limits the free-tag bottom sheet to a single showing per fragment instance.
     */
    private var showFreeTag = true

    /**
     * Started as soon as the fragment is constructed and stopped in displayProducts when the first
     * non-empty list reaches an empty adapter, so it measures time to the first products on
     * screen.
     */
    private val loadingTrace: Trace = FirebasePerformance.getInstance().newTrace("productsLoading")
            .apply {
                start()
            }

    /**
     * While true, every renderState writes state.filterParameters into the arguments.
     * fetchFilterParameters sets it back to true, and removeFilterParameters sets it to false.
     */
    var saveFilterParameters: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fade used when another screen replaces this one.
        exitTransition = TransitionInflater.from(requireContext())
                .inflateTransition(android.R.transition.fade)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start. It first re-fetches from any filters saved in the arguments, then
        // re-wires all listeners, and then sets the recommendation context for the category.
        fetchFilterParameters()

        setupToolbar()

        setupSearchToolbar()

        setupSwitchModeConstraintLayout()

        setupSizeLinearLayout()

        setupSortLinearLayout()

        setupScrollToStartFAB()

        setupFiltersFAB()

        setupProductsSwipeDisplayModeFABs()

        setupBottomBar()

        // Uses the category facet from the current filters, falling back to the title mapped from
        // the main category when no facet is set.
        DynamicYieldService.setupCategoryPageContext(Store.state.filterParameters?.categoryFacet
                ?: MainCategory.mapMainCategoryToTitle(Store.state.mainCategory))
    }

    override fun onResume() {
        super.onResume()
        // The shimmer placeholder animates only while no products are in the adapter. Returning to
        // a screen that already has items hides it at once.
        val adapter = productsRecyclerAdapter
        if (adapter == null || adapter.items.isNullOrEmpty()) {
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout)
                    .startShimmer()
        } else {
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout)
                    .visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout)
                .stopShimmer()
    }

    override fun onStop() {
        super.onStop()

        // Stops the debounced search stream; setupSearchToolbar builds a new one on the next
        // onStart.
        searchSuggestionsSubscription?.dispose()

        // Saves the scroll position here so displayProducts can restore it after the screen comes
        // back.
        productsRecyclerState = requireView().findViewById<RecyclerView>(R.id.products_recycler_view)
                .layoutManager?.onSaveInstanceState()

        // Dismisses any price tooltips that are still open so they do not outlive the screen.
        productsRecyclerAdapter?.onStop()

        ViewUtils.hideKeyboard(requireView())
    }

    /**
     * Re-enables saving and, if the arguments hold filter parameters, dispatches FetchProducts
     * with them. With no saved filters, for example after the filters button cleared them, nothing
     * is fetched here.
     */
    private fun fetchFilterParameters() {
        saveFilterParameters = true
        arguments?.getParcelable<FilterParameters>(FILTER_PARAMETERS)
                ?.let { filterParameters ->
                    Store.dispatch(FetchProducts(filterParameters))
                }
    }

    override fun renderState(state: State) {
        displayToolbarTitle(state.productsScreen.title)

        displayDisplayMode(state.productsScreen.productsSearchEngaged,
                state.remoteParameters.swipeProductsDisplayModeAvailable,
                state.productsScreen.displayMode)

        // While a list fetch is in progress the sort spinner keeps its previous adapter, listener
        // and selection.
        if (!state.productsScreen.productsListFetching) {
            displaySortingMenu(state.productsScreen.sortingMenuEnabled,
                    state.productsResponse,
                    state.productsScreen.selectedSort)
        }

        displayProducts(state.filterParameters, state.productsScreen.productsListItemPairs,
                state.remoteParameters.thirdPriceAvailable, state.productsScreen.displayMode,
                state.productsScreen.productsSearchEngaged,
                state.productsScreen.scrollToStartButtonEnabled)

        displaySearchToolbar(state)

        displaySearchSuggestions(state.searchSuggestions,
                state.productsScreen.productsSearchEngaged)

        displayFiltersFAB(state.productsScreen.filtersButtonEnabled)

        displayScrollToStartFAB(state.productsScreen.scrollToStartButtonEnabled)

        displayFiltersHint(state.filtersFeatureExplained,
                state.productsScreen.productsSearchEngaged,
                state.productsScreen.filtersButtonEnabled)

        displayLoading(state)

        // Each error is shown once, because displayErrorMessage dispatches ResetError after
        // showing it.
        state.error?.let { error ->
            displayErrorMessage(error.message)
        }

        state.productsScreen.promoCode?.let { promoCode ->
            displayPromoCodeActivated(promoCode)
        }

        // One-shot flag. It moves the list, toolbar and menu back to the top and drops the saved
        // scroll state, so displayProducts cannot restore an old position. The flag is then
        // cleared in the store so the next render does not repeat this.
        if (state.productsScreen.shouldScrollToTop) {
            productsRecyclerState = null

            requireView().findViewById<RecyclerView>(R.id.products_recycler_view)
                    .scrollToPosition(0)
            requireView().findViewById<Toolbar>(R.id.toolbar)
                    .translationY = 0F
            requireView().findViewById<LinearLayout>(R.id.menu_linear_layout)
                    .translationY = 0F

            Store.dispatch(SetShouldScrollToTop(false))
        }

        renderBehavior(state)

        // Runs last, so the arguments hold the filters of the state just rendered.
        saveFilterParameters(state)
    }

    /**
     * Writes whatever state.filterParameters holds, null included, under the arguments key. An
     * arguments bundle is created if the fragment has none.
     */
    private fun saveFilterParameters(state: State) {
        if (saveFilterParameters) {
            arguments = (arguments ?: Bundle()).apply {
                putParcelable(FILTER_PARAMETERS, state.filterParameters)
            }
        }
    }

    /**
     * Shows the free-tag sheet at most once per fragment. All of these must hold: the state asks
     * to show it, the filters feature was already explained when this fragment was built, and the
     * free tag has a non-empty first image. SetShowFreeTag is dispatched after the sheet appears.
     */
    private fun renderBehavior(state: State) {
        state.productsScreen.freeTag?.let {
            if (it.show && filtersFeatureExplained && it.freeTagImages != null) {
                if (!it.freeTagImages.image1.isNullOrEmpty()) {
                    if (showFreeTag) {
                        showFreeTag = false
                        val layout = DecorationBottomSheetBehavior(requireView() as ViewGroup,
                                R.layout.free_tag_layout)
                        layout.item = FreeTagBehavior(it)
                        layout.show()
                        Store.dispatch(SetShowFreeTag())
                    }
                }
            }
        }
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar)
                .setNavigationIcon(R.drawable.ic_back_arrow)
        requireView().findViewById<Toolbar>(R.id.toolbar)
                .setNavigationOnClickListener(NavigationClickListener)
    }

    /**
     * Shared stateless listener; the back arrow only asks the router to go back.
     */
    private object NavigationClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            MainActivity.router.back()
        }
    }

    private fun setupSearchToolbar() {
        // Suggestions may drop down after a single typed character.
        requireView().findViewById<AutoCompleteTextView>(R.id.search_autocomplete_text_view)
                .threshold = 1

        // Only the last text change in a 350 ms pause reaches SearchCriterionConsumer. Typing
        // "abc" quickly emits just "abc", not "a" and "ab".
        searchSuggestionsSubscription = Observable.create(SearchTextSubscriber(this))
                .debounce(350, TimeUnit.MILLISECONDS)
                .map(EditableToStringMapper)
                .subscribe(SearchCriterionConsumer)

        requireView().findViewById<AutoCompleteTextView>(R.id.search_autocomplete_text_view)
                .setOnKeyListener { _, keyCode, keyEvent ->
                    if (keyEvent.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (requireView().findViewById<AutoCompleteTextView>(R.id.search_autocomplete_text_view)
                                        .text.toString().isNotEmpty()) {
                            ViewUtils.hideKeyboard(requireView())

                            Store.dispatch(SearchByKeyword(requireView().findViewById<AutoCompleteTextView>(R.id.search_autocomplete_text_view)
                                    .text.toString()))
                            // Positional FilterParameters: the second argument is the page offset
                            // `from` and the sixth is the query, so this search drops every other
                            // filter.
                            Store.dispatch(FetchProducts(FilterParameters(null, 0, null, null, null,
                                    requireView().findViewById<AutoCompleteTextView>(R.id.search_autocomplete_text_view)
                                            .text.toString(),
                                    null, null, null, null,
                                    null, null, null, null,
                                    null, null, null, null,
                                    null, null, null, null)))
                        }

                        return@setOnKeyListener true
                    }

                    false
                }
    }

    private fun setupSwitchModeConstraintLayout() {
        requireView().findViewById<ConstraintLayout>(R.id.switch_mode_constraint_layout)
                .setOnClickListener(SwitchModeClickListener)
    }

    /**
     * Shared listener that only asks the store to toggle between the list and swipe modes.
     */
    private object SwitchModeClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            Store.dispatch(SwitchProductsDisplayMode())
        }
    }

    private fun setupSizeLinearLayout() {
        requireView().findViewById<LinearLayout>(R.id.size_linear_layout)
                .setOnClickListener(
                        View.OnClickListener {
                            // The action is always dispatched. The size dialog opens only when the
                            // current response has a facet named "size". showNow adds the dialog
                            // synchronously to the child fragment manager.
                            Store.dispatch(OpenSizeSelectorFromProducts())

                            Store.state
                                    .productsResponse
                                    ?.facets
                                    ?.find { it.name == "size" }
                                    ?.let { facet ->
                                        ChooseSizeDialog.newInstance(facet.allVariantNames,
                                                facet)
                                                .showNow(childFragmentManager,
                                                        "ChooseSizeDialog")
                                    }
                        })
    }

    private fun setupSortLinearLayout() {
        // The touch listener and the initial selection listener are installed here;
        // displaySortingMenu later swaps in a new selection listener.
        requireView().findViewById<AppCompatSpinner>(R.id.sort_spinner)
                .setOnTouchListener(SortLayoutTouchListener)
        requireView().findViewById<AppCompatSpinner>(R.id.sort_spinner)
                .onItemSelectedListener = onSortSelectedListener
    }

    /**
     * Set in setupSortLinearLayout and replaced by a SortSpinnerItemSelectedListener whenever the
     * sorting menu is rebuilt.
     */
    internal var onSortSelectedListener = SortItemSelectedListener(this)

    private fun setupScrollToStartFAB() {
        requireView().findViewById<FloatingActionButton>(R.id.scroll_to_start_floating_action_button)
                .setOnClickListener {

                    // Besides scrolling, it resets the toolbar and menu offsets that the scroll
                    // listener shifts while scrolling.
                    requireView().findViewById<RecyclerView>(R.id.products_recycler_view)
                            .scrollToPosition(0)
                    requireView().findViewById<Toolbar>(R.id.toolbar)
                            .translationY = 0F
                    requireView().findViewById<LinearLayout>(R.id.menu_linear_layout)
                            .translationY = 0F
                }
    }

    private fun setupFiltersFAB() {
        requireView().findViewById<FloatingActionButton>(R.id.filters_floating_action_button)
                .setOnClickListener {
                    // The filter parameters are cleared before navigating. When this screen starts
                    // again, onStart finds no saved filters and does not dispatch a FetchProducts
                    // of its own.
                    removeFilterParameters()
                    requireView().findViewById<ActionHintView>(R.id.action_hint_view)
                            .hide()

                    MainActivity.router
                            .to(Router.Screen.FILTERS)
                            .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                            .navigate()
                }
    }

    private fun removeFilterParameters() {
        saveFilterParameters = false
        arguments = (arguments ?: Bundle()).apply {
            remove(FILTER_PARAMETERS)
        }
    }

    private fun setupProductsSwipeDisplayModeFABs() {
        // Each button moves the deck through the controller and dispatches a matching action.
        // Before the first product render the controller is null and only the action goes out.
        // Forward and favorites both swipe the top card, differing only in the favored flag.
        requireView().findViewById<FloatingActionButton>(R.id.backward_floating_action_button)
                .setOnClickListener {
                    productsSwipeViewController?.displayPreviousItem()
                    Store.dispatch(DisplayPreviousProductFromSwipeMode())
                }
        requireView().findViewById<FloatingActionButton>(R.id.forward_floating_action_button)
                .setOnClickListener {
                    productsSwipeViewController?.displayNextItem(false)
                    Store.dispatch(DisplayNextProductFromSwipeMode())
                }
        requireView().findViewById<FloatingActionButton>(R.id.add_to_favorites_floating_action_button)
                .setOnClickListener {
                    productsSwipeViewController?.displayNextItem(true)
                    Store.dispatch(AddProductToFavoritesFromSwipeMode())
                }
    }

    private fun setupBottomBar() {
        // Marks the catalog tab as selected whenever this screen starts.
        MainActivity.bottomNavigationViewController.showTabSelected(R.id.tab_catalog)
    }

    private fun displayToolbarTitle(title: String?) {
        // The same title goes to the Toolbar and to the separate title text view.
        requireView().findViewById<Toolbar>(R.id.toolbar)
                .title = title
        requireView().findViewById<TextView>(R.id.toolbar_title_text_view)
                .text = title
    }

    private fun displayDisplayMode(productsSearchEngaged: Boolean, swipeProductsDisplayModeAvailable: Boolean,
                                   displayMode: ProductsScreen.DisplayMode?) {
        // Search mode hides the list/swipe switch, as does a missing display mode or a disabled
        // swipe mode.
        if (productsSearchEngaged) {
            requireView().findViewById<ConstraintLayout>(R.id.switch_mode_constraint_layout)
                    .visibility = View.GONE
            return
        }
        if (swipeProductsDisplayModeAvailable &&
                displayMode != null) {
            requireView().findViewById<ConstraintLayout>(R.id.switch_mode_constraint_layout)
                    .visibility = View.VISIBLE
            when (displayMode) {
                ProductsScreen.DisplayMode.STANDARD -> {
                    requireView().findViewById<ImageView>(R.id.active_mode_image_view)
                            .setImageResource(R.drawable.standard_products_display_mode_on)
                    requireView().findViewById<ImageView>(R.id.inactive_mode_image_view)
                            .setImageResource(R.drawable.swipe_products_display_mode_off)
                    requireView().findViewById<ImageView>(R.id.inactive_mode_image_view)
                            .translationX = 0F
                    requireView().findViewById<FrameLayout>(R.id.active_mode_thumb_view)
                            .translationX = 0F
                }
                ProductsScreen.DisplayMode.SWIPE -> {
                    requireView().findViewById<ImageView>(R.id.active_mode_image_view)
                            .setImageResource(R.drawable.swipe_products_display_mode_on)
                    requireView().findViewById<ImageView>(R.id.inactive_mode_image_view)
                            .setImageResource(R.drawable.standard_products_display_mode_off)
                    // Swipe mode shifts the inactive icon left by half the switch width. The thumb
                    // moves right by half the switch width, minus a quarter of its own width
                    // (integer division), plus 4 dp. With a 200 px switch, an 82 px thumb and 4 dp
                    // = 12 px, that is 100 - 20 + 12 = 92 px. Before layout both widths are 0, so
                    // the thumb moves only 4 dp.
                    requireView().findViewById<ImageView>(R.id.inactive_mode_image_view)
                            .translationX = -requireView().findViewById<ConstraintLayout>(R.id.switch_mode_constraint_layout)
                            .width.toFloat() / 2
                    requireView().findViewById<FrameLayout>(R.id.active_mode_thumb_view)
                            .translationX = requireView().findViewById<ConstraintLayout>(R.id.switch_mode_constraint_layout)
                            .width.toFloat() / 2 - requireView().findViewById<FrameLayout>(R.id.active_mode_thumb_view)
                            .width / 4 + ViewUtils.dpToPx(4)
                }
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.switch_mode_constraint_layout)
                    .visibility = View.GONE
        }
    }

    private fun displaySortingMenu(sortingMenuEnabled: Boolean,
                                   productsResponse: ProductsResponse?,
                                   selectedSorting: String?) {
        // Hidden when the store disables the menu; the size label and spinner below are still
        // refreshed when a response exists.
        requireView().findViewById<LinearLayout>(R.id.menu_linear_layout).visibility =
                if (sortingMenuEnabled) View.VISIBLE else View.GONE
        productsResponse?.let { response ->
            response.facets.find { it.name == "size" }?.let {
                // Shows the checked size names joined by commas, for example "S,M", or the
                // all-sizes label when none are checked.
                if (!it.checkedVariantNames.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(R.id.size_text_view)
                            .text = TextUtils.join(",", it.checkedVariantNames)
                } else {
                    requireView().findViewById<TextView>(R.id.size_text_view)
                            .text = "Все"
                }
            }
            val allVariants = response.sortVariants
            // Picks the index of the sort variant whose id equals the selected sort. With ids [a,
            // b, c], "c" gives 2, while an unknown id or null gives 0.
            val selectedPosition = selectedSorting?.let { selectedSortValue ->
                allVariants.indices.firstOrNull { allVariants[it].id == selectedSortValue } ?: 0
            } ?: 0

            // When the fragment is detached the context is null, and the spinner keeps its old
            // adapter and listener.
            val context = context
            if (context != null) {
                ArrayAdapter(context, R.layout.simple_spinner_dropdown_item, allVariants).apply {
                            requireView().findViewById<AppCompatSpinner>(R.id.sort_spinner)
                                    .adapter = this
                }

                // A new listener is built each time with the current variants and selection.
                // setSelection then moves to the selected index without animation.
                requireView().findViewById<AppCompatSpinner>(R.id.sort_spinner)
                        .onItemSelectedListener =
                        (SortSpinnerItemSelectedListener(allVariants, selectedPosition, this, selectedSorting))
                requireView().findViewById<AppCompatSpinner>(R.id.sort_spinner)
                        .setSelection(selectedPosition, false)
            }
        }
    }

    private fun displayProducts(filterParameters: FilterParameters?,
                                productsListItems: List<ProductsScreen.ProductsListItem>?,
                                hasThirdPrice: Boolean,
                                displayMode: ProductsScreen.DisplayMode?,
                                productsSearchEngaged: Boolean,
                                scrollToStartButtonEnabled: Boolean) {
        // Search mode hides the list and returns before anything else. Without both filters and a
        // list, only the list's visibility changes.
        if (productsSearchEngaged) {
            requireView().findViewById<RecyclerView>(R.id.products_recycler_view)
                    .visibility = View.GONE
            return
        } else {
            requireView().findViewById<RecyclerView>(R.id.products_recycler_view)
                    .visibility = View.VISIBLE
        }
        if (filterParameters != null && productsListItems != null) {
            requireView().findViewById<LinearLayout>(R.id.empty_state_linear_layout)
                    .visibility = if (productsListItems.isEmpty())
                View.VISIBLE
            else
                View.GONE
            if (productsSwipeViewController == null) {
                productsSwipeViewController = ProductsSwipeViewController()
            } else if (filterParameters.from == 0 && filterParameters != previousState?.filterParameters) {
                productsSwipeViewController = ProductsSwipeViewController()
            }
            // The deck takes single product items; the list given here holds them in pairs.
            productsSwipeViewController?.setupProductsSwipeView(requireView().findViewById<SwipePlaceHolderView>(R.id.products_swipe_view),
                    Store.state.productsScreen.productsListItems ?: productsListItems)
            // Swipe mode returns early. Adapter creation, adapter update and scroll restoring are
            // skipped, so the list adapter keeps its old items until list mode renders again.
            if (displayMode == ProductsScreen.DisplayMode.SWIPE) {
                requireView().setBackgroundColor(Color.parseColor("#F8F8F8"))
                requireView().findViewById<RecyclerView>(R.id.products_recycler_view)
                        .visibility = View.GONE
                requireView().findViewById<SwipePlaceHolderView>(R.id.products_swipe_view)
                        .visibility = View.VISIBLE
                // The swipe control buttons are shown only when there are products to swipe.
                requireView().findViewById<Group>(R.id.products_swipe_display_mode_group)
                        .visibility = if (productsListItems.isEmpty())
                    View.GONE
                else
                    View.VISIBLE
                return
            } else {
                requireView().setBackgroundColor(resources.getColor(android.R.color.white))
                requireView().findViewById<RecyclerView>(R.id.products_recycler_view)
                        .visibility = View.VISIBLE
                requireView().findViewById<SwipePlaceHolderView>(R.id.products_swipe_view)
                        .visibility = View.GONE
                requireView().findViewById<Group>(R.id.products_swipe_display_mode_group)
                        .visibility = View.GONE
            }

            // The adapter is built once with five callbacks: long press opens ExcludeBrandDialog,
            // rules open FreeTagRulesDialog, and refusing the adult check opens
            // OnlyForAdultsDialog with RouterBackAction. The last two are the third-price flag and
            // the add-to-cart handler. hasThirdPrice is fixed from the first render that creates
            // it.
            if (productsRecyclerAdapter == null) {
                productsRecyclerAdapter = ProductsRecyclerAdapter({ product ->
                    val notMainBrand = Store.state.filterParameters?.brand?.firstOrNull() == null
                    val isSubscribed = Store.state.subscribedBrands.contains(product.brand)

                    ExcludeBrandDialog.newInstance(product.imgSrcs, product.brand, notMainBrand, isSubscribed)
                            .show(childFragmentManager, "ExcludeBrandDialog")
                }, { freeTagRules ->
                    FreeTagRulesDialog.newInstance(freeTagRules)
                            .show(childFragmentManager, "FreeTagRulesDialog")
                }, {
                    OnlyForAdultsDialog(RouterBackAction)
                            .show(childFragmentManager, "OnlyForAdultsDialog")
                }, hasThirdPrice, { product ->
                    if (product.hasSizeOptions()) {
                        // A product with sizes is stored for size selection and a new size sheet
                        // is shown. Choosing a size dispatches the add-to-cart action with that
                        // size's code and the product price; the other sheet callbacks do nothing
                        // here.
                        Store.dispatch(SetProductForSizeSelection(product))

                        val productSizeBottomSheetDialogFragment: ProductSizeBottomSheetDialogFragment =
                                ProductSizeBottomSheetDialogFragment()
                        productSizeBottomSheetDialogFragment.enableFavoritesFeature()
                        productSizeBottomSheetDialogFragment.setListener(object : ProductSizeBottomSheetDialogFragment.Listener {
                            override fun onClickProductSize(productSize: ProductSize) {
                                val skuNumber = product.skuNumber
                                val variantCode = productSize.code
                                val itemPrice = product.price

                                Store.dispatch(AddProductToCartFromProductsScreen(skuNumber, variantCode, itemPrice))
                            }

                            override fun onFavorProductSize(productSizeBottomSheetDialogFragment: ProductSizeBottomSheetDialogFragment, productSize: ProductSize) {
                            }

                            override fun onClickSizeTable() {
                            }

                            override fun onClickTardis(tardisSizeList: List<TardisSize>) {
                            }

                            override fun onTardisHintDisplayed() {
                            }
                        })
                        if (productSizeBottomSheetDialogFragment.isAdded) {
                            productSizeBottomSheetDialogFragment.view?.let {
                                BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
                            }
                        } else {
                            productSizeBottomSheetDialogFragment.show(childFragmentManager,
                                    productSizeBottomSheetDialogFragment.tag)
                        }

                    } else {
                        // A product without size options is added with the variant code of its
                        // first item.
                        val skuNumber = product.skuNumber
                        val variantCode = product.items[0].variantCode
                        val itemPrice = product.price

                        Store.dispatch(AddProductToCartFromProductsScreen(skuNumber, variantCode, itemPrice))
                    }
                })
                setupProductsRecyclerView(productsRecyclerAdapter
                        ?: return, LinearLayoutManager(context), scrollToStartButtonEnabled)
            }

            // Re-attaches the kept adapter when the RecyclerView has none, for example a new view
            // after the fragment's view was recreated. Each call also adds another scroll listener
            // to that RecyclerView.
            if (requireView().findViewById<RecyclerView>(R.id.products_recycler_view).adapter ==
                    null) {
                setupProductsRecyclerView(productsRecyclerAdapter
                        ?: return, LinearLayoutManager(context), scrollToStartButtonEnabled)
            }

            val adapterItems = productsRecyclerAdapter?.items
            // Checked before update, so only the change from an empty adapter to a non-empty list
            // stops the trace and hides the shimmer.
            if (adapterItems != null &&
                    adapterItems.isEmpty() &&
                    productsListItems.isNotEmpty()) {
                loadingTrace.stop()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout)
                        .stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout)
                        .visibility = View.GONE
            }

            // Hands the new rows to the adapter, which diffs them against the old ones.
            productsRecyclerAdapter?.update(productsListItems)

            previousState?.filterParameters?.let { previousFilterParameters ->
                if (previousFilterParameters.copy(from = 0) != filterParameters.copy(from = 0)) {
                    requireView().findViewById<RecyclerView>(R.id.products_recycler_view)
                            .scrollTo(0, 0)
                } else {
                    try {
                        requireView().findViewById<RecyclerView>(R.id.products_recycler_view)
                                .layoutManager?.onRestoreInstanceState(productsRecyclerState)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Attaches the adapter and layout manager and adds a scroll listener with four jobs. It saves
     * the scroll state, updates the scroll-to-start button, slides the toolbar and menu with the
     * content, and requests the next page near the end.
     */
    private fun setupProductsRecyclerView(adapter: ProductsRecyclerAdapter,
                                          layoutManager: LinearLayoutManager,
                                          scrollToStartButtonEnabled: Boolean) {
        requireView().findViewById<RecyclerView>(R.id.products_recycler_view)
                .adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.products_recycler_view)
                .layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.products_recycler_view)
                .addOnScrollListener(
                        object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)

                                if (requireView().findViewById<RecyclerView>(R.id.products_recycler_view) ==
                                        null) {
                                    return
                                }
                                productsRecyclerState = requireView().findViewById<RecyclerView>(R.id.products_recycler_view)
                                        .layoutManager?.onSaveInstanceState()

                                // The button is refreshed early with the flag captured at setup,
                                // and only when the direction flips; for example a run of downward
                                // steps triggers it just on the first one.
                                if (dy > 0) {
                                    if (!scrollingDown) {
                                        scrollingDown = true
                                        displayScrollToStartFAB(scrollToStartButtonEnabled)
                                    }
                                } else {
                                    if (scrollingDown) {
                                        scrollingDown = false
                                        displayScrollToStartFAB(scrollToStartButtonEnabled)
                                    }
                                }

                                // The offset is clamped to the range from minus the toolbar height
                                // to 0. With a 56 px toolbar at -10 and dy 20, it becomes max(-56,
                                // -30) = -30. Scrolling back with dy -40 gives 10, which min
                                // clamps to 0.
                                requireView().findViewById<Toolbar>(R.id.toolbar).translationY =
                                        min(0F,
                                                max(-requireView().findViewById<Toolbar>(R.id.toolbar)
                                                        .height
                                                        .toFloat(),
                                                        requireView().findViewById<Toolbar>(R.id.toolbar)
                                                                .translationY - dy
                                                                .toFloat()))

                                requireView().findViewById<LinearLayout>(R.id.menu_linear_layout).translationY =
                                        min(0F,
                                                max(-requireView().findViewById<LinearLayout>(R.id.menu_linear_layout)
                                                        .height
                                                        .toFloat(),
                                                        requireView().findViewById<LinearLayout>(R.id.menu_linear_layout)
                                                                .translationY - dy
                                                                .toFloat()))

                                // childCount is the number of attached row views, and itemCount
                                // counts rows (product pairs and banners), not products.
                                val visibleItemCount = requireView().findViewById<RecyclerView>(R.id.products_recycler_view)
                                        .childCount
                                val totalItemCount = layoutManager.itemCount
                                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                                // After the early calls above, the button ends up shown only when
                                // it is enabled now (the flag captured at setup may be stale) and
                                // the first visible position is past 8.
                                displayScrollToStartFAB(Store.state.productsScreen.scrollToStartButtonEnabled)

                                // Request the next page once the end of the list is reached
                                val productsResponse = Store.state.productsResponse
                                if (productsResponse != null) {
                                    val filterParameters = Store.state.filterParameters
                                    if (filterParameters != null) {
                                        // More pages exist while fewer products have arrived than
                                        // the response's totalHits, e.g. 60 of 250.
                                        val hasMoreItems = productsResponse.products.size <
                                                productsResponse.totalHits
                                        // Fires when the last row is in view. With the first
                                        // visible row 40, 6 attached children and 46 rows, 40 + 6
                                        // >= 46 asks for more. Nothing is dispatched while a
                                        // blocking load is running.
                                        if (firstVisibleItemPosition + visibleItemCount >= totalItemCount &&
                                                hasMoreItems) {
                                            if (!Store.state.blockingLoading) {
                                                // Copies every filter field and sets from to the
                                                // number of products already received, so 60 loaded
                                                // products request from = 60.
                                                Store.dispatch(FetchProducts(FilterParameters(null,
                                                        productsResponse.products?.size ?: 0,
                                                        filterParameters.country, filterParameters.campaignType,
                                                        filterParameters.color, filterParameters.query,
                                                        filterParameters.sort, filterParameters.freeTag,
                                                        filterParameters.categoryFacet, filterParameters.filter,
                                                        filterParameters.special, filterParameters.size,
                                                        filterParameters.material, filterParameters.heel,
                                                        filterParameters.price, filterParameters.campaign,
                                                        filterParameters.season, filterParameters.tag,
                                                        filterParameters.brand, filterParameters.expressDelivery,
                                                        filterParameters.usePromo, filterParameters.partnerId)))
                                            }
                                        }
                                    }
                                }
                            }
                        })
    }

    private fun displayFiltersHint(filtersFeatureExplained: Boolean,
                                   productsSearchEngaged: Boolean,
                                   filtersButtonEnabled: Boolean) {
        // The hint is offered only until the filters feature is explained, outside search mode,
        // and while the filters button is enabled.
        if (!filtersFeatureExplained
                && !productsSearchEngaged
                && filtersButtonEnabled) {
            // The layout listener is replaced on each render that meets the conditions. showHintView
            // lets only the first run with a laid-out button show the hint.
            filtersHintLayoutListener?.let { requireView().removeOnLayoutChangeListener(it) }
            val listener = View.OnLayoutChangeListener { _: View, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int ->
                if (showHintView) {
                    // Targets the centre of the filters button; a button at x = 900 and 168 px
                    // wide gives x = 984. Before layout, x or y is not positive and nothing is
                    // shown.
                    val x = ((requireView().findViewById<FloatingActionButton>(R.id.filters_floating_action_button)
                            .x + requireView().findViewById<FloatingActionButton>(R.id.filters_floating_action_button)
                            .width / 2.0).toFloat())
                    val y = ((requireView().findViewById<FloatingActionButton>(R.id.filters_floating_action_button)
                            .y + requireView().findViewById<FloatingActionButton>(R.id.filters_floating_action_button)
                            .height / 2.0).toFloat())

                    if (x > 0
                            && y > 0) {
                        // Checks the value captured at construction, not the store. The store is
                        // told the feature is explained before the hint appears, and tapping the
                        // hint goes to FiltersHintClickListener.
                        if (!this@ProductsFragment.filtersFeatureExplained) {
                            Store.dispatch(SetFiltersFeatureExplained(true))
                            requireView().findViewById<ActionHintView>(R.id.action_hint_view)
                                    .setOnClickListener(FiltersHintClickListener(requireView().findViewById<ActionHintView>(R.id.action_hint_view)))
                            requireView().findViewById<ActionHintView>(R.id.action_hint_view)
                                    .show(Pair(x, y))

                            showHintView = false
                        }
                    }
                }
            }
            filtersHintLayoutListener = listener
            requireView().addOnLayoutChangeListener(listener)
        }
    }

    private fun displaySearchToolbar(state: State) {
        // While any loading runs, the search field, focus, keyboard and button listener keep their
        // current state.
        if (state.loading || state.blockingLoading) {
            return
        }
        // When engaged, the field is shown, focused and given the keyboard, and the button gets
        // SearchImageClickListener. Otherwise the field is hidden, unfocused and without keyboard,
        // and the button gets SearchCloseClickListener.
        if (state.productsScreen.productsSearchEngaged == true) {
            requireView().findViewById<RelativeLayout>(R.id.search_relative_layout).visibility =
                    View.VISIBLE
            requireView().findViewById<AutoCompleteTextView>(R.id.search_autocomplete_text_view)
                    .requestFocus()
            Display.showKeyboard(activity as Activity,
                    requireView().findViewById<AutoCompleteTextView>(R.id.search_autocomplete_text_view))

            requireView().findViewById<ImageButton>(R.id.search_image_button)
                    .setOnClickListener(SearchImageClickListener)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.search_relative_layout).visibility =
                    View.GONE
            requireView().findViewById<AutoCompleteTextView>(R.id.search_autocomplete_text_view)
                    .clearFocus()
            ViewUtils.hideKeyboard(requireView())

            requireView().findViewById<ImageButton>(R.id.search_image_button)
                    .setOnClickListener(SearchCloseClickListener)
        }
    }

    /**
     * Engages search mode, clears the keyword and fetches the first page with no filters at all.
     */
    private object SearchImageClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            Store.dispatch(DisplayProductsSearch(true))
            Store.dispatch(SearchByKeyword(null))
            Store.dispatch(FetchProducts(FilterParameters(null, 0,
                    null, null, null, null,
                    null, null, null, null,
                    null, null, null, null,
                    null, null, null, null,
                    null, null, null, null)))
        }
    }

    /**
     * Clears the keyword and leaves search mode without fetching anything.
     */
    private object SearchCloseClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            Store.dispatch(SearchByKeyword(null))
            Store.dispatch(DisplayProductsSearch(false))
        }
    }

    private object SuggestionItemClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // The position indexes the adapter's filtered list, so the item is read from the
            // adapter.
            val suggestion = parent?.getItemAtPosition(position) as? String
            // Without a clicked view it returns before dispatching anything.
            ViewUtils.hideKeyboard(view ?: return)

            Store.dispatch(SearchByKeyword(suggestion))
            // The same first-page query fetch as the Enter key, with the chosen suggestion as the
            // query. The suggestion is null if the clicked item is not a String.
            Store.dispatch(FetchProducts(FilterParameters(null, 0, null, null, null,
                    suggestion,
                    null, null, null, null,
                    null, null, null, null,
                    null, null, null, null,
                    null, null, null, null)))
        }
    }

    private fun displaySearchSuggestions(searchSuggestions: List<String>?,
                                         productsSearchEngaged: Boolean) {
        // Null suggestions leave the adapter and dropdown untouched; a non-null list installs a
        // new adapter on every render.
        if (searchSuggestions != null) {
            val context = context
            if (context != null) {
                ArrayAdapter(context, R.layout.catalog_search_suggestion_item,
                        searchSuggestions).apply {
                            requireView().findViewById<AutoCompleteTextView>(R.id.search_autocomplete_text_view)
                                    .setAdapter(this)
                }

                requireView().findViewById<AutoCompleteTextView>(R.id.search_autocomplete_text_view)
                        .onItemClickListener =
                        SuggestionItemClickListener
                if (searchSuggestions.isNotEmpty()) {
                    // Hides the dropdown when the only suggestion equals the typed text, or when
                    // there are none; otherwise it shows only in search mode. With "boots" typed,
                    // ["boots"] hides it and ["boots", "boots red"] shows it.
                    if (searchSuggestions.count() == 1 && searchSuggestions[0] ==
                            requireView().findViewById<AutoCompleteTextView>(R.id.search_autocomplete_text_view)
                                    .text.toString()) {
                        requireView().findViewById<AutoCompleteTextView>(R.id.search_autocomplete_text_view)
                                .dismissDropDown()
                    } else {
                        if (productsSearchEngaged) {
                            requireView().findViewById<AutoCompleteTextView>(R.id.search_autocomplete_text_view)
                                    .showDropDown()
                        }
                    }
                } else {
                    requireView().findViewById<AutoCompleteTextView>(R.id.search_autocomplete_text_view)
                            .dismissDropDown()
                }
            }
        }
    }

    private fun displayFiltersFAB(filtersButtonEnabled: Boolean) {
        val filtersFab = requireView().findViewById<FloatingActionButton>(R.id.filters_floating_action_button)

        if (filtersButtonEnabled) {
            filtersFab.visibility = View.VISIBLE
        } else {
            filtersFab.visibility = View.GONE
        }
    }

    private fun displayScrollToStartFAB(scrollToStartButtonEnabled: Boolean) {
        val scrollToStartFab = requireView().findViewById<FloatingActionButton>(R.id.scroll_to_start_floating_action_button)

        // Visible only when enabled and the first visible row index is past 8: row 9 shows it, row
        // 8 hides it. An empty list reports -1 and hides it. Without a LinearLayoutManager the
        // visibility stays as it was.
        if (scrollToStartButtonEnabled) {
            val linearLayoutManager = requireView().findViewById<RecyclerView>(R.id.products_recycler_view)
                    .layoutManager as? LinearLayoutManager
            val firstVisibleItemPosition = linearLayoutManager
                    ?.findFirstVisibleItemPosition()

            if (firstVisibleItemPosition != null) {
                scrollToStartFab.visibility = if (firstVisibleItemPosition > 8)
                    View.VISIBLE
                else
                    View.GONE
            }
        } else {
            scrollToStartFab.visibility = View.GONE
        }
    }

    private fun displaySwitchProductsDisplayModeHint(swipeModeAvailable: Boolean, swipeModeExplained: Boolean) {
        if (swipeModeAvailable && !swipeModeExplained) {
            requireView().findViewById<ConstraintLayout>(R.id.switch_products_display_mode_hint_constraint_layout)
                    .visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.switch_products_display_mode_hint_constraint_layout)
                    .setOnClickListener(SwitchModeHintClickListener(this))
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.switch_products_display_mode_hint_constraint_layout)
                    .visibility = View.GONE
        }
    }

    private fun displayLoading(state: State) {
        val loading = state.loading
        val blockingLoading = state.blockingLoading
        // The bar shows for a normal load, and for a blocking load only when the adapter already
        // has items. A blocking load over an empty list leaves the bar hidden.
        requireView().findViewById<LoadingProgressBar>(R.id.loading_progress_bar)
                .visibility =
                if (loading) {
                    View.VISIBLE
                } else {
                    if (blockingLoading) {
                        val adapterItems = productsRecyclerAdapter?.items
                        if (adapterItems != null &&
                                adapterItems.isNotEmpty()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    } else {
                        View.GONE
                    }
                }
    }

    private fun displayPromoCodeActivated(promoCode: String) {
        // The flag is set before the view check, so a call made while there is no view also uses
        // up the single showing. The snackbar is anchored to the bottom navigation so it appears
        // above it.
        if (!promoCodeActivationDisplayed) {
            promoCodeActivationDisplayed = true
            view?.let {
                Store.dispatch(DisplayPromoCodeActivation())
                Snackbar.make(it, "Промокод $promoCode активирован",
                        Snackbar.LENGTH_LONG)
                        .apply {
                            setAnchorView(R.id.bottom_navigation_view)
                            show()
                        }
            }
        }
    }

    private fun displayErrorMessage(errorMessage: String?) {
        // A null message shows empty text. With no view, nothing is shown and ResetError is not
        // dispatched, so the error stays in state until a render that has a view.
        view?.let {
            Store.dispatch(DisplayPromoCodeActivation())
            Snackbar.make(it, errorMessage ?: "", Snackbar.LENGTH_SHORT)
                    .apply {
                        setAnchorView(R.id.bottom_navigation_view)
                        show()
                    }
            Store.dispatch(ResetError())
        }
    }

    companion object {
        /**
         * Arguments key for the filter parameters: written by saveFilterParameters, read by
         * fetchFilterParameters and removed by removeFilterParameters.
         */
        private const val FILTER_PARAMETERS = "filter_parameters"
    }
}

private const val FILTER_PARAMETERS_KEY = "filter_parameters"
