/*
 * Builds the profile screen: it picks the signed-in or guest toolbar, fills the options menu, and
 * renders a list of menu items that lead to orders, coupons, discount, shops, support, sharing and
 * app updates. While started, it subscribes to the store's state observable on the main thread.
 * Each state that carries an account response rebuilds the item list, each state refreshes the
 * mail icon badge, and a state carrying an error ends a pending Smart Lock attempt. Sign-in goes
 * through goAuth, which first tries Smart Lock and marks the attempt in
 * isSmartLockLoginInProgress. The user-data listener or a store error then either re-renders the
 * toolbar or falls back to the identification screen.
 */
package ru.ixravel.android.screens.profile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.StatusBarOverlayFragment;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.controllers.user.interfaces.UserController;
import ru.ixravel.android.controllers.user.interfaces.UserDataChangeListener;
import ru.ixravel.android.models.Offer;
import ru.ixravel.android.network.ixravel.IxravelApiException;
import ru.ixravel.android.network.responses.CouponsResponse;
import ru.ixravel.android.network.responses.user.AccountResponse;
import ru.ixravel.android.redux.State;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.EngageLogout;
import ru.ixravel.android.redux.action.SetLastDisplayTimeUpdateBadge;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.ordering.CouponsFragmentArguments;
import ru.ixravel.android.screens.profile.accumulative.AccumulateDiscountFragment;
import ru.ixravel.android.service.DynamicYieldService;
import ru.ixravel.android.utils.Update;

import static ru.ixravel.android.utils.FunctionalUtils.fromConsumer;

public class Profile2 extends BaseFragment implements StatusBarOverlayFragment {
	@BindView(R.id.auth_toolbar)
	Toolbar authToolbar;
	@BindView(R.id.no_auth_toolbar)
	Toolbar noAuthToolbar;
	@BindView(R.id.login)
	Button login;
	@BindView(R.id.username)
	TextView username;
	@BindView(R.id.useremail)
	TextView useremail;
	@BindView(R.id.username_progress_bar)
	ProgressBar userNameProgressBar;
	@BindView(R.id.progress_bar)
	ProgressBar loadingProgressBar;
	@BindView(R.id.menu_items_recycler_view)
	RecyclerView menuItemsRecyclerView;

	/**
	 * Action view of the notifications menu item, set in onCreateOptionsMenu; it stays null until
	 * the menu is created, so showMailIcon does nothing before then.
	 */
	private View notificationsView;

	private UserController userController;
	/**
	 * Holds the store subscription and any coupon requests; onStop only clears it, so the same
	 * container is refilled on the next onStart.
	 */
	private CompositeDisposable compositeDisposable = new CompositeDisposable();
	/**
	 * Set when startLoginSmartLock returns true and reset by the user-data listener or
	 * onSmartLockFail; while it is set, goAuth ignores further taps.
	 */
	private boolean isSmartLockLoginInProgress = false;

	@Override
	protected int getLayoutId() {
		return R.layout.profile_fragment;
	}

	@Override
	protected View onCreateBindView(View view, Bundle savedInstanceState) {
		// The toolbar choice, the listener below, goAuth and every menu item read this controller,
		// so it must be assigned first.
		userController = activity().userController;

		if (userController.isAuth()) {
			activity().setSupportActionBar(authToolbar);
		} else {
			activity().setSupportActionBar(noAuthToolbar);
		}

		setHasOptionsMenu(true);
		MainActivity.getBottomNavigationViewController().showTabSelected(R.id.tab_profile);

		firebaseTrackEvent("profile", null);
		appsFlyerTrackEvent("profile", new HashMap<>());

		// Runs on each user data change. For a signed-in user with an attached activity it hands
		// the email (SHA256-hashed by AppsFlyer) and username to AppsFlyer and clientSpec and
		// starts tracking. In every case it then re-renders the toolbar and resolves a pending
		// Smart Lock attempt.
		userController.setUserDataChangeListener(new UserDataChangeListener() {
			@Override
			public void onUserDataChange() {
				AppsFlyerLib appsFlyerLib = AppsFlyerLib.getInstance();

				if (userController.isAuth() && activity() != null) {
					appsFlyerLib.setUserEmails(AppsFlyerProperties.EmailsCryptType.SHA256, userController.getEmail());
					clientSpec.setUserId(userController.getUsername());
					appsFlyerLib.setCustomerUserId(userController.getUsername());

					// The null check guards toLowerCase; this call passes the lowercased address
					// to AppsFlyer.
					if (userController.getEmail() != null) {
						AppsFlyerLib.getInstance().setUserEmails(AppsFlyerProperties.EmailsCryptType.SHA256,
								userController.getEmail().toLowerCase());
					}
					appsFlyerLib.startTracking(
							activity().getApplication(),
							activity().getString(R.string.apps_flyer_key)
					);
				}
				renderToolbar();
				// Must run before the flag is reset below: it navigates only while the flag is
				// still set and the user is still a guest, i.e. Smart Lock finished without
				// signing anyone in.
				onSmartLockFail();
				isSmartLockLoginInProgress = false;
			}
		});

		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goAuth();
			}
		});

		DynamicYieldService.INSTANCE.setupOtherPageContext("profile");

		return view;
	}

	/**
	 * Clears the flag before navigating, so if both the listener and a store error reach here,
	 * only the first call opens the identification screen.
	 */
	private void onSmartLockFail() {
		if (isSmartLockLoginInProgress && !this.userController.isAuth()) {
			isSmartLockLoginInProgress = false;

			// Smart Lock did not sign the user in: fall back to the identification screen
			MainActivity
					.getRouter()
					.to(Router.Screen.IDENTIFICATION)
					.withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
					.navigate();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		renderToolbar();
		// Stores the moment the profile was shown, as epoch milliseconds, via
		// SetLastDisplayTimeUpdateBadge.
		long nowMillis = Calendar.getInstance().getTimeInMillis();
		Store.INSTANCE.dispatch(new SetLastDisplayTimeUpdateBadge(nowMillis));
	}

	/**
	 * Returns early while an attempt is pending or the user is already signed in. If
	 * startLoginSmartLock returns true, it shows the signed-in toolbar with its progress bar and
	 * waits for the listener. Otherwise it goes straight to the identification screen.
	 */
	private void goAuth() {
		if (isSmartLockLoginInProgress || this.userController.isAuth()) {
			return;
		}

		if (activity().startLoginSmartLock()) {

			this.noAuthToolbar.setVisibility(View.GONE);
			this.authToolbar.setVisibility(View.VISIBLE);
			this.userNameProgressBar.setVisibility(View.VISIBLE);

			// Show the loading state while Smart Lock tries to sign in
			isSmartLockLoginInProgress = true;
			return;
		}

		MainActivity
				.getRouter()
				.to(Router.Screen.IDENTIFICATION)
				.withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
				.navigate();
	}

	/**
	 * Always hides the Smart Lock progress bar first, then shows exactly one toolbar. A null first
	 * name becomes empty, so last name "X" alone renders as " X" with a leading space.
	 */
	private void renderToolbar() {
		userNameProgressBar.setVisibility(View.GONE);

		if (userController.isAuth()) {
			noAuthToolbar.setVisibility(View.GONE);
			authToolbar.setVisibility(View.VISIBLE);
			String firstName = (userController.getFirstName() != null) ? userController.getFirstName() : "";
			username.setText(String.format("%s %s", firstName, userController.getLastName()));
			useremail.setText(userController.getEmail());
		} else {
			noAuthToolbar.setVisibility(View.VISIBLE);
			authToolbar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing before inflating keeps items from being added twice when the menu is rebuilt.
		menu.clear();
		inflater.inflate(R.menu.profile_menu, menu);
		// Logout and notifications are shown only to a signed-in user; the admin item is shown
		// only when isAdmin is true.
		if (activity().userController.isAuth()) {
			menu.findItem(R.id.menu_logout).setVisible(true);
			menu.findItem(R.id.menu_notifications).setVisible(true);
		} else {
			menu.findItem(R.id.menu_logout).setVisible(false);
			menu.findItem(R.id.menu_notifications).setVisible(false);
		}

		if (!userController.isAdmin()) {
			menu.findItem(R.id.menu_admin).setVisible(false);
		} else {
			menu.findItem(R.id.menu_admin).setVisible(true);
		}
		// The notifications item has its own action view, so taps on it reach this listener rather
		// than onOptionsItemSelected.
		notificationsView = menu.findItem(R.id.menu_notifications).getActionView();
		notificationsView.setOnClickListener(view -> {

			// Records the A/B mail image type and whether the unread count badge was visible at
			// the moment of the click.
			analyticService.recordMailIconClick(abService.getMailImageType(), notificationsView.findViewById(R.id.count).getVisibility() == View.VISIBLE).subscribe();

			MainActivity.getRouter()
					.to(Router.Screen.NOTIFICATIONS)
					.withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
					.navigate();
		});
		ImageView notificationsIcon = notificationsView.findViewById(R.id.notifications_icon);
		 // The icon image and the reported image type both come from abService, so the analytics
		 // match what the user sees.
		 notificationsIcon.setImageResource(abService.getMailImageRes());

		analyticService.recordMailIconShown(abService.getMailImageType()).subscribe();

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item ends with a return of false, including the ones it handles.
		switch (item.getItemId()) {
			case R.id.menu_user_data:
				if (activity().userController.isAuth()) {
					MainActivity
							.getRouter()
							.to(Router.Screen.PERSONAL_INFORMATION)
							.withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
							.navigate();
				} else {
					// For a guest, stores personal information as the screen to return to after
					// sign-in, then starts sign-in.
					MainActivity
							.getRouter()
							.setScreenToReturnToAfterAuthentication(new Router.NavigableScreen(Router.Screen.PERSONAL_INFORMATION, Router.Screen.PERSONAL_INFORMATION, null));
					goAuth();
				}
				break;
			case R.id.menu_logout:
				// Dispatches EngageLogout before logging out, then routes to the main screen with
				// the current screen removed.
				Store.INSTANCE.dispatch(new EngageLogout());
				userController.logout();
				MainActivity.getRouter()
						.to(Router.Screen.MAIN)
						.removeCurrentScreen()
						.navigate();
				break;
			case R.id.menu_admin:
				MainActivity.getRouter()
						.to(Router.Screen.DEVELOPER)
						.navigate();
				break;
			case R.id.menu_notifications:
				return false;
		}
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Each state emission refreshes the menu only when it has an account response, but
		// refreshes the mail icon every time.
		compositeDisposable.add(
				Store.INSTANCE
						.getStateObservable()
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(
								state -> {
									if (state.getAccountResponse() != null) {
										showMenu(state.getAccountResponse());
									}

									showMailIcon(state);

									if (state.getError() != null) {
										onSmartLockFail();
									}
								}
						)
		);

		// Tints the Smart Lock spinner black; the null check skips this when the views are not
		// bound.
		if (userNameProgressBar != null) {
			userNameProgressBar.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
		}
		MainActivity.getBottomNavigationViewController().showTabSelected(R.id.tab_profile);
		setBasketCounter();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Drops the store subscription and any coupon request in flight, so no callback touches
		// views while the fragment is stopped.
		compositeDisposable.clear();
	}

	private void setBasketCounter() {
		MainActivity.getBottomNavigationViewController().showNumberOfProductsInCart();
	}

	/**
	 * With at least one unseen offer, the badge shows their count; for example, 5 offers of which
	 * 2 are unseen shows "2". When all offers are seen, or there are none, the count is hidden and
	 * the unread dot follows getHasUnreadNotifications.
	 */
	private void showMailIcon(State state) {
		int offersCount = state.getOffers() != null ? state.getOffers().size() : 0;
		// Offers are counted before this guard, but nothing is drawn until the menu's action view
		// exists.
		if (notificationsView == null) return;
		if (offersCount != 0) {
			int countUnseenPromo = 0;
			for (Offer offer : state.getOffers()) {
				if (!offer.getSeen()) {
					countUnseenPromo++;
				}
			}
			if (countUnseenPromo > 0) {
				notificationsView.findViewById(R.id.count).setVisibility(View.VISIBLE);
				((TextView) notificationsView.findViewById(R.id.count)).setText(String.valueOf(countUnseenPromo));
				return;
			} else {
				notificationsView.findViewById(R.id.count).setVisibility(View.GONE);
				notificationsView.findViewById(R.id.notifications_image_unread_view).setVisibility(state.getHasUnreadNotifications() ? View.VISIBLE : View.GONE);
				return;
			}
		}
		notificationsView.findViewById(R.id.count).setVisibility(View.GONE);
		notificationsView.findViewById(R.id.notifications_image_unread_view).setVisibility(state.getHasUnreadNotifications() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Builds a new item list on every call and ends by setting a new adapter over it; order is
	 * orders, coupons, discount, spacer, optional referral, shops, support, share, then an
	 * optional update item.
	 */
	private void showMenu(AccountResponse accountResponse) {
		List<ProfileMenuItem> menuItems = new ArrayList<>();

		menuItems.add(new ProfileMenuItem.Orders(
				R.drawable.profile_orders,
				"Заказы",
				userController.getOrderActionsCount(),
				fromConsumer(() -> {
					// A guest is sent to sign-in with orders stored as the screen to return to.
					if (activity().userController.isAuth()) {
						MainActivity
								.getRouter()
								.to(Router.Screen.ORDERS)
								.withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
								.navigate();
					} else {
						MainActivity
								.getRouter()
								.setScreenToReturnToAfterAuthentication(new Router.NavigableScreen(Router.Screen.ORDERS, Router.Screen.ORDERS, null));
						goAuth();
					}
				})
		));

		menuItems.add(new ProfileMenuItem.Coupons(
				R.drawable.profile_coupons,
				"Мои купоны",
				accountResponse.getCoupons() != null ? accountResponse.getCoupons().size() : 0,
				fromConsumer(() -> {
					// Coupons are fetched before navigating. The progress bar appears on subscribe
					// and hides on both success and error. Only a IxravelApiException is shown,
					// and only while the view exists.
					compositeDisposable.add(
							ixravelApi
									.requestCoupons()
									.doOnSubscribe(disposable -> {
										loadingProgressBar.setVisibility(View.VISIBLE);
									})
									.map(CouponsResponse::getCoupons)
									.subscribe(coupons -> {
										MainActivity
												.getRouter()
												.to(Router.Screen.COUPONS)
												.withArguments(new CouponsFragmentArguments(coupons, null, false))
												.withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
												.navigate();
										loadingProgressBar.setVisibility(View.GONE);
									}, e -> {
										if (getView() != null && e instanceof IxravelApiException) {
											Snackbar.make(getView(), e.getMessage(), Snackbar.LENGTH_SHORT)
													.setAnchorView(R.id.bottom_navigation_view)
													.show();
										}
										loadingProgressBar.setVisibility(View.GONE);
									})
					);
				})
		));

		menuItems.add(new ProfileMenuItem.Discount(
				R.drawable.profile_personal_discount,
				"Персональная скидка",
				activity().userController.getAccumulativeDiscount() != null && activity().userController.getAccumulativeDiscount().getDiscount() != null ? activity().userController.getAccumulativeDiscount().getDiscount().getRules().getCurrentRule().getDiscountPercent() : 0,
				fromConsumer(() -> {
					if (activity().userController.isAuth()) {
						activity().fragmentController.add(new AccumulateDiscountFragment());
					} else {
						MainActivity
								.getRouter()
								.setScreenToReturnToAfterAuthentication(new Router.NavigableScreen(Router.Screen.PERSONAL_DISCOUNT, Router.Screen.PERSONAL_DISCOUNT, null));
						goAuth();
					}
				})
		));

		menuItems.add(new ProfileMenuItem.Space(16));

		// The referral item and its trailing spacer appear only when the account response enables
		// referrals.
		if (accountResponse.isReferralEnabled()) {
			menuItems.add(new ProfileMenuItem.Referral(
					R.drawable.profile_referral,
					"Получить скидку",
					fromConsumer(() -> {
				MainActivity
						.getRouter()
						.to(Router.Screen.REFERRAL)
						.withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
						.navigate();
			})));
			menuItems.add(new ProfileMenuItem.Space(16));
		}

		menuItems.add(new ProfileMenuItem.Shops(
				R.drawable.ic_shop,
				"Наши магазины",
				"Там, где близко",
				fromConsumer(() -> {
					analyticService.recordSimpleEvent("shops").subscribe();
					MainActivity
							.getRouter()
							.to(Router.Screen.SHOPS)
							.withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
							.navigate();
				})
		));

		menuItems.add(new ProfileMenuItem.Support(
				R.drawable.ic_help_q,
				"Центр поддержки",
				"Остались вопросы?",
				fromConsumer(() ->
						MainActivity
								.getRouter()
								.to(Router.Screen.HELP_CENTER)
								.withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
								.navigate())
		));

		menuItems.add(new ProfileMenuItem.Share(
				R.drawable.ic_share_app,
				"Понравилось приложение?",
				"Поделись им!",
				fromConsumer(() -> {
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_TEXT, "Присоединяйтесь к SHOPAPP!\nЧитайте блог о моде, вдохновляйтесь образами и наслаждайтесь покупками.\nhttps://share.example/app");
					startActivity(Intent.createChooser(sendIntent, "Поделиться"));
				})
		));

		// Only when remote parameters ask for updates: Update.check gets a callback that appends a
		// spacer and an Update item to this list, refreshes the current adapter if one is set, and
		// shows the update badge.
		if (Store.INSTANCE.getState().getRemoteParameters().getUpdateApp()) {
			Update.check(getContext(), fromConsumer(() -> {
				ProfileMenuItem.Update menuUpdateItem = new ProfileMenuItem.Update(
						"Обновление приложения",
						"Доступна новая версия приложения, " +
								"где мы исправили ошибки и добавили новый функционал.",
						fromConsumer((me) -> {
							// The dismiss callback receives the item itself, finds its position in
							// the list and removes only that entry, so the spacer added before it
							// stays.
							int position = menuItems.indexOf(me);
							final ProfileMenuItemsRecyclerAdapter adapter = (ProfileMenuItemsRecyclerAdapter) menuItemsRecyclerView.getAdapter();

							if (adapter != null) {
								if (position > -1) {
									menuItems.remove(position);

									adapter.notifyItemRemoved(position);
								}
							}
						}),
						fromConsumer(() -> {
							final String packageName = activity().getPackageName();
							// Tries the store app via a market URI first; if no activity handles
							// it, the catch opens the web store page for the same package.
							try {
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("market://details?id=" + packageName)));
							} catch (ActivityNotFoundException e) {
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
							}
						}));
				menuItems.add(new ProfileMenuItem.Space(16));
				menuItems.add(menuUpdateItem);

				final ProfileMenuItemsRecyclerAdapter adapter = (ProfileMenuItemsRecyclerAdapter) menuItemsRecyclerView.getAdapter();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}

				MainActivity
						.getBottomNavigationViewController()
						.showUpdateBadge();
			}));
		}


		// Replaces any previous adapter, so items from an earlier call, including a dismissed
		// Update item, are dropped.
		menuItemsRecyclerView.setAdapter(new ProfileMenuItemsRecyclerAdapter(menuItems));
	}

	/**
	 * Pads both toolbars by the inset only for a guest whose toolbars are bound, and returns true
	 * only then; for a signed-in user it returns false and leaves padding unchanged.
	 */
	@Override
	public boolean applyStatusBarInset(int inset) {
		boolean isProcessed = false;
		if (!userController.isAuth() && authToolbar != null && noAuthToolbar != null) {
			authToolbar.setPadding(0, inset, 0, 0);
			noAuthToolbar.setPadding(0, inset, 0, 0);
			isProcessed = true;
		}

		return isProcessed;
	}

	/**
	 * Returns the ruble sign as a fixed currency symbol.
	 */
	public String getCurrency() {
		return "\u20BD";
	}
}
