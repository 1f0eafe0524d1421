/*
 * Entry screen that offers registration or login, with each button routing to its screen. Through
 * the two overlay interfaces it receives the system bar insets and stores them in fields it
 * inherits. The top inset becomes padding above the picture when the view is bound, so an inset
 * that arrives later takes effect only at the next bind.
 */
package ru.ixravel.android.screens.identification;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.NavigationBarOverlayFragment;
import ru.ixravel.android.R;
import ru.ixravel.android.StatusBarOverlayFragment;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.screens.Router;

public class IdentificationFragment extends BaseFragment implements StatusBarOverlayFragment,
        NavigationBarOverlayFragment {

    @BindView(R.id.identification_pic)
    View imageView;
    @BindView(R.id.go_to_reg)
    Button goToReg;
    @BindView(R.id.go_to_auth)
    Button goToAuth;

    @Override
    protected View onCreateBindView(View rootView, Bundle savedInstanceState) {
        // Only the top padding is set, from topInset as it is at bind time; the other sides are
        // zeroed.
        imageView.setPadding(0, topInset, 0, 0);
        goToReg.setOnClickListener((view) -> MainActivity.getRouter().to(Router.Screen.REGISTRATION).navigate());
        goToAuth.setOnClickListener((view) -> MainActivity.getRouter().to(Router.Screen.AUTHENTICATION).navigate());
        return rootView;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_identification_host;
    }

    @Override
    public boolean applyStatusBarInset(int topInset) {
        this.topInset = topInset;
        return true;
    }

    @Override
    public boolean applyNavigationBarInset(int bottomInset) {
        this.bottomInset = bottomInset;
        return true;
    }
}
