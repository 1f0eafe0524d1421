/*
 * Shows a titled list of rows, one per entry of a label-to-path map. newInstance stores the title
 * and map in the fragment arguments; onCreateBindView reads the map and adds the rows, and onStart
 * reads the title into the toolbar after setting the toolbar up. Clicking a row opens the ABOUT
 * screen with the base URL plus that entry's path, and uses the entry's label as the page title. A
 * nested argument class holds the same title and map pair behind getters.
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

import java.util.LinkedHashMap;
import java.util.Map;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.utils.ViewUtils;

public class AboutSizesFragment extends BaseFragment {

    /**
     * Key shared by newInstance and onStart; if it is absent the toolbar title is set to null.
     */
    private static final String EXTRA_TITLE = "extra_title";
    /**
     * Key shared by newInstance and onCreateBindView for the link map.
     */
    private static final String EXTRA_LINKS = "extra_links";

    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.about_sizes_fragment;
    }

    /**
     * The map is stored as a Serializable. onCreateBindView reads it back as a Map, which keeps the
     * caller's row order unless the arguments were rebuilt from a parcel.
     */
    public static AboutSizesFragment newInstance(String title, LinkedHashMap<String, String> links) {
        AboutSizesFragment fragment = new AboutSizesFragment();

        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putSerializable(EXTRA_LINKS, links);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected View onCreateBindView(View view, Bundle savedInstanceState) {
        // The arguments must carry EXTRA_LINKS, which newInstance puts there. Entries are read in
        // the map's iteration order, one row per entry.
        Map<String, String> links = (Map<String, String>) getArguments().getSerializable(EXTRA_LINKS);
        // An empty map adds no rows, leaving only the toolbar; missing arguments or a missing map
        // throw a NullPointerException here.
        for (Map.Entry<String, String> entry : links.entrySet()) {
            // Each pass gets its own final copies, so each anonymous listener keeps its own label
            // and path.
            final String key = entry.getKey();
            final String value = entry.getValue();

            fillAbouts(key, 0, container,
                    new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {

                            MainActivity.getRouter().to(Router.Screen.ABOUT
                                ).withArguments(
                                    new AboutWebViewFragment.AboutWebViewFragmentArguments(
                                            getDomenUrl() + value,
                                            key
                                    )
                            )
                            .navigate();
                        }
                    });
        }

        return view;
    }

    /**
     * Every call here passes 0, so the icon is always hidden and only the label shows.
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

    @Override
    public void onStart() {
        super.onStart();
        setupToolbar();

        // Runs on every start, after setupToolbar, so the argument title is applied once the
        // toolbar is the action bar.
        toolbar.setTitle(getArguments().getString(EXTRA_TITLE));
    }

    private void setupToolbar() {
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));
        // The cast fails if the host is not an AppCompatActivity; a null activity skips the setup.
        AppCompatActivity appCompatActivity = ((AppCompatActivity)getActivity());
        if (appCompatActivity != null) {
            appCompatActivity.setSupportActionBar(toolbar);
            final ActionBar actionBar = appCompatActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    private String getDomenUrl() {
        return "https://www.shop.example";
    }

    /**
     * Immutable holder of a title and a link map; getLinks returns the stored map itself, so
     * callers share it with the holder.
     */
    public static final class AboutSizesFragmentArguments implements Router.Arguments {
        private final String title;
        private final LinkedHashMap<String, String> links;
        public AboutSizesFragmentArguments(String title, LinkedHashMap<String, String> links ) {
            this.title = title;
            this.links = links;
        }

        public String getTitle() {
            return title;
        }

        public LinkedHashMap<String, String> getLinks() {
            return links;
        }
    }
}
