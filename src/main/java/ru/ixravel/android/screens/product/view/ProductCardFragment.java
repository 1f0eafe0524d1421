/*
 * Shows one product's card: a paged strip of images inside a collapsing app bar, then stacked
 * content blocks (main, type, description, delivery, brand, similar and recent, looks). It is the
 * passive view for a presenter taken from the application component. That presenter is bound in
 * onStart, swapped for a fresh one in onResume (which calls onViewCreated with the SKU from the
 * arguments), and unbound and dropped in onStop. The display methods the presenter calls fill the
 * blocks, menu and floating buttons, while the blocks' click listeners forward back to whichever
 * presenter is current. Navigation goes through the main activity's router, sometimes after
 * dispatching an action to the Store. State shared across methods includes the app bar state
 * written by the offset listener, the discount popup and its anchor, the saved scroll offset, and
 * a static flag that reopens the size sheet after the size table.
 */
package ru.ixravel.android.screens.product.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionInflater;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.IntentPickerSheetView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.json.JSONArray;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.StatusBarOverlayFragment;
import ru.ixravel.android.controllers.BaseActivity;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.controllers.interfaces.OnBackPressedListener;
import ru.ixravel.android.models.AppliedDiscount;
import ru.ixravel.android.models.Image;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.FetchProducts;
import ru.ixravel.android.redux.action.SetProductForSizeSelection;
import ru.ixravel.android.screens.ImageLoader;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.adults.ConfirmAdultProductDialog;
import ru.ixravel.android.screens.filter.FilterParameters;
import ru.ixravel.android.screens.product.UpsellBottomSheetDialogFragment;
import ru.ixravel.android.screens.product.model.ProductSize;
import ru.ixravel.android.screens.product.view.brand.ContentBlockBrand;
import ru.ixravel.android.screens.product.view.delivery.ContentBlockDelivery;
import ru.ixravel.android.screens.product.view.description.ContentBlockDescription;
import ru.ixravel.android.screens.product.view.looks.ContentBlockLooks;
import ru.ixravel.android.screens.product.view.main.ContentBlockMain;
import ru.ixravel.android.screens.product.view.panorama.ProductPanoramaFragment;
import ru.ixravel.android.screens.product.view.tardis.TardisSize;
import ru.ixravel.android.screens.product.view.type.BoutiqueHelpDialogFragment;
import ru.ixravel.android.screens.product.view.type.ContentBlockType;
import ru.ixravel.android.screens.product.view.upsell.ContentBlockSameAndRecently;
import ru.ixravel.android.screens.product.view.upsell.UpsellProductsRecyclerAdapter;
import ru.ixravel.android.screens.reviews.ReviewsFragment;
import ru.ixravel.android.service.TardisService;
import ru.ixravel.android.utils.Popup;
import ru.ixravel.android.utils.ViewUtils;
import ru.ixravel.android.utils.label.Diamond;
import ru.ixravel.android.utils.label.Label;

import static com.google.android.material.snackbar.Snackbar.LENGTH_SHORT;
import static ru.ixravel.android.screens.Router.Animation.SLIDE_FROM_RIGHT;
import static ru.ixravel.android.screens.Router.Screen.CHANGE_DELIVERY_CITY;
import static ru.ixravel.android.screens.Router.Screen.FULLSCREEN_PRODUCT_IMAGES;
import static ru.ixravel.android.screens.Router.Screen.MAIN;
import static ru.ixravel.android.screens.Router.Screen.NEED_INTERNET;
import static ru.ixravel.android.screens.Router.Screen.PRODUCT;
import static ru.ixravel.android.screens.Router.Screen.PRODUCTS;
import static ru.ixravel.android.screens.Router.Screen.REVIEWS;
import static ru.ixravel.android.screens.Router.Screen.SIZE_TABLE;
import static ru.ixravel.android.utils.FunctionalUtils.fromConsumer;
import static ru.ixravel.android.utils.StringUtils.formSum;

/**
 * Relies on views and resources bound by annotation before onCreateBindView runs, and on topInset
 * and abService, which are inherited. Most bound views are used from lifecycle and presenter
 * callbacks without being checked again, so those callbacks expect the view to exist. The host
 * activity is cast to MainActivity in several places.
 */
@SuppressWarnings("RedundantCast")
public final class ProductCardFragment extends BaseFragment
    implements ProductCardContract.View, OnBackPressedListener, StatusBarOverlayFragment {

    private static final String TAG = ProductCardFragment.class.getSimpleName();

    /**
     * Argument keys. Only the SKU is read by onResume to load the product. The image, brand and
     * type keys feed the placeholder preview in fillLoadingInfo and may be absent, as with the
     * single-argument factory; in that case that part of the preview is skipped.
     */
    private static final String PRODUCT_SKU_BUNDLE_KEY = "product_sku";
    private static final String PRODUCT_IMAGE_BUNDLE_KEY = "product_image";
    private static final String PRODUCT_BRAND_BUNDLE_KEY = "product_brand";
    private static final String PRODUCT_TYPE_BUNDLE_KEY = "product_type";

    /**
     * Current presenter. It is null before the first onStart and after onStop, which is why the
     * click forwarders and menu handlers test it before use. It is replaced in onResume, so
     * listeners read the field at click time rather than holding an instance.
     */
    private ProductCardContract.Presenter presenter;

    /**
     * Created anew in each displayProduct call. Until the first product arrives it is null, so
     * playVideo and enablePlayVideoFeature do nothing.
     */
    private ProductImagesRecyclerAdapter productImagesRecyclerAdapter;

    /**
     * Vertical scroll offset of the content, saved in onStop and applied again 100 ms after the
     * next displayProduct, so returning to the card keeps its place instead of starting at the
     * top.
     */
    private int nestedScrollViewPosition;

    /**
     * Controllers that wrap the bound block layouts, built once per view in setupContentBlocks.
     * The display methods below use them without null checks, and onDestroy disposes and clears
     * them, so those methods are meant to run between view creation and onDestroy.
     */
    private ContentBlockMain contentBlockMain;
    private ContentBlockType contentBlockType;
    private ContentBlockDescription contentBlockDescription;
    private ContentBlockDelivery contentBlockDelivery;
    private ContentBlockBrand contentBlockBrand;
    private ContentBlockSameAndRecently contentBlockSameAndRecently;
    private ContentBlockLooks contentBlockLooks;

    /**
     * The toolbar's menu, stored when the options menu is created. The favorite state methods and
     * the app bar listener treat the item at index 1 as the favorite icon, so the order of items
     * in the menu resource matters.
     */
    private Menu menu;

    /**
     * Static, so it is shared by every instance of this fragment in the process. displaySizeTable
     * sets it before leaving; the next displayProduct on any card reopens the size sheet and
     * clears it.
     */
    private static boolean navigatedToSizeTable = false;

    /**
     * Set by the presenter's enable and disable calls and read by the app bar listener, which
     * shows the panorama button again on expansion only while the feature is on.
     */
    private boolean panoramaFeatureEnabled = false;

    /**
     * Same role for the different colors button and hint; it becomes true only when enabled while
     * the app bar is not collapsed.
     */
    private boolean differentColorsFeatureEnabled = false;

    /**
     * Keeps the diamond dialog to at most one showing per fragment instance, even though
     * displayProduct can run on every resume.
     */
    private boolean diamondDialogDisplayed = false;

    /**
     * The anchor is the view passed by the main block's discount click, stored before the
     * presenter is asked to show the description. The popup is kept so it can be moved as the app
     * bar scrolls and closed before sharing, navigating or destroying the view.
     */
    private View discountDescriptionPopupAnchorView;
    private PopupWindow discountDescriptionPopupWindow;

    /**
     * Last state reported by the app bar listener. It is compared with COLLAPSED when tinting the
     * favorite icon and when deciding whether floating buttons may appear. Before the first report
     * it holds the int default.
     */
    private int appBarCurrentState;

    /**
     * Builds a card from a SKU alone. With no image, brand or type stored, fillLoadingInfo shows
     * no preview and the postponed enter transition ends only by its timeout.
     */
    public static ProductCardFragment newInstance(final String productSku) {
        final ProductCardFragment fragment = new ProductCardFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(PRODUCT_SKU_BUNDLE_KEY, productSku);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Carries the preview fields as well, so the placeholder image, brand and type can be shown
     * and named for shared element transitions before the product loads.
     */
    public static ProductCardFragment newInstance(final ProductCardFragmentArguments arguments) {
        final ProductCardFragment fragment = new ProductCardFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(PRODUCT_SKU_BUNDLE_KEY, arguments.getProductId());
        bundle.putString(PRODUCT_IMAGE_BUNDLE_KEY, arguments.image);
        bundle.putString(PRODUCT_BRAND_BUNDLE_KEY, arguments.brand);
        bundle.putString(PRODUCT_TYPE_BUNDLE_KEY, arguments.type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_card;
    }

    /**
     * Runs once the layout is inflated and bound, so the setup methods can touch bound views. The
     * app bar listener is attached first, then the toolbar becomes the support action bar. The
     * content blocks are built here so the display methods have blocks to fill.
     */
    @Override
    protected View onCreateBindView(final View view, final Bundle savedInstanceState) {
        setupAppBar();
        setupToolbar();
        MainActivity.getBottomNavigationViewController().showTabSelected(R.id.tab_actions);
        setHasOptionsMenu(true);
        setupContentBlocks();
        JSONArray products = new JSONArray();
        final String productSku = getArguments().getString(PRODUCT_SKU_BUNDLE_KEY);
        products.put(productSku);

        return view;
    }

    /**
     * Rebuilds the menu each time and tints both icons white for the expanded app bar. mutate()
     * gives each icon its own drawable state, so the tint does not spread to other users of the
     * same drawable. The stored menu comes from the toolbar, which setupToolbar made the support
     * action bar.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_product_card, menu);
        Drawable share = menu.findItem(R.id.share).getIcon();
        share.mutate();
        share.setColorFilter(whiteColor, PorterDuff.Mode.SRC_ATOP);
        Drawable favorite = menu.findItem(R.id.favorite).getIcon();
        favorite.mutate();
        favorite.setColorFilter(whiteColor, PorterDuff.Mode.SRC_ATOP);
        this.menu = toolbar.getMenu();
    }

    /**
     * Forwards favorite and share taps to the presenter when one is bound. The super result is
     * returned, so these items are not reported as consumed here.
     */
    @SuppressWarnings("Duplicates")
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.favorite:
                if (presenter != null) {
                    presenter.onClickFavorite();
                }
                break;
            case R.id.share:
                if (presenter != null) {
                    presenter.onClickShareProduct();
                }
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @BindView(R.id.root_coordinator_layout)
    CoordinatorLayout rootCoordinatorLayout;

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;
    @BindView(R.id.content_main_block_layout)
    View contentMainBlockLayout;
    @BindView(R.id.content_type_block_layout)
    View contentTypeBlockLayout;
    @BindView(R.id.content_upsell_block_layout)
    View contentUpsellBlockLayout;
    @BindView(R.id.content_description_block_layout)
    View contentDescriptionBlockLayout;
    @BindView(R.id.content_delivery_block_layout)
    View contentDeliveryBlockLayout;
    @BindView(R.id.content_brand_block_layout)
    View contentBrandBlockLayout;
    @BindView(R.id.content_looks_block_layout)
    View contentLooksBlockLayout;

    @BindView(R.id.panorama_fab_container_frame_layout)
    LinearLayout panoramaFabContainerFrameLayout;
    @BindView(R.id.panorama_fab)
    FloatingActionButton panoramaFab;

    @BindView(R.id.different_colors_fab)
    FloatingActionButton differentColorsFab;
    @BindView(R.id.different_colors_hint_text_view)
    TextView differentColorsHintTextView;

    @BindView(R.id.add_to_cart_pinned_button)
    Button addToCartPinnedButton;

    @BindView(R.id.boutique_logo)
    View boutiqueLogo;

    @BindView(R.id.euro_sale_image_view)
    ImageView euroSaleImageView;

    @BindView(R.id.no_coupons)
    View noCouponsLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.sold_out_text_view)
    TextView soldOutTextView;

    @BindView(R.id.upsell_products_linear_layout)
    LinearLayout upsellProductsLinearLayout;
    @BindView(R.id.upsell_products_recycler_view)
    RecyclerView upsellProductsRecyclerView;

    @BindView(R.id.share_options_bottom_sheet_layout)
    BottomSheetLayout shareOptionsBottomSheetLayout;

    @BindView(R.id.adult_block_view)
    View adultBlockView;

    @BindView(R.id.contact_support_fragment_container_frame_layout)
    RelativeLayout contactSupportFragmentContainerFrameLayout;

    @BindView(R.id.iv_diamond)
    ImageView ivDiamond;
    @BindView(R.id.tv_express_delivery)
    TextView tvExpressDelivery;
    @BindView(R.id.tv_price_guarantee)
    TextView tvPriceGuarantee;
    @BindView(R.id.tv_exclusive)
    TextView tvExclusive;
    @BindView(R.id.tv_immunity)
    TextView tvImmunity;

    @BindView(R.id.product_brand_preview)
    TextView previewBrand;
    @BindView(R.id.product_image_preview)
    ImageView previewImage;
    @BindView(R.id.product_type_preview)
    TextView previewType;

    @BindView(R.id.product_images_counter_view)
    ProductImagesCounterView productImagesCounterView;
    @BindView(R.id.product_images_recycler_view)
    RecyclerView productImagesRecyclerView;

    @BindView(R.id.shimmer)
    ShimmerFrameLayout loadingProgressBar;

    @BindDrawable(R.drawable.favorite)
    Drawable notInFavoritesDrawable;
    @BindDrawable(R.drawable.heart_enabled)
    Drawable inFavoritesDrawable;

    @BindColor(android.R.color.white)
    int whiteColor;
    @BindColor(R.color.toolbar_icon_color)
    int toolbarIconColor;
    @BindColor(R.color.price_color)
    int redPrimaryColor;
    @BindColor(R.color.status_bar_color)
    int statusBarColor;
    @BindColor(R.color.snackbar_action)
    int snackbarActionColor;

    /**
     * Uses the same move-and-resize transition for entering and returning shared elements. The
     * enter transition is postponed for at most 50 ms; fillLoadingInfo can start it sooner once
     * the preview image loads or fails.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSharedElementEnterTransition(TransitionInflater.from(getContext())
                .inflateTransition(R.transition.transition_move_resize));
        setSharedElementReturnTransition(TransitionInflater.from(getContext())
                .inflateTransition(R.transition.transition_move_resize));
        postponeEnterTransition(50, TimeUnit.MILLISECONDS);
    }

    /**
     * On API 20 and up, the container's insets are passed straight to the coordinator layout so
     * the card can lay itself out under the status bar. The insets are returned unconsumed. The
     * container is used here without a null check.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            container.setOnApplyWindowInsetsListener((view, insets) -> {
                rootCoordinatorLayout.dispatchApplyWindowInsets(insets);
                return insets;
            });
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @SuppressWarnings("Convert2Lambda")
    @Override
    public void onStart() {
        super.onStart();
        // A new presenter instance is obtained on every start. onResume unbinds it and obtains and
        // binds one again.
        presenter = AndroidApplication.applicationComponent().productCardPresenter();
        presenter.bindView(this);
        // Registers this fragment as an observer of the main activity; onResume removes and
        // registers it again, and onStop removes it.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).registerObserver(this);
        }
        if (presenter != null) {
            presenter.bindView(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MainActivity.getBottomNavigationViewController().showTabSelected(R.id.tab_actions);

        // The SKU is what loading depends on. If it is missing, onViewCreated is not called, so
        // the fresh presenter is never asked to start.
        String productSku = getArguments().getString(PRODUCT_SKU_BUNDLE_KEY);

        // The preview is filled on every resume, before the presenter can answer, so the shared
        // element targets have their names and content as the enter transition starts.
        fillLoadingInfo(productSku);

        // The presenter and the observer from onStart are released first, so one of each stays
        // for onStop to release.
        presenter.unbindView();
        presenter = AndroidApplication.applicationComponent().productCardPresenter();
        presenter.bindView(this);
        ((MainActivity) getActivity()).removeObserver(this);
        ((MainActivity) getActivity()).registerObserver(this);
        // Runs on every resume, not only the first, so each return to the card asks the fresh
        // presenter to start again and the display methods run again.
        if (presenter != null && productSku != null) {
            presenter.onViewCreated(productSku);
        }

        // The shimmer runs from each resume until onPause; displayLoading and hideLoading only
        // change the view's visibility.
        loadingProgressBar.startShimmer();

    }

    /**
     * Fills the placeholder from the optional arguments, skipping any value or view that is null.
     * Each transition name includes the SKU; for example, SKU 123 gives product_image_123, so
     * shared element pairing is per product.
     */
    private void fillLoadingInfo(String productSku) {

        String brand = getArguments().getString(PRODUCT_BRAND_BUNDLE_KEY);
        if (brand != null && previewBrand != null) {
            previewBrand.setText(brand);
            previewBrand.setTransitionName("product_brand_" + productSku);
        }

        String type = getArguments().getString(PRODUCT_TYPE_BUNDLE_KEY);
        if (type != null && previewType != null) {
            previewType.setText(type);
            previewType.setTransitionName("product_name_" + productSku);
        }

        String image = getArguments().getString(PRODUCT_IMAGE_BUNDLE_KEY);
        if (image != null && previewImage != null) {
            previewImage.setTransitionName("product_image_" + productSku);

            // Both the success and the failure callback start the postponed enter transition, so a
            // failed image load does not leave the transition waiting for its timeout. Each
            // callback returns Unit because they are Kotlin functions.
            ImageLoader.INSTANCE.load(image, previewImage, 0, 0,
                    null,
                    bitmapDrawable -> {
                        startPostponedEnterTransition();
                        return Unit.INSTANCE;
                    },
                    throwable -> {
                        startPostponedEnterTransition();
                        return Unit.INSTANCE;
                    }

            );
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startShimmer in onResume, so the animation does not run while the card is not
        // in front.
        loadingProgressBar.stopShimmer();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.unbindView();
        }
        presenter = null;
        if (getActivity() != null) {
            ((MainActivity) getActivity()).removeObserver(this);
        }
        // Saved after unbinding, while the view still exists, for displayProduct to apply later.
        nestedScrollViewPosition = nestedScrollView.getScrollY();

    }

    /**
     * Both popups are tied to views of this fragment, so the discount popup and the main block's
     * popup are closed before those views go away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (discountDescriptionPopupWindow != null) {
            discountDescriptionPopupWindow.dismiss();
        }

        contentBlockMain.popupDismiss();
    }

    /**
     * Runs after onDestroyView. The blocks are released here rather than there, so they still
     * exist when onDestroyView closes the main block's popup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contentBlockMain != null) {
            contentBlockMain.dispose();
        }
        contentBlockMain = null;
        if (contentBlockType != null) {
            contentBlockType.dispose();
        }
        contentBlockType = null;
        if (contentBlockDescription != null) {
            contentBlockDescription.dispose();
        }
        contentBlockDescription = null;
        if (contentBlockDelivery != null) {
            contentBlockDelivery.dispose();
        }
        contentBlockDelivery = null;
        if (contentBlockBrand != null) {
            contentBlockBrand.dispose();
        }
        contentBlockBrand = null;
        if (contentBlockSameAndRecently != null) {
            contentBlockSameAndRecently.dispose();
        }
        contentBlockSameAndRecently = null;
    }

    /**
     * Closes the share sheet if it is open and reports the back press as handled. Otherwise it
     * returns false so the host can handle it.
     */
    @SuppressWarnings("SameReturnValue")
    @Override
    public boolean onBackPressed() {
        if (shareOptionsBottomSheetLayout.isSheetShowing()) {
            shareOptionsBottomSheetLayout.dismissSheet();
            return true;
        }
        return false;
    }

    /**
     * Keeps the inset in the inherited topInset so setupToolbar can apply it later, and pads the
     * toolbar now if it is already bound. Returning true tells the caller the inset was used.
     */
    @Override
    public boolean applyStatusBarInset(final int topInset) {
        this.topInset = topInset;
        if (toolbar != null) {
            toolbar.setPadding(0, topInset, 0, 0);
        }
        return true;
    }

    @Override
    public void displayLoading() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingProgressBar.setVisibility(View.GONE);
    }

    /**
     * Hides the loading view before navigating, and navigates only while the fragment is attached
     * to an activity.
     */
    @Override
    public void displayNeedInternet() {
        loadingProgressBar.setVisibility(View.GONE);
        if (getActivity() != null) {
            MainActivity.getRouter()
                    .to(NEED_INTERNET)
                    .navigate();
        }
    }

    /**
     * Entry point after a product loads. The images and blocks are filled first, then the parts
     * that depend on them. The size sheet reopens only when displaySizeTable set the static flag,
     * and the flag is cleared so later loads do not reopen it.
     */
    @Override
    public void displayProduct(final Product product) {
        displayProductImages(product);
        displayProductInformation(product);
        panoramaFab.setVisibility(View.VISIBLE);
        contentBlockMain.displayNoCityDelivery(product.getDeliveryEstimateEmpty());
        if (navigatedToSizeTable) {
            contentBlockMain.displayProductSizeSheet();
            navigatedToSizeTable = false;
        }

        // Both discount kinds allowed hides the no-coupons note. If either is disallowed (for
        // example, brand allowed and campaign not), the note is shown.
        if (product.isBrandDiscountAllowed() &&
                product.isCampaignDiscountAllowed()) {

            noCouponsLayout.setVisibility(View.GONE);
        } else {
            noCouponsLayout.setVisibility(View.VISIBLE);
        }

        setupHelp();
        setupAddToCartPinnedButton(product);
        Label.setVisibility(ivDiamond, tvExpressDelivery, tvPriceGuarantee, tvExclusive, tvImmunity, product);
        Diamond.setProductImagesCounterViewGravity(productImagesCounterView, product);

        // getTreasure returns a Boolean that may be null; null and false both skip the dialog.
        if (product.getTreasure() != null && product.getTreasure() && !diamondDialogDisplayed) {
            diamondDialogDisplayed = true;
            displayDiamondDialog();
        }

        displayLook(product);

        // The saved offset is applied 100 ms later on the main thread, after the newly filled
        // blocks have had time to lay out.
        Completable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    nestedScrollView.scrollTo(0, nestedScrollViewPosition);
                });
    }

    /**
     * The looks block is hidden when the product has no look, and shown and filled when it has
     * one.
     */
    private void displayLook(Product product) {
        boolean productLookAvailable = product.getLook() != null;
        contentBlockLooks.setVisibility(productLookAvailable);
        if (product.getLook() != null) {
            contentBlockLooks.display(product.getLook());
        }
    }

    /**
     * Relies on running after displayProductInformation, which has made the type block visible;
     * basic products hide it again, while the other type methods let the block choose its content.
     */
    @Override
    public void displayBasicProductTypeInformation() {
        contentBlockType.setVisibility(false);
    }

    @Override
    public void displayMarketplaceProductTypeInformation() {
        contentBlockType.displayMarketPlace();
    }

    @Override
    public void displayEuroProductTypeInformation() {
        contentBlockType.displayEuro();
    }

    /**
     * Only the boutique type shows the boutique logo; none of the type methods here hides it
     * again.
     */
    @Override
    public void displayBoutiqueProductTypeInformation() {
        boutiqueLogo.setVisibility(View.VISIBLE);
        contentBlockType.displayBoutique();
    }

    @Override
    public void displayLetoileProductTypeInformation() {
        contentBlockType.displayLetoile();
    }

    /**
     * Shown with the parent fragment manager, and only while one is available.
     */
    @Override
    public void displayBoutiqueExtendedInformation() {
        if (getFragmentManager() != null) {
            new BoutiqueHelpDialogFragment().show(getFragmentManager(), "boutique_information-dialog");
        }
    }

    @Override
    public void displayProductDescription(final Product product) {
        contentBlockDescription.displayDescription(product);
    }

    @Override
    public void displayProductReviews(final Product product) {
        contentBlockDescription.displayReviews(product);
    }

    @Override
    public void displayCertificate() {
        contentBlockDescription.displayCertificate();
    }

    @Override
    public void displayProductHasNoReviews(final boolean hasNoReviews) {
        contentBlockDescription.displayNoReviews(hasNoReviews);
    }

    @Override
    public void displayBrandNotSubscribed() {
        contentBlockBrand.displayNotSubscribed();
    }

    @Override
    public void displayBrandSubscribed() {
        contentBlockBrand.displaySubscribed();
    }

    /**
     * Closes both popups first, then toggles: it opens the share sheet when it is closed and
     * closes it when it is open.
     */
    @Override
    public void displayProductSharing(final Product product) {
        if (discountDescriptionPopupWindow != null) {
            discountDescriptionPopupWindow.dismiss();
        }
        contentBlockMain.popupDismiss();
        if (!shareOptionsBottomSheetLayout.isSheetShowing()) {
            shareProduct(product);
        } else {
            shareOptionsBottomSheetLayout.dismissSheet();
        }
    }

    /**
     * Swaps the menu icon at index 1 for the filled heart and updates the main block's favorite
     * control. Each step is skipped if its target is not yet set.
     */
    @Override
    public void displayProductInFavorites() {
        if (menu != null) {
            menu.getItem(1).setIcon(inFavoritesDrawable);
        }
        if (contentBlockMain != null) {
            contentBlockMain.displayProductInFavorites();
        }
    }

    /**
     * Builds a fresh copy of the outline icon from its constant state, so the tint stays on the
     * copy. The tint follows appBarCurrentState: status bar color when collapsed, white otherwise,
     * matching what the app bar listener applies. That listener recognises this copy because it
     * shares the bitmap of notInFavoritesDrawable.
     */
    @SuppressWarnings({"ConstantConditions", "Duplicates"})
    @Override
    public void displayProductNotInFavorites() {
        if (menu != null && notInFavoritesDrawable.getConstantState() != null) {
            Drawable notInFavorites = notInFavoritesDrawable.getConstantState().newDrawable();
            notInFavorites.mutate();

            // app bar collapsed
            if (appBarCurrentState == AppBarStateListener.COLLAPSED) {
                notInFavorites.setColorFilter(statusBarColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                notInFavorites.setColorFilter(whiteColor, PorterDuff.Mode.SRC_ATOP);
            }

            if (menu.size() > 0) {
                menu.getItem(1).setIcon(notInFavorites);
            }
        }
        if (contentBlockMain != null) {
            contentBlockMain.displayProductNotInFavorites();
        }
    }

    @Override
    public void displayProductSizeFavored(final ProductSize favoredSize) {
        contentBlockMain.displayProductSizeFavored(favoredSize);
    }

    @Override
    public void displayProductSizeRemovedFromFavorites(final ProductSize notFavoredSize) {
        contentBlockMain.displayProductSizeRemovedFromFavorites(notFavoredSize);
    }

    @Override
    public void displayNumberOfProductsInCart() {
        MainActivity.getBottomNavigationViewController().showNumberOfProductsInCart();
    }

    @Override
    public void updateNumberOfProductsInCart(final int amount) {
        MainActivity.getBottomNavigationViewController().showNumberOfProductsInCart();
    }

    /**
     * When abService enables the product card upsell and the product has at least one upsell
     * product, the upsell sheet replaces the confirmation. Otherwise a short snackbar anchored
     * above the bottom navigation offers an action that asks the presenter to open the cart.
     */
    @Override
    public void notifyProductAddedToCart(Product product) {
        if (abService.hasProductCardUpsell() && product.getUpsellProducts() != null && product.getUpsellProducts().size() > 0) {
            displayUpsellSheet();
        } else {
            final Snackbar snackbar = Snackbar.make(rootCoordinatorLayout, "Товар добавлен в корзину", LENGTH_SHORT);
            snackbar.setActionTextColor(snackbarActionColor);
            snackbar.setAction("Перейти", view -> {
                if (presenter != null) {
                    presenter.onClickGoToCart();
                }
            });
            snackbar.setAnchorView(R.id.bottom_navigation_view).show();
        }
    }

    @Override
    public void navigateToCart() {
        MainActivity.getRouter().navigateToCart();
    }

    /**
     * Unbinds the current presenter before leaving, so it stops updating this card while the next
     * card opens. The Crashlytics key records which path opened the product.
     */
    @Override
    public void displayUpsellProduct(Product product, Router.SharedElements sharedElements) {
        if (presenter != null) {
            presenter.unbindView();
        }
        FirebaseCrashlytics.getInstance().setCustomKey("open_product_from", "displayUpsellProduct");
        MainActivity.getRouter()
                .to(PRODUCT)
                .withArguments(ProductCardFragmentArguments.fromProduct(product))
                .withSharedElement(sharedElements)
                .withAnimation(SLIDE_FROM_RIGHT)
                .navigate();
    }

    @Override
    public void displayAllReviews(Product product) {
        MainActivity.getRouter()
                .to(REVIEWS)
                .withArguments(new ReviewsFragment.Arguments(product))
                .withAnimation(SLIDE_FROM_RIGHT)
                .navigate();
    }

    /**
     * Puts a product listing request for this one brand into the Store before routing to the
     * products screen. The list is an anonymous ArrayList subclass filled in its initializer,
     * holding exactly one brand.
     */
    @Override
    public void displayBrand(String brand) {
        Store.INSTANCE.dispatch(new FetchProducts(FilterParameters.builder().brand(new ArrayList<String>() {{
            add(brand);
        }}).build()));
        MainActivity.getRouter()
                .to(PRODUCTS)
                .withAnimation(SLIDE_FROM_RIGHT)
                .navigate();
    }

    @Override
    public void displayBrandSubscriptionRequested() {
        contentBlockBrand.displaySubscriptionRequested();
    }

    /**
     * Same as displayBrand, but it also narrows by the product's category facet from getMp and
     * takes the brand from the product.
     */
    @Override
    public void displayAllProductsBrand(Product product) {
        Store.INSTANCE.dispatch(new FetchProducts(FilterParameters.builder().categoryFacet(product.getMp()).brand(new ArrayList<String>() {{
            add(product.getBrand());
        }}).build()));
        MainActivity.getRouter()
                .to(PRODUCTS)
                .withAnimation(SLIDE_FROM_RIGHT)
                .navigate();
    }

    /**
     * Filters by category facet only, with no brand.
     */
    @Override
    public void displayAllProducts(Product product) {
        Store.INSTANCE.dispatch(new FetchProducts(FilterParameters.builder().categoryFacet(product.getMp()).build()));
        MainActivity.getRouter()
                .to(PRODUCTS)
                .withAnimation(SLIDE_FROM_RIGHT)
                .navigate();
    }

    @Override
    public void enableAllReviewsFeature() {
        contentBlockDescription.enableAllReviews();
    }

    @Override
    public void disableAllReviewsFeature() {
        contentBlockDescription.disableAllReviews();
    }

    @Override
    public void enableLeaveReviewFeature() {
        contentBlockDescription.enableLeaveReview();
    }

    @Override
    public void disableLeaveReviewFeature() {
        contentBlockDescription.disableLeaveReview();
    }

    /**
     * Sets the static flag before leaving so that, after coming back, displayProduct reopens the
     * size sheet. The product is put in the Store through SetProductForSizeSelection before
     * routing.
     */
    @Override
    public void displaySizeTable(final Product product) {
        navigatedToSizeTable = true;
        Store.INSTANCE.dispatch(new SetProductForSizeSelection(product));
        if (getActivity() != null) {
            MainActivity.getRouter()
                    .to(SIZE_TABLE)
                    .navigate();
        }
    }

    @Override
    public void displayChangeDeliveryCity(final Product product) {
        if (getActivity() == null) {
            return;
        }
        MainActivity.getRouter()
                .to(CHANGE_DELIVERY_CITY)
                .navigate();
    }

    /**
     * Closes both popups before opening the full-screen gallery at the tapped position.
     */
    @Override
    public void displayFullscreenImage(final int imagePosition) {
        if (discountDescriptionPopupWindow != null) {
            discountDescriptionPopupWindow.dismiss();
        }
        contentBlockMain.popupDismiss();

        MainActivity.getRouter()
                .to(FULLSCREEN_PRODUCT_IMAGES)
                .withArguments(new FullscreenProductImagesFragment.Arguments(imagePosition))
                .navigate();
    }

    /**
     * Closes both popups, scrolls the content so the size spinner is in view, then opens the size
     * sheet.
     */
    @Override
    public void displayProductSizes() {
        if (discountDescriptionPopupWindow != null) {
            discountDescriptionPopupWindow.dismiss();
        }
        contentBlockMain.popupDismiss();

        contentBlockMain.scrollToProductSizeSpinner(nestedScrollView);
        contentBlockMain.displayProductSizeSheet();
    }

    @Override
    public void displayProductSize(final ProductSize productSize) {
        contentBlockMain.displayProductSize(productSize);
    }

    /**
     * Shows the message for 4000 ms (a custom duration in milliseconds) and allows up to five
     * lines. It lifts the snackbar by the bottom navigation's current height so it is not covered.
     * The cast expects the snackbar view to sit in the coordinator layout.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void displayIxravelApiError(final String errorMessage) {
        final Snackbar snackbar = Snackbar.make(rootCoordinatorLayout, errorMessage, 4000);
        TextView snackbarTextView = snackbar.getView().findViewById(R.id.snackbar_text);
        snackbarTextView.setMaxLines(5);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackbar.getView().getLayoutParams();
        params.setMargins(0, 0, 0, MainActivity.getBottomNavigationView().getHeight());
        snackbar.getView().setLayoutParams(params);
        snackbar.show();
    }

    @Override
    public void displayReviewAlreadyLeft() {
        contentBlockDescription.displayReviewAlreadyLeft();
    }

    @Override
    public void disableSizeTableFeature() {
        contentBlockMain.disableSizeTableFeature();
    }

    @Override
    public void enableSizeTableFeature() {
        contentBlockMain.enableSizeTableFeature();
    }

    /**
     * Closes both popups, then adds the panorama screen through the base activity's fragment
     * controller rather than the router.
     */
    @Override
    public void navigateToPanoramaScreen(Product product) {
        if (discountDescriptionPopupWindow != null) {
            discountDescriptionPopupWindow.dismiss();
        }
        contentBlockMain.popupDismiss();
        ((BaseActivity) getActivity()).fragmentController.add(new ProductPanoramaFragment());
    }

    /**
     * The flag is kept for the app bar listener, which shows the button again on expansion only
     * while it is true.
     */
    @Override
    public void disablePanoramaFeature() {
        panoramaFeatureEnabled = false;
        panoramaFab.setVisibility(View.GONE);
    }

    @Override
    public void enablePanoramaFeature() {
        panoramaFeatureEnabled = true;
        panoramaFab.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayFavoriteFeature() {
        contentBlockMain.displayFavoriteFeature();
    }

    @Override
    public void displayVideoAvailable() {
        productImagesCounterView.setVideoAvailable(true, false);
    }

    @Override
    public void displayVideoNotAvailable() {
        productImagesCounterView.setVideoAvailable(false, false);
    }

    @Override
    public void playVideo() {
        if (productImagesRecyclerAdapter != null) {
            productImagesRecyclerAdapter.playVideo();
        }
    }

    @SuppressWarnings("Duplicates")
    @Override
    public void enablePlayVideoFeature() {
        if (productImagesRecyclerAdapter != null) {
            productImagesRecyclerAdapter.enablePlayVideoFeature();
        }
    }

    /**
     * When called while collapsed, neither the flag nor the button changes, so a later expansion
     * does not show the button either.
     */
    @SuppressWarnings("Duplicates")
    @Override
    public void enableDifferentColorsFeature() {
        // not while the app bar is collapsed
        if (appBarCurrentState != AppBarStateListener.COLLAPSED) {
            differentColorsFeatureEnabled = true;
            differentColorsFab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void disableDifferentColorsFeature() {
        differentColorsFeatureEnabled = false;
        differentColorsFab.setVisibility(View.GONE);
    }

    /**
     * Raises the hint by 8 dp of elevation and fades it in over 350 ms.
     */
    @SuppressWarnings("Duplicates")
    @Override
    public void displayDifferentColorsFeatureHint() {
        // not while the app bar is collapsed
        if (appBarCurrentState != AppBarStateListener.COLLAPSED) {
            ViewCompat.setElevation(differentColorsHintTextView, ViewUtils.dpToPx(8));
            ViewUtils.fadeIn(differentColorsHintTextView, 350);
        }
    }

    @Override
    public void displayTardis(TardisService.TardisStatus status) {
        contentBlockMain.displayTardis(status);
    }

    /**
     * Ignores repeated taps while a popup is showing. The applied discounts are turned into text
     * lines and shown in a popup at the top end of the anchor stored by the main block's listener.
     */
    @Override
    public void displayDiscountDescription(List<AppliedDiscount> appliedDiscountList) {
        if (discountDescriptionPopupWindow != null && discountDescriptionPopupWindow.isShowing()) {
            return;
        }

        List<String> list = Popup.getTextList(appliedDiscountList);
        String[] array = new String[list.size()];
        list.toArray(array);

        discountDescriptionPopupWindow = Popup.createAndShow(
                getActivity(),
                Popup.Type.TOP_END,
                discountDescriptionPopupAnchorView,
                null,
                array);

        // Replaces any scroll listener on the content. On each scroll, the popup closes once its
        // top edge on screen is at 72 px or less: at y 80 it stays, and scrolled to y 70 it
        // closes. The main block's popup is handled by its own method. The lambda reads the field,
        // so it acts on the latest popup.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            int[] location = new int[2];
            discountDescriptionPopupWindow.getContentView().getLocationOnScreen(location);
            if (location[1] <= 72) {
                discountDescriptionPopupWindow.dismiss();
            }
            contentBlockMain.popupNestedScrollDismiss();
        });
    }

    @Override
    public void displayOrdersCount(String orderCount) {
        contentBlockMain.displayOrdersCount(orderCount);
    }

    @Override
    public void displayViewsCount(Integer viewCount) {
        contentBlockMain.displayViewsCount(viewCount);
    }

    @Override
    public void displaySoldOut(boolean soldOut, List<Product> sameProducts, boolean isEuro, boolean isAlcohol) {
        // The card's own sold-out views are set first, then the main and similar blocks are told
        // the same state.
        displaySoldOutState(soldOut, sameProducts, isEuro);
        contentBlockMain.displaySoldOutState(soldOut);
        contentBlockSameAndRecently.displaySoldOutState(soldOut);
        // A sold-out product hides the delivery and type blocks and three labels. Otherwise both
        // blocks are shown again, but only if the product is not alcohol. When it is, they
        // keep their current visibility.
        if (soldOut) {
            displayFavoriteFeature();
            contentDeliveryBlockLayout.setVisibility(View.GONE);
            contentTypeBlockLayout.setVisibility(View.GONE);
            tvExclusive.setVisibility(View.GONE);
            tvExpressDelivery.setVisibility(View.GONE);
            tvPriceGuarantee.setVisibility(View.GONE);
        } else if (!isAlcohol) {
            contentDeliveryBlockLayout.setVisibility(View.VISIBLE);
            contentTypeBlockLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Covers the card and shows a confirmation sheet that back presses and outside touches cannot
     * dismiss, so the user must choose. Declining routes to the main screen; confirming removes
     * the cover.
     */
    @Override
    public void displayAdultBlock() {
        adultBlockView.setVisibility(View.VISIBLE);

        ConfirmAdultProductDialog bottomSheet = new ConfirmAdultProductDialog();

        bottomSheet.setOnNegativeButtonClicked(() -> {
            MainActivity.getRouter().to(MAIN).navigate();
            return Unit.INSTANCE;
        });

        bottomSheet.setOnPositiveButtonClicked(() -> {
            adultBlockView.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });

        bottomSheet.setCancelable(false);

        bottomSheet.show(getChildFragmentManager(), "ConfirmAdultProductDialog");
    }

    @SuppressWarnings("Duplicates")
    @OnClick(R.id.panorama_fab)
    void onClickPanoramaFab() {
        if (presenter != null) {
            presenter.onClickPanorama();
        }
    }

    @OnClick(R.id.different_colors_fab)
    void onClickDifferentColorsFab() {
        if (presenter != null) {
            presenter.differentColorsClicked();
        }
    }

    /**
     * Scrolls back to the main block, which holds the size controls, before the presenter handles
     * the cart tap.
     */
    @OnClick(R.id.add_to_cart_pinned_button)
    void onClickAddToCartPinnedButton() {
        nestedScrollView.smoothScrollTo(0, (int) contentMainBlockLayout.getY());
        if (presenter != null) {
            presenter.onClickCart();
        }
    }

    /**
     * Attaches a listener that tracks the app bar. Each state change records appBarCurrentState,
     * retints the outline favorite icon, and switches the toolbar between its expanded and
     * collapsed looks. Each offset change moves the discount popup with its anchor.
     */
    @SuppressWarnings("Duplicates")
    private void setupAppBar() {

        // app bar states: 0 - expanded, 1 - collapsed
        AppBarStateListener appBarStateChangeListener = new AppBarStateListener() {
            @SuppressWarnings({"ConstantConditions", "Duplicates"})
            @Override
            public void onStateChanged(final AppBarLayout appBarLayout, int state) {
                // Returns early when detached from an activity; the state is then not recorded.
                Drawable backButton = toolbar.getNavigationIcon();
                AppCompatActivity activity = (AppCompatActivity) (getActivity());
                if (activity == null) {
                    return;
                }
                ActionBar supportActionBar = activity.getSupportActionBar();

                appBarCurrentState = state;

                // Only the outline icon is retinted. Its bitmap is compared by identity with that
                // of notInFavoritesDrawable, so the filled heart keeps its colors, while copies
                // made by displayProductNotInFavorites share that bitmap and match. A size above
                // one is checked because index 1 is read.
                if (menu != null && menu.size() > 1) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) menu.getItem(1).getIcon();
                    if (bitmapDrawable != null) {
                        Bitmap bitmap = bitmapDrawable.getBitmap();

                        if (state == COLLAPSED && bitmap == ((BitmapDrawable) notInFavoritesDrawable).getBitmap()) {
                            menu.getItem(1).getIcon().setColorFilter(statusBarColor, PorterDuff.Mode.SRC_ATOP);
                        } else if (state != COLLAPSED && bitmap == ((BitmapDrawable) notInFavoritesDrawable).getBitmap()) {
                            menu.getItem(1).getIcon().setColorFilter(whiteColor, PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }

                // Expanded with a navigation icon: white back arrow, share visible, no title over
                // the images.
                if (state == EXPANDED && backButton != null) {
                    backButton.setColorFilter(whiteColor, PorterDuff.Mode.MULTIPLY);

                    MenuItem shareMenuItem = toolbar.getMenu().findItem(R.id.share);
                    if (shareMenuItem != null) {
                        shareMenuItem.setVisible(true);
                    }

                    if (supportActionBar != null) {
                        supportActionBar.setDisplayShowTitleEnabled(false);
                    }

                } else if (state == COLLAPSED && backButton != null) {

                    // Collapsed: back arrow in the toolbar icon color, share hidden, the main
                    // block's brand as title, and the floating buttons and hint hidden. Their
                    // feature flags are left untouched, so a later non-collapsed state can show
                    // them again.
                    backButton.setColorFilter(toolbarIconColor, PorterDuff.Mode.MULTIPLY);

                    MenuItem shareMenuItem = toolbar.getMenu().findItem(R.id.share);
                    if (shareMenuItem != null) {
                        shareMenuItem.setVisible(false);
                    }

                    if (supportActionBar != null) {
                        supportActionBar.setDisplayShowTitleEnabled(true);
                        supportActionBar.setTitle(contentBlockMain.getProductBrand());
                    }
                    panoramaFab.hide();
                    differentColorsFab.hide();
                    differentColorsHintTextView.setVisibility(View.GONE);
                } else if (state != COLLAPSED) {
                    if (!panoramaFab.isShown() && panoramaFeatureEnabled) {
                        panoramaFab.show();
                    }
                    if (!differentColorsFab.isShown() && differentColorsFeatureEnabled) {
                        differentColorsFab.show();
                    }
                    if (differentColorsHintTextView.getVisibility() == View.GONE && differentColorsFeatureEnabled) {
                        Context context = getContext();
                        if (context != null && !context.getSharedPreferences("ixravel_shared_preferences", Context.MODE_PRIVATE)
                                .getBoolean("different_colors_feature_discovered_key", false)) {
                            ViewUtils.fadeIn(differentColorsHintTextView, 350);
                        }
                    }
                }
            }

            // Keeps the discount popup above its anchor as the app bar scrolls. The x offset is
            // the negated pixel size of 266 dp divided by 1.56, cut to int: 532 px / 1.56 ≈ 341.03
            // gives -341. The y offset puts the popup's bottom at the anchor's top: a 120 px popup
            // over a 40 px anchor gives -160. Width and height stay the same.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChanged(appBarLayout, verticalOffset);
                if (discountDescriptionPopupWindow != null) {
                    discountDescriptionPopupWindow.update(
                            discountDescriptionPopupAnchorView,
                            (int) -(ViewUtils.dpToPx(266) / 1.56),
                            -(discountDescriptionPopupWindow.getContentView().getHeight() + discountDescriptionPopupAnchorView.getHeight()),
                            discountDescriptionPopupWindow.getWidth(),
                            discountDescriptionPopupWindow.getHeight());
                }
            }
        };

        appBarLayout.addOnOffsetChangedListener(appBarStateChangeListener);
    }

    /**
     * The collapsing layout's title is off; the app bar listener toggles the support action bar
     * title instead. Everything after that is skipped when the host is not an AppCompatActivity.
     * Otherwise the toolbar becomes the action bar with an up arrow and is padded by the stored
     * inset.
     */
    private void setupToolbar() {
        collapsingToolbarLayout.setTitleEnabled(false);
        if (!(getActivity() instanceof AppCompatActivity)) {
            return;
        }
        AppCompatActivity activity = (AppCompatActivity) (getActivity());
        activity.setSupportActionBar(toolbar);
        toolbar.setPadding(0, topInset, 0, 0);
        ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Wraps each bound layout in its controller and wires its callbacks to the presenter field.
     * Each callback reads presenter when clicked, so it reaches whichever presenter is bound at
     * that moment. The main block also gets the activity's fragment manager.
     */
    private void setupContentBlocks() {
        contentBlockMain = new ContentBlockMain(contentMainBlockLayout, (getActivity()).getSupportFragmentManager());
        contentBlockMain.setListener(new ContentBlockMain.Listener() {
            @Override
            public void onClickProductSize(final ProductSize size) {
                if (presenter != null) {
                    presenter.onClickProductSize(size);
                }
            }

            @Override
            public void onClickBrand() {
                if (presenter != null) {
                    presenter.onClickBrand();
                }
            }

            @Override
            public void onClickSizeTable() {
                if (presenter != null) {
                    presenter.onClickSizeTable();
                }
            }

            @Override
            public void onClickFavoriteButton() {
                if (presenter != null) {
                    presenter.onClickFavorite();
                }
            }

            @Override
            public void onClickProductSizeSpinner() {
                if (presenter != null) {
                    presenter.onClickProductSizeSpinner();
                }
            }

            @Override
            public void onFavorProductSize(ProductSize productSize) {
                if (presenter != null) {
                    presenter.onClickFavorite(productSize);
                }
            }

            @Override
            public void onTardisHintDisplayed() {
                if (presenter != null) {
                    presenter.onTardisHintDisplayed();
                }
            }

            @Override
            public void onClickTardis(List<TardisSize> tardisSizes) {
                if (presenter != null) {
                    presenter.onClickTardis(tardisSizes);
                }
            }

            // The anchor is stored before the presenter is called, because the presenter may
            // answer by calling displayDiscountDescription, which shows the popup at that anchor.
            @Override
            public void onClickDiscountDescription(View anchorView) {
                discountDescriptionPopupAnchorView = anchorView;
                presenter.discountDescriptionClicked();
            }
        });
        contentBlockType = new ContentBlockType(contentTypeBlockLayout);
        contentBlockType.setBoutiqueListener(() -> {
            if (presenter != null) {
                presenter.onClickProductTypeHelp();
            }
        });
        contentBlockDescription = new ContentBlockDescription(contentDescriptionBlockLayout);
        contentBlockDescription.setListener(new ContentBlockDescription.Listener() {
            @Override
            public void onClickDescription() {
                if (presenter != null) {
                    presenter.onClickProductDescription();
                }
            }

            @Override
            public void onClickReviews() {
                if (presenter != null) {
                    presenter.onClickProductReviews();
                }
            }

            @Override
            public void onClickAllReviews() {
                if (presenter != null) {
                    presenter.onClickAllReviews();
                }
            }

            @Override
            public void onClickLeaveReview() {
                if (presenter != null) {
                    presenter.onClickLeaveReview();
                }
            }

            @Override
            public void onClickCertificate() {
                if (presenter != null) {
                    presenter.onClickCertificate();
                }
            }

            @SuppressWarnings("ConstantConditions")
            @Override
            public void onVendorCodeCopied(final String vendorCode) {
                // Copies the vendor code as plain text labelled vendorCode and confirms with a
                // short snackbar above the bottom navigation. setAnchorView throws
                // IllegalArgumentException when no view has that id; the catch keeps that from
                // crashing the copy, and the snackbar is then not shown.
                final ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText("vendorCode", vendorCode));
                final Snackbar snackbar = Snackbar
                        .make(rootCoordinatorLayout, "Артикул скопирован", LENGTH_SHORT);
                try {
                    snackbar.setAnchorView(R.id.bottom_navigation_view).show();
                } catch (IllegalArgumentException exception) {
                    exception.printStackTrace();
                }
            }
        });
        contentBlockDelivery = new ContentBlockDelivery(contentDeliveryBlockLayout);
        contentBlockDelivery.setListener(() -> {
            if (presenter != null) {
                presenter.onClickChangeDeliveryCity();
            }
        });
        contentBlockBrand = new ContentBlockBrand(contentBrandBlockLayout);
        contentBlockBrand.setListener(new ContentBlockBrand.Listener() {
            @Override
            public void onClickBrand() {
                if (presenter != null) {
                    presenter.onClickBrand();
                }
            }

            @Override
            public void onClickSubscription() {
                if (presenter != null) {
                    presenter.onClickBrandSubscription();
                }
            }

            @Override
            public void onClickAllProductsBrand() {
                if (presenter != null) {
                    presenter.onClickAllProductsBrand();
                }
            }

            @Override
            public void onClickAllProducts() {
                if (presenter != null) {
                    presenter.onClickAllProducts();
                }
            }
        });
        contentBlockSameAndRecently = new ContentBlockSameAndRecently(contentUpsellBlockLayout);
        contentBlockSameAndRecently.setListener((product, sharedElements) -> {
            if (presenter != null) {
                presenter.onClickUpsellProduct(product, sharedElements);
            }
        });
        contentBlockLooks = new ContentBlockLooks(contentLooksBlockLayout);
    }

    /**
     * Only boutique products change the button color here. Sold-out products hide the button, and
     * others show it.
     */
    private void setupAddToCartPinnedButton(Product product) {
        if (product.getProductType().equals("boutique")) {
            addToCartPinnedButton.setBackgroundColor(Color.BLACK);
        }
        if (product.isSoldOut()) {
            addToCartPinnedButton.setVisibility(View.GONE);
        } else {
            addToCartPinnedButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the support entry and routes to the support screen when it is tapped.
     */
    private void setupHelp() {
        contactSupportFragmentContainerFrameLayout.setVisibility(View.VISIBLE);
        contactSupportFragmentContainerFrameLayout.setOnClickListener(view -> {
            MainActivity.getRouter().navigateToSupportScreen();
        });
    }

    /**
     * Makes the app bar visible and fills the horizontal image strip with each image's big URL,
     * adding a video item when the product has one. The adapter gets the presenter as it is at
     * this moment, so a later swap in onResume reaches the adapter only when the product is
     * displayed again.
     */
    private void displayProductImages(final Product product) {
        appBarLayout.setVisibility(View.VISIBLE);
        final List<String> productImages = new ArrayList<>();
        for (final Image image : product.getImages()) {
            productImages.add(image.getBig());
        }
        productImagesRecyclerAdapter = new ProductImagesRecyclerAdapter(productImages, presenter);
        if (product.isVideoAvailable()) {
            productImagesRecyclerAdapter.enableVideoItem(product.getVideoSource());
        }
        productImagesRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        productImagesRecyclerView.setLayoutManager(linearLayoutManager);
        productImagesRecyclerView.setAdapter(productImagesRecyclerAdapter);
        productImagesCounterView.setCount(productImages.size());
        productImagesCounterView.setSelected(0);
        // Each display replaces the listener of the previous one, whose layout manager is gone.
        productImagesRecyclerView.clearOnScrollListeners();
        productImagesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The counter follows the last fully visible item: with three images and the
                // second fully on screen, it selects 1. While no item is fully visible, the layout
                // manager returns RecyclerView.NO_POSITION, which is -1.
                final int position = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                productImagesCounterView.setSelected(position);
            }
        });
    }

    /**
     * Shows every block and fills those that take the product; the type block's content is left to
     * the type methods. Alcohol products then hide the delivery layout again, after setVisible
     * showed it.
     */
    private void displayProductInformation(final Product product) {
        contentBlockMain.setVisibility(true);
        contentBlockMain.display(product, presenter);
        contentBlockType.setVisibility(true);
        contentBlockDescription.setVisibility(true);
        contentBlockDelivery.display(product);
        contentBlockDelivery.setVisible();
        contentBlockDelivery.displayEstimate(product);
        contentBlockBrand.setVisibility(true);
        contentBlockBrand.display(product);
        contentBlockSameAndRecently.setVisibility(true);
        contentBlockSameAndRecently.display(product, nestedScrollView);
        if (product.isAlcohol()) {
            contentDeliveryBlockLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shown with the activity's fragment manager. Its cart choice goes to the cart. Its product
     * choice opens a new card with a slide from the right and records that origin in Crashlytics.
     */
    private void displayUpsellSheet() {
        UpsellBottomSheetDialogFragment bottomSheet = new UpsellBottomSheetDialogFragment();
        bottomSheet.setListener(new UpsellBottomSheetDialogFragment.Listener() {
            @Override
            public void goToBasket() {
                MainActivity.getRouter().navigateToCart();
            }

            @Override
            public void goToProduct(Product product, Router.SharedElements sharedElements) {
                FirebaseCrashlytics.getInstance().setCustomKey("open_product_from", "UpsellBottomSheetDialogFragment");
                MainActivity.getRouter()
                        .to(PRODUCT)
                        .withArguments(ProductCardFragmentArguments.fromProduct(product))
                        .withSharedElement(sharedElements)
                        .withAnimation(SLIDE_FROM_RIGHT)
                        .navigate();
            }
        });

        bottomSheet.show(getActivity().getSupportFragmentManager(), bottomSheet.getTag());
    }

    /**
     * Sold out: shows the label and the similar products list, hiding the list again when upsells
     * is null or empty, so an empty list gives the label alone. In stock: hides both, and shows
     * the euro sale mark only when the remote parameter is on and the product is euro; nothing
     * here hides that mark again.
     */
    private void displaySoldOutState(boolean soldOut, List<Product> upsells, boolean isEuro) {
        if (soldOut) {
            soldOutTextView.setVisibility(View.VISIBLE);
            upsellProductsLinearLayout.setVisibility(View.VISIBLE);

            UpsellProductsRecyclerAdapter adapter = new UpsellProductsRecyclerAdapter(upsells);
            // Opens the chosen product with shared elements but no explicit animation, unlike the
            // other product routes here.
            adapter.setListener((product, sharedElements) -> {

                FirebaseCrashlytics.getInstance().setCustomKey("open_product_from", "displaySoldOutState");
                MainActivity.getRouter().to(PRODUCT)
                        .withArguments(ProductCardFragmentArguments.fromProduct(product))
                        .withSharedElement(sharedElements)
                        .navigate();
            });
            if (upsells != null && upsells.size() > 0) {
                upsellProductsRecyclerView.setAdapter(adapter);
            } else {
                upsellProductsLinearLayout.setVisibility(View.GONE);
            }
        } else {
            soldOutTextView.setVisibility(View.GONE);
            upsellProductsLinearLayout.setVisibility(View.GONE);
            if (Store.INSTANCE.getState().getRemoteParameters().getEuroSale()) {
                if (isEuro) {
                    euroSaleImageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Uses the parent fragment manager and shows nothing when none is available.
     */
    private void displayDiamondDialog() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            new DiamondDialog().show(fm, "DiamondDialog");
        }
    }

    /**
     * Offers a share sheet. With at least one image, the first big image is preloaded and saved to
     * a local URI, and the sheet shares it together with text; without images, the sheet shares
     * text only. The state listener hides the bottom navigation and the pinned button while the
     * sheet peeks, and shows them again when it hides.
     */
    private void shareProduct(final Product product) {
        shareOptionsBottomSheetLayout.addOnSheetStateChangeListener(state -> {
            if (state == BottomSheetLayout.State.PEEKED) {
                MainActivity.getBottomNavigationView().setVisibility(View.GONE);
                addToCartPinnedButton.setVisibility(View.GONE);
            } else if (state == BottomSheetLayout.State.HIDDEN) {
                MainActivity.getBottomNavigationView().setVisibility(View.VISIBLE);
                addToCartPinnedButton.setVisibility(View.VISIBLE);
            }
        });

        // Stops before loading if the fragment has no context; the sheet listener above has
        // already been added.
        final Context context = getContext();
        if (context == null) {
            return;
        }
        final FragmentActivity activity = getActivity();

        if (product.getImages() != null && product.getImages().size() > 0) {
            ImageLoader.INSTANCE.preload(context,
                    product.getImages().get(0).getBig(),
                    fromConsumer(bitmap -> activity.runOnUiThread(() -> {
                        // The image may arrive after the card has left the screen; it is then
                        // dropped.
                        if (!isAdded()) {
                            return;
                        }
                        // If the bitmap cannot be turned into a local URI, no sheet appears.
                        final Uri imageUri = ViewUtils.getLocalBitmapUri(bitmap, context);
                        if (imageUri != null) {
                            // The link joins the sharing domain, /spl/ and the SKU number; for
                            // example, SKU number 123 gives the domain followed by /spl/123.
                            final String shareUrl = getDomainUrlForSharing() + "/spl/" + product.getSkuNumber();

                            final Intent shareIntentImage = new Intent(Intent.ACTION_SEND);
                            shareIntentImage.setType("image/*");
                            // Share text: the name, the by-price string, the formatted price, the
                            // currency string, the closing string, a newline, then the link.
                            shareIntentImage.putExtra(Intent.EXTRA_TEXT, product.getName() +
                                    " " + getString(R.string.by_price) +
                                    " " + formSum(product.getPrice().getValue()) +
                                    " " + getString(R.string.rub) +
                                    " " + getString(R.string.only_on_ixravel) + " \n" + shareUrl);
                            shareIntentImage.putExtra(Intent.EXTRA_STREAM, imageUri);

                            // A text-only intent carrying just the link, used for the targets
                            // picked out below.
                            Intent shareIntentText = new Intent(Intent.ACTION_SEND);
                            shareIntentText.setType("text/plain");
                            shareIntentText.putExtra(Intent.EXTRA_TEXT, shareUrl);

                            final IntentPickerSheetView intentPickerSheetView = new IntentPickerSheetView(
                                    getActivity(),
                                    shareIntentImage,
                                    getString(R.string.share),
                                    activityInfo -> {
                                        // After the sheet closes, targets whose activity class
                                        // name contains either of two fixed substrings get the
                                        // link-only intent; every other target gets the image
                                        // intent.
                                        shareOptionsBottomSheetLayout.dismissSheet();
                                        String intentClassName = activityInfo.componentName.getClassName();
                                        if (intentClassName.contains("skype") || intentClassName.contains("facebook")) {
                                            startActivity(activityInfo.getConcreteIntent(shareIntentText));
                                        } else {
                                            startActivity(activityInfo.getConcreteIntent(shareIntentImage));
                                        }
                                    });
                            shareOptionsBottomSheetLayout.showWithSheetView(intentPickerSheetView);
                        }
                    }))
            );
        } else {
            // Without images, the link is built on a fixed base written inline, and the text
            // follows the same pattern as the image path's caption.
            final String shareUrl = "https://www.shop.example/api/mobile/" + "/spl/" + product.getSkuNumber();
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, product.getName() +
                    " " + getString(R.string.by_price) +
                    " " + formSum(product.getPrice().getValue()) +
                    " " + getString(R.string.rub) +
                    " " + getString(R.string.only_on_ixravel) + " \n" + shareUrl);

            final IntentPickerSheetView intentPickerSheetView = new IntentPickerSheetView(
                    getActivity(),
                    shareIntent,
                    getString(R.string.share),
                    activityInfo -> {
                        shareOptionsBottomSheetLayout.dismissSheet();
                        startActivity(activityInfo.getConcreteIntent(shareIntent));
                    });
            shareOptionsBottomSheetLayout.showWithSheetView(intentPickerSheetView);
        }
    }

    /**
     * Base for the links in the image share path.
     */
    private String getDomainUrlForSharing() {
        return "https://www.shop.example";
    }
}
