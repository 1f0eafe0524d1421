/*
 * Builds a menu of four size-guide categories. onCreateBindView calls fillAbouts once per
 * category, and each call inflates a row with an icon and a title into the bound container and
 * attaches a click listener. Each listener builds an ordered map from section label to relative
 * path. It then asks the router to open the ABOUT_SIZES screen with that map and the category
 * title. The toolbar is set up in onStart rather than at view creation, so it is installed again
 * each time the fragment starts.
 */
package ru.ixravel.android.screens.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;

import java.util.LinkedHashMap;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.utils.ViewUtils;

public class AboutSizesGeneralFragment extends BaseFragment {

    /**
     * Assigned by AboutSizesGeneralFragment_ViewBinding from R.id.toolbar; setupToolbar then
     * styles it and installs it as the action bar.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Assigned by the binding class; fillAbouts appends every category row here, so the on-screen
     * order of the rows follows the order of the calls.
     */
    @BindView(R.id.container)
    LinearLayout container;

    /**
     * The layout must contain the toolbar and container ids, because the binding class looks both
     * up with findRequiredViewAsType and fails if either is absent.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.about_sizes_general_fragment;
    }

    /**
     * Adds the four rows in call order and returns the same view it received. The container is not
     * cleared first, so running this twice on one view would append a second set of rows.
     */
    @Override
    protected View onCreateBindView(View view, @Nullable Bundle savedInstanceState) {

        fillAbouts("Женские размеры", R.drawable.dress, container, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // LinkedHashMap keeps insertion order, so the next screen lists the sections in
                // the order they are put here. The double-brace initializer creates an anonymous
                // subclass that holds a reference to the enclosing listener.
                final LinkedHashMap<String, String> links = new LinkedHashMap<String, String>() {{
                    put("Одежда", "/info/razmery/zhenskoi-odezhdy?webview=true");
                    put("Обувь", "/info/razmery/zhenskoi-obuvi?webview=true");
                    put("Чулочно-носочные изделия", "/info/razmery/zhenskih-nosok?webview=true");
                    put("Бельё и купальники", "/info/razmery/zhenskogo-belya?webview=true");

                }};
                // The title passed here is the same string as the row label, so the heading on the
                // next screen matches the tapped row.
                MainActivity.getRouter().to(Router.Screen.ABOUT_SIZES)
                        .withArguments(new AboutSizesFragment.AboutSizesFragmentArguments("Женские размеры", links))
                        .navigate();
            }
        });

        fillAbouts("Мужские размеры", R.drawable.polo_shirt, container, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final LinkedHashMap<String, String> links = new LinkedHashMap<String, String>() {{
                    put("Одежда", "/info/razmery/muzhskoi-odezhdy?webview=true");
                    put("Обувь", "/info/razmery/muzhskoi-obuvi?webview=true");
                    put("Чулочно-носочные изделия", "/info/razmery/muzhskih-nosok?webview=true");
                    put("Бельё и купальники", "/info/razmery/muzhskogo-belya?webview=true");

                }};
                MainActivity.getRouter().to(Router.Screen.ABOUT_SIZES)
                        .withArguments(new AboutSizesFragment.AboutSizesFragmentArguments("Мужские размеры", links))
                        .navigate();
            }
        });

        fillAbouts("Детские размеры", R.drawable.baby_body, container, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first two keys repeat the lists above; the last two differ, so this
                // category shows different section names.
                final LinkedHashMap<String, String> links = new LinkedHashMap<String, String>() {{
                    put("Одежда", "/info/razmery/detskoi-odezhdy?webview=true");
                    put("Обувь", "/info/razmery/detskoi-obuvi?webview=true");
                    put("Колготки и носки", "/info/razmery/detskih-nosok?webview=true");
                    put("Головные уборы", "/info/razmery/detskih-shapok?webview=true");

                }};
                MainActivity.getRouter().to(Router.Screen.ABOUT_SIZES)
                        .withArguments(new AboutSizesFragment.AboutSizesFragmentArguments("Детские размеры", links))
                        .navigate();
            }
        });

        fillAbouts("Размеры аксессуаров", R.drawable.accessories, container, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keys are the labels the next screen receives, and a repeated key would
                // replace the earlier path, leaving three sections instead of four.
                final LinkedHashMap<String, String> links = new LinkedHashMap<String, String>() {{
                    put("Перчатки", "/info/razmery/perchatok?webview=true");
                    put("Кольца и браслеты", "/info/razmery/kolets?webview=true");
                    put("Ремни", "/info/razmery/remnei?webview=true");
                    put("Головные уборы", "/info/razmery/shapok?webview=true");

                }};
                MainActivity.getRouter().to(Router.Screen.ABOUT_SIZES)
                        .withArguments(new AboutSizesFragment.AboutSizesFragmentArguments("Размеры аксессуаров", links))
                        .navigate();
            }
        });

        return view;
    }

    /**
     * Inflating with attachToRoot false gives the row the container's layout params without
     * attaching it, so addView at the end is the only attach. A resImg of 0 hides the icon instead
     * of setting it, but all four callers pass a drawable.
     */
    private void fillAbouts(String title, @DrawableRes int resImg, LinearLayout container, View.OnClickListener listener) {

        View view = LayoutInflater.from(activity()).inflate(R.layout.li_about, container, false);
        if (resImg != 0) {
            ((ImageView)view.findViewById(R.id.icon)).setImageResource(resImg);
        } else {
            view.findViewById(R.id.icon).setVisibility(View.GONE);
        }
        ((TextView)view.findViewById(R.id.tvTitle)).setText(title);
        // The listener goes on the whole inflated row, so a tap anywhere on it navigates, not only
        // a tap on the title.
        view.setOnClickListener(listener);
        container.addView(view);
    }

    /**
     * Runs on every start, so this toolbar becomes the action bar again even if another screen
     * installed its own in the meantime.
     */
    @Override
    public void onStart() {
        super.onStart();
        setupToolbar();
    }

    private void setupToolbar() {
        // 4 dp is converted to pixels for the shadow, and ViewCompat applies it only on platform
        // versions that support elevation.
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));
        // getActivity() is null while the fragment is detached, hence the check. The cast assumes
        // the host is an AppCompatActivity and throws ClassCastException otherwise.
        final AppCompatActivity activity = ((AppCompatActivity)getActivity());
        if (activity != null) {
            activity.setSupportActionBar(toolbar);

            // The ActionBar is read back after setSupportActionBar because the wrapper for the
            // toolbar exists only once the toolbar has been set.
            final ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }
}
