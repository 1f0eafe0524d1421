/*
 * Builds the main about menu: four icon rows in the abouts container, plus a separate contact
 * view. The first two rows open web pages through the ABOUT screen with a URL and a title; the
 * other two navigate, with no arguments, to the ABOUT_CONDITIONS and ABOUT_SIZES screens. The
 * contact view opens a chooser for an email intent with a preset subject. Each time the view is
 * built, an "about" event goes to the two tracking methods of the base class. onStart gives the
 * toolbar a back arrow that calls the router's back.
 */
package ru.ixravel.android.screens.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;

import java.util.HashMap;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.utils.ViewUtils;

public class AboutListFragment extends BaseFragment{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.abouts_container)
    LinearLayout abouts;
    /**
     * Held as a plain View because only its click listener is used.
     */
    @BindView(R.id.to_developer_container)
    View toDeveloper;
    @BindView(R.id.phone_city_layout)
    View phoneCityLayout;
    @BindView(R.id.phone_city)
    TextView phoneCity;
    @BindView(R.id.phone_city_label)
    TextView phoneCityLabel;
    @BindView(R.id.phone_country_layout)
    View phoneCountryLayout;
    @BindView(R.id.phone_country)
    TextView phoneCountry;
    @BindView(R.id.phone_country_label)
    TextView phoneCountryLabel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_list;
    }

    @Override
    protected View onCreateBindView(View view, Bundle savedInstanceState) {
        // Every row here passes a drawable, since this file's fillAbouts has no zero check and
        // always sets the icon.
        fillAbouts("Доставка заказов", R.drawable.delivery_truck, abouts,
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        MainActivity.getRouter().to(Router.Screen.ABOUT).withArguments(
                                new AboutWebViewFragment.AboutWebViewFragmentArguments(
                                        getDomenUrl() + "/info/delivery-new?webview=true",
                                        "Доставка заказов"
                                )
                         )
                        .navigate();
                    }
                });

        fillAbouts("Возврат товаров", R.drawable.return_truck, abouts,
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {

                        MainActivity.getRouter().to(Router.Screen.ABOUT).withArguments(
                                new AboutWebViewFragment.AboutWebViewFragmentArguments(
                                        getDomenUrl() + "/info/return?webview=true",
                                        "Возврат товаров"
                                )
                        )
                        .navigate();
                    }
                });

        // These two rows carry no arguments; the target screens build their own content.
        fillAbouts("Условия продажи", R.drawable.conditions, abouts,
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        MainActivity.getRouter().to(Router.Screen.ABOUT_CONDITIONS).navigate();
                    }
                });

        fillAbouts("Таблицы размеров", R.drawable.size, abouts,
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        MainActivity.getRouter().to(Router.Screen.ABOUT_SIZES).navigate();
                    }
                });

        toDeveloper.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto Uri limits the choice to apps that handle that
                // scheme; the address is the scheme-specific part and the fragment is null.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", "appsupport@shop.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Отзыв с SHOP");
                // createChooser shows the app picker on each click, with the given chooser title.
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        });

        // Both tracking calls run on each onCreateBindView, so rebuilding the view reports "about"
        // again.
        firebaseTrackEvent("about", null);
        appsFlyerTrackEvent("about", new HashMap<>());

        return view;
    }

    /**
     * Unlike the other about screens, this version always sets the icon and never hides it.
     */
    private void fillAbouts(String title, int resIcon, LinearLayout container, View.OnClickListener onClickListener) {
        View aboutView = LayoutInflater.from(activity()).inflate(R.layout.li_about, container, false);
        ((ImageView) aboutView.findViewById(R.id.icon)).setImageResource(resIcon);
        ((TextView) aboutView.findViewById(R.id.tvTitle)).setText(title);
        aboutView.setOnClickListener(onClickListener);
        container.addView(aboutView);
    }

    @Override
    public void onStart() {
        super.onStart();
        setupToolbar();
    }

    /**
     * Handles back through the toolbar's own navigation listener, which calls the router's back,
     * instead of making the toolbar the activity's action bar.
     */
    private void setupToolbar() {
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(v -> MainActivity.getRouter().back());
    }

    /**
     * Base for the two web page rows; paths are appended with no separator added.
     */
    private String getDomenUrl() {
        return "https://www.shop.example";
    }
}
