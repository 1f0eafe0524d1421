/*
 * Declares the app's navigation contract, plus the Navigation builder that turns a Screen constant
 * into a fragment transaction on a FragmentManager. A caller gets a Navigation from to(screen),
 * chains optional settings (arguments, animation, shared elements, target fragment,
 * removeCurrentScreen), then calls navigate() or navigateWithSaveLastScreenView(). Both paths call
 * createFragmentForScreen, which maps the Screen to a fragment. For many screens it also reports a
 * page context to DynamicYieldService or dispatches a Store action before the fragment exists.
 * Settings live in mutable fields of the builder, so they must be set before the navigate call
 * that reads them.
 */
package ru.ixravel.android.screens;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Pair;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.models.Delivery;
import ru.ixravel.android.models.DeliveryIntervals;
import ru.ixravel.android.models.Order;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.NavigateToFiltersScreen;
import ru.ixravel.android.redux.action.NavigateToTildaArticleScreen;
import ru.ixravel.android.redux.action.NavigateToTildaBlogScreen;
import ru.ixravel.android.screens.about.AboutConditionsFragment;
import ru.ixravel.android.screens.about.AboutListFragment;
import ru.ixravel.android.screens.about.AboutSizesFragment;
import ru.ixravel.android.screens.about.AboutSizesGeneralFragment;
import ru.ixravel.android.screens.about.AboutWebViewFragment;
import ru.ixravel.android.screens.admin.AdminFragment;
import ru.ixravel.android.screens.brand.BrandFragment;
import ru.ixravel.android.screens.catalog.CatalogFragment;
import ru.ixravel.android.screens.catalog.CatalogSubcategoryFragment;
import ru.ixravel.android.screens.filter.FiltersFragment;
import ru.ixravel.android.screens.filter.category.CategoryFilterFragment;
import ru.ixravel.android.screens.filter.simple.FilterFragment;
import ru.ixravel.android.screens.hunt.HuntFragment;
import ru.ixravel.android.screens.hunt.HuntRulesFragment;
import ru.ixravel.android.screens.identification.AuthorizationFragment;
import ru.ixravel.android.screens.identification.ChangePasswordFragment;
import ru.ixravel.android.screens.identification.IdentificationFragment;
import ru.ixravel.android.screens.identification.RegistrationFragment;
import ru.ixravel.android.screens.identification.RestorePasswordFragment;
import ru.ixravel.android.screens.looks.LookFragment;
import ru.ixravel.android.screens.looks.LooksFragment;
import ru.ixravel.android.screens.main.banners.BannersFragment;
import ru.ixravel.android.screens.main.main.MainFragment;
import ru.ixravel.android.screens.main.model.MainCategory;
import ru.ixravel.android.screens.main.tilda.TildaArticleFragment;
import ru.ixravel.android.screens.main.tilda.TildaBlogFragment;
import ru.ixravel.android.screens.onboarding.OnboardingFragment;
import ru.ixravel.android.screens.ordering.CheckoutFragment;
import ru.ixravel.android.screens.ordering.CouponsFragment;
import ru.ixravel.android.screens.ordering.CouponsFragmentArguments;
import ru.ixravel.android.screens.ordering.KzCitiesFragment;
import ru.ixravel.android.screens.ordering.basket.Basket2;
import ru.ixravel.android.screens.ordering.confirmation.ConfirmationFragment;
import ru.ixravel.android.screens.ordering.deliveryaddresses.CreateDeliveryAddressFragment;
import ru.ixravel.android.screens.ordering.deliveryaddresses.CreateDeliveryAddressFragmentArguments;
import ru.ixravel.android.screens.ordering.deliveryaddresses.DeliveryAddressesFragment;
import ru.ixravel.android.screens.ordering.deliveryaddresses.DeliveryAddressesFragmentArguments;
import ru.ixravel.android.screens.ordering.neighboring_sizes.NeighboringSizesFragment;
import ru.ixravel.android.screens.ordering.pickuppoints.PickupPointsFragment;
import ru.ixravel.android.screens.other.ImageFragment;
import ru.ixravel.android.screens.other.NeedInternetFragment;
import ru.ixravel.android.screens.other.PDFRenderFragment;
import ru.ixravel.android.screens.other.SplashFragment;
import ru.ixravel.android.screens.product.view.FullscreenProductImagesFragment;
import ru.ixravel.android.screens.product.view.ProductCardFragment;
import ru.ixravel.android.screens.product.view.ProductCardFragmentArguments;
import ru.ixravel.android.screens.product.view.delivery.ChangeDeliveryCityFragment;
import ru.ixravel.android.screens.product.view.differentcolors.DifferentColorsForProductFragment;
import ru.ixravel.android.screens.product.view.main.SizeTableFragment;
import ru.ixravel.android.screens.product.view.tardis.TardisDressingRoomFragment;
import ru.ixravel.android.screens.product.view.tardis.TardisSizesFragment;
import ru.ixravel.android.screens.products.ProductsFragment;
import ru.ixravel.android.screens.profile.NeedPassportFragment;
import ru.ixravel.android.screens.profile.Profile2;
import ru.ixravel.android.screens.profile.UnsubscribeFragment;
import ru.ixravel.android.screens.profile.UserFragment;
import ru.ixravel.android.screens.profile.accumulative.AccumulateDiscountFragment;
import ru.ixravel.android.screens.profile.accumulative.DiscountExampleFragment;
import ru.ixravel.android.screens.profile.accumulative.GtnExampleFragment;
import ru.ixravel.android.screens.profile.brands.view.SearchBrandsFragment;
import ru.ixravel.android.screens.profile.favorites.FavoritesFragment;
import ru.ixravel.android.screens.profile.information.InformationWebView;
import ru.ixravel.android.screens.profile.mail.MailFragment;
import ru.ixravel.android.screens.profile.mail.NotificationsFragment;
import ru.ixravel.android.screens.profile.orders.OrderFragment;
import ru.ixravel.android.screens.profile.orders.OrdersFragment;
import ru.ixravel.android.screens.profile.orders.RefundDetailsFragment;
import ru.ixravel.android.screens.profile.orders.ReturnOrderFragment;
import ru.ixravel.android.screens.profile.referral.ReferralFragment;
import ru.ixravel.android.screens.profile.shops.ShopsFragment;
import ru.ixravel.android.screens.reviews.FullscreenReviewPhotosFragment;
import ru.ixravel.android.screens.reviews.OrderFeedbackFragment;
import ru.ixravel.android.screens.reviews.ReviewProductsFragment;
import ru.ixravel.android.screens.reviews.ReviewsFragment;
import ru.ixravel.android.screens.reviews.leavereview.LeaveReviewFragment;
import ru.ixravel.android.screens.user.order.PickupPointDetailsFragment;
import ru.ixravel.android.screens.user.order.PickupPointDetailsFragmentArguments;
import ru.ixravel.android.screens.video.VideoStreamFragment;
import ru.ixravel.android.service.DynamicYieldService;

/**
 * Implementations supply the concrete navigation methods declared at the end. The nested types are
 * shared by every implementation and by callers that build a Navigation directly.
 */
public interface Router {

    /**
     * Chooses which set of four transition resources navigateWithoutChecking installs. Only that
     * path reads it, and only when the Navigation was created with animationEnabled true.
     */
    enum Animation {
        SLIDE_FROM_RIGHT,
        FADE_IN,
        SCALE_UP
    }

    /**
     * Every constant currently has its own case in createFragmentForScreen. A new constant added
     * without a case makes that method fall through to return null, and both navigate paths then
     * throw IllegalStateException.
     */
    enum Screen {
        SPLASH,
        ONBOARDING,
        MAIN,
        BANNERS,
        DELIVERY_ADDRESSES,
        CREATE_DELIVERY_ADDRESS,
        PICKUP_POINTS,
        PICKUP_POINT_DETAILS,
        LOOKS,
        LOOK,
        NEED_INTERNET,
        PRODUCT,
        PRODUCTS,
        CART,
        DIFFERENT_COLORS_FOR_PRODUCT,
        FULLSCREEN_REVIEW_PHOTOS,
        COUPONS,
        IDENTIFICATION,
        ORDER,
        ORDERS,
        RETURN_ORDER,
        ORDER_FEEDBACK,
        PERSONAL_INFORMATION,
        PERSONAL_DISCOUNT,
        LEAVE_REVIEW,
        TARDIS_DRESSING_ROOM,
        TARDIS_SIZES,
        REVIEWS,
        CHECKOUT,
        PRODUCT_REVIEWS,
        SUBCATEGORY,
        FILTERS,
        FILTER,
        CATEGORY_FILTER,
        CATALOG,
        FAVORITES,
        BRANDS,
        SEARCH_BRANDS,
        SHOPS,
        HELP_CENTER,
        SIZE_TABLE,
        BRAND_DESCRIPTION,
        PASSPORT_CONFIRMATION,
        REFERRAL,
        TILDA_BLOG,
        TILDA_ARTICLE,
        REFUND_DETAILS,
        INFORMATION,
        PDF_RENDER,
        PROFILE,
        NOTIFICATIONS,
        MAIL,
        DEVELOPER,
        NEIGHBORING_SIZES,
        CONFIRMATION,
        HUNT,
        HUNT_RULES,
        IMAGE,
        ABOUT,
        ABOUT_SIZES,
        ABOUT_CONDITIONS,
        RESTORE_PASSWORD,
        CHANGE_PASSWORD,
        REGISTRATION,
        AUTHENTICATION,
        CHANGE_DELIVERY_CITY,
        KZ_CITIES,
        UNSUBSCRIBE,
        DISCOUNT_EXAMPLE,
        GTN_EXAMPLE,
        NEED_PASSPORT,
        VIDEO_STREAM,
        FULLSCREEN_PRODUCT_IMAGES
    }


    /**
     * Holds the view and transition-name pairs that navigateWithoutChecking registers with the
     * transaction. The constructor stores the given list reference as is, so later changes to that
     * list before navigation show up here.
     */
    class SharedElements {
        private List<Pair<View,String>> elements;

        public SharedElements(List<Pair<View,String>> elements) {
            this.elements = elements;
        }

        public List<Pair<View,String>> getElements() {
            return elements;
        }
    }

    /**
     * Marker type for screen parameters. createFragmentForScreen casts it to a concrete subtype
     * per Screen, so the object passed must match the type that screen's case expects.
     */
    interface Arguments {}

    /**
     * Immutable snapshot of a navigation request (origin, destination and arguments). It is the
     * value type taken by setScreenToReturnToAfterAuthentication and returned by
     * getScreenToReturnToAfterAuthentication.
     */
    class NavigableScreen {
        private final Screen screenFrom;
        private final Screen screenTo;
        private final Arguments arguments;

        public NavigableScreen(Screen screenFrom, Screen screenTo, Arguments arguments) {
            this.screenFrom = screenFrom;
            this.screenTo = screenTo;
            this.arguments = arguments;
        }

        public Screen getScreenFrom() {
            return screenFrom;
        }

        public Screen getScreenTo() {
            return screenTo;
        }

        public Arguments getArguments() {
            return arguments;
        }
    }

    /**
     * Mutable builder for one navigation. Each with* method stores its value and returns the same
     * instance for chaining. Nothing touches the FragmentManager until navigate,
     * navigateWithoutCheck or navigateWithSaveLastScreenView is called.
     */
    class Navigation {
        private SharedElements sharedElements;
        private Animation animation;
        private Arguments arguments;
        /**
         * When set, the new fragment is linked to it with request code 1001 before the transaction
         * begins.
         */
        private BaseFragment targetFragment;
        /**
         * When true, neither navigate path adds the transaction to the back stack. Pressing back
         * then pops the previous recorded entry instead of returning to the screen this navigation
         * replaced.
         */
        private boolean removeCurrentScreen = false;
        private final Screen screen;
        private final FragmentManager fragmentManager;
        /**
         * Gates both custom animations and shared elements in navigateWithoutChecking. If it is
         * false, withAnimation and withSharedElement have no effect.
         */
        private boolean animationEnabled;

        /**
         * Only the destination, the fragment manager and the animation flag are fixed here.
         * Arguments, animation, shared elements and target fragment start as null, and
         * removeCurrentScreen starts as false.
         */
        public Navigation(Screen screen, FragmentManager fragmentManager, boolean animationEnabled) {
            this.screen = screen;
            this.fragmentManager = fragmentManager;
            this.animationEnabled = animationEnabled;
        }

        /**
         * The object must be the Arguments subtype expected by the chosen Screen. A mismatch
         * raises IllegalArgumentException on checked screens, ClassCastException on cast-only
         * screens, or a silent fallback fragment on optional ones (COUPONS, ORDER, ABOUT_SIZES).
         */
        public Navigation withArguments(Arguments arguments) {
            this.arguments = arguments;
            return this;
        }

        /**
         * Read only by navigateWithoutChecking. navigateWithSaveLastScreenView ignores it.
         */
        public Navigation withSharedElement(SharedElements sharedElements) {
            this.sharedElements = sharedElements;
            return this;
        }

        /**
         * Read only by navigateWithoutChecking. navigateWithSaveLastScreenView ignores it.
         */
        public Navigation withAnimation(Animation animation) {
            this.animation = animation;
            return this;
        }

        /**
         * Switches this navigation to a transaction without a back-stack entry. See the
         * removeCurrentScreen field.
         */
        public Navigation removeCurrentScreen() {
            removeCurrentScreen = true;
            return this;
        }

        /**
         * Package-private entry that skips the MainActivity.isClickProcess() guard, so code in
         * this package can navigate even while that flag is set.
         */
        void navigateWithoutCheck() {
            navigateWithoutChecking();
        }

        /**
         * While MainActivity.isClickProcess() reports true, this returns without creating a
         * fragment, without side effects and without an exception. The caller's request is simply
         * dropped.
         */
        public void navigate() {
            if (MainActivity.isClickProcess())
                return;

            navigateWithoutChecking();
        }

        /**
         * Order matters here. The fragment, and with it any analytics or Store side effect, is
         * created first. Then the target is linked, the transaction is opened, animations and
         * shared elements are registered, and replace, back stack and commit run last. Animations
         * must be set before replace for them to apply to that operation.
         */
        private void navigateWithoutChecking() {
            // Throws whatever createFragmentForScreen throws for missing or mismatched arguments,
            // before any transaction is opened.
            Fragment fragment = createFragmentForScreen();
            if (fragment == null) {
                throw new IllegalStateException("Невозможно осуществить навигацию - целевой фрагмент не создан");
            }
            if (targetFragment != null) {
                // The new fragment can deliver results to targetFragment, which receives them
                // tagged with request code 1001.
                fragment.setTargetFragment(targetFragment, 1001);
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // Without an animation, or with animations disabled, the transaction uses the
            // FragmentManager's default transitions.
            if (animation != null && animationEnabled) {
                switch (animation) {
                    case SLIDE_FROM_RIGHT:
                        // The four resources are enter, exit, popEnter and popExit. Going forward,
                        // the new screen slides in from the right while the current one leaves to
                        // the left, and back reverses this.
                        fragmentTransaction.setCustomAnimations(
                                R.anim.slide_in_from_right,
                                R.anim.slide_out_from_left,
                                R.anim.slide_in_from_left,
                                R.anim.slide_out_from_right
                        );
                        break;
                    case FADE_IN:
                        // Uses the platform's stock fade resources for both the forward and the
                        // back direction.
                        fragmentTransaction.setCustomAnimations(
                                android.R.anim.fade_in,
                                android.R.anim.fade_out,
                                android.R.anim.fade_in,
                                android.R.anim.fade_out
                        );
                        break;
                    case SCALE_UP:
                        // Forward and back both use scale_up for the appearing fragment and
                        // scale_down for the disappearing one.
                        fragmentTransaction.setCustomAnimations(
                                R.anim.scale_up,
                                R.anim.scale_down,
                                R.anim.scale_up,
                                R.anim.scale_down
                        );
                        break;
                }
            }
            
            // Optional: Add shared elements
            if (sharedElements != null && animationEnabled) {
                // Each pair supplies the source view (first) and the transition name it maps to in
                // the new fragment (second). An empty list registers nothing.
                for (int i = 0; i < sharedElements.getElements().size(); i++) {
                    fragmentTransaction.addSharedElement(sharedElements.getElements().get(i).getFirst(), sharedElements.getElements().get(i).getSecond());
                }
            }

            // Replace removes whatever fragments are in fragmentContainer and adds the new one.
            // The tag is the class's simple name, so two instances of the same fragment class
            // share one tag, and a lookup by tag finds only one of them.
            fragmentTransaction.replace(R.id.fragmentContainer, fragment, fragment.getClass().getSimpleName());

            // With the default false this records an entry, so back returns to the replaced
            // screen. Example: MAIN then PRODUCT gives one entry, and back shows MAIN again.
            if (!removeCurrentScreen)
                fragmentTransaction.addToBackStack(null);

            // Commits even if the activity has already saved its state. The change may then be
            // lost when that state is restored, but no IllegalStateException is thrown.
            fragmentTransaction.commitAllowingStateLoss();
        }

        /**
         * Uses add instead of replace, so the current fragment and its view stay in the container
         * under the new one. This path applies the click guard, the null check, the target
         * fragment and removeCurrentScreen, but no animation or shared elements.
         */
        public void navigateWithSaveLastScreenView() {
            if (MainActivity.isClickProcess())
                return;
            Fragment fragment = createFragmentForScreen();
            if (fragment == null) {
                throw new IllegalStateException("Невозможно осуществить навигацию - целевой фрагмент не создан");
            }
            if (targetFragment != null) {
                fragment.setTargetFragment(targetFragment, 1001);
            }

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The same simple-name tag as in replace is used here. Because earlier fragments stay
            // added, several fragments can sit in the container at once.
            fragmentTransaction.add(R.id.fragmentContainer, fragment, fragment.getClass().getSimpleName());
            if (!removeCurrentScreen)
                fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }

        /**
         * Maps the configured Screen to a new fragment. Screens marked as requiring arguments
         * throw IllegalArgumentException when the arguments are absent or of the wrong type; an
         * instanceof test also rejects null. Many cases set a DynamicYieldService page context or
         * dispatch to the Store first, so calling this method has side effects even if the
         * fragment is never committed.
         */
        Fragment createFragmentForScreen() {
            switch (screen) {
                case SPLASH:
                    return new SplashFragment();
                case ONBOARDING:
                    return new OnboardingFragment();
                case DELIVERY_ADDRESSES:
                    // The page context is set before the fragment is built, and it is set whether
                    // or not arguments were given.
                    DynamicYieldService.INSTANCE.setupOtherPageContext("delivery addresses");
                    // Arguments are optional here but are cast without a type check, so a
                    // different Arguments subtype throws ClassCastException. The same holds for
                    // CREATE_DELIVERY_ADDRESS.
                    if (arguments != null) {
                        return DeliveryAddressesFragment.newInstance(((DeliveryAddressesFragmentArguments) arguments));
                    }
                    return new DeliveryAddressesFragment();
                case CREATE_DELIVERY_ADDRESS:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("create delivery address");
                    if (arguments != null) {
                        return CreateDeliveryAddressFragment.newInstance(((CreateDeliveryAddressFragmentArguments) arguments));
                    }
                    return new CreateDeliveryAddressFragment();
                case PICKUP_POINTS:
                    // Always built with false, whatever arguments the Navigation carries.
                    return PickupPointsFragment.newInstance(false);
                case PICKUP_POINT_DETAILS:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("pickup point details");
                    // Throws for null arguments too, so PICKUP_POINT_DETAILS cannot be opened
                    // without PickupPointDetailsFragmentArguments. The page context is already set
                    // by the time this throws.
                    if (!(arguments instanceof PickupPointDetailsFragmentArguments)) {
                        throw new IllegalArgumentException("Фрагмент детальной информации о ПВЗ нужно запускать с аргументами");
                    }
                    return PickupPointDetailsFragment.newInstance(((PickupPointDetailsFragmentArguments) arguments));
                case MAIN:
                    return new MainFragment();
                case BANNERS:
                    return new BannersFragment();
                case LOOKS:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("looks");
                    return new LooksFragment();
                case LOOK:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("look");
                    return new LookFragment();
                case BRANDS:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("brands");
                    // BRANDS reuses FavoritesFragment built with 1 instead of a dedicated brands
                    // fragment, while FAVORITES below uses the no-argument constructor.
                    return FavoritesFragment.newInstance(1);
                case SEARCH_BRANDS:
                    return new SearchBrandsFragment();
                case SHOPS:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("shops");
                    return new ShopsFragment();
                case HELP_CENTER:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("help_center");
                    return new AboutListFragment();
                case NEED_INTERNET:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("need internet");
                    return new NeedInternetFragment();
                case PRODUCT:
                    // PRODUCT sets no page context, and it rejects a missing or foreign argument
                    // type before building the card.
                    if (!(arguments instanceof ProductCardFragmentArguments)) {
                        throw new IllegalArgumentException("Фрагмент с карточкой продукта нужно запускать с аргументами");
                    }
                    return ProductCardFragment.newInstance((ProductCardFragmentArguments) arguments);
                case PRODUCTS:
                    return new ProductsFragment();
                case CART:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("cart");
                    return new Basket2();
                case DIFFERENT_COLORS_FOR_PRODUCT:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("different colors for product");
                    return new DifferentColorsForProductFragment();
                case FULLSCREEN_REVIEW_PHOTOS:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("fullscreen review photos");
                    // The page context line above runs before this check, so it is updated even
                    // when this case throws.
                    if (!(arguments instanceof FullscreenReviewPhotosFragment.Arguments)) {
                        throw new IllegalArgumentException("Фрагмент полноэкранных фото отзывов нужно запускать с аргументами");
                    }
                    return FullscreenReviewPhotosFragment.newInstance((FullscreenReviewPhotosFragment.Arguments) arguments);
                case FULLSCREEN_PRODUCT_IMAGES:
                    if (!(arguments instanceof FullscreenProductImagesFragment.Arguments)) {
                        throw new IllegalArgumentException("Фрагмент полноэкранных фото товаров нужно запускать с аргументами");
                    }
                    return FullscreenProductImagesFragment.newInstance((FullscreenProductImagesFragment.Arguments) arguments);
                case COUPONS:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("coupons");
                    // Arguments are optional: null or any other subtype falls back to a plain
                    // CouponsFragment without error.
                    if (arguments instanceof CouponsFragmentArguments) {
                        return CouponsFragment.newInstance((CouponsFragmentArguments) arguments);
                    }
                    return new CouponsFragment();
                case IDENTIFICATION:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("identification");
                    return new IdentificationFragment();
                case ORDER:
                    // Without OrderFragmentArguments this case quietly shows the orders list
                    // instead of a single order, and unlike ORDERS it sets no page context.
                    if (arguments instanceof OrderFragment.OrderFragmentArguments) {
                        return OrderFragment.newInstance(((OrderFragment.OrderFragmentArguments) arguments).getOrderId());
                    }
                    return new OrdersFragment();
                case ORDERS:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("orders");
                    return new OrdersFragment();
                case RETURN_ORDER:
                    if (!(arguments instanceof ReturnOrderFragment.ReturnOrderFragmentArguments)) {
                        throw new IllegalArgumentException("Фрагмент возврата заказа нужно запускать с аргументами");
                    }
                    // Only the order id is taken from the arguments and passed on.
                    return ReturnOrderFragment.newInstance(((ReturnOrderFragment.ReturnOrderFragmentArguments) arguments).getOrderId());
                case ORDER_FEEDBACK:
                    if (!(arguments instanceof OrderFeedbackFragment.OrderFeedbackFragmentArguments)) {
                        throw new IllegalArgumentException("Фрагмент отзыва о заказе нужно запускать с аргументами");
                    }
                    return OrderFeedbackFragment.newInstance(((OrderFeedbackFragment.OrderFeedbackFragmentArguments) arguments).getOrderId());
                case PERSONAL_INFORMATION:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("personal information");
                    return new UserFragment();
                case PERSONAL_DISCOUNT:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("personal discount");
                    return new AccumulateDiscountFragment();
                case REVIEWS:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("reviews");
                    return new ReviewsFragment();
                case PRODUCT_REVIEWS:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("product reviews");
                    // Checked after the page context is set, as in LEAVE_REVIEW below.
                    if (!(arguments instanceof ReviewProductsFragment.ReviewProductsFragmentArguments)) {
                        throw new IllegalArgumentException("Фрагмент отзывов о товарах в заказе нужно запускать с аргументами");
                    }
                    return ReviewProductsFragment.newInstance((ReviewProductsFragment.ReviewProductsFragmentArguments) arguments);
                case LEAVE_REVIEW:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("leave review");
                    if (!(arguments instanceof LeaveReviewFragment.Arguments)) {
                        throw new IllegalArgumentException("Фрагмент создания отзыва нужно запускать с аргументами");
                    }
                    return LeaveReviewFragment.newInstance((LeaveReviewFragment.Arguments) arguments);
                case SUBCATEGORY:
                    return new CatalogSubcategoryFragment();
                case FILTERS:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("filters");
                    // The Store action is dispatched before the fragment exists, so state prepared
                    // for the filters screen is in place when FiltersFragment starts. TILDA_BLOG
                    // and TILDA_ARTICLE follow the same pattern.
                    Store.INSTANCE.dispatch(new NavigateToFiltersScreen());
                    return new FiltersFragment();
                case FILTER:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("filter");
                    return new FilterFragment();
                case CATEGORY_FILTER:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("category filter");
                    return new CategoryFilterFragment();
                case TARDIS_DRESSING_ROOM:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("tardis dressing room");
                    return new TardisDressingRoomFragment();
                case TARDIS_SIZES:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("tardis sizes");
                    return new TardisSizesFragment();
                case CATALOG:
                    // The only case that reports a category page context. The title comes from the
                    // main category currently held in Store state, so that state must be set
                    // before navigating here.
                    DynamicYieldService.INSTANCE.setupCategoryPageContext(MainCategory.mapMainCategoryToTitle(Store.INSTANCE.getState().getMainCategory()));
                    return new CatalogFragment();
                case FAVORITES:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("favorites");
                    return new FavoritesFragment();
                case SIZE_TABLE:
                    return new SizeTableFragment();
                case BRAND_DESCRIPTION:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("brand description");
                    return new BrandFragment();
                case PASSPORT_CONFIRMATION:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("passport confirmation");
                    // PASSPORT_CONFIRMATION builds NeedPassportFragment with "passport", while
                    // NEED_PASSPORT further down uses the no-argument constructor.
                    return NeedPassportFragment.newInstance("passport");
                case REFERRAL:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("referral");
                    return new ReferralFragment();
                case TILDA_BLOG:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("tilda blog");
                    Store.INSTANCE.dispatch(new NavigateToTildaBlogScreen());
                    return new TildaBlogFragment();
                case TILDA_ARTICLE:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("tilda article");
                    Store.INSTANCE.dispatch(new NavigateToTildaArticleScreen());
                    return new TildaArticleFragment();
                case REFUND_DETAILS:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("refund details");
                    return new RefundDetailsFragment();
                case INFORMATION:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("information");
                    return new InformationWebView();
                case PDF_RENDER:
                    DynamicYieldService.INSTANCE.setupOtherPageContext("pdf render");
                    return new PDFRenderFragment();
                case PROFILE:
                    return new Profile2();
                case NOTIFICATIONS:
                    return new NotificationsFragment();
                case MAIL:
                    // MAIL sets no page context and requires MailArguments, including when
                    // arguments are null.
                    if (!(arguments instanceof MailFragment.MailArguments)) {
                        throw new IllegalArgumentException("Фрагмент мобильной почты нужно запускать с аргументами");
                    }
                    return MailFragment.newInstance((MailFragment.MailArguments) arguments);
                case DEVELOPER:
                    return new AdminFragment();
                case HUNT:
                    return new HuntFragment();
                case HUNT_RULES:
                    return new HuntRulesFragment();
                case IMAGE:
                    return new ImageFragment();
                case CHECKOUT:
                    if (!(arguments instanceof CheckoutFragment.CheckoutFragmentArguments)) {
                        throw new IllegalArgumentException("Фрагмент чекаута нужно запускать с аргументами");
                    }
                    // The checked arguments are split into key, items and description, which
                    // become separate factory parameters.
                    return CheckoutFragment.newInstance(((CheckoutFragment.CheckoutFragmentArguments) arguments).getKey(), ((CheckoutFragment.CheckoutFragmentArguments) arguments).getItems(), ((CheckoutFragment.CheckoutFragmentArguments) arguments).getDescription());
                case ABOUT:
                    if (!(arguments instanceof AboutWebViewFragment.AboutWebViewFragmentArguments)) {
                        throw new IllegalArgumentException("Фрагмент корпоративной информации нужно запускать с аргументами");
                    }
                    // URL and title are passed separately. A missing or mismatched argument object
                    // throws before any web view is created.
                    return AboutWebViewFragment.newInstance(((AboutWebViewFragment.AboutWebViewFragmentArguments) arguments).getUrl(), ((AboutWebViewFragment.AboutWebViewFragmentArguments) arguments).getTitle());
                case ABOUT_SIZES:
                    // With AboutSizesFragmentArguments a titled list of links is shown. Otherwise,
                    // including null, the general sizes screen is shown instead.
                    if (arguments instanceof AboutSizesFragment.AboutSizesFragmentArguments) {
                        return AboutSizesFragment.newInstance(((AboutSizesFragment.AboutSizesFragmentArguments) arguments).getTitle(), ((AboutSizesFragment.AboutSizesFragmentArguments) arguments).getLinks());
                    }
                    return new AboutSizesGeneralFragment();
                case ABOUT_CONDITIONS:
                    return new AboutConditionsFragment();
                case NEIGHBORING_SIZES:
                    return new NeighboringSizesFragment();
                case RESTORE_PASSWORD:
                    if (!(arguments instanceof RestorePasswordFragment.RestorePasswordFragmentArguments)) {
                        throw new IllegalArgumentException("Фрагмент восстановления пароля нужно запускать с аргументами");
                    }
                    // Only the login is forwarded. CHANGE_PASSWORD below also forwards whether the
                    // user is authenticated.
                    return RestorePasswordFragment.newInstance(((RestorePasswordFragment.RestorePasswordFragmentArguments) arguments).getLogin());
                case CHANGE_PASSWORD:
                    if (!(arguments instanceof ChangePasswordFragment.ChangePasswordFragmentArguments)) {
                        throw new IllegalArgumentException("Фрагмент смены пароля нужно запускать с аргументами");
                    }
                    return ChangePasswordFragment.newInstance(((ChangePasswordFragment.ChangePasswordFragmentArguments) arguments).getLogin(), ((ChangePasswordFragment.ChangePasswordFragmentArguments) arguments).isAuth());
                case REGISTRATION:
                    return new RegistrationFragment();
                case AUTHENTICATION:
                    return new AuthorizationFragment();
                case CHANGE_DELIVERY_CITY:
                    return new ChangeDeliveryCityFragment();
                case KZ_CITIES:
                    if (!(arguments instanceof KzCitiesFragment.KzCitiesFragmentArguments)) {
                        throw new IllegalArgumentException("Фрагмент городов Казахстана нужно запускать с аргументами");
                    }
                    // The SKU and the city list both come from the one checked argument object.
                    return KzCitiesFragment.newInstance(((KzCitiesFragment.KzCitiesFragmentArguments) arguments).getSku(), ((KzCitiesFragment.KzCitiesFragmentArguments) arguments).getCities());
                case UNSUBSCRIBE:
                    return new UnsubscribeFragment();
                case DISCOUNT_EXAMPLE:
                    return new DiscountExampleFragment();
                case GTN_EXAMPLE:
                    return new GtnExampleFragment();
                case NEED_PASSPORT:
                    return new NeedPassportFragment();
                case CONFIRMATION:
                    // The arguments are cast to NeighboringSizesFragment.OrderArgument without a
                    // check. Null arguments fail when getOrderId is called, and another subtype
                    // throws ClassCastException. If the factory returns null, HuntFragment is
                    // shown instead.
                    ConfirmationFragment confirmationFragment = ConfirmationFragment.newInstance(((NeighboringSizesFragment.OrderArgument) arguments).getOrderId());
                    if (confirmationFragment != null) return confirmationFragment;
                    return new HuntFragment();
                case VIDEO_STREAM:
                    if (!(arguments instanceof VideoStreamFragment.VideoStreamArguments)) {
                        throw new IllegalArgumentException("Фрагмент видео стрима нужно запускать с аргументами");
                    }
                    // Like the other required cases, this throws before building the stream screen
                    // when VideoStreamArguments are missing.
                    return VideoStreamFragment.newInstance((VideoStreamFragment.VideoStreamArguments) arguments);
            }
            // Only reached for a Screen with no case above. Both navigate paths turn this null
            // into IllegalStateException.
            return null;
        }

        /**
         * The fragment given here is linked to the new one with request code 1001 when navigation
         * runs.
         */
        public Navigation withTargetFragment(BaseFragment targetFragment) {
            this.targetFragment = targetFragment;
            return this;
        }
    }

    /**
     * Entry point for builder-style navigation. The returned Navigation does nothing until one of
     * its navigate methods is called.
     */
    Navigation to(Screen screen);

    void remove(Screen screen);

    /**
     * Stores a request that getScreenToReturnToAfterAuthentication hands back later, expressed as
     * a NavigableScreen.
     */
    void setScreenToReturnToAfterAuthentication(NavigableScreen screen);

    void navigateToCheckoutUserData(String lastName, String firstName, String patronymic, String phone);

    void navigateToOrderDetailsScreen(Order order);

    void navigateToAuthenticationScreen();

    void back();

    void navigateToBrandsScreen();

    void navigateToMainScreen(boolean back);

    void navigateToCart();

    void navigateToSupportScreen();

    NavigableScreen getScreenToReturnToAfterAuthentication();

    void navigateToOrdersScreen();

    void navigateToPickupPointTypesScreen();

    void navigateToChoosePickPointScreen(boolean reviewOnly);

    void navigateToChooseCouriersScreen(ArrayList<Delivery> delivery, HashMap<String, String> estimateDates, String selectedDeliveryId);

    /**
     * Takes a date-keyed map of interval lists, the current interval, the index of the selected
     * date, a pickup flag and the fragment to report back to.
     */
    void navigateToDeliveryIntervals(LinkedHashMap<String, List<DeliveryIntervals>> deliveryIntervalsMap, DeliveryIntervals deliveryInterval, int dateIndex, boolean isPickup, Fragment targetFragment);

    void navigateToProductScreen(String sku);
}
