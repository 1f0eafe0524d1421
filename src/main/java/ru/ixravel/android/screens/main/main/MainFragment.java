/*
 * Renders a shop's home screen from the shared redux Store. Every state emission reaches
 * renderState, which rebuilds a vertical LinearLayout of content blocks in the order named by a
 * pipe-separated remote parameter. That layout becomes the first item of a ProductsAdapter on the
 * recommendations RecyclerView, and recommended products from DynamicYieldService are appended
 * below it, first on the initial render and then whenever scrolling reaches the end. The header
 * holds an auto-rotating banners ViewPager and mail, search, category and stream icons, tinted to
 * follow the AppBarLayout collapse state. onStop disposes the state and rotation subscriptions,
 * onStart recreates them, and each render restores the saved list scroll state, opens the referral
 * and update dialogs when due, and seeds the bottom-bar basket counter once per process.
 */
package ru.ixravel.android.screens.main.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.StatusBarOverlayFragment;
import ru.ixravel.android.models.Look;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.models.other.ProductBasket;
import ru.ixravel.android.network.responses.GetLooksResponse;
import ru.ixravel.android.network.responses.MainScreenDataResponse;
import ru.ixravel.android.network.responses.ReferralResponse;
import ru.ixravel.android.redux.State;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.FetchLooks;
import ru.ixravel.android.redux.action.FetchMain;
import ru.ixravel.android.redux.action.FetchProducts;
import ru.ixravel.android.redux.action.FetchReferral;
import ru.ixravel.android.redux.action.FetchTildaArticlePreviews;
import ru.ixravel.android.redux.action.NavigateToMain;
import ru.ixravel.android.redux.action.SetBlockingReferral;
import ru.ixravel.android.redux.action.SetBlockingUpdateDialog;
import ru.ixravel.android.redux.action.SetLastDisplayTimeReferral;
import ru.ixravel.android.redux.action.SetMainCategory;
import ru.ixravel.android.redux.action.SetProductsSearchEngaged;
import ru.ixravel.android.screens.ImageLoader;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.catalog.PageItem;
import ru.ixravel.android.screens.catalog.ProductsAdapter;
import ru.ixravel.android.screens.filter.FilterParameters;
import ru.ixravel.android.screens.main.banners.MainBannersPagerAdapter;
import ru.ixravel.android.screens.main.model.MainCategory;
import ru.ixravel.android.screens.main.tilda.ParallaxImageView;
import ru.ixravel.android.screens.main.tilda.VerticalParallaxTransformer;
import ru.ixravel.android.screens.products.model.ProductsScreen;
import ru.ixravel.android.screens.video.VideoStreamFragment;
import ru.ixravel.android.service.ABService;
import ru.ixravel.android.service.AnalyticService;
import ru.ixravel.android.service.DynamicYieldService;
import ru.ixravel.android.utils.StringUtils;
import ru.ixravel.android.utils.Update;
import ru.ixravel.android.utils.ViewUtils;
import ru.ixravel.android.widgets.view.timer.TimerView;

import static android.graphics.Bitmap.Config.RGB_565;
import static ru.ixravel.android.utils.FunctionalUtils.fromConsumer;

/**
 * Implements StatusBarOverlayFragment so the host can hand the status bar inset to
 * applyStatusBarInset.
 */
public final class MainFragment extends Fragment implements StatusBarOverlayFragment {

  /**
   * Filled by the inject call in onCreate, so it is ready before onViewCreated calls setMailIcon
   * and before any render reads the tag flag.
   */
  @Inject
  public ABService abService;

  @Inject
  public AnalyticService analyticService;

  /**
   * Seconds between automatic page advances of the best-banners pager. The countdown restarts on
   * every page selection, manual or automatic.
   */
  private static final int BANNERS_ROTATION_INTERVAL_SECONDS = 5;

  /**
   * Static, so it is shared by every instance for the life of the process. The first render that
   * has main data computes the basket count from the response, and later renders, even in new
   * fragments, only ask the bottom bar controller to show its own count.
   */
  private static boolean basketCounterInitialized;

  /**
   * Reset to false on view creation, on reaching the top of the list and on reselecting the main
   * tab. While it is false, scrolling away from the top switches the main tab icon to its "up"
   * variant.
   */
  private boolean startScroll = false;

  /**
   * Per-instance guard, set before the asynchronous update check starts, so renders that arrive
   * while the check is pending do not start a second one. The store flag SetBlockingUpdateDialog
   * is set only once the dialog is actually shown.
   */
  private boolean blockingUpdateDialog = false;

  /**
   * Per-instance guard against showing the referral dialog twice before the dispatched store flag
   * comes back in a later state.
   */
  private boolean blockingReferral = false;

  @BindView(R.id.content_swipe_refresh_layout)
  SwipeRefreshLayout contentSwipeRefreshLayout;

  @BindView(R.id.main_coordinator_layout)
  CoordinatorLayout mainCoordinatorLayout;

  @BindView(R.id.loading_progress_bar)
  ProgressBar loadingProgressBar;

  @BindView(R.id.best_banners_layout)
  View bestBannersLayout;

  @BindView(R.id.main_banners_view_pager)
  ViewPager mainBannersViewPager;

  @BindView(R.id.main_banners_view_pager_indicator_view)
  ViewPagerIndicatorView mainBannersViewPagerIndicatorView;

  @BindView(R.id.all_banners_button)
  TextView allBannersButton;

  /**
   * Created anew in each onCreateView and cleared in onDestroyView. It is passed to the horizontal
   * product adapters, so their subscriptions end with the view.
   */
  @NonNull
  private CompositeDisposable compositeDisposable;

  @Nullable
  private Disposable stateSubscription;

  /**
   * Null until displayBestBanners first installs an adapter. onStop disposes it, onStart recreates
   * it only if it exists and is disposed, and onDestroyView nulls it so the next adapter install
   * creates a fresh one.
   */
  @Nullable
  private Disposable mainBannersRotationSubscription;

  /**
   * Holds the first recommendations request made from renderState. It is disposed only in
   * onDestroy; later pages are loaded by the scroll listener without a stored Disposable.
   */
  @Nullable
  private Disposable recommendationsSubscription;

  /**
   * Replaced on every displayRecommendations call. The scroll listener appends newly loaded pages
   * to whichever adapter is current.
   */
  private ProductsAdapter adapterRecommendations;

  @BindView(R.id.recommendations_dy_recycler_view)
  RecyclerView recommendationsDyRecyclerView;

  @BindView(R.id.app_bar_layout)
  AppBarLayout appBarLayout;

  @BindView(R.id.topBarPanel)
  View topBarPanel;

  @BindView(R.id.mail_image_view)
  ImageView mailImageView;

  @BindView(R.id.mail_image_view_circle)
  View mailImageViewCircle;

  @BindView(R.id.mail_image_unread_view)
  View mailImageUnreadView;

  @BindView(R.id.search_image_view)
  ImageView searchImageView;

  @BindView(R.id.search_image_view_circle)
  View searchImageViewForeground;

  @BindView(R.id.category_image_view)
  ImageView categoryImageView;

  @BindView(R.id.category_image_view_foreground)
  View categoryImageViewForeground;

  @BindView(R.id.stream_image_view)
  ImageView streamImageView;

  /**
   * Last AppBarLayout offset: 0 when fully expanded and negative while collapsing.
   * enableDisableSwipeRefresh reads it.
   */
  private int appBarOffset;

  @BindColor(R.color.black_friday_background)
  int blackFridayBackgroundColor;

  @BindColor(R.color.black_friday_primary)
  int blackFridayPrimaryColor;

  /**
   * Each constant is a block name that may appear in the remote widgets-order string and is also
   * the tag of that block's view. PROMO is the exception: its view is tagged with PROMO_TAG
   * instead.
   */
  private static final String EURO_END = "euro_end";
  private static final String REG = "reg";
  private static final String LOOK = "look";
  private static final String MOB = "mob";
  private static final String BRANDS = "brands";
  private static final String BEST_COLLECTION = "best_collection";
  private static final String BANNER = "banner";
  private static final String PROMO = "promo-depricated";
  private static final String PROMO_TAG = "promo";
  private static final String SALES = "sales";
  private static final String RECOMMENDATIONS = "recommendations";
  private static final String RECENT = "recent";
  /**
   * Rebuilt from scratch on every render that carries main data, then wrapped as the first page
   * item of the recommendations adapter.
   */
  private LinearLayout contentLinearLayout;
  /**
   * Dynamic Yield strategy chosen in renderState. It is affinity-based for signed-in accounts and
   * popular-based otherwise, and an empty value disables both the first and the later
   * recommendation requests.
   */
  private String strategy;

  /**
   * Ensures the paginated first recommendations request is made only on the first render that has
   * main data. It is cleared even when no strategy is available.
   */
  private boolean firstRecommendationsRequestPending = true;

  @Override
  public void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Injection must come before anything reads abService or analyticService.
    AndroidApplication.applicationComponent().inject(this);

    // All four fetches are dispatched once per fragment instance, before any view exists, and
    // their results reach the screen through the state subscription. Pull-to-refresh and category
    // changes re-dispatch only FetchMain and FetchLooks.
    Store.INSTANCE.dispatch(new FetchReferral());
    Store.INSTANCE.dispatch(new FetchMain());
    Store.INSTANCE.dispatch(new FetchLooks());
    Store.INSTANCE.dispatch(new FetchTildaArticlePreviews());
  }

  @Override
  public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_main, container, false);
    // Binding must run before the setup calls below, because they attach listeners to bound views.
    ButterKnife.bind(this, view);
    // A new container is needed per view because onDestroyView clears the previous one.
    compositeDisposable = new CompositeDisposable();

    setupContentSwipeRefreshLayout();
    setupAppBarLayout();

    return view;
  }

  @Override
  public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The bottom bar lives in the activity, so the fragment re-shows it and reselects its own tab
    // every time its view is created.
    MainActivity.getBottomNavigationView().setVisibility(View.VISIBLE);

    setupBottomNavigationView();

    MainActivity.getBottomNavigationViewController().showNumberOfProductsInCart();
    MainActivity.getBottomNavigationViewController().showTabSelected(R.id.tab_actions);
    MainActivity.getBottomNavigationViewController().showUpdateBadge();

    // Disposed in onStop and created again here or in onStart. Each subscription receives the current state and
    // redraws the whole screen.
    stateSubscription = Store.INSTANCE
      .getStateObservable()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(this::renderState);

    // Called after subscribing; it only sets up the icon and its click handler and does not depend
    // on the state.
    setMailIcon();
    // A new view starts with the normal tab icon logic, as if the list were at the top.
    startScroll = false;
  }

  private void setMailIcon() {
    // The GONE check makes the A/B image choice and the "shown" analytics event happen once per
    // view, while the click listener is replaced on every call.
    if (mailImageView.getVisibility() == View.GONE) {
      mailImageView.setImageResource(abService.getMailImageRes());
      mailImageView.setVisibility(View.VISIBLE);
      // subscribe() starts the returned Completable; its result and errors are not observed.
      analyticService.recordMailIconShown(abService.getMailImageType()).subscribe();
    }
    mailImageView.setOnClickListener((view) -> {
      // Records, together with the A/B image type, whether the unread dot was visible at the
      // moment of the click.
      analyticService.recordMailIconClick(abService.getMailImageType(), mailImageUnreadView.getVisibility() == View.VISIBLE).subscribe();
      MainActivity.getRouter().to(Router.Screen.NOTIFICATIONS)
          .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
          .navigate();
    });
  }

  @Override
  public void onStart() {
    super.onStart();

    // Resubscribes only after onStop has disposed an existing subscription. On the first start
    // after onViewCreated the subscription is still live, so nothing happens.
    if (stateSubscription != null && stateSubscription.isDisposed()) {
      stateSubscription = Store.INSTANCE
        .getStateObservable()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::renderState);
    }
    // Stays null until banners have been shown, so a screen with no best banners never starts the
    // rotation timer here.
    if (mainBannersRotationSubscription != null && mainBannersRotationSubscription.isDisposed()) {
      mainBannersRotationSubscription = createBestBannersAutoPagingSubscription();
    }
  }

  @Override
  public void onStop() {
    super.onStop();

    if (stateSubscription != null) {
      stateSubscription.dispose();
    }
    if (mainBannersRotationSubscription != null) {
      mainBannersRotationSubscription.dispose();
    }

    // Saves the list scroll state so renderState can restore it after the next render replaces the
    // adapter.
    RecyclerView.LayoutManager lm = recommendationsDyRecyclerView.getLayoutManager();
    if (lm != null) {
      productsRecyclerState = lm.onSaveInstanceState();
    }

    // Keeps a copy of the accumulated scroll offset taken at the moment the screen stops.
    fixContentScrollViewY = contentScrollViewY;

    // Resets the main tab icon so other screens do not show the "up" variant.
    MainActivity.getBottomNavigationView().getMenu().findItem(R.id.tab_actions).setIcon(R.drawable.selector_bottom_bar_main_icon);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Disposes every subscription added to the container, including those handed to the product
    // adapters.
    compositeDisposable.clear();
    // onStop has already disposed the rotation. Nulling it lets displayBestBanners in the next
    // view create a new timer when it installs its adapter.
    mainBannersRotationSubscription = null;

  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Non-null only if the first render found a non-empty strategy.
    if (recommendationsSubscription != null) {
      recommendationsSubscription.dispose();
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    getActivity().getWindow().setBackgroundDrawable(null);

  }

  @OnClick(R.id.all_banners_button)
  void onClickAllBannersButton() {
    MainActivity.getRouter().to(Router.Screen.BANNERS)
      .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
      .navigate();
  }

  @OnClick(R.id.search_image_view)
  void onClickSearchImageView() {
    // The search flag is dispatched before navigating, so it is already in the state when the
    // catalog screen opens.
    Store.INSTANCE.dispatch(new SetProductsSearchEngaged(true));
    MainActivity.getRouter().to(Router.Screen.CATALOG)
      .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
      .navigate();
  }

  @OnClick(R.id.stream_image_view)
  void onClickStreamImageView() {

    // Opens the stream screen with a fixed stream id as its argument.
    MainActivity.getRouter().to(Router.Screen.VIDEO_STREAM)
      .withArguments(new VideoStreamFragment.VideoStreamArguments("6004369e6836b66e39d8470c"))
      .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
      .navigate();
  }

  @OnClick(R.id.category_image_view)
  void onClickCategoryImageView() {

    final FragmentActivity activity = getActivity();
    if (activity != null) {
      // Screen width in pixels from the default display, used to place the popup near the right
      // edge.
      Display display = activity.getWindowManager().getDefaultDisplay();

      android.graphics.Point size = new android.graphics.Point();
      display.getSize(size);
      int width = size.x;

      // The popup is 168dp wide. The x offset is the screen width minus 308dp, and the y offset
      // lifts it 46dp over the anchor. For example, a 1080px screen at density 3 gives x = 1080 −
      // 924 = 156px and y = −138px.
      createCategoriesPopup().showAsDropDown(categoryImageView, width - ViewUtils.dpToPx(308), -ViewUtils.dpToPx(46));
    }
  }

  private void setupContentSwipeRefreshLayout() {
    contentSwipeRefreshLayout.setOnRefreshListener(() -> {
      // The spinner is hidden at once; progress is shown by loadingProgressBar, which follows the
      // state's loading flag.
      contentSwipeRefreshLayout.setRefreshing(false);
      // NavigateToMain is dispatched before the fetches so the main-screen state is reset first.
      Store.INSTANCE.dispatch(new NavigateToMain());
      Store.INSTANCE.dispatch(new FetchMain());
      Store.INSTANCE.dispatch(new FetchLooks());
    });
  }

  private void setupAppBarLayout() {
    // The cast selects the OnOffsetChangedListener overload for the lambda.
    appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (changedAppBarLayout, offset) -> {
      appBarOffset = offset;

      // Re-evaluates pull-to-refresh on every offset change; it is enabled only when the offset is
      // back at 0.
      enableDisableSwipeRefresh(true);
      final Context context = getContext();
      if (context != null) {
        // Offsets run from 0 (expanded) down to minus the total scroll range (collapsed). With a
        // range of 300, an offset of −300 counts as collapsed, so the icons get circle backgrounds
        // and turn black; any other offset gives white icons without circles.
        if (Math.abs(offset) == changedAppBarLayout.getTotalScrollRange()) {
          searchImageViewForeground.setVisibility(View.VISIBLE);
          mailImageViewCircle.setVisibility(View.VISIBLE);
          categoryImageViewForeground.setVisibility(View.VISIBLE);
          searchImageView.setColorFilter(ContextCompat.getColor(context, android.R.color.black), PorterDuff.Mode.SRC_ATOP);
          categoryImageView.setColorFilter(ContextCompat.getColor(context, android.R.color.black), PorterDuff.Mode.SRC_ATOP);
          mailImageView.setColorFilter(ContextCompat.getColor(context, android.R.color.black), PorterDuff.Mode.SRC_ATOP);
        } else {
          searchImageViewForeground.setVisibility(View.GONE);
          mailImageViewCircle.setVisibility(View.GONE);
          categoryImageViewForeground.setVisibility(View.GONE);
          searchImageView.setColorFilter(ContextCompat.getColor(context, android.R.color.white), PorterDuff.Mode.SRC_ATOP);
          categoryImageView.setColorFilter(ContextCompat.getColor(context, android.R.color.white), PorterDuff.Mode.SRC_ATOP);
          mailImageView.setColorFilter(ContextCompat.getColor(context, android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
      }
    });
  }

  private void setupBottomNavigationView() {
    MainActivity.getBottomNavigationViewController().showTabSelected(R.id.tab_actions);
    // Reselecting the main tab posts the reset to the RecyclerView's message queue, so it runs
    // after any pending layout pass.
    MainActivity.getBottomNavigationViewController().setOnNavigationMainSelectedListener(() -> recommendationsDyRecyclerView.post(() -> {
      MainActivity.getBottomNavigationView().getMenu().findItem(R.id.tab_actions).setIcon(R.drawable.selector_bottom_bar_main_icon);
      startScroll = false;
      // Clears the accumulated offset because the jump to position 0 is a reset, not a scroll the
      // listener should sum up.
      contentScrollViewY = 0;
      recommendationsDyRecyclerView.scrollToPosition(0);
      appBarLayout.setExpanded(true);
    }));
  }

  private void renderState(@NonNull final State state) {
    // Without main data, only the loading bar, the dialogs and the scroll restore are updated.
    if (state.getMainScreenDataResponse() != null) {
      final MainScreenDataResponse response = state.getMainScreenDataResponse();

      // The best banners live in the fixed header, outside contentLinearLayout, so they are
      // updated in place rather than rebuilt.
      displayBestBanners(response.getComponents().getMobileBanners().getPipeline());

      LayoutInflater inflater = LayoutInflater.from(getContext());

      // Shows the unread dot next to the mail icon only while the state reports unread
      // notifications.
      mailImageUnreadView.setVisibility(state.getHasUnreadNotifications() ? View.VISIBLE: View.GONE);

      // A new layout on each render means the tag lookups below start empty. The "else" branches
      // therefore only run when a name appears more than once in the order string.
      contentLinearLayout = new LinearLayout(getContext());
      contentLinearLayout.setOrientation(LinearLayout.VERTICAL);
      contentLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      // Block order comes from remote parameters, for example "mob|look|brands|recommendations".
      String allBlockName = state.getRemoteParameters().getMainScreenWidgetsOrder();

      // The pipe is escaped because split takes a regex. "look|sales" yields the LOOK block and
      // then the SALES block, and names that match no case are skipped by the switch.
      for (String name : allBlockName.split("\\|")) {
        switch (name) {
          case LOOK:
            if(contentLinearLayout.findViewWithTag(LOOK) == null) {
              View lookView = inflater.inflate(R.layout.main_looks_layout, contentLinearLayout, false);
              lookView.setTag(LOOK);
              contentLinearLayout.addView(lookView);
              displayLooks(lookView, state.getGetLooksResponse());
            } else {
              displayLooks(contentLinearLayout.findViewWithTag(LOOK), state.getGetLooksResponse());
            }

            break;
          case EURO_END:
            if(contentLinearLayout.findViewWithTag(EURO_END) == null) {
              View euroSaleBannerView = inflater.inflate(R.layout.main_euro_sale_banner, contentLinearLayout, false);
              euroSaleBannerView.setTag(EURO_END);
              allBannersButton.setPaintFlags(allBannersButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
              TextView goToEuroSaleTextView = euroSaleBannerView.findViewById(R.id.go_to_euro_sale_text_view);
              goToEuroSaleTextView.setPaintFlags(goToEuroSaleTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
              euroSaleBannerView.setOnClickListener((view) -> {
                Store.INSTANCE.dispatch(
                    new FetchProducts(
                        new FilterParameters(
                            null,
                            Uri.parse("https://www.shop.example/search?special=%D0%A2%D0%BE%D0%B2%D0%B0%D1%80%D1%8B%20%D0%B8%D0%B7%20%D0%95%D0%B2%D1%80%D0%BE%D0%BF%D1%8B&category_facet=%D0%96%D0%B5%D0%BD%D1%89%D0%B8%D0%BD%D0%B0%D0%BC"))));
                MainActivity.getRouter().to(Router.Screen.PRODUCTS)
                  .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                  .navigate();
              });
              contentLinearLayout.addView(euroSaleBannerView);
              break;
            }
            // an already present euro banner falls through to the brands block
          case BRANDS:
            if(contentLinearLayout.findViewWithTag(BRANDS) == null) {
              View brandsView = inflater.inflate(R.layout.main_top_brands_layout, contentLinearLayout, false);
              brandsView.setTag(BRANDS);
              contentLinearLayout.addView(brandsView);
              response.getComponents().getBrandsDiscount();
              // Personal brands are preferred when the list is non-null and non-empty; otherwise
              // the top brands are used, which displayTopBrands hides when they are empty too.
              displayTopBrands(brandsView, response.getComponents().getPersonalBrands() != null && response.getComponents().getPersonalBrands().size() > 0 ? response.getComponents().getPersonalBrands() : response.getComponents().getTopBrands());
            } else {
              displayTopBrands(contentLinearLayout.findViewWithTag(BRANDS), response.getComponents().getPersonalBrands() != null && response.getComponents().getPersonalBrands().size() > 0 ? response.getComponents().getPersonalBrands() : response.getComponents().getTopBrands());
            }

            break;
          case BANNER:
            // The CRM block is added only when there is at least one CRM banner, and only the
            // first one is shown.
            if (response.getComponents().getBannersCrm() != null && response.getComponents().getBannersCrm().size() > 0) {
              MainScreenDataResponse.Banner crmBanner = response.getComponents().getBannersCrm().get(0);
              if(contentLinearLayout.findViewWithTag(BANNER) == null) {
                View crmBannerView = inflater.inflate(R.layout.main_crm_banner_layout, contentLinearLayout, false);
                crmBannerView.setTag(BANNER);
                contentLinearLayout.addView(crmBannerView);
                if (response.getComponents().getBannersCrm().size() > 0) {
                  displayCrmBanner(crmBannerView, crmBanner);
                } else {
                  crmBannerView.setVisibility(View.GONE);
                }
              } else {
                displayCrmBanner(contentLinearLayout.findViewWithTag(BANNER), crmBanner);
              }
            }

            break;
          // Matched by the order name PROMO but tagged PROMO_TAG. It shows only the first primary
          // banner.
          case PROMO:
            if(contentLinearLayout.findViewWithTag(PROMO_TAG) == null) {
              View promoBannerView = inflater.inflate(R.layout.main_main_banner_layout, contentLinearLayout, false);
              promoBannerView.setTag(PROMO_TAG);
              contentLinearLayout.addView(promoBannerView);
              if (response.getComponents().getBannerPrimary() != null && response.getComponents().getBannerPrimary().size() > 0) {
                displayMainBanner(promoBannerView, response.getComponents().getBannerPrimary().get(0));
              } else {
                // Without a primary banner the inflated view is removed again, so it leaves no gap
                // in the layout.
                promoBannerView.setVisibility(View.GONE);
                contentLinearLayout.removeView(promoBannerView);
              }
            } else {
              if (response.getComponents().getBannerPrimary() != null && response.getComponents().getBannerPrimary().size() > 0) {
                displayMainBanner(contentLinearLayout.findViewWithTag(PROMO_TAG), response.getComponents().getBannerPrimary().get(0));
              } else {
                View promoBannerView = contentLinearLayout.findViewWithTag(PROMO_TAG);
                promoBannerView.setVisibility(View.GONE);
                contentLinearLayout.removeView(promoBannerView);
              }
            }

            break;
          // Uses the same layout as the PROMO block under its own tag, filled from the single
          // promo mobile banner rather than the primary list.
          case MOB:
            if(contentLinearLayout.findViewWithTag(MOB) == null) {
              View promoBannerView = inflater.inflate(R.layout.main_main_banner_layout, contentLinearLayout, false);
              promoBannerView.setTag(MOB);
              contentLinearLayout.addView(promoBannerView);
              if (response.getComponents().getPromoMobileBanner() != null) {
                displayPromoBanner(promoBannerView, response.getComponents().getPromoMobileBanner());
              } else {
                promoBannerView.setVisibility(View.GONE);
                contentLinearLayout.removeView(promoBannerView);
              }
            } else {
              if (response.getComponents().getPromoMobileBanner() != null) {
                displayPromoBanner(contentLinearLayout.findViewWithTag(MOB), response.getComponents().getPromoMobileBanner());
              } else {
                View promoBannerView = contentLinearLayout.findViewWithTag(MOB);
                promoBannerView.setVisibility(View.GONE);
                contentLinearLayout.removeView(promoBannerView);
              }
            }

            break;
          case SALES:
            final ViewPager promoBannersViewPager;
            View promoBannersLayout;
            if(contentLinearLayout.findViewWithTag(SALES) == null) {
              View promoBannersView = inflater.inflate(R.layout.promo_banners_layout, contentLinearLayout, false);
              promoBannersView.setTag(SALES);
              contentLinearLayout.addView(promoBannersView);
              promoBannersLayout = promoBannersView;
            } else {
              promoBannersLayout = contentLinearLayout.findViewWithTag(SALES);
            }

            // SALES shows the same primary banner list as PROMO, but as a horizontal pager.
            List<MainScreenDataResponse.Banner> banners = response.getComponents().getBannerPrimary();

            if (banners != null && banners.size() > 0) {
              promoBannersLayout.setVisibility(View.VISIBLE);
              promoBannersViewPager = promoBannersLayout.findViewById(R.id.promo_banners_view_pager);
              final PromoBannersPagerAdapter adapter = (PromoBannersPagerAdapter) promoBannersViewPager.getAdapter();
              // The adapter is rebuilt only when there is none yet or the list differs by size or
              // by equals, so an unchanged list keeps the current page.
              if (adapter == null || adapter.getBanners().size() != banners.size() || !adapter.getBanners().equals(banners)) {
                promoBannersViewPager.setAdapter(new PromoBannersPagerAdapter(banners));

                ConstraintLayout.LayoutParams promoVpLayoutParams = (ConstraintLayout.LayoutParams) promoBannersViewPager.getLayoutParams();
                if (getActivity() != null) {
                  // Height is the screen width minus 16dp margins on each side, times 0.56. For
                  // example, 1080px at density 3 gives (1080 − 96) × 0.56 = 551px.
                  double promoWidth = ru.ixravel.android.utils.Display.getWidth(getActivity()) - ViewUtils.dpToPx(32);
                  double promoAspectRatio = 0.56;
                  promoVpLayoutParams.height = (int) (promoWidth * promoAspectRatio);

                  promoBannersViewPager.setLayoutParams(promoVpLayoutParams);

                }
                // With clipToPadding off, the 16dp side padding shows the edges of neighbouring
                // pages, separated by an 8dp margin.
                promoBannersViewPager.setClipToPadding(false);
                promoBannersViewPager.setPadding(ViewUtils.dpToPx(16), 0, ViewUtils.dpToPx(16), 0);
                promoBannersViewPager.setPageMargin(ViewUtils.dpToPx(8));
              }
            } else {
              promoBannersLayout.setVisibility(View.GONE);
              contentLinearLayout.removeView(promoBannersLayout);
            }

            break;
          case REG:
            if(contentLinearLayout.findViewWithTag(REG) == null) {
              View authenticationOfferView = inflater.inflate(R.layout.main_authentication_offer_layout, contentLinearLayout, false);
              authenticationOfferView.setTag(REG);
              contentLinearLayout.addView(authenticationOfferView);

              // The offer is hidden for authenticated accounts and shown otherwise.
              displayAuthenticationOffer(authenticationOfferView, response.getAccount().isAuth());
            } else {
              displayAuthenticationOffer(contentLinearLayout.findViewWithTag(REG), response.getAccount().isAuth());
            }

            break;
          case RECOMMENDATIONS:
            if(contentLinearLayout.findViewWithTag(RECOMMENDATIONS) == null) {
              View relatedProductsView = inflater.inflate(R.layout.main_related_products_layout, contentLinearLayout, false);
              relatedProductsView.setTag(RECOMMENDATIONS);
              contentLinearLayout.addView(relatedProductsView);
              // These are the main response's recommendations, separate from the Dynamic Yield
              // list appended below the content block.
              displayRelatedProducts(relatedProductsView, response.getComponents().getRecommendations());
            } else {
              displayRelatedProducts(contentLinearLayout.findViewWithTag(RECOMMENDATIONS), response.getComponents().getRecommendations());
            }

            break;
          case RECENT:
            if(contentLinearLayout.findViewWithTag(RECENT) == null) {
              View recentProductsView = inflater.inflate(R.layout.main_recent_products_layout, contentLinearLayout, false);
              recentProductsView.setTag(RECENT);
              contentLinearLayout.addView(recentProductsView);
              // Fed from the response's last-seen mobile products.
              displayRecentProducts(recentProductsView, response.getComponents().getMobileProducts().getLastSeen());
            } else {
              displayRecentProducts(contentLinearLayout.findViewWithTag(RECENT), response.getComponents().getMobileProducts().getLastSeen());
            }
            break;
          case BEST_COLLECTION:
            List<MainScreenDataResponse.Banner> bestCollectionBanners = response.getComponents().getBannerBestCollection();

            if(contentLinearLayout.findViewWithTag(BEST_COLLECTION) == null) {
              // The block is only inflated when there are best-collection banners. Nested
              // scrolling is turned off so scroll gestures go to the outer list.
              if (bestCollectionBanners != null && bestCollectionBanners.size() > 0) {
                View bannersBestCollectionView = inflater.inflate(R.layout.main_best_collection_banners_layout, contentLinearLayout, false);
                bannersBestCollectionView.setTag(BEST_COLLECTION);
                RecyclerView bannersRecyclerView = bannersBestCollectionView.findViewById(R.id.banners_recycler_view);
                bannersRecyclerView.setNestedScrollingEnabled(false);
                bannersRecyclerView.setAdapter(new BannersBestCollectionRecyclerAdapter(bestCollectionBanners));
                contentLinearLayout.addView(bannersBestCollectionView);
              }
            } else {
              if (bestCollectionBanners != null && bestCollectionBanners.size() > 0) {
                RecyclerView bannersRecyclerView = contentLinearLayout.findViewWithTag(BEST_COLLECTION).findViewById(R.id.banners_recycler_view);
                bannersRecyclerView.setNestedScrollingEnabled(false);
                bannersRecyclerView.setAdapter(new BannersBestCollectionRecyclerAdapter(bestCollectionBanners));
              }
            }
            break;
        }
      }

      // The strategy is read from the store on every render, so signing in or out changes which
      // strategy later page requests use.
      if(response.getAccount().isAuth()) {
        strategy = Store.INSTANCE.getState().getRemoteParameters().getHomepageAffinityDY();
      } else {
        strategy = Store.INSTANCE.getState().getRemoteParameters().getHomepagePopularDY();
      }

      // Only the first render with data issues the paginated request; later pages come from the
      // scroll listener.
      if (firstRecommendationsRequestPending) {
        if (!StringUtils.isNullOrEmpty(strategy)) {
          recommendationsSubscription = DynamicYieldService.INSTANCE.getRecommendedProductsWithPagination(strategy, recommendedPage)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(dyResponse -> {
                // The page counter advances only on success. Each success appends its products and
                // rebuilds the adapter.
                recommendedPage++;
                dyRecommendedProducts.addAll(ProductsScreen.createProductsDYList(dyResponse));
                displayRecommendations();
              }, e -> {
              });
        }
        // Cleared even with an empty strategy, so later renders never retry the first request.
        firstRecommendationsRequestPending = false;
      }
      // Runs on every render so the adapter picks up the newly built contentLinearLayout.
      displayRecommendations();

      // Uses the response's basket only once per process; after that the controller keeps its own
      // count.
      if(basketCounterInitialized) {
        MainActivity.getBottomNavigationViewController().showNumberOfProductsInCart();
      } else {
        int numberOfProducts = getNumberOfProducts(response);
        // A gift in the account takes one off the count. For example, counts 2 and 1 with a gift
        // give 3 − 1 = 2.
        if (response.getAccount().getGift() != null) numberOfProducts--;

        MainActivity.getMainActivity().setBasketCounter(numberOfProducts);
        basketCounterInitialized = true;
      }
    }

    if (state.getLoading()) {
      loadingProgressBar.setVisibility(View.VISIBLE);
    } else {
      loadingProgressBar.setVisibility(View.GONE);
    }

    // Both are checked on every render; their own flags and store flags keep each dialog from
    // opening repeatedly.
    showReferralDialog(state);
    showUpdateDialog(state);

    // The adapter may just have been replaced, so the saved layout manager state is restored to
    // keep the scroll position.
    RecyclerView.LayoutManager lm = recommendationsDyRecyclerView.getLayoutManager();
    if (lm != null) {
      lm.onRestoreInstanceState(productsRecyclerState);
    }
  }

  private ArrayList<ProductsScreen.ProductDYPair> dyRecommendedProducts = new ArrayList<>();

  private int recommendedPage = 0;

  private void displayRecommendations() {

    ArrayList<PageItem> pageItems = new ArrayList<>();
    // The rebuilt content block always comes first, ahead of any recommendations.
    pageItems.add(new PageItem.MainPageItem(contentLinearLayout, 2));

    if (dyRecommendedProducts.size() > 0) {
      // The header appears only when at least one recommended product is loaded.
      pageItems.add(new PageItem.RecommendationsHeaderItem());
    }

    for (ProductsScreen.ProductDYPair pair : dyRecommendedProducts) {
      pageItems.add(new PageItem.RecommendationsItem(pair, 0));
    }

    adapterRecommendations = new ProductsAdapter(pageItems);

    recommendationsDyRecyclerView.setVisibility(View.VISIBLE);
    recommendationsDyRecyclerView.setAdapter(adapterRecommendations);

    // Removing before adding keeps exactly one listener registered, even though this method runs
    // on every render.
    recommendationsDyRecyclerView.removeOnScrollListener(recommendationsDyOnScrollListener);
    recommendationsDyRecyclerView.addOnScrollListener(recommendationsDyOnScrollListener);
  }

  private Parcelable productsRecyclerState = null;

  private int contentScrollViewY = 0;

  private int fixContentScrollViewY = 0;

  private boolean nextPageRequestIdle = true;

  /**
   * Tracks the scroll position for the tab icon and requests the next recommendations page when
   * the end of the list is visible.
   */
  private RecyclerView.OnScrollListener recommendationsDyOnScrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      // Saves the layout manager state on every scroll so renders restore the latest position.
      RecyclerView.LayoutManager lm = recommendationsDyRecyclerView.getLayoutManager();
      if (lm != null) {
        productsRecyclerState = lm.onSaveInstanceState();
      }

      // Sums vertical deltas into an approximate offset from the top, and resets its icon logic
      // when that offset reaches 0 or below.
      contentScrollViewY += dy;

      // The icon is only changed while the main tab is the selected one.
      if (MainActivity.getBottomNavigationView().getSelectedItemId() == R.id.tab_actions) {
        if (contentScrollViewY <= 0) {
          MainActivity.getBottomNavigationView().getMenu().findItem(R.id.tab_actions).setIcon(R.drawable.selector_bottom_bar_main_icon);
          startScroll = false;
        } else {
          if (!startScroll) {
            MainActivity.getBottomNavigationView().getMenu().findItem(R.id.tab_actions).setIcon(R.drawable.selector_bottom_bar_main_icon_up);
          }
        }
      }

      int visibleItemCount = recyclerView.getChildCount();
      // Casts assume a LinearLayoutManager; any other layout manager would throw
      // ClassCastException.
      int totalItemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).getItemCount();
      int pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

      // The end is reached when the first visible position plus the number of attached children
      // covers the item count. For example, first visible 8 with 4 children and 12 items gives 12
      // ≥ 12, so a request starts.
      if (pastVisibleItems + visibleItemCount >= totalItemCount) {
        // Only one page request runs at a time; the flag is restored on both success and error.
        if (nextPageRequestIdle) {
          if (!StringUtils.isNullOrEmpty(strategy)) {
            nextPageRequestIdle = false;
            loadingProgressBar.setVisibility(View.VISIBLE);

            // This call passes no page number, unlike the first request.
            DynamicYieldService.INSTANCE.getRecommendedProducts(strategy)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recommendation -> {
                  nextPageRequestIdle = true;
                  ArrayList<ProductsScreen.ProductDYPair> loadedPairs = ProductsScreen.createProductsDYList(recommendation);
                  // The batch is appended only if at least one of its pairs is new by equals; when
                  // that holds, the whole batch is appended.
                  if (!dyRecommendedProducts.containsAll(loadedPairs)) {
                    dyRecommendedProducts.addAll(loadedPairs);

                    ArrayList<PageItem> pageItems = new ArrayList<>();
                    for (ProductsScreen.ProductDYPair pair : loadedPairs) {
                      pageItems.add(new PageItem.RecommendationsItem(pair, 0));
                    }

                    // Only the newly loaded items are passed to the current adapter.
                    adapterRecommendations.update(pageItems);
                  }

                  loadingProgressBar.setVisibility(View.GONE);
                }, e -> {
                  nextPageRequestIdle = true;
                  loadingProgressBar.setVisibility(View.GONE);
                });
          }
        }
      }
    }
  };

  private void showReferralDialog(State state) {
    // Requires the remote referral flag, no blocking, enough time since the last display and a
    // complete referral response.
    if (isShowReferralFragment(state) && isReferralResponse(state)) {
      // The local flag is set first because the dispatches below can trigger another render before
      // the store flag is observed.
      blockingReferral = true;
      // Storing the display time restarts the periodicity window used by isTimeReferral.
      Store.INSTANCE.dispatch(new SetLastDisplayTimeReferral(Calendar.getInstance().getTimeInMillis()));
      Store.INSTANCE.dispatch(new SetBlockingReferral(true));
      FragmentManager fm = getFragmentManager();
      if (fm != null) {
        // The fragment manager is null once the fragment is detached; in that case no dialog is
        // shown, but both flags stay set.
        new ReferralDialog().show(fm, "ReferralDialog");
      }
    }
  }

  public void showUpdateDialog(State state) {
    // Requires the remote update flag and neither the local nor the store blocking flag.
    if (state.getRemoteParameters().getUpdateApp()
      && !blockingUpdateDialog
      && !state.getMainScreen().getBlockingUpdateDialog()
    ) {
      // Set before the asynchronous check, so it also blocks further checks when no update turns
      // out to be available.
      blockingUpdateDialog = true;
      Update.check(getContext(), fromConsumer(() -> {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
          // The store flag is set only when the dialog is actually shown.
          Store.INSTANCE.dispatch(new SetBlockingUpdateDialog(true));
          new UpdateDialog().show(fm, "UpdateDialog");
        }
      }));
    }
  }

  private boolean isShowReferralFragment(State state) {
    // All four conditions must hold.
    return state.getRemoteParameters().getReferral()
        && !blockingReferral
        && !state.getMainScreen().getBlockingReferral()
        && isTimeReferral(state);
  }

  private boolean isTimeReferral(State state) {
    // For example, with a periodicity of 7 days and a last display 8 days ago, 8 days > 7 days
    // gives true; exactly 7 days gives false because the comparison is strict.
    long lastDisplayTimeMillis = state.getMainScreen().getLastDisplayTimeReferral();
    long currentDate = Calendar.getInstance().getTimeInMillis();

    // DAY_IN_MILLIS is a long, so the multiplication runs in long and large periods do not overflow
    // int. For example, 30 days give 2,592,000,000 ms, which is more than the int maximum.
    long periodicityMillis = state.getRemoteParameters().getReferralPeriodicity() * DateUtils.DAY_IN_MILLIS;

    return currentDate - lastDisplayTimeMillis > periodicityMillis;
  }

  private boolean isReferralResponse(State state) {
    ReferralResponse referralResponse = state.getReferralResponse();

    // Without a response the referral cannot be shown.
    if (referralResponse == null) {
      return false;
    }

    final ReferralResponse.ReferralData referralData = referralResponse.getReferralData();

    // Every field shown by the referral offer must be present; a single null one suppresses the
    // dialog.
    return referralData != null
        && referralData.getPromoCode() != null
        && referralData.getPromoCodePercent() != null
        && referralData.getRewardPercent() != null
        && referralData.getRewardMaxValue() != null;
  }

  /**
   * Opens the full referral screen instead of the dialog, and applies the same blocking and
   * display-time bookkeeping.
   */
  public void showReferralFragment() {
    blockingReferral = true;
    MainActivity.getRouter().to(Router.Screen.REFERRAL)
        .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
        .navigate();

    Store.INSTANCE.dispatch(new SetLastDisplayTimeReferral(Calendar.getInstance().getTimeInMillis()));
    Store.INSTANCE.dispatch(new SetBlockingReferral(true));
  }

  /**
   * Sums the item counts rather than counting basket lines. Lines with counts 2, 1 and 3 give 6,
   * and an empty basket gives 0.
   */
  private int getNumberOfProducts(MainScreenDataResponse response) {
    int sumOfProducts = 0;
    for (ProductBasket product : response.getAccount().getBasket().products) {
      sumOfProducts += product.getCount();
    }
    return sumOfProducts;
  }

  private void displayBestBanners(final List<MainScreenDataResponse.Banner> banners) {
    // An empty or null list hides the whole header banner area.
    if (banners == null || banners.size() == 0) {
      bestBannersLayout.setVisibility(View.GONE);
    } else {
      bestBannersLayout.setVisibility(View.VISIBLE);
      // Skipped when the fragment has no context, such as after it is detached.
      if (getContext() != null) {
        allBannersButton.setPaintFlags(allBannersButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        boolean update = false;
        boolean firstSetup = false;
        // The first adapter install also adds the page listener and sets the pager height.
        if (mainBannersViewPager.getAdapter() == null) {
          update = true;
          firstSetup = true;

        } else {
          // The cast assumes the installed adapter is always a MainBannersPagerAdapter, as set
          // below.
          final List<MainScreenDataResponse.Banner> adaptersBanners = ((MainBannersPagerAdapter) mainBannersViewPager.getAdapter()).getBanners();

          if (banners.size() != adaptersBanners.size()) {
            update = true;
          } else {
            // Banners are compared by text only, so a list whose texts all match keeps the current
            // adapter and page.
            for (int i = 0; i < banners.size(); i++) {
              if (!banners.get(i).getText().equals(adaptersBanners.get(i).getText())) {
                update = true;
                break;
              }
            }
          }
        }

        if (update) {
          mainBannersViewPager.setAdapter(new MainBannersPagerAdapter(banners));
          // The indicator is re-attached so it reflects the new adapter's page count.
          mainBannersViewPagerIndicatorView.setViewPager(mainBannersViewPager);

          // The listener is added only once, because the pager keeps it across later adapter
          // swaps.
          if (firstSetup) {
          mainBannersViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
              // Any page change, automatic or manual, restarts the 5-second countdown, so a swipe
              // is not followed at once by an automatic advance.
              if (mainBannersRotationSubscription != null) {
                mainBannersRotationSubscription.dispose();
                mainBannersRotationSubscription = createBestBannersAutoPagingSubscription();
              }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
              // Pull-to-refresh is off while the pager is dragging or settling, and comes back
              // when the pager is idle and the app bar is expanded.
              enableDisableSwipeRefresh(state == ViewPager.SCROLL_STATE_IDLE);
            }
          });
          }

          if (firstSetup) {
            // The pager is made 1.25 times the screen width tall, for example 1080px wide gives
            // 1350px.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainBannersViewPager.getLayoutParams();
            if (getActivity() != null) {
              params.height = (int) (ru.ixravel.android.utils.Display.getWidth(getActivity()) * 1.25);
              mainBannersViewPager.setLayoutParams(params);
            }
          }

          // Starts the rotation only if none exists, such as after onDestroyView nulled it.
          if (mainBannersRotationSubscription == null) {
            mainBannersRotationSubscription = createBestBannersAutoPagingSubscription();
          }
        }
      }
    }
  }

  private void displayTopBrands(View brandsView, List<MainScreenDataResponse.Components.TopBrand> topBrands) {
    LinearLayout topBrandsRow1View = brandsView.findViewById(R.id.top_brands_row_1);
    LinearLayout topBrandsRow2View = brandsView.findViewById(R.id.top_brands_row_2);
    final Button allBrandsButton = brandsView.findViewById(R.id.all_brands_button);

    if (topBrands != null && topBrands.size() > 0) {
      brandsView.setVisibility(View.VISIBLE);

      // Rows are cleared first so repeated calls do not stack brand views.
      topBrandsRow1View.removeAllViews();
      topBrandsRow2View.removeAllViews();

      // Up to three brands fit in the first row alone.
      if(topBrands.size() <= 3) {
        for (int i = 0; i < topBrands.size(); i++) {
          // The lambda needs an effectively final copy of the loop index.
          final int index = i;
          View topBrandView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_top_brand, topBrandsRow1View, false);
          ((TextView) topBrandView.findViewById(R.id.brand_text_view)).setText(topBrands.get(i).getName());
          topBrandView.setOnClickListener(view -> {
              // Opens the product list filtered by a one-element brand list holding the tapped
              // brand's name.
              Store.INSTANCE.dispatch(new FetchProducts(
                  FilterParameters.builder()
                    .brand(
                      new ArrayList<String>() {{ add(topBrands.get(index).getName()); }}
                    ).build()
              ));
              MainActivity.getRouter().to(Router.Screen.PRODUCTS)
                .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                .navigate();
          });
          topBrandsRow1View.addView(topBrandView);
        }
      } else {
        for (int i = 0; i < topBrands.size(); i++) {
          final int index = i;
          // With more than three brands, the first size/2 go to row 1 and the rest to row 2. For
          // example, 7 brands put indices 0–2 in row 1 and 3–6 in row 2.
          if(i < topBrands.size() / 2) {
            View topBrandView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_top_brand, topBrandsRow1View, false);
            ((TextView) topBrandView.findViewById(R.id.brand_text_view)).setText(topBrands.get(i).getName());
            topBrandView.setOnClickListener(view -> {
              Store.INSTANCE.dispatch(new FetchProducts(
                  FilterParameters.builder()
                    .brand(
                      new ArrayList<String>() {{ add(topBrands.get(index).getName()); }}
                    ).build()
              ));
              MainActivity.getRouter().to(Router.Screen.PRODUCTS)
                .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                .navigate();
            });
            topBrandsRow1View.addView(topBrandView);
          } else {
            View topBrandView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_top_brand, topBrandsRow2View, false);
            ((TextView) topBrandView.findViewById(R.id.brand_text_view)).setText(topBrands.get(i).getName());
            topBrandView.setOnClickListener(view -> {
              Store.INSTANCE.dispatch(new FetchProducts(
                  FilterParameters.builder()
                    .brand(
                      new ArrayList<String>() {{ add(topBrands.get(index).getName()); }}
                    ).build()
              ));
              MainActivity.getRouter().to(Router.Screen.PRODUCTS)
                .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                .navigate();
            });
            topBrandsRow2View.addView(topBrandView);
          }
        }
      }

      // The "all brands" button navigates through the router's brands helper.
      allBrandsButton.setOnClickListener(view -> MainActivity.getRouter().navigateToBrandsScreen());
    } else {
      brandsView.setVisibility(View.GONE);
    }
  }

  private void displayCrmBanner(View crmBannerView, MainScreenDataResponse.Banner crmBanner) {
    final FrameLayout frameLayout = crmBannerView.findViewById(R.id.crm_banner_frame_layout);
    final ImageView crmBannerImageView = crmBannerView.findViewById(R.id.crm_banner_image_view);
    final View crmBannerClickableView = crmBannerView.findViewById(R.id.crm_banner_clickable_view);

    // A missing banner or an empty mobile image hides the banner.
    if (crmBanner == null || crmBanner.getImageMobile() == null || crmBanner.getImageMobile().isEmpty()) {
      frameLayout.setVisibility(View.GONE);
      crmBannerImageView.setVisibility(View.GONE);
    } else {
      frameLayout.setVisibility(View.VISIBLE);
      crmBannerImageView.setVisibility(View.VISIBLE);

      // The bitmap is loaded first and applied in the callback, so the view can be sized to the
      // image.
      ImageLoader.INSTANCE.preload(getContext(), crmBanner.getImageMobile(), fromConsumer(bitmap ->
          Completable.fromAction(() -> {
            crmBannerImageView.setImageBitmap(bitmap);
            // Sets the height to the bitmap's pixel height, unscaled.
            crmBannerImageView.getLayoutParams().height = bitmap.getHeight();
          }).subscribeOn(AndroidSchedulers.mainThread()).subscribe()
      ));

      crmBannerClickableView.setOnClickListener((view) -> {
        // The banner supplies its own filter for the product list.
        Store.INSTANCE.dispatch(new FetchProducts(crmBanner.createFilterParameters()));
        MainActivity.getRouter().to(Router.Screen.PRODUCTS)
          .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
          .navigate();
      });
    }
  }

  private void displayLooks(View lookView, GetLooksResponse response) {
    final RelativeLayout looksRelativeLayout = lookView.findViewById(R.id.looks_relative_layout);
    final ImageView look1ImageView = lookView.findViewById(R.id.look_1_image_view);
    final TextView look1TitleTextView = lookView.findViewById(R.id.look_1_title_text_view);
    final ImageView look2ImageView = lookView.findViewById(R.id.look_2_image_view);
    final TextView look2TitleTextView = lookView.findViewById(R.id.look_2_title_text_view);
    final View lookClickableView = lookView.findViewById(R.id.looks_clickable_view);

    if (response != null && response.getLooks() != null) {
      final List<Look> looks = response.getLooks().getLooks();
      // At least two looks are needed; only the first two are shown, and the whole area is hidden
      // otherwise.
      if (looks != null && looks.size() > 1) {
        looksRelativeLayout.setVisibility(View.VISIBLE);

        // RGB_565 decodes without alpha at 2 bytes per pixel.
        ImageLoader.INSTANCE.load(looks.get(0).getMainImage(), look1ImageView, 0, 0, RGB_565);
        look1TitleTextView.setText(looks.get(0).getText());
        ImageLoader.INSTANCE.load(looks.get(1).getMainImage(), look2ImageView, 0, 0, RGB_565);
        look2TitleTextView.setText(looks.get(1).getText());
        lookClickableView.setOnClickListener((view -> MainActivity.getRouter().to(Router.Screen.LOOKS)
          .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
          .navigate()));
      } else {
        looksRelativeLayout.setVisibility(View.GONE);
      }
    } else {
      looksRelativeLayout.setVisibility(View.GONE);
    }
  }

  private void displayMainBanner(View mainBannerView, MainScreenDataResponse.Banner banner) {
    final FrameLayout frameLayout = mainBannerView.findViewById(R.id.main_banner_frame_layout);
    final ParallaxImageView parallaxImageView = mainBannerView.findViewById(R.id.main_banner_image_view);
    final TextView mainBannerTitleTextView = mainBannerView.findViewById(R.id.main_banner_title_text_view);
    final TextView mainBannerTextTextView = mainBannerView.findViewById(R.id.main_banner_text_text_view);
    final TextView mainBannerDiscountValueTextView = mainBannerView.findViewById(R.id.main_banner_discount_value_text_view);
    final TextView mainBannerDiscountCodeTextView = mainBannerView.findViewById(R.id.main_banner_discount_code_text_view);
    final View mainBannerClickableView = mainBannerView.findViewById(R.id.main_banner_clickable_view);
    final TimerView timerView = mainBannerView.findViewById(R.id.promo_timer_view);

    if (banner == null) {
      frameLayout.setVisibility(View.GONE);
    } else {
      frameLayout.setVisibility(View.VISIBLE);

      // Attaches the vertical parallax transformer to the banner image.
      parallaxImageView.setViewTransformer(new VerticalParallaxTransformer());
      String bannerImageUrl = banner.getImageMobile();
      // The image load is skipped when the URL is null or empty, leaving the image view unchanged.
      if(!StringUtils.isNullOrEmpty(bannerImageUrl)) {
        ImageLoader.INSTANCE.load(bannerImageUrl, parallaxImageView);
      }
      mainBannerTitleTextView.setText(banner.getText());
      // The text colour must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise it
      // throws.
      mainBannerTitleTextView.setTextColor(Color.parseColor(banner.getTextColor()));
      mainBannerTextTextView.setText(banner.getName());
      mainBannerTextTextView.setTextColor(Color.parseColor(banner.getTextColor()));

      // The discount must parse as an int. A value of "0" or none leaves the discount text as
      // inflated.
      if (banner.getDiscountPercent() != null && Integer.parseInt(banner.getDiscountPercent()) > 0) {
        // For example, "15" gives "Скидки до 15 %"; Locale.ROOT keeps the formatting independent
        // of the device locale.
        mainBannerDiscountValueTextView.setText(String.format(Locale.ROOT, "Скидки до %s %%", banner.getDiscountPercent()));
        mainBannerDiscountValueTextView.setTextColor(Color.parseColor(banner.getTextColor()));
      }
      mainBannerDiscountCodeTextView.setText(banner.getPromoCode());
      mainBannerDiscountCodeTextView.setTextColor(Color.parseColor(banner.getTextColor()));
      mainBannerClickableView.setOnClickListener((view) -> {
        Store.INSTANCE.dispatch(new FetchProducts(banner.createFilterParameters()));
        MainActivity.getRouter().to(Router.Screen.PRODUCTS)
          .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
          .navigate();
      });

      // The timer shows only when the end time is less than a day ahead and still in the future.
      // An end 3 hours away shows it, 2 days away does not, and 1 hour ago passes the first check
      // but fails the second.
      if (banner.getDateCounter() != null && isLessThanDayAhead(banner.getDateCounter())) {
        if (banner.getDateCounter() - Calendar.getInstance().getTimeInMillis() > 0) {
          timerView.setVisibility(View.VISIBLE);

          timerView.setTime(banner.getDateCounter());
          // When the countdown ends, the main data is fetched again.
          timerView.setFinishListener(fromConsumer(() -> Store.INSTANCE.dispatch(new FetchMain())));
          timerView.start();
        }
      }
    }
  }

  /**
   * Fills the same layout as displayMainBanner, but loads the image from getImage instead of
   * getImageMobile.
   */
  private void displayPromoBanner(View mainBannerView, MainScreenDataResponse.Banner banner) {
    final FrameLayout frameLayout = mainBannerView.findViewById(R.id.main_banner_frame_layout);
    final ParallaxImageView parallaxImageView = mainBannerView.findViewById(R.id.main_banner_image_view);
    final TextView mainBannerTitleTextView = mainBannerView.findViewById(R.id.main_banner_title_text_view);
    final TextView mainBannerTextTextView = mainBannerView.findViewById(R.id.main_banner_text_text_view);
    final TextView mainBannerDiscountValueTextView = mainBannerView.findViewById(R.id.main_banner_discount_value_text_view);
    final TextView mainBannerDiscountCodeTextView = mainBannerView.findViewById(R.id.main_banner_discount_code_text_view);
    final View mainBannerClickableView = mainBannerView.findViewById(R.id.main_banner_clickable_view);
    final TimerView timerView = mainBannerView.findViewById(R.id.promo_timer_view);

    if (banner == null) {
      frameLayout.setVisibility(View.GONE);
    } else {
      frameLayout.setVisibility(View.VISIBLE);

      parallaxImageView.setViewTransformer(new VerticalParallaxTransformer());
      // The image load is skipped when the image is null or empty.
      if (banner.getImage() != null && !banner.getImage().isEmpty()) {
        ImageLoader.INSTANCE.load(banner.getImage(), parallaxImageView);
      }
      mainBannerTitleTextView.setText(banner.getText());
      mainBannerTitleTextView.setTextColor(Color.parseColor(banner.getTextColor()));
      mainBannerTextTextView.setText(banner.getName());
      mainBannerTextTextView.setTextColor(Color.parseColor(banner.getTextColor()));

      if (banner.getDiscountPercent() != null && Integer.parseInt(banner.getDiscountPercent()) > 0) {
        mainBannerDiscountValueTextView.setText(String.format(Locale.ROOT, "Скидки до %s %%", banner.getDiscountPercent()));
        mainBannerDiscountValueTextView.setTextColor(Color.parseColor(banner.getTextColor()));
      }
      mainBannerDiscountCodeTextView.setText(banner.getPromoCode());
      mainBannerDiscountCodeTextView.setTextColor(Color.parseColor(banner.getTextColor()));
      mainBannerClickableView.setOnClickListener((view) -> {
        Store.INSTANCE.dispatch(new FetchProducts(banner.createFilterParameters()));
        MainActivity.getRouter().to(Router.Screen.PRODUCTS)
          .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
          .navigate();
      });

      if (banner.getDateCounter() != null && isLessThanDayAhead(banner.getDateCounter())) {
        if (banner.getDateCounter() - Calendar.getInstance().getTimeInMillis() > 0) {
          timerView.setVisibility(View.VISIBLE);

          timerView.setTime(banner.getDateCounter());
          timerView.setFinishListener(fromConsumer(() -> Store.INSTANCE.dispatch(new FetchMain())));
          timerView.start();
        }
      }
    }
  }

  /**
   * Also true for past times, because the difference is then negative; callers check separately
   * that the time is still ahead.
   */
  private boolean isLessThanDayAhead(long dateTime) {
    long dayTime = DateUtils.DAY_IN_MILLIS;
    return (dateTime - Calendar.getInstance().getTimeInMillis()) < dayTime;
  }

  private void displayAuthenticationOffer(View authenticationOfferView, boolean isAuth) {
    final RelativeLayout authenticationOfferRelativeLayout = authenticationOfferView.findViewById(R.id.authentication_offer_relative_layout);
    final Button authenticationOfferButton = authenticationOfferView.findViewById(R.id.authentication_offer_button);

    // Signed-in accounts never see the offer.
    if (isAuth) {
      authenticationOfferRelativeLayout.setVisibility(View.GONE);
    } else {
      // Underlines the button label by adding the underline flag to its current paint flags.
      authenticationOfferButton.setPaintFlags(authenticationOfferButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
      authenticationOfferRelativeLayout.setVisibility(View.VISIBLE);
      authenticationOfferButton.setOnClickListener(view -> MainActivity.getRouter().to(Router.Screen.IDENTIFICATION)
        .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
        .navigate());
    }
  }

  private void displayRelatedProducts(View relatedProductsView, List<Product> products) {
    final LinearLayout relatedProductsLinearLayout = relatedProductsView.findViewById(R.id.related_products_linear_layout);
    final RecyclerView relatedProductRecyclerView = relatedProductsView.findViewById(R.id.related_products_recycler_view);

    // A null or empty list hides the block.
    if (products == null || products.size() == 0) {
      relatedProductsLinearLayout.setVisibility(View.GONE);

    } else {
      relatedProductsLinearLayout.setVisibility(View.VISIBLE);

      // The adapter and a horizontal layout manager are set up only once per view; later calls
      // pass the new list to update.
      if (relatedProductRecyclerView.getAdapter() == null) {
        relatedProductRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ProductsRecyclerAdapter adapter = new ProductsRecyclerAdapter(products, (product) ->
          MainActivity.getRouter().navigateToProductScreen(product.getSkuNumber())
        , abService.isTagRus(), compositeDisposable);
        relatedProductRecyclerView.setAdapter(adapter);
      } else {
        ((ProductsRecyclerAdapter) relatedProductRecyclerView.getAdapter()).update(products);
      }
    }
  }

  private void displayRecentProducts(View recentProductsView, List<Product> products) {
    final LinearLayout recentProductsLinearLayout = recentProductsView.findViewById(R.id.recent_products_linear_layout);
    final RecyclerView recentProductRecyclerView = recentProductsView.findViewById(R.id.recent_products_recycler_view);

    if (products == null || products.size() == 0) {
      recentProductsLinearLayout.setVisibility(View.GONE);

    } else {
      recentProductsLinearLayout.setVisibility(View.VISIBLE);

      if (recentProductRecyclerView.getAdapter() == null) {
        recentProductRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Falls back to false if injection has not set abService.
        ProductsRecyclerAdapter adapter = new ProductsRecyclerAdapter(products, (product) ->
          MainActivity.getRouter().navigateToProductScreen(product.getSkuNumber())
          , abService != null ? abService.isTagRus() : false, compositeDisposable);
        recentProductRecyclerView.setAdapter(adapter);
      } else {
        ((ProductsRecyclerAdapter) recentProductRecyclerView.getAdapter()).update(products);
      }
    }
  }

  private Disposable createBestBannersAutoPagingSubscription() {
    // Emits every 5 seconds on RxJava's default timer thread and, on the main thread, advances the
    // best-banners pager by one page with smooth scrolling.
    return Observable.interval(BANNERS_ROTATION_INTERVAL_SECONDS, TimeUnit.SECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(it -> mainBannersViewPager.setCurrentItem(mainBannersViewPager.getCurrentItem() + 1, true));
  }

  private PopupWindow createCategoriesPopup() {
    // Inflated without a parent, so root layout params from the XML are ignored and the
    // PopupWindow sizes it.
    final View categoriesPopupView = LayoutInflater.from(getContext()).inflate(R.layout.main_toolbar_menu_popup, null);
    final TextView homeTextView = categoriesPopupView.findViewById(R.id.home_text_view);
    // When the remote stayhome flag is on, the home option's label is replaced with a fixed text.
    if (Store.INSTANCE.getState().getRemoteParameters().getStayhome()) {
      homeTextView.setText("#stayhome");
    }

    // Fixed 168dp width and content height; onClickCategoryImageView's x offset is based on this
    // width.
    final PopupWindow categoryPopupWindow = new PopupWindow(categoriesPopupView, ViewUtils.dpToPx(168), ViewGroup.LayoutParams.WRAP_CONTENT);
    if (getContext() != null) {
      // Highlights the option matching the current main category.
      switch (Store.INSTANCE.getState().getMainCategory()) {
        case FEMALE:
          categoriesPopupView.findViewById(R.id.female_text_view).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.selected_category_background));
          break;
        case MALE:
          categoriesPopupView.findViewById(R.id.male_text_view).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.selected_category_background));
          break;
        case KIDS:
          categoriesPopupView.findViewById(R.id.kids_text_view).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.selected_category_background));
          break;
        case HOME:
          categoriesPopupView.findViewById(R.id.home_text_view).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.selected_category_background));
          break;
      }
    }

    categoriesPopupView.findViewById(R.id.female_text_view).setOnClickListener(view -> {
      // The category is set before the fetches are dispatched. The popup is then closed and the
      // screen returns to the expanded top.
      Store.INSTANCE.dispatch(new SetMainCategory((MainCategory.FEMALE)));
      Store.INSTANCE.dispatch(new FetchMain());
      Store.INSTANCE.dispatch(new FetchLooks());
      categoryPopupWindow.dismiss();
      appBarLayout.setExpanded(true);
      recommendationsDyRecyclerView.scrollToPosition(0);
    });
    categoriesPopupView.findViewById(R.id.male_text_view).setOnClickListener(view -> {
      Store.INSTANCE.dispatch(new SetMainCategory(MainCategory.MALE));
      Store.INSTANCE.dispatch(new FetchMain());
      Store.INSTANCE.dispatch(new FetchLooks());
      categoryPopupWindow.dismiss();
      appBarLayout.setExpanded(true);
      recommendationsDyRecyclerView.scrollToPosition(0);
    });
    categoriesPopupView.findViewById(R.id.kids_text_view).setOnClickListener(view -> {
      Store.INSTANCE.dispatch(new SetMainCategory(MainCategory.KIDS));
      Store.INSTANCE.dispatch(new FetchMain());
      Store.INSTANCE.dispatch(new FetchLooks());
      categoryPopupWindow.dismiss();
      appBarLayout.setExpanded(true);
      recommendationsDyRecyclerView.scrollToPosition(0);
    });
    categoriesPopupView.findViewById(R.id.home_text_view).setOnClickListener(view -> {
      Store.INSTANCE.dispatch(new SetMainCategory(MainCategory.HOME));
      Store.INSTANCE.dispatch(new FetchMain());
      Store.INSTANCE.dispatch(new FetchLooks());
      categoryPopupWindow.dismiss();
      appBarLayout.setExpanded(true);
      recommendationsDyRecyclerView.scrollToPosition(0);
    });

    // Touches outside the popup are delivered to it.
    categoryPopupWindow.setOutsideTouchable(true);

    // setElevation exists only from API 21 (LOLLIPOP).
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      categoryPopupWindow.setElevation(ViewUtils.dpToPx(16));
    }

    return categoryPopupWindow;
  }

  /**
   * Обновление свайпом доступно только при полностью раскрытом {@link AppBarLayout}.
   */
  private void enableDisableSwipeRefresh(boolean enable) {
    if (contentSwipeRefreshLayout != null) {
      // Both conditions must hold. For example, a dragging pager passes false and disables refresh
      // even at offset 0, and any collapse (a negative offset) disables it too.
      contentSwipeRefreshLayout.setEnabled(enable && appBarOffset == 0);
    }
  }

  @Override
  public boolean applyStatusBarInset(int inset) {
    // Pads the top bar by the inset so its icons sit below the status bar.
    if (topBarPanel != null) {
      topBarPanel.setPadding(0, inset, 0, 0);
    }

    return true;
  }
}
