/*
 * Error screen shown when the app cannot get a response: it closes any open dialog, shows the
 * admin-mode button only to admins, and replaces the message with a maintenance notice when the
 * device is in fact online. The retry button goes back through the fragment controller, and the
 * admin button opens the developer screen through the router.
 */
package ru.ixravel.android.screens.other;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.utils.NetworkUtils;

public class NeedInternetFragment extends BaseFragment {

    @BindView(R.id.check_internet)
    Button retryButton;

    @BindView(R.id.admin_mode)
    Button adminModeButton;

    @BindView(R.id.network_error_text)
    TextView errorText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_need_internet;
    }

    @Override
    protected View onCreateBindView(View fragmentView, Bundle savedInstanceState) {
        // The dialog is dismissed first, so an open dialog does not stay on top of this screen.
        activity().dialogController.dismiss();

        if (!activity().userController.isAdmin()) {
            adminModeButton.setVisibility(View.GONE);
        } else {
            adminModeButton.setVisibility(View.VISIBLE);
        }

        // A working connection means the device itself is online, so the text speaks of server
        // maintenance and the button becomes a refresh; offline, the layout's own text and label
        // stay.
        if (NetworkUtils.isInternetConnectionAvailable(getContext())) {
            String text = "На сервере ведутся технические работы.\n" +
                    "Попробуйте позже.\n\n" +
                    "Если вам необходима срочная помощь, позвоните по телефону 8-800-000-00-00";
            errorText.setText(text);
            retryButton.setText("Обновить");
        }
        return fragmentView;
    }

    @OnClick(R.id.check_internet)
    public void onCheckInternet() {
        // Retry only pops this screen from the activity's fragment controller.
        activity().fragmentController.back();
    }

    @OnClick(R.id.admin_mode)
    public void onAdminMode() {
        MainActivity.getRouter()
                .to(Router.Screen.DEVELOPER)
                .navigate();
    }
}
