/*
 * Edits the signed-in user's profile. It fills the inputs from userController: a read-only e-mail,
 * first and last name, phone, birthday, sex and INN. Save validates the fields in order, posts the
 * changes and then refetches the account. A DatePickerDialog backed by the myCalendar field sets
 * the birthday, the toolbar arrow pops the back stack, and delete-account opens a confirmation
 * dialog aimed at this fragment. The public deleteAccount sends the delete request and then logs
 * the user out.
 */
package ru.ixravel.android.screens.profile;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.BuildConfig;
import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.controllers.user.interfaces.UserController;
import ru.ixravel.android.network.ixravel.IxravelApiException;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.identification.ChangePasswordFragment;
import ru.ixravel.android.utils.TextViewUtils;
import ru.ixravel.android.utils.TimeConverter;
import ru.ixravel.android.utils.Toaster;
import ru.ixravel.android.utils.Validator;
import ru.ixravel.android.widgets.view.MaskedEditText;

public class UserFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.save_data)
    TextView saveButton;
    @BindView(R.id.edit_text_email)
    EditText email;
    @BindView(R.id.edit_text_first_name)
    EditText firstName;
    @BindView(R.id.edit_text_last_name)
    EditText lastName;
    @BindView(R.id.phone_input_layout)
    TextInputLayout phoneInputLayout;
    @BindView(R.id.phone_input)
    MaskedEditText phoneInput;
    @BindView(R.id.edit_text_birth)
    EditText birth;
    @BindView(R.id.edit_text_inn)
    EditText inn;
    @BindView(R.id.inn_descr)
    TextView innDescr;
    @BindView(R.id.sex_spinner)
    AppCompatSpinner sex;
    @BindView(R.id.change_pass)
    Button changePassButton;
    @BindView(R.id.loading_progress_bar)
    ProgressBar loadingProgressBar;
    @BindView(R.id.delete_account)
    TextView deleteAccount;
    /**
     * Taken from the activity in onCreateBindView. deleteAccount uses it later for logout.
     */
    private UserController userController;


    @Override
    protected int getLayoutId() {
        return R.layout.profile_user_data;
    }

    @Override
    protected View onCreateBindView(View rootView, final Bundle savedInstanceState) {
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(v -> {
            // getFragmentManager is null when the fragment is detached, so the click is then
            // ignored.
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        });

        userController = activity().userController;

        // E-mail is shown but disabled, and it is not part of the save request. Its text is passed
        // on to the change-password screen.
        email.setEnabled(false);
        email.setText(userController.getEmail());
        firstName.setText(userController.getFirstName());
        lastName.setText(userController.getLastName());

        inn.setText(userController.getInn());

        // The listener gets a digit count: 19 or more shows the error on the layout, and fewer
        // clears it.
        phoneInput.setErrorListener(digits -> {
            if (digits >= 19) {
                phoneInputLayout.setError("\u041f\u0440\u043e\u0432\u0435\u0440\u044c\u0442\u0435 \u043f\u0440\u0430\u0432\u0438\u043b\u044c\u043d\u043e\u0441\u0442\u044c \u0432\u0432\u0435\u0434\u0435\u043d\u043d\u043e\u0433\u043e \u043d\u043e\u043c\u0435\u0440\u0430 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430");
            } else {
                phoneInputLayout.setError(null);
            }
        });
        // The stored phone drops the "+" if present, plus removeFirstPhoneDigits() leading
        // characters. For example, "+1234567890" and "1234567890" both show "234567890". On save,
        // R.string.phone_first_digit is prepended back.
        String phone = activity().userController.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            if (phone.startsWith("+")) {
                phoneInput.setText(phone.substring(removeFirstPhoneDigits() + 1, phone.length()));
            } else {
                phoneInput.setText(phone.substring(removeFirstPhoneDigits(), phone.length()));
            }
        }

        // A birthday of 0 means unset, so the field stays empty. myCalendar still starts at 0 ms,
        // so the picker then opens on the epoch date.
        if (userController.getBirthday() != 0) {
            birth.setText(getDate(userController.getBirthday()));
        }
        String[] items = new String[]{"\u041c\u0443\u0436\u0441\u043a\u043e\u0439", "\u0416\u0435\u043d\u0441\u043a\u0438\u0439"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity(), android.R.layout.simple_spinner_dropdown_item, items);
        sex.setAdapter(adapter);
        // Position 0 is used only for "MALE"; any other value selects position 1. Save maps
        // position 0 back to "MALE" and everything else to "FEMALE".
        sex.setSelection(userController.getSex().equals("MALE") ? 0 : 1);

        myCalendar = Calendar.getInstance();
        myCalendar.setTimeInMillis(userController.getBirthday());
        // Updates myCalendar so the picker reopens on the chosen date. The text uses the same
        // dd.MM.yyyy pattern as getDate.
        DatePickerDialog.OnDateSetListener onDateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            birth.setText(TimeConverter.convert(myCalendar.getTime().getTime(), "dd.MM.yyyy"));
        };


        birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(activity(), onDateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        TextViewUtils.setLinkOnBrowser(innDescr, "\u0427\u0442\u043e\u0431\u044b \u0437\u0430\u043a\u0430\u0437 \u043f\u0440\u043e\u0448\u0451\u043b \u0442\u0430\u043c\u043e\u0436\u043d\u044e, \u0443\u043a\u0430\u0436\u0438\u0442\u0435\u00a0\u0418\u041d\u041d. \u0421\u0432\u043e\u0439 \u0418\u041d\u041d \u043c\u043e\u0436\u043d\u043e \u0443\u0437\u043d\u0430\u0442\u044c \u043d\u0430\u00a0\u0441\u0430\u0439\u0442\u0435 <a href='https://service.nalog.ru/inn.do'>\u0424\u0435\u0434\u0435\u0440\u0430\u043b\u044c\u043d\u043e\u0439 \u041d\u0430\u043b\u043e\u0433\u043e\u0432\u043e\u0439 \u0421\u043b\u0443\u0436\u0431\u044b</a>.");

        deleteAccount.setOnClickListener(view -> {
            DeleteAccountConfirmDialog deleteAccountConfirmDialog = new DeleteAccountConfirmDialog();
            // Request code 101 is attached together with this fragment as the dialog's target.
            deleteAccountConfirmDialog.setTargetFragment(this, 101);
            activity().fragmentController.showDialog(deleteAccountConfirmDialog);
        });

        return rootView;
    }

    @OnClick(R.id.change_pass)
    public void changePassword() {
        MainActivity.getRouter()
                .to(Router.Screen.CHANGE_PASSWORD)
                .withArguments(new ChangePasswordFragment.ChangePasswordFragmentArguments(email.getText().toString(), true))
                .navigate();
    }


    private boolean isInputValid() {
        // The checks run in order: first name, last name, phone, INN. The first failure shows its
        // toast and returns, so only one message appears at a time.
        if (!isFIOValid(firstName.getText().toString().trim())) {
            Toast.makeText(activity(), "\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0438\u043c\u044f", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!isFIOValid(lastName.getText().toString().trim())) {
            Toast.makeText(activity(), "\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0424\u0430\u043c\u0438\u043b\u0438\u044e", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!isPhoneValid(phoneInput.getText(true).toString().trim())) {
            Toast.makeText(activity(), "\u041d\u0435\u043a\u043e\u0440\u0440\u0435\u043a\u0442\u043d\u044b\u0439 \u0442\u0435\u043b\u0435\u0444\u043e\u043d", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!isInnValid(inn.getText().toString().trim())) {
            Toast.makeText(activity(), "\u041d\u0435\u043a\u043e\u0440\u0440\u0435\u043a\u0442\u043d\u044b\u0439 \u0418\u041d\u041d", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private boolean isPhoneValid(String phone) {
        // After trimming, the phone must have at least BuildConfig.PHONE_DIGIT_LENGTH characters.
        return !phone.isEmpty() && phone.length() >= BuildConfig.PHONE_DIGIT_LENGTH;
    }

    private boolean isFIOValid(String fio) {
        return !fio.isEmpty();
    }

    private boolean isEmailValid(String email) {
        return !email.isEmpty() && Validator.isEmailValid(email);
    }

    private boolean isInnValid(String innText) {
        // INN is optional: empty passes, otherwise only the length is checked and must be exactly
        // 10 or 12.
        return innText.isEmpty() || (innText.length() == 10 || innText.length() == 12);
    }


    @OnClick(R.id.save_data)
    public void onClick(View view) {
        // ignoreElement plus andThen starts requestAccount only after the change succeeds, and the
        // change's own result is discarded. Toasts use the application context rather than the
        // fragment's activity. Only IxravelApiException messages are shown; other errors are just
        // logged. Progress is hidden on both paths.
        if (isInputValid()) {
            ixravelApi.requestChangeAccount(firstName.getText().toString(),
                    lastName.getText().toString(),
                    getString(R.string.phone_first_digit) + phoneInput.getText(true),
                    birth.getText().toString(),
                    sex.getSelectedItemPosition() == 0 ? "MALE" : "FEMALE",
                    inn.getText().toString())
                    .doOnSubscribe(disposable -> loadingProgressBar.setVisibility(View.VISIBLE))
                    .ignoreElement()
                    .andThen(ixravelApi.requestAccount(0, 45))
                    .subscribe(r -> {
                        Toaster.show(AndroidApplication.applicationComponent().context(), "\u0414\u0430\u043d\u043d\u044b\u0435 \u0443\u0441\u043f\u0435\u0448\u043d\u043e \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u044b", Toast.LENGTH_SHORT);
                        loadingProgressBar.setVisibility(View.GONE);
                    }, e -> {
                        e.printStackTrace();
                        if (e instanceof IxravelApiException) {
                            Toast.makeText(AndroidApplication.applicationComponent().context(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        loadingProgressBar.setVisibility(View.GONE);
                    });
        }
    }

    private int removeFirstPhoneDigits() {
        // Always 1. The load code adds 1 more when the stored phone starts with "+".
        return 1;
    }


    private Calendar myCalendar;


    /**
     * Formats millis as dd.MM.yyyy in the default time zone. The "xx" fallback is returned only if
     * formatting throws.
     */
    private String getDate(long time) {
        String date = "xx";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            date = sdf.format(new Date(time));
        } catch (Exception ex) {
            return date;
        }
        return date;
    }

    @SuppressLint("CheckResult")
    public void deleteAccount() {
        // Progress is shown on subscribe and hidden in doFinally for both outcomes. On success,
        // actionsAfterLogout runs before userController.logout. Failures are only logged.
        ixravelApi.requestDeleteAccount()
                .doOnSubscribe(disposable -> loadingProgressBar.setVisibility(View.VISIBLE))
                .doFinally(() -> loadingProgressBar.setVisibility(View.GONE))
                .subscribe(() -> {
                    activity().actionsAfterLogout();
                    userController.logout();
                }, Throwable::printStackTrace);
    }
}
