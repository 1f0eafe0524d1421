/*
 * Routes the app between screens by running fragment transactions on one FragmentManager, either
 * directly or through the Navigation builder returned by to(). Most direct methods put a new
 * fragment into R.id.fragmentContainer and record it on the back stack under its simple class
 * name, so back() and remove() can pop by that name later. It also keeps the screen to return to
 * after authentication, and a CompositeDisposable holding the cart request that navigateToCart
 * makes before it picks checkout or cart. Disposing the controller cancels that request.
 */
package ru.ixravel.android;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import ru.ixravel.android.controllers.fragments.interfaces.FragmentController;
import ru.ixravel.android.models.Delivery;
import ru.ixravel.android.models.DeliveryIntervals;
import ru.ixravel.android.models.Order;
import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.about.AboutListFragment;
import ru.ixravel.android.screens.identification.AuthorizationFragment;
import ru.ixravel.android.screens.main.brands.BrandsFragment;
import ru.ixravel.android.screens.ordering.CheckoutFragment;
import ru.ixravel.android.screens.ordering.DeliveriesFragment;
import ru.ixravel.android.screens.ordering.UserDataFragment;
import ru.ixravel.android.screens.ordering.pickuppoints.PickupPointTypesFragment;
import ru.ixravel.android.screens.ordering.pickuppoints.PickupPointsFragment;
import ru.ixravel.android.screens.product.view.ProductCardFragmentArguments;
import ru.ixravel.android.screens.product.view.tardis.TardisDressingRoomFragment;
import ru.ixravel.android.screens.product.view.tardis.TardisSizesFragment;
import ru.ixravel.android.screens.profile.orders.OrderFragment;
import ru.ixravel.android.screens.profile.orders.OrdersFragment;
import ru.ixravel.android.screens.user.order.DeliveryIntervalsFragment;

import static ru.ixravel.android.screens.Router.Screen.CART;
import static ru.ixravel.android.screens.Router.Screen.CHECKOUT;
import static ru.ixravel.android.screens.Router.Screen.HELP_CENTER;
import static ru.ixravel.android.screens.Router.Screen.MAIN;
import static ru.ixravel.android.screens.Router.Screen.ORDER;
import static ru.ixravel.android.screens.Router.Screen.PRODUCT;

/**
 * Router and Disposable are implemented together so the owner can release pending network work
 * when it releases navigation.
 */
class NavigationController implements Router, Disposable {
  private IxravelApi ixravelApi;
  private FragmentController fragmentController;
  /**
   * Passed to every Navigation built by to(); the direct transactions in this class ignore it.
   */
  private boolean animationEnabled;

  private FragmentManager fragmentManager;
  /**
   * Starts at MAIN and is replaced only through setScreenToReturnToAfterAuthentication.
   */
  private NavigableScreen screenToReturnToAfterAuthentication = new NavigableScreen(MAIN, MAIN, null);
  /**
   * Created in the constructor and shared by every navigateToCart call; once disposed, later
   * additions are disposed at once by RxJava.
   */
  private CompositeDisposable compositeDisposable;

  NavigationController(@NonNull FragmentController fragmentController,
                       @NonNull FragmentManager fragmentManager,
                       @NonNull IxravelApi ixravelApi,
                       boolean animationEnabled) {
    this.fragmentController = fragmentController;
    this.fragmentManager = fragmentManager;
    this.ixravelApi = ixravelApi;
    this.animationEnabled = animationEnabled;
    this.compositeDisposable = new CompositeDisposable();
  }

  private FragmentManager getSupportFragmentManager() {
    return fragmentManager;
  }

  @Override
  public void navigateToMainScreen(boolean forced) {
    // Clears state held by the fragment controller first, so the main screen opens without earlier
    // screens left behind.
    fragmentController.removeAll();
    to(MAIN).navigate();
  }

  @Override
  public void navigateToProductScreen(@NonNull String productId) {
    to(PRODUCT)
      .withArguments(new ProductCardFragmentArguments(productId))
      .navigate();
  }

  @Override
  public void navigateToAuthenticationScreen() {
    Fragment fragment = new AuthorizationFragment();
    // replace removes the fragment in the container, but the back stack entry lets back() restore
    // it; commit throws if the activity state was already saved.
    getSupportFragmentManager().beginTransaction()
      .addToBackStack(AuthorizationFragment.class.getSimpleName())
      .replace(R.id.fragmentContainer, fragment, AuthorizationFragment.class.getSimpleName())
      .commit();
  }

  @Override
  public void navigateToSupportScreen() {
    Fragment fragment = new AboutListFragment();
    to(HELP_CENTER)
            .navigate();
  }

  @Override
  public void navigateToBrandsScreen() {
    Fragment fragment = new BrandsFragment();
    getSupportFragmentManager().beginTransaction()
            .addToBackStack(BrandsFragment.class.getSimpleName())
            .replace(R.id.fragmentContainer, fragment, BrandsFragment.class.getSimpleName())
            .commit();
  }

  @Override
  public void navigateToOrderDetailsScreen(@NonNull Order order) {
    to(ORDER)
            .withArguments(new OrderFragment.OrderFragmentArguments(order.getId()))
            .navigate();
  }

  @Override
  public void navigateToOrdersScreen() {
    Fragment fragment = new OrdersFragment();
    getSupportFragmentManager().beginTransaction()
        .addToBackStack(OrdersFragment.class.getSimpleName())
        .replace(R.id.fragmentContainer, fragment, OrdersFragment.class.getSimpleName())
        .commit();
  }

  @Override
  public void navigateToPickupPointTypesScreen() {
    Fragment fragment = new PickupPointTypesFragment();
    // Uses add rather than replace, so the screen below stays attached, and
    // commitAllowingStateLoss, which does not throw after the state is saved but may lose the
    // transaction on restore.
    getSupportFragmentManager().beginTransaction()
            .addToBackStack(PickupPointTypesFragment.class.getSimpleName())
            .add(R.id.fragmentContainer, fragment, PickupPointTypesFragment.class.getSimpleName())
            .commitAllowingStateLoss();
  }

  @Override
  public void navigateToCheckoutUserData(String lastName, String firstName, String patronymic, String phone) {
    // The animation pairs are enter, exit, pop enter and pop exit: the screen slides in when added
    // and out when popped, and 0 leaves the screen underneath still.
    getSupportFragmentManager().beginTransaction()
            .setCustomAnimations(R.anim.slide_in_from_right, 0, 0, R.anim.slide_out_from_right)
            .add(R.id.fragmentContainer,
                    UserDataFragment.newInstance(lastName, firstName, patronymic, phone),
                    UserDataFragment.class.getSimpleName())
            .addToBackStack(UserDataFragment.class.getSimpleName())
            .commitAllowingStateLoss();
  }

  @Override
  public void navigateToDeliveryIntervals(LinkedHashMap<String, List<DeliveryIntervals>> deliveryIntervalsMap,
                                          DeliveryIntervals deliveryInterval, int dateIndex, boolean isPickup, Fragment targetFragment) {
    DeliveryIntervalsFragment deliveryIntervalsFragment = DeliveryIntervalsFragment.newInstance(deliveryIntervalsMap, deliveryInterval, dateIndex, isPickup);
    // The target fragment and request code 101 let DeliveryIntervalsFragment hand its choice back
    // to the fragment that opened it.
    deliveryIntervalsFragment.setTargetFragment(targetFragment, 101);
    fragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_from_right, 0, 0, R.anim.slide_out_from_right)
            .add(R.id.fragmentContainer, deliveryIntervalsFragment, DeliveryIntervalsFragment.class.getSimpleName())
            .addToBackStack(DeliveryIntervalsFragment.class.getSimpleName())
            .commitAllowingStateLoss();
  }

  @Override
  public void navigateToChooseCouriersScreen(ArrayList<Delivery> deliveries, HashMap<String, String> estimateDates, String selectedDeliveryId) {
    fragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_from_right, 0, 0, R.anim.slide_out_from_right)
            .add(R.id.fragmentContainer,
                    DeliveriesFragment.newInstance(deliveries, estimateDates, selectedDeliveryId),
                    DeliveriesFragment.class.getSimpleName())
            .addToBackStack(DeliveriesFragment.class.getSimpleName())
            .commitAllowingStateLoss();
  }

  @Override
  public void navigateToChoosePickPointScreen(boolean reviewOnly) {
    // Drops the call if it comes too soon after the last recorded click, so a double tap does not
    // stack two pickup point screens.
    if (isClickProcess()) return;
    getSupportFragmentManager().beginTransaction()
            .setCustomAnimations(R.anim.slide_in_from_right, 0, 0, R.anim.slide_out_from_right)
            .add(R.id.fragmentContainer,
                    PickupPointsFragment.newInstance(reviewOnly),
                    PickupPointsFragment.class.getSimpleName())
            .addToBackStack(PickupPointsFragment.class.getSimpleName())
            .commitAllowingStateLoss();
  }

  /**
   * Returns true when less than MainActivity.CLICK_TIME_INTERVAL milliseconds have passed since
   * MainActivity.mLastClickTime; for example, with an interval of 1000, a call 400 ms after the
   * last click returns true.
   */
  public static boolean isClickProcess() {
    if ((System.currentTimeMillis() - MainActivity.mLastClickTime) < MainActivity.CLICK_TIME_INTERVAL) {
      return true;
    }
    return false;
  }

  @Override
  public void navigateToCart() {
    // The choice of screen waits for the cart response, so navigation happens asynchronously after
    // the request completes; errors are only printed and no screen opens.
    Disposable disposable = ixravelApi.requestCart().subscribe(cartResponse -> {
      // With exactly one group, the cart view is skipped: checkout gets the first key item, that
      // key's entry in the first group and its group description details. Zero or two or more
      // groups open CART instead.
      if (cartResponse.getGroups().size() == 1) {
        to(CHECKOUT)
            .withArguments(new CheckoutFragment.CheckoutFragmentArguments(
                    cartResponse.getKeyItem().get(0),
                    cartResponse.getGroups().get(0).get(cartResponse.getKeyItem().get(0)),
                    cartResponse.getGroupDescrDetails().get(cartResponse.getKeyItem().get(0))))
            .navigate();
      } else {
        to(CART)
            .navigate();
      }
    }, Throwable::printStackTrace);
    // Kept so dispose() can cancel a request still pending when the controller is released.
    compositeDisposable.add(disposable);
  }

  @Override
  public Navigation to(@NonNull Screen screen) {
    return new Navigation(screen, getSupportFragmentManager(), animationEnabled);
  }

  @NonNull
  @Override
  public NavigableScreen getScreenToReturnToAfterAuthentication() {
    return screenToReturnToAfterAuthentication;
  }

  @Override
  public void back() {
    // Pops only the top back stack entry, asynchronously.
    getSupportFragmentManager().popBackStack();
  }

  @Override
  public void remove(@NonNull Screen screen) {
    FragmentManager fragmentManager = getSupportFragmentManager();

    String tag = "";
    // Only the two tardis screens have a tag; any other screen leaves it empty and the method does
    // nothing.
    switch (screen) {
      case TARDIS_SIZES:
        tag = TardisSizesFragment.class.getSimpleName();
        break;

      case TARDIS_DRESSING_ROOM:
        tag = TardisDressingRoomFragment.class.getSimpleName();
        break;
    }

    if (!tag.isEmpty()) {
      // Pops synchronously every entry down to and including the most recent one recorded under
      // that name; if no entry has that name, nothing is popped.
      fragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
  }

  @Override
  public void setScreenToReturnToAfterAuthentication(@NonNull NavigableScreen navigableScreen) {
    screenToReturnToAfterAuthentication = navigableScreen;
  }

  @Override
  public void dispose() {
    // The check avoids disposing an already disposed composite.
    if (!compositeDisposable.isDisposed()) {
      compositeDisposable.dispose();
    }
  }

  @Override
  public boolean isDisposed() {
    return compositeDisposable.isDisposed();
  }
}
