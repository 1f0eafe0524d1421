/*
 * Lets the user review the email and edit the name and phone used at checkout. newInstance packs
 * the name parts and phone into fragment arguments. onCreateBindView prefills the fields from
 * those arguments and from the user controller, and wires live phone error feedback. Save runs
 * isInputValid, and only on success hands the name and phone to CheckoutFragment.instance and goes
 * back, so that static instance must exist when save is pressed.
 */
package ru.ixravel.android.screens.ordering;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.ixravel.android.BuildConfig;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.widgets.view.MaskedEditText;

public class UserDataFragment extends BaseFragment {

    /**
     * Argument keys written by newInstance and read back in onCreateBindView.
     */
    private static final String EXTRA_LAST_NAME = "extra_last_name";
    private static final String EXTRA_FIRST_NAME = "extra_first_name";
    private static final String EXTRA_PATRONYMIC = "extra_patronymic";
    private static final String EXTRA_PHONE = "extra_phone";

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.email_input_layout) TextInputLayout emailInputLayout;
    @BindView(R.id.email_input) TextInputEditText emailInput;
    @BindView(R.id.name_input_layout) TextInputLayout nameInputLayout;
    @BindView(R.id.name_input) TextInputEditText nameInput;
    @BindView(R.id.phone_input_layout) TextInputLayout phoneInputLayout;
    @BindView(R.id.phone_input) MaskedEditText phoneInput;
    @BindView(R.id.save_user_data) TextView saveUserData;

    public static UserDataFragment newInstance(String lastName, String firstName, String patronymic, String phone) {
        UserDataFragment fragment = new UserDataFragment();

        Bundle args = new Bundle();
        args.putString(EXTRA_LAST_NAME, lastName);
        args.putString(EXTRA_FIRST_NAME, firstName);
        args.putString(EXTRA_PATRONYMIC, patronymic);
        args.putString(EXTRA_PHONE, phone);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.checkout_user_data_fragment;
    }

    @Override
    protected View onCreateBindView(View view, @Nullable Bundle savedInstanceState) {
        setupToolbar();

        emailInput.setText(activity().userController.getEmail());

        // Joins the three parts with single spaces, so last "A", first "B" and patronymic "C" give
        // "A B C". The edited text is later sent back as one string, not split.
        nameInput.setText(getArguments().getString(EXTRA_LAST_NAME) + " "
                                  + getArguments().getString(EXTRA_FIRST_NAME) + " "
                                  + getArguments().getString(EXTRA_PATRONYMIC));

        // The masked field calls setError with a length; a length of 19 or more sets the error
        // text on the phone layout, and anything shorter clears it.
        phoneInput.setErrorListener(new MaskedEditText.MaskedEditTextErrorListener() {
            @Override
            public void setError(int length) {
                if (length >= 19) {
                    phoneInputLayout.setError("\u041f\u0440\u043e\u0432\u0435\u0440\u044c\u0442\u0435 \u043f\u0440\u0430\u0432\u0438\u043b\u044c\u043d\u043e\u0441\u0442\u044c \u0432\u0432\u0435\u0434\u0435\u043d\u043d\u043e\u0433\u043e \u043d\u043e\u043c\u0435\u0440\u0430 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430");
                } else {
                    phoneInputLayout.setError(null);
                }
            }
        });

        String phone = getArguments().getString(EXTRA_PHONE);

        if (phone != null) {
            // Removes every '+', then the first '7' wherever it occurs, then all spaces: "+7 912
            // 345" becomes "7 912 345", then " 912 345", then "912345".
            phoneInput.setText(phone.replace("+", "")
                                       .replaceFirst("7", "")
                                       .replace(" ", ""));
        }

        saveUserData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInputValid()) {
                    // Validation reads getText(true) while the value sent here is getText(false),
                    // so the two flags can yield different strings.
                    CheckoutFragment.instance.onUserDataChanged(nameInput.getText().toString(),
                                                                phoneInput.getText(false).toString());
                    activity().fragmentController.back();
                }
            }
        });

        return view;
    }

    private void setupToolbar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        if (activity != null) {
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * Checks the name first and the phone only if the name passes, so at most one error is set per
     * call. Only the name error is reset at the start of each call.
     */
    private boolean isInputValid() {
        boolean valid = true;
        nameInputLayout.setError(null);

        if (!isFIOValid(nameInput.getText().toString().trim())) {
            valid = false;
            nameInputLayout.setError("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0438\u043c\u044f");
        } else if (!isPhoneValid(phoneInput.getText(true).toString().trim())) {
            valid = false;
            phoneInputLayout.setError("\u041d\u0435\u043a\u043e\u0440\u0440\u0435\u043a\u0442\u043d\u044b\u0439 \u0442\u0435\u043b\u0435\u0444\u043e\u043d");
        }

        return valid;
    }

    private boolean isPhoneValid(String phone) {
        return !phone.isEmpty()
                && phone.length() >= BuildConfig.PHONE_DIGIT_LENGTH;
    }

    /**
     * Only emptiness after trimming is checked, so a name built from empty parts, which is just
     * the two joining spaces, fails.
     */
    private boolean isFIOValid(String fio) {
        return !fio.isEmpty();
    }
}
