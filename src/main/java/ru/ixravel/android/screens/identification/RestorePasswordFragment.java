/*
 * Lets a user request a generated temporary password. newInstance puts a login in the argument
 * bundle, onCreate copies it into login, and onCreateBindView prefills the email field with it.
 * The restore button, wired through @OnClick, validates the email and calls
 * requestGeneratePassword. On success it logs analytics events and opens the CHANGE_PASSWORD
 * screen with the entered email. An IxravelApiException shows its message as a toast.
 * RestorePasswordFragmentArguments carries a login through the Router.
 */
package ru.ixravel.android.screens.identification;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.network.ixravel.IxravelApiException;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.utils.Validator;

public class RestorePasswordFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.email_layout)
    TextInputLayout emailLayout;

    @BindView(R.id.edit_text_email)
    TextInputEditText email;

    @BindView(R.id.server_error_layout)
    View serverErrorLayout;

    @BindView(R.id.server_error)
    TextView serverError;

    @BindView(R.id.loading_progress_bar)
    ProgressBar loadingProgressBar;

    private static final String LOGIN = "login";

    /**
     * Read once in onCreate, so it is available before the view exists and is reused each time the
     * view is recreated.
     */
    private String login;

    public static RestorePasswordFragment newInstance(String login) {

        RestorePasswordFragment fragment = new RestorePasswordFragment();

        Bundle bundle = new Bundle();

        bundle.putString(LOGIN, login);

        fragment.setArguments(bundle);

        return fragment;

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment came from newInstance; otherwise getArguments() is null.
        login = getArguments().getString(LOGIN);

    }

    @Nullable
    @Override
    protected View onCreateBindView(@NonNull View view, @Nullable Bundle savedInstanceState) {

        activity().setSupportActionBar(toolbar);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Prefills the field so the user can submit the login they already typed.
        email.setText(login);

        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_restore_password;
    }

    @OnClick(R.id.restore_button)
    public void onGenTempPassClick() {
        emailLayout.setError(null);
        serverErrorLayout.setVisibility(View.GONE);
        final String enteredEmail = email.getText().toString();
        // An empty email is rejected before Validator runs, and any failure sets the field error
        // and returns without a network call.
        if (enteredEmail.isEmpty() || !Validator.isEmailValid(enteredEmail)) {
            emailLayout.setError("Неверный email");
            return;
        }

        // toCompletable drops the response body, so only success or failure reaches the callbacks.
        ixravelApi.requestGeneratePassword(enteredEmail)
                .toCompletable()
                .subscribe(
                        () -> {
                            // Analytics events fire before the view check, so they are recorded
                            // even if the screen has gone away.
                            firebaseTrackEvent("recovery_password", null);
                            appsFlyerTrackEvent("recovery_password", new HashMap<>());
                            // The result can arrive after the view is destroyed; this check keeps
                            // the callback away from views that no longer exist.
                            if (getView() == null) return;
                            loadingProgressBar.setVisibility(View.GONE);
                            // Hands the entered email, not the original login, to the
                            // change-password screen, together with a false flag.
                            MainActivity.getRouter().to(Router.Screen.CHANGE_PASSWORD)
                                    .withArguments(new ChangePasswordFragment.ChangePasswordFragmentArguments(enteredEmail, false))
                                    .navigate();
                        }, e -> {
                            e.printStackTrace();
                            if (getView() == null) return;
                            // Errors other than IxravelApiException are only printed to the log,
                            // with no message for the user.
                            if (e instanceof IxravelApiException) {
                                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                );
    }

    /**
     * Immutable carrier for a login that the Router can pass as screen arguments.
     */
    public static final class RestorePasswordFragmentArguments implements Router.Arguments {

        private final String login;

        public RestorePasswordFragmentArguments(String login) {
            this.login = login;
        }

        public String getLogin() {
            return login;
        }
    }
}
