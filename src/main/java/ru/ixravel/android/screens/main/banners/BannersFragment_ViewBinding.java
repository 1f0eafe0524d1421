/*
 * Connects BannersFragment to its layout. The constructor finds the toolbar, scroll view, list and
 * button by id, wires the button and the search button to the fragment's click methods, and loads
 * the back arrow drawable. unbind clears the view fields and removes both click listeners; a
 * second unbind throws.
 */
package ru.ixravel.android.screens.main.banners;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.ixravel.android.R;

public final class BannersFragment_ViewBinding implements Unbinder {

    private BannersFragment target;
    /**
     * Kept apart from the fragment's fields so unbind can still reach both clicked views; the
     * search button has no field at all.
     */
    private View scrollToStartFabView;
    private View searchImageButtonView;

    public BannersFragment_ViewBinding(BannersFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        target.bannersRecyclerView = Utils.findRequiredViewAsType(source, R.id.banners_recycler_view, "field 'bannersRecyclerView'", RecyclerView.class);

        View view;
        // Looked up once as a plain View, then cast for the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.scroll_to_start_fab, "field 'scrollToStartFab' and method 'onClickScrollToStartFab'");
        target.scrollToStartFab = Utils.castView(view, R.id.scroll_to_start_fab, "field 'scrollToStartFab'", FloatingActionButton.class);
        scrollToStartFabView = view;
        // ButterKnife's debouncing wrapper forwards each accepted click to the fragment through
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickScrollToStartFab();
            }
        });

        view = Utils.findRequiredView(source, R.id.search_image_button, "method 'onClickSearchImageButton'");
        searchImageButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSearchImageButton();
            }
        });

        // Resolved through the context of the source view, not the fragment.
        target.backArrowDrawable = ContextCompat.getDrawable(source.getContext(), R.drawable.ic_back_arrow);
    }

    @Override
    public void unbind() {
        BannersFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.nestedScrollView = null;
        target.bannersRecyclerView = null;
        target.scrollToStartFab = null;

        // Removing the listeners stops the views from calling back into a fragment whose bindings
        // are gone.
        scrollToStartFabView.setOnClickListener(null);
        scrollToStartFabView = null;

        searchImageButtonView.setOnClickListener(null);
        searchImageButtonView = null;
    }
}
