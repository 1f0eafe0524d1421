/*
 * Shows SMS, e-mail and push switches for the signed-in user and keeps them in step with the
 * server and the system notification setting. The SMS and e-mail switches start from the user's
 * newsletter list; each change sends an Exponea event and then posts the full set of checked
 * newsletters, re-reading the list on success. The push switch cannot change the setting itself:
 * flipping it opens a dialog that can open the system notification settings. The switch is then
 * resynced on dismiss and on resume, and a push event is sent only after such a visit. Requests
 * live in a CompositeDisposable that onStop clears.
 */
package ru.ixravel.android.screens.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.exponea.sdk.Exponea;
import com.exponea.sdk.models.PropertiesList;
import com.exponea.sdk.util.ExtensionsKt;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.utils.Toaster;

public class UnsubscribeFragment extends BaseFragment {
    /**
     * Holds the in-flight subscribe requests. clear() in onStop disposes them but leaves the
     * container usable, so toggles made after the screen returns can still be added.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sms_toggle_relative_layout)
    RelativeLayout smsToggleRelativeLayout;
    @BindView(R.id.email_toggle_relative_layout)
    RelativeLayout emailToggleRelativeLayout;
    @BindView(R.id.sms_toggle)
    SwitchCompat sms;
    @BindView(R.id.email_toggle)
    SwitchCompat email;
    @BindView(R.id.push_toggle)
    SwitchCompat push;
    @BindView(R.id.loading_progress_bar)
    ProgressBar loadingProgressBar;
    /**
     * Set only by goToNotificationSettings. setPushChecked reads it and resets it, so a push event
     * is tracked once, and only for a change the user made after visiting the system settings.
     */
    private boolean changeSettings = false;

    @Override
    protected int getLayoutId() {
        return R.layout.unsubscribe_fragment;
    }

    @Override
    protected View onCreateBindView(View rootView, Bundle savedInstanceState) {
        activity().setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Runs before any listener is attached, so checking the switches from the stored list here
        // sends no event and no request.
        setSubscriptions();
        // areNotificationsEnabled may return null. Boolean.TRUE.equals turns null into unchecked
        // instead of unboxing it.
        final Boolean notificationsEnabled = MainActivity.areNotificationsEnabled();
        push.setChecked(Boolean.TRUE.equals(notificationsEnabled));

        // Both handlers read the switches rather than isChecked. The event carries the new state,
        // and the request sends the whole current selection, not just the changed item. For
        // example, SMS on and e-mail off posts ["SMS"].
        this.sms.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            sendEventSMS();
            toggleNewsLetters();
        }));
        this.email.setOnCheckedChangeListener((buttonView, isChecked) -> {
            sendEventEmail();
            toggleNewsLetters();
        });

        // The listener is kept in a field so setPushChecked can swap it out for one programmatic
        // change and then put it back.
        this.push.setOnCheckedChangeListener(pushCheckedListener);

        return rootView;
    }

    /**
     * By the time this runs the switch has already flipped, so openSettingPush gets the state the
     * user asked for. The real state is restored from the system setting when the dialog is
     * dismissed or the screen resumes.
     */
    private CompoundButton.OnCheckedChangeListener pushCheckedListener = (buttonView, isChecked) -> {
        openSettingPush(this.push.isChecked());
    };

    @Override
    public void onStop() {
        super.onStop();
        compositeDisposable.clear();
    }

    @SuppressLint("CheckResult")
    private void setSubscriptions() {
        // A null list hides both rows. Only "SMS" and "DAILY" map to switches, and other values
        // are ignored. This method only ever checks switches and never unchecks them.
        ArrayList<String> newsLetters = activity().userController.getNewsLetters();
        if (newsLetters != null) {
            for (String newsLetter : newsLetters) {
                switch (newsLetter) {
                    case "SMS":
                        sms.setChecked(true);
                        break;
                    case "DAILY":
                        email.setChecked(true);
                        break;
                }
            }
        } else {
            smsToggleRelativeLayout.setVisibility(View.GONE);
            emailToggleRelativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing true lets a return from the system notification settings produce a push event.
        setPushChecked(true);
    }

    /**
     * Does nothing when the system setting is unknown (null) or already matches the switch.
     * Otherwise it installs a one-shot listener, sets the switch, and may track the change.
     */
    private void setPushChecked(boolean sendEvents) {
        Boolean notificationsEnabled = MainActivity.areNotificationsEnabled();
        if (notificationsEnabled != null) {
            if (this.push.isChecked() != notificationsEnabled) {
                // Swallow the programmatic change once, then restore the regular listener
                this.push.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    this.push.setOnCheckedChangeListener(pushCheckedListener);
                });

                // The state differs here, so this call fires the one-shot listener rather than
                // pushCheckedListener, and no dialog opens.
                this.push.setChecked(Boolean.TRUE.equals(notificationsEnabled));

                // When sendEvents is false (dialog dismissed) the flag is left set, so a later
                // onResume can still track the change. The event uses the switch state after
                // syncing, which is the system setting.
                if (sendEvents) {
                    if (changeSettings) {
                        sendEventPush();
                        changeSettings = false;
                    }
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private void toggleNewsLetters() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        // The list is rebuilt from both switches each time, always in the order SMS, then DAILY.
        ArrayList<String> enabledNewsLetters = new ArrayList<>();
        if (sms.isChecked()) enabledNewsLetters.add("SMS");
        if (email.isChecked()) enabledNewsLetters.add("DAILY");
        Disposable d = ixravelApi.requestSubscribe(enabledNewsLetters)
                .doOnSubscribe(disposable -> {
                    loadingProgressBar.setVisibility(View.VISIBLE);
                })
                .toCompletable()
                .subscribe(() -> {
                    loadingProgressBar.setVisibility(View.GONE);
                    // On success the switches are reapplied from userController's list.
                    setSubscriptions();
                }, (e) -> {
                    // On failure the message is shown and the switches stay as the user left them.
                    Toaster.show(activity(), e.getMessage(), Toast.LENGTH_SHORT);
                    loadingProgressBar.setVisibility(View.GONE);
                });
        compositeDisposable.add(d);
    }

    private void openSettingPush(boolean isOn) {
        // The dialog text depends on isOn. The positive button opens the system settings, and the
        // negative button does nothing beyond closing the dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle("\u0423\u043a\u0430\u0436\u0438\u0442\u0435 \u0440\u0430\u0437\u043c\u0435\u0440")
                .setPositiveButton("\u041f\u0415\u0420\u0415\u0419\u0422\u0418", (dialog, which) -> goToNotificationSettings())
                .setNegativeButton("\u041e\u0422\u041c\u0415\u041d\u0410", (dialog, which) -> {
                })
                .setMessage("\u0414\u043b\u044f " + (isOn ? "\u0432\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u044f" : "\u043e\u0442\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u044f") + " Push-\u0443\u0432\u0435\u0434\u043e\u043c\u043b\u0435\u043d\u0438\u0439 \u043d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e \u043f\u0435\u0440\u0435\u0439\u0442\u0438 \u0432 \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438")
                .create();
        // Dismiss fires after either button and after a cancel. The switch is snapped back to the
        // real setting without tracking an event, because the setting cannot have changed yet.
        alertDialog.setOnDismissListener(dialog -> {
            setPushChecked(false);
        });
        alertDialog.show();
    }

    private void goToNotificationSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        // Both the app_package/app_uid extras and the Settings.EXTRA_APP_PACKAGE key are supplied,
        // so the settings screen can find this app on older and newer platform versions.
        intent.putExtra("app_package", getActivity().getPackageName());
        intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
        intent.putExtra("android.provider.extra.APP_PACKAGE", getActivity().getPackageName());
        startActivity(intent);
        // Set right after the launch and before the user comes back, so the next onResume sees it.
        changeSettings = true;
    }

    private void sendEventSMS() {
        boolean isOn = this.sms.isChecked();
        // For example, SMS switched on tracks {"SMS": "sms_sub"} under the event type "subscribe".
        sendEventForExponea(
                "SMS",
                isOn ? "sms_sub" : "sms_unsub",
                isOn
        );
    }

    private void sendEventEmail() {
        boolean isOn = this.email.isChecked();
        sendEventForExponea(
                "E-mail",
                isOn ? "email_sub" : "email_unsub",
                isOn
        );
    }

    private void sendEventPush() {
        boolean isOn = this.push.isChecked();
        sendEventForExponea(
                "Push",
                isOn ? "turn_on_push" : "turn_off_push",
                isOn
        );
    }

    /**
     * Builds a one-entry property map and tracks it with the current time in seconds. The event
     * type is "subscribe" or "unsubscribe" depending on isOn. For example, e-mail off gives
     * {"E-mail": "email_unsub"} with "unsubscribe".
     */
    private void sendEventForExponea(String key, String value, boolean isOn) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put(key, value);
        Exponea.INSTANCE
                .trackEvent(
                        new PropertiesList(properties),
                        ExtensionsKt.currentTimeSeconds(),
                        isOn ?
                                "subscribe"
                                :
                                "unsubscribe"
                );
    }
}
