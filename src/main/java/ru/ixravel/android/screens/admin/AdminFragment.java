/*
 * Admin screen that lets the user pick which API base URL the app talks to and log in as a given
 * account. On creation it marks the option matching the current URL, or fills the custom field
 * with it. It also shows the device token and udid and labels the three preset hosts. The option
 * rows act as one radio group, and the apply button maps the selected option back to a URL and
 * hands it to the activity's onChangeApiUrl. The admin login button chains an admin-login request
 * into an account request using the returned URL before reapplying apiUrl.
 */
package ru.ixravel.android.screens.admin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.FacebookSdk;

import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.utils.ViewUtils;

public class AdminFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.ivKngHost)
    ImageView ivKngHost;

    @BindView(R.id.ivPreHost)
    ImageView ivPreHost;

    @BindView(R.id.ivDevHost)
    ImageView ivDevHost;

    @BindView(R.id.ivCustomHost)
    ImageView ivCustomHost;

    @BindView(R.id.etCustomHost)
    EditText etCustomHost;

    @BindView(R.id.tvDeviceToken)
    TextView tvDeviceToken;

    @BindView(R.id.tvUdid)
    TextView tvUdid;

    @BindView(R.id.dev_host)
    TextView devHost;

    @BindView(R.id.pre_host)
    TextView preHost;

    @BindView(R.id.kng_host)
    TextView kngHost;

    @BindView(R.id.admin_login_username)
    EditText adminLoginUsername;

    @BindView(R.id.apply_admin_login)
    Button applyAdminLogin;

    /**
     * Holds the URL read at creation, then whichever URL was last applied; the admin login success
     * path reuses it.
     */
    private String apiUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.admin_fragment;
    }

    @Override
    protected View onCreateBindView(View view, Bundle savedInstanceState) {
        apiUrl = application().getApiUrl();
        // Any URL other than the three presets counts as custom and is put in the edit field so it
        // can be changed.
        switch (apiUrl) {
            case "https://www.shop.example/api/mobile/":
                ivKngHost.setSelected(true);
                break;
            case "https://www.pre.shop.example/api/mobile/":
                ivPreHost.setSelected(true);
                break;
            case "https://www.dev.shop.example/api/mobile/":
                ivDevHost.setSelected(true);
                break;
            default:
                ivCustomHost.setSelected(true);
                etCustomHost.setText(apiUrl);
                break;

        }
        tvDeviceToken.setText(clientSpec.getDeviceToken());
        tvUdid.setText(clientSpec.getUdid());

        devHost.setText("https://www.dev.shop.example/api/mobile/");
        preHost.setText("https://www.pre.shop.example/api/mobile/");
        kngHost.setText("https://www.shop.example/api/mobile/");

        applyAdminLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is dismissed on both success and failure, because doOnError
                // runs before the error reaches the subscriber below.
                activity().dialogController.show();
                String username = adminLoginUsername.getText().toString();
                ixravelApi.requestPostAdminLogin(username)
                        .flatMap(response -> ixravelApi.requestAccount(response.getUrl()))
                        .doOnError(e -> {
                            e.printStackTrace();
                            activity().dialogController.dismiss();
                        })
                        .subscribe(accountResponse -> {
                            activity().dialogController.dismiss();
                            activity().onChangeApiUrl(apiUrl);
                        }, e -> {
                            e.printStackTrace();
                            Toast.makeText(FacebookSdk.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        });
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the toolbar is reinstalled as the support action bar each time
        // the fragment starts.
        setupToolbar();
    }

    @OnClick({R.id.llKngHost, R.id.llPreHost, R.id.llDevHost, R.id.llCustomHost})
    public void onRadioButtonClick(View view) {
        // Exactly one option icon is selected after each click, and the custom URL field is
        // editable only while the custom option is chosen.
        switch (view.getId()) {
            case R.id.llKngHost:
                ivKngHost.setSelected(true);
                ivPreHost.setSelected(false);
                ivDevHost.setSelected(false);
                ivCustomHost.setSelected(false);
                etCustomHost.setEnabled(false);
                break;
            case R.id.llPreHost:
                ivKngHost.setSelected(false);
                ivPreHost.setSelected(true);
                ivDevHost.setSelected(false);
                ivCustomHost.setSelected(false);
                etCustomHost.setEnabled(false);
                break;
            case R.id.llDevHost:
                ivKngHost.setSelected(false);
                ivPreHost.setSelected(false);
                ivDevHost.setSelected(true);
                ivCustomHost.setSelected(false);
                etCustomHost.setEnabled(false);
                break;

            case R.id.llCustomHost:
                ivKngHost.setSelected(false);
                ivPreHost.setSelected(false);
                ivDevHost.setSelected(false);
                ivCustomHost.setSelected(true);
                etCustomHost.setEnabled(true);
                break;
        }
    }

    @OnClick(R.id.btApplyUrl)
    public void onApplyUrlClick() {
        // Kng is the fallback: if neither Pre, Dev nor custom is selected, its URL is applied.
        apiUrl = "https://www.shop.example/api/mobile/";
        if (ivPreHost.isSelected()) {
            apiUrl = "https://www.pre.shop.example/api/mobile/";
        } else if (ivDevHost.isSelected()) {
            apiUrl = "https://www.dev.shop.example/api/mobile/";
        } else if (ivCustomHost.isSelected()) {
            // The custom text is passed on as typed, without checks.
            apiUrl = etCustomHost.getText().toString();
        }
        activity().onChangeApiUrl(apiUrl);
    }

    private void setupToolbar() {
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));
        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        // Returns when the fragment is not attached; by then the elevation has already been set on
        // the toolbar.
        if (activity == null) return;
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

}
