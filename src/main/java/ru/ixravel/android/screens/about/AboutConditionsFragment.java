/*
 * Builds a screen of two stacked lists of text rows, each of which opens a web page of sale or
 * privacy terms. onCreateBindView adds four rows through fillAbouts, two into each bound
 * container, in call order. Each row's listener asks the router for the ABOUT screen, passes
 * arguments holding a full URL and a title, and navigates. onStart makes the bound toolbar the
 * activity's action bar with an up arrow each time the fragment starts. Every page URL is a path
 * appended to getDomenUrl.
 */
package ru.ixravel.android.screens.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.utils.ViewUtils;

public class AboutConditionsFragment extends BaseFragment {


    /**
     * Receives rows for the first group; within it rows appear in the order fillAbouts is called
     * for it.
     */
    @BindView(R.id.container_1)
    LinearLayout containerOne;
    @BindView(R.id.container_2)
    LinearLayout containerTwo;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.about_conditions_fragment;
    }

    @Override
    protected View onCreateBindView(View view, Bundle savedInstanceState) {
        // The same string is used as the row label and as the title of the opened page, so both
        // must change together. An icon id of 0 makes fillAbouts hide the icon view.
        fillAbouts("Условия продажи товаров", 0, containerOne,
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // The URL is assembled only when the row is clicked, by appending the path
                        // and its webview=true query to getDomenUrl().
                        MainActivity.getRouter().to(Router.Screen.ABOUT)
                        .withArguments(
                                new AboutWebViewFragment.AboutWebViewFragmentArguments(
                                getDomenUrl() + "/info/terms?webview=true",
                                "Условия продажи товаров"
                        )
                        ).navigate();
                    }
                });

        // addView appends at the end, so this row sits below the first one in containerOne.
        fillAbouts("Условия продажи Boutique", 0, containerOne,
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        MainActivity.getRouter().to(Router.Screen.ABOUT)
                                .withArguments(
                                        new AboutWebViewFragment.AboutWebViewFragmentArguments(
                                                    getDomenUrl() + "/info/terms-boutique?webview=true",
                                                    "Условия продажи Boutique"
                                                )
                                )
                                .navigate();
                    }
                });

        // The last two rows go into containerTwo, forming the second group below the first.
        fillAbouts("Политика конфиденциальности", 0, containerTwo,
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        MainActivity.getRouter().to(Router.Screen.ABOUT).withArguments(
                                new AboutWebViewFragment.AboutWebViewFragmentArguments(
                                            getDomenUrl() + "/info/policy?webview=true",
                                            "Политика конфиденциальности"
                                        )
                        )
                        .navigate();
                    }
                });

        fillAbouts("Персональные данные", 0, containerTwo,
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        MainActivity.getRouter().to(Router.Screen.ABOUT).withArguments(
                                new AboutWebViewFragment.AboutWebViewFragmentArguments(
                                        getDomenUrl() + "/info/personal-data?webview=true",
                                        "Персональные данные"
                                )
                              )
                        .navigate();
                    }
                });

        // The rows use the bound containers, so binding must already have filled those fields on
        // this view before this method runs.
        return view;
    }

    /**
     * Inflates li_about with container as parent only for layout params (attachToRoot false), then
     * adds it explicitly. With resIcon 0, as in every call here, the icon view is set to GONE so
     * it takes no space.
     */
    private void fillAbouts(String title, int resIcon, LinearLayout container, View.OnClickListener onClickListener) {
        View aboutView = LayoutInflater.from(activity()).inflate(R.layout.li_about, container, false);
        if (resIcon != 0)
            ((ImageView) aboutView.findViewById(R.id.icon)).setImageResource(resIcon);
        else
            aboutView.findViewById(R.id.icon).setVisibility(View.GONE);
        ((TextView) aboutView.findViewById(R.id.tvTitle)).setText(title);
        aboutView.setOnClickListener(onClickListener);
        container.addView(aboutView);
    }

    /**
     * setupToolbar runs on every start, so coming back to this screen makes its toolbar the action
     * bar again.
     */
    @Override
    public void onStart() {
        super.onStart();
        setupToolbar();
    }

    private void setupToolbar() {
        // Gives the toolbar a 4dp shadow, converted to pixels by ViewUtils.
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));
        // The cast fails if the host activity is not an AppCompatActivity; getActivity() is null
        // when the fragment is detached, and then nothing is set.
        AppCompatActivity appCompatActivity = ((AppCompatActivity)getActivity());
        if (appCompatActivity != null) {
            appCompatActivity.setSupportActionBar(toolbar);
            final ActionBar actionBar = appCompatActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * Single base for all page URLs; no slash is added, so each path passed in starts with "/".
     */
    private String getDomenUrl() {
        return "https://www.shop.example";
    }

}
