/*
 * Lets the user set a new password, starting from either the current password or a temporary one.
 * newInstance puts the login and the isAuth flag in the argument bundle, and onCreate reads them
 * back; isAuth only picks the hint of the first field. On tap the fields are validated. A user who
 * is not logged in according to userController is first authorized with the login and the first
 * field's password, and only a matching user name goes on to the change. A successful change saves
 * the new password to Smart Lock and routes to MAIN.
 */
package ru.ixravel.android.screens.identification;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.network.ixravel.IxravelApiException;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.utils.Display;
import ru.ixravel.android.utils.StringUtils;
import ru.ixravel.android.utils.Toaster;

public class ChangePasswordFragment extends BaseFragment {

    /**
     * Bundle keys shared by newInstance and onCreate; both must use the same constants.
     */
    private static final String LOGIN = "login";
    private static final String IS_AUTH = "isAuth";
    String login;
    boolean isAuth;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.temporary_pass_layout)
    TextInputLayout temporaryPassLayout;
    @BindView(R.id.edit_text_temporary_pass)
    TextInputEditText temporaryPass;
    @BindView(R.id.new_pass_layout)
    TextInputLayout newPassLayout;
    @BindView(R.id.edit_text_new_pass)
    TextInputEditText newPass;
    @BindView(R.id.new_pass_again_layout)
    TextInputLayout newPassAgainLayout;
    @BindView(R.id.edit_text_new_pass_again)
    TextInputEditText newPassAgain;
    @BindView(R.id.server_error_layout)
    View serverErrorLayout;
    @BindView(R.id.server_error)
    TextView serverError;
    @BindView(R.id.progress_bar)
    ProgressBar loadingProgressBar;

    public static ChangePasswordFragment newInstance(String login, boolean isAuth) {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        Bundle args = new Bundle();
        args.putString(LOGIN, login);
        args.putBoolean(IS_AUTH, isAuth);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null, so the fragment has to be built through newInstance or
        // have its arguments set some other way.
        login = getArguments().getString(LOGIN);
        isAuth = getArguments().getBoolean(IS_AUTH);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.change_password_fragment;
    }

    @Override
    protected View onCreateBindView(View rootView, Bundle savedInstanceState) {
        // Подсказка первого поля: текущий или временный пароль
        temporaryPassLayout.setHint(isAuth ? activity().getString(R.string.current_password) : activity().getString(R.string.temp_password));
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.gerbera_regular);
        newPass.setTypeface(typeface);
        newPassLayout.setTypeface(typeface);
        temporaryPass.setTypeface(typeface);
        temporaryPassLayout.setTypeface(typeface);
        newPassAgain.setTypeface(typeface);
        newPassAgainLayout.setTypeface(typeface);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The navigation icon and listener are set again on each start. Back pops the fragment
        // back stack, and only while a fragment manager is attached.
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener((v) -> {
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        });
    }

    @OnClick(R.id.change_pass)
    public void onClickChangePassword() {
        // The keyboard is hidden and the old errors cleared before validation, so only the newest
        // failure is shown.
        Display.hideKeyboard(activity());
        temporaryPassLayout.setError(null);
        newPassLayout.setError(null);
        newPassAgainLayout.setError(null);
        serverErrorLayout.setVisibility(View.GONE);
        if (validatePasswords()) {
            // The progress bar stays visible until the change or authorization chain ends; each
            // path, success or failure, hides it.
            loadingProgressBar.setVisibility(View.VISIBLE);
            // The branch depends on userController, not on the isAuth argument, which here only
            // affects the hint.
            if (!activity().userController.isAuth()) {
                authorization();
            } else {
                changePassword();
            }
        }
    }

    private void changePassword() {
        // Sends the first field as the old password plus both copies of the new one. ignoreElement
        // discards the response body, so only completion or error matters.
        ixravelApi.requestChangePassword(temporaryPass.getText().toString(), newPass.getText().toString(), newPassAgain.getText().toString())
                .ignoreElement()
                .subscribe(() -> {
                    // The new password is read from the field at completion time, together with
                    // the login from the arguments and no display name.
                    activity().saveToSmartLock(login, newPass.getText().toString(), null);
                    loadingProgressBar.setVisibility(View.GONE);
                    MainActivity.getRouter().to(Router.Screen.MAIN)
                            .navigate();
                    Toast.makeText(activity(), "Пароль успешно изменен", Toast.LENGTH_SHORT).show();
                }, e -> {
                    e.printStackTrace();
                    // Only IxravelApiException messages are shown to the user; any other error
                    // just hides the progress bar.
                    if (e instanceof IxravelApiException) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    loadingProgressBar.setVisibility(View.GONE);
                });
    }

    private void authorization() {
        // Logs in with the first field's password before changing it. An exact user-name match
        // calls changePassword; any mismatch or error dismisses the activity's dialog and hides
        // progress.
        ixravelApi.requestAuthorization(login, temporaryPass.getText().toString())
                .subscribe((response) -> {
                    if (response.getAccount().getUserName().equals(login)) {
                        changePassword();
                    } else {
                        activity().dialogController.dismiss();
                        loadingProgressBar.setVisibility(View.GONE);
                        Toaster.show(activity(), R.string.wrong_temp_pass, Toast.LENGTH_LONG);
                    }
                }, e -> {
                    e.printStackTrace();
                    if (e instanceof IxravelApiException) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    activity().dialogController.dismiss();
                    loadingProgressBar.setVisibility(View.GONE);
                });
    }

    /**
     * Checks run in a fixed order and the first failure wins. For example, new "abc" with repeat
     * "abd" fails the four-character check, so the mismatch is not reported.
     */
    private boolean validatePasswords() {
        if (StringUtils.isNullOrEmpty(temporaryPass.getText().toString())) {
            temporaryPassLayout.setError(getString(R.string.empty_password));
            return false;
        }
        if (StringUtils.isNullOrEmpty(newPass.getText().toString())) {
            newPassLayout.setError(getString(R.string.empty_password));
            return false;
        }
        if (StringUtils.isNullOrEmpty(newPassAgain.getText().toString())) {
            newPassAgainLayout.setError(getString(R.string.empty_password));
            return false;
        }
        // length counts UTF-16 chars, so "1234" is the shortest accepted password.
        if (newPass.getText().toString().length() < 4) {
            newPassLayout.setError(getString(R.string.password_must_be_at_least_four_characters));
            return false;
        }
        if (!newPass.getText().toString().equals(newPassAgain.getText().toString())) {
            newPassAgainLayout.setError(getString(R.string.passwords_not_match));
            return false;
        }
        return true;
    }


    /**
     * Router argument object holding the same two values that newInstance puts in the bundle; the
     * fragment itself reads them from its bundle in onCreate.
     */
    public static final class ChangePasswordFragmentArguments implements Router.Arguments {

        private final String login;
        private final boolean isAuth;

        public ChangePasswordFragmentArguments(String login, boolean isAuth) {
            this.login = login;
            this.isAuth = isAuth;
        }

        public String getLogin() {
            return login;
        }

        public boolean isAuth() {
            return isAuth;
        }
    }
}
