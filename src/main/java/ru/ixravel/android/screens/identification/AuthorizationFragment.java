/*
 * Runs the email and password login screen. A tap on the login button clears old errors, checks
 * both fields locally and then calls doLogin. doLogin requests authorization and swaps the button
 * for the shimmer placeholder while it waits. It marks the store authenticated and saves the
 * credentials to Smart Lock only when the returned user name equals the entered email, then steps
 * back through the router and forwards to the screen recorded for after authentication. Every
 * request subscription is kept in one CompositeDisposable that onDestroy disposes.
 */
package ru.ixravel.android.screens.identification;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.models.Account;
import ru.ixravel.android.network.ixravel.IxravelApiException;
import ru.ixravel.android.network.responses.CouponsResponse;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.Authenticate;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.ordering.CouponsFragmentArguments;
import ru.ixravel.android.utils.Toaster;
import ru.ixravel.android.utils.Validator;
import ru.ixravel.android.utils.ViewUtils;

public class AuthorizationFragment extends BaseFragment {
    @BindView(R.id.go_to_auth_shimmer)
    ShimmerFrameLayout goToAuthLayout;
    @BindView(R.id.go_to_auth)
    Button goToAuth;
    @BindView(R.id.email_layout)
    TextInputLayout emailLayout;
    @BindView(R.id.pass_layout)
    TextInputLayout passLayout;
    @BindView(R.id.edit_text_email)
    TextInputEditText email;
    @BindView(R.id.edit_text_pass)
    TextInputEditText pass;
    @BindView(R.id.restore_pass_button)
    TextView restorePassButton;
    @BindView(R.id.server_error_layout)
    View serverErrorLayout;
    @BindView(R.id.server_error)
    TextView serverError;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Holds the login and coupon subscriptions; after onDestroy disposes it, RxJava disposes any
     * subscription added later at once.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected View onCreateBindView(View rootView, Bundle savedInstanceState) {
        // The toolbar must become the support action bar first, because the next two lines enable
        // the up arrow on whatever getSupportActionBar returns.
        activity().setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        appsFlyerTrackEvent("open_login", new HashMap<>());
        restorePassButton.setOnClickListener((view) -> {
            // Passes the email text as typed, possibly empty, so the restore screen can start from
            // it.
            MainActivity.getRouter()
                    .to(Router.Screen.RESTORE_PASSWORD)
                    .withArguments(new RestorePasswordFragment.RestorePasswordFragmentArguments(email.getText().toString()))
                    .navigate();
        });
        goToAuth.setOnClickListener((view) -> {
            emailLayout.setError(null);
            passLayout.setError(null);
            serverErrorLayout.setVisibility(View.GONE);
            // Only one error appears per tap, because the password is checked only when the email
            // passes. For example, an empty email with an empty password marks just the email
            // field.
            if (!isEmailValid(email.getText().toString()) || !isPassValid(pass.getText().toString())) {
                if (!isEmailValid(email.getText().toString())) {
                    emailLayout.setError("Неверный email");
                } else {
                    passLayout.setError("Пароль не может быть пустым");
                }
            } else {
                doLogin(email.getText().toString(), pass.getText().toString());
            }
        });
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.gerbera_regular);
        pass.setTypeface(typeface);
        passLayout.setTypeface(typeface);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shimmer runs only between onResume and onPause, so it does not animate while the
        // screen is hidden.
        goToAuthLayout.startShimmer();
    }

    @Override
    public void onPause() {
        super.onPause();
        goToAuthLayout.stopShimmer();
    }

    private void doLogin(String email, String pass) {
        // doOnSubscribe shows the placeholder as the request starts, and doFinally hides the
        // keyboard once the request ends in success, error or disposal.
        Disposable loginSubscription = ixravelApi.requestAuthorization(email, pass)
                .doOnSubscribe((disposable) -> showLoading())
                .doOnSuccess(accountResponse -> {
                    if (accountResponse.getAccount().getUserName().equals(email)) {
                        Store.INSTANCE.dispatch(new Authenticate(email, false));
                    } else {
                        // getContext is null once the fragment is detached, and the toast is then
                        // skipped.
                        if (getContext() != null) {
                            Toaster.show(getContext(), R.string.authorized_failure, Toast.LENGTH_SHORT);
                        }
                    }
                })
                .doFinally(() -> ViewUtils.hideKeyboard(getView()))
                .subscribe(accountResponse -> {
                    // Runs after doOnSuccess for every successful response. A user-name mismatch
                    // skips saving credentials and is filtered again inside
                    // performNavigationAfterAuthentication.
                    Account account = accountResponse.getAccount();
                    String userName = account.getUserName();
                    // String.format prints a null name as "null", so a missing last name gives
                    // "Ivan null".
                    String firstNameAndLastName = String.format("%s %s", account.getFirstName(), account.getLastName());
                    if (userName.equals(email)) {
                        activity().saveToSmartLock(email, pass, firstNameAndLastName);
                    }
                    // This runs on a mismatch as well; the method returns at once in that case,
                    // and hideLoading below still restores the button.
                    performNavigationAfterAuthentication(userName, email);
                    hideLoading();
                }, e -> {
                    e.printStackTrace();
                    // API errors show their message and other errors a generic failure, only
                    // while the fragment is attached. Loading is cleared for any error.
                    if (getContext() != null) {
                        if (e instanceof IxravelApiException) {
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toaster.show(getContext(), R.string.authorized_failure, Toast.LENGTH_SHORT);
                        }
                    }
                    hideLoading();
                });
        compositeDisposable.add(loginSubscription);
    }

    /**
     * Reverses showLoading: it hides the shimmer placeholder and shows the login button again.
     */
    private void hideLoading() {
        goToAuthLayout.setVisibility(View.GONE);
        goToAuth.setVisibility(View.VISIBLE);
    }

    private boolean isPassValid(String password) {
        // Only emptiness is checked, so a password of spaces passes.
        return !password.isEmpty();
    }

    private boolean isEmailValid(String email) {
        // The emptiness test runs before Validator, so an empty string is rejected without calling
        // it.
        return !email.isEmpty() && Validator.isEmailValid(email);
    }

    /**
     * Uses the router's record of where the user came from. If that was CHECKOUT, it pops one
     * screen; otherwise it pops two. It then stops if there is no target screen. For a COUPONS
     * target that has arguments, it fetches the coupons first and opens COUPONS with them, or only
     * hides the placeholder if the fetch fails. Any other target opens with its stored arguments,
     * or with none.
     */
    private void performNavigationAfterAuthentication(String userName, String email) {
        // Repeats the match check so that a mismatched account never changes navigation.
        if (!userName.equals(email)) {
            return;
        }
        Router router = MainActivity.getRouter();
        if (router.getScreenToReturnToAfterAuthentication().getScreenFrom() == Router.Screen.CHECKOUT) {
            router.back();
        } else {
            router.back();
            router.back();
        }
        if (router.getScreenToReturnToAfterAuthentication().getScreenTo() == null) {
            return;
        }
        if (router.getScreenToReturnToAfterAuthentication().getArguments() != null) {
            if (router.getScreenToReturnToAfterAuthentication().getScreenTo() == Router.Screen.COUPONS) {
                Disposable disposable = ixravelApi.requestCoupons()
                        .doOnSubscribe((subscription) -> showLoading())
                        .map(CouponsResponse::getCoupons)
                        .subscribe(couponsHistory -> {
                            MainActivity.getRouter().to(Router.Screen.COUPONS)
                                    .withArguments(new CouponsFragmentArguments(couponsHistory, null, false))
                                    .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                                    .navigate();
                            hideLoading();
                        }, (error) -> hideLoading());
                compositeDisposable.add(disposable);
            } else {
                hideLoading();
                router.to(router.getScreenToReturnToAfterAuthentication().getScreenTo())
                        .withArguments(router.getScreenToReturnToAfterAuthentication().getArguments())
                        .navigate();
            }
        } else {
            hideLoading();
            router.to(router.getScreenToReturnToAfterAuthentication().getScreenTo())
                    .navigate();
        }
    }

    private void showLoading() {
        goToAuthLayout.setVisibility(View.VISIBLE);
        goToAuth.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_authorization;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops pending login and coupon callbacks from running against a destroyed
        // fragment.
        compositeDisposable.dispose();
    }
}
