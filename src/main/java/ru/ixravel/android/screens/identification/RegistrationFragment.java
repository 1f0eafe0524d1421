/*
 * Lets a user sign up with an email and a password. The button handler clears old errors,
 * validates both fields, and either marks the first failing field or calls doRegistration.
 * doRegistration chains the registration request into an account fetch and dispatches Authenticate
 * when the returned user name equals the entered email. On that same match the subscriber saves
 * the credentials to Smart Lock and uses the Router's stored return target to leave the sign-up
 * flow. registrationDisposable holds the running chain so onDestroyView can cancel it.
 */
package ru.ixravel.android.screens.identification;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;

import io.reactivex.disposables.Disposable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.models.Account;
import ru.ixravel.android.network.ixravel.IxravelApiException;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.Authenticate;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.utils.TextViewUtils;
import ru.ixravel.android.utils.Toaster;
import ru.ixravel.android.utils.Validator;
import ru.ixravel.android.utils.ViewUtils;

public class RegistrationFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.go_to_reg)
    Button goToReg;

    @BindView(R.id.email_layout)
    TextInputLayout emailLayout;

    @BindView(R.id.pass_layout)
    TextInputLayout passLayout;

    @BindView(R.id.edit_text_email)
    TextInputEditText email;

    @BindView(R.id.edit_text_pass)
    TextInputEditText pass;

    @BindView(R.id.server_error_layout)
    View serverErrorLayout;

    @BindView(R.id.server_error)
    TextView serverError;

    @BindView(R.id.loading_progress_bar)
    ProgressBar loadingProgressBar;

    /**
     * Set by doRegistration and disposed in onDestroyView, so request callbacks stop once the view
     * is destroyed.
     */
    private Disposable registrationDisposable;

    @Nullable
    @Override
    protected View onCreateBindView(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // The toolbar becomes the action bar, and the up and home flags make its back arrow
        // visible.
        activity().setSupportActionBar(toolbar);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);


        // Results of a previous attempt are cleared first, so only the current attempt's errors
        // stay on screen.
        goToReg.setOnClickListener(v -> {
            emailLayout.setError(null);
            passLayout.setError(null);
            serverErrorLayout.setVisibility(View.GONE);

            if (isEmailValid(email.getText().toString())
                    && isPassValid(pass.getText().toString())) {

                doRegistration(email.getText().toString(), pass.getText().toString());
            } else {
                // Only one field error is shown at a time. With an empty email and the password
                // "12", only the email error appears because of the early return. The password
                // message shows only when the email passes and the password fails.
                if (!isEmailValid(email.getText().toString())) {
                    emailLayout.setError("Неверный email");
                    return;
                }

                passLayout.setError("Пароль не может быть меньше 4 символов");
            }
        });

        // Makes the oferta text view act as a link built from the oferta string resource.
        TextViewUtils.setLinkOnWebView(view.findViewById(R.id.oferta), activity().getString(R.string.oferta));

        Typeface font = ResourcesCompat.getFont(getActivity(), R.font.gerbera_regular);

        pass.setTypeface(font);
        passLayout.setTypeface(font);

        return view;
    }

    /**
     * Accepts four or more characters: "abc" fails and "abcd" passes. The empty check is already
     * covered by the length check.
     */
    private boolean isPassValid(String pass) {
        return !pass.isEmpty() && pass.length() >= 4;
    }

    /**
     * An empty string is rejected before Validator is called.
     */
    private boolean isEmailValid(String email) {
        return !email.isEmpty() && Validator.isEmailValid(email);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_registration;
    }

    @Override
    public void onDestroyView() {
        // The field stays null until a registration has started. Nulling it after dispose keeps a
        // later call from disposing twice.
        if (registrationDisposable != null) {
            registrationDisposable.dispose();
            registrationDisposable = null;
        }
        super.onDestroyView();
    }

    /**
     * flatMap starts the account request only after registration succeeds, so both callbacks below
     * see the account response rather than the registration one. The progress bar is shown on
     * subscribe and hidden in each consumer. doFinally hides the keyboard after success, error or
     * disposal.
     */
    public void doRegistration(String email, String password) {
        registrationDisposable = ixravelApi.requestRegistration(email, password)
                .flatMap(registrationResponse -> ixravelApi.requestAccount(0, 45))
                .doOnSubscribe(d -> loadingProgressBar.setVisibility(View.VISIBLE))
                .doOnSuccess(response -> {
                    // The store is told the user is authenticated (flag false) only when the
                    // account's user name equals the entered email. A mismatch shows the failure
                    // toast.
                    if (response.getAccount().getUserName().equals(email)) {
                        Store.INSTANCE.dispatch(new Authenticate(email, false));
                    } else {
                        Toaster.show(getContext(), R.string.authorized_failure, Toast.LENGTH_SHORT);
                    }
                })
                .doFinally(() -> ViewUtils.hideKeyboard(getView()))
                .subscribe(response -> {
                            loadingProgressBar.setVisibility(View.GONE);
                            // The same match check gates saving credentials and navigation. On a
                            // mismatch the bar is hidden and nothing else happens here.
                            if (response.getAccount().getUserName().equals(email)) {
                                final Account account = response.getAccount();
                                // Builds the display name for Smart Lock. A first name "Anna" and
                                // a last name "Ivanova" give "Anna Ivanova".
                                String name = String.format("%s %s", account.getFirstName(), account.getLastName());
                                activity().saveToSmartLock(email, password, name);
                                Router router = MainActivity.getRouter();
                                // Pops one screen when the stored origin is CHECKOUT and two
                                // screens otherwise.
                                if (router.getScreenToReturnToAfterAuthentication().getScreenFrom() == Router.Screen.CHECKOUT) {
                                    router.back();
                                } else {
                                    router.back();
                                    router.back();
                                }
                                // After popping, the fragment moves forward to the stored target
                                // screen, if one is set. It passes along that screen's saved
                                // arguments when present.
                                if (router.getScreenToReturnToAfterAuthentication().getScreenTo() != null) {
                                    if (router.getScreenToReturnToAfterAuthentication().getArguments() != null) {
                                        router.to(router.getScreenToReturnToAfterAuthentication().getScreenTo()).withArguments(router.getScreenToReturnToAfterAuthentication().getArguments())
                                                .navigate();
                                    } else {
                                        if (router.getScreenToReturnToAfterAuthentication().getScreenTo() == Router.Screen.MAIN) {
                                            router.to(router.getScreenToReturnToAfterAuthentication().getScreenTo())
                                                    .navigate();
                                        } else {
                                            router.to(router.getScreenToReturnToAfterAuthentication().getScreenTo()).navigate();
                                        }
                                    }

                                }

                            }
                        }, e -> {
                            // An IxravelApiException is shown as a toast with its message.
                            // Other errors show a general failure toast.
                            e.printStackTrace();
                            // Hides the progress bar on every error before the toast is chosen.
                            loadingProgressBar.setVisibility(View.GONE);
                            if (e instanceof IxravelApiException) {
                                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toaster.show(getContext(), R.string.authorized_failure, Toast.LENGTH_SHORT);
                            }
                        }
                );
    }
}
