/*
 * Looks up the header's root frame, banner pager and pager indicator by id in the source view and
 * assigns them to HeaderViewHolder's fields, each checked against its expected widget type. Unbind
 * later sets the same three fields to null. Binding happens once in the constructor, so the fields
 * are only usable between construction and unbind.
 */
package ru.ixravel.android.screens.catalog;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.main.main.ViewPagerIndicatorView;

public final class SubcategoriesRecyclerAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private SubcategoriesRecyclerAdapter.HeaderViewHolder target;

    public SubcategoriesRecyclerAdapter$HeaderViewHolder_ViewBinding(SubcategoriesRecyclerAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        target.rootFrameLayout = Utils.findRequiredViewAsType(source, R.id.root_frame_layout, "field 'rootFrameLayout'", FrameLayout.class);
        target.bannersViewPager = Utils.findRequiredViewAsType(source, R.id.banners_view_pager, "field 'bannersViewPager'", ViewPager.class);
        target.bannersViewPagerIndicatorView = Utils.findRequiredViewAsType(source, R.id.banners_view_pager_indicator_view, "field 'bannersViewPagerIndicatorView'", ViewPagerIndicatorView.class);
    }

    @Override
    public void unbind() {
        SubcategoriesRecyclerAdapter.HeaderViewHolder target = this.target;
        // this.target is cleared before the holder's fields are touched, so any later unbind call
        // hits this check and throws, and the fields are released exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootFrameLayout = null;
        target.bannersViewPager = null;
        target.bannersViewPagerIndicatorView = null;
    }
}
