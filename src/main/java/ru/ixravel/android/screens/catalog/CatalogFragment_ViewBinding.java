/*
 * Looks up CatalogFragment's toolbar, search field, close and mail buttons, unread marker, tabs,
 * pager, progress bar, search icon, search button, product list and title text in the inflated
 * layout, and stores each in the fragment's fields. Construction fails if any id is missing or has
 * an unexpected type. The close-search button also gets a click listener that calls
 * onClickCloseSearchImageButton. unbind nulls every field, removes that listener and throws if
 * called twice.
 */
package ru.ixravel.android.screens.catalog;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import ru.ixravel.android.R;

public final class CatalogFragment_ViewBinding implements Unbinder {
    private CatalogFragment target;

    /**
     * Kept apart from the fragment's field so unbind can still reach the view to remove its
     * listener after the fields are cleared.
     */
    private View closeSearchImageButtonView;

    public CatalogFragment_ViewBinding(CatalogFragment target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appBarLinearLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_linear_layout, "field 'appBarLinearLayout'", LinearLayout.class);
        target.searchAutoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.search_auto_complete_text_view, "field 'searchAutoCompleteTextView'", AutoCompleteTextView.class);
        View view;
        // Found as a plain View and cast afterwards because the same view also needs the click
        // listener; the description names both the field and the method for the error message.
        view = Utils.findRequiredView(source, R.id.close_search_image_button, "field 'closeSearchImageButton' and method 'onClickCloseSearchImageButton'");
        target.closeSearchImageButton = Utils.castView(view, R.id.close_search_image_button, "field 'closeSearchImageButton'", ImageButton.class);
        closeSearchImageButtonView = view;
        // Butter Knife's debouncing listener ignores further clicks until a re-enable posted to
        // the main thread has run, so a fast double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCloseSearchImageButton();
            }
        });
        target.mailImageButton = Utils.findRequiredViewAsType(source, R.id.mail_image_button, "field 'mailImageButton'", ImageButton.class);
        // Bound as a plain View, so no type check is made.
        target.mailUnreadView = Utils.findRequiredView(source, R.id.mail_unread_view, "field 'mailUnreadView'");
        target.categoriesTabLayout = Utils.findRequiredViewAsType(source, R.id.categories_tab_layout, "field 'categoriesTabLayout'", TabLayout.class);
        target.categoriesViewPager = Utils.findRequiredViewAsType(source, R.id.categories_view_pager, "field 'categoriesViewPager'", ViewPager.class);
        target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
        target.searchIconImageView = Utils.findRequiredViewAsType(source, R.id.search_icon_image_view, "field 'searchIconImageView'", ImageView.class);
        target.searchFab = Utils.findRequiredViewAsType(source, R.id.search_fab, "field 'searchFab'", FloatingActionButton.class);
        target.productsRecyclerView = Utils.findRequiredViewAsType(source, R.id.products_recycler_view_yyy, "field 'productsRecyclerView'", RecyclerView.class);
        target.tvNameProducts = Utils.findRequiredViewAsType(source, R.id.tv_name_products, "field 'tvNameProducts'", TextView.class);
    }

    @Override
    public void unbind() {
        CatalogFragment target = this.target;
        // this.target is cleared on the first unbind, so a repeated call throws instead of
        // unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.toolbar = null;
        target.appBarLinearLayout = null;
        target.searchAutoCompleteTextView = null;
        target.closeSearchImageButton = null;
        target.mailImageButton = null;
        target.mailUnreadView = null;
        target.categoriesTabLayout = null;
        target.categoriesViewPager = null;
        target.loadingProgressBar = null;
        target.searchIconImageView = null;
        target.searchFab = null;
        target.productsRecyclerView = null;
        target.tvNameProducts = null;
        // The anonymous listener holds the fragment, so removing it drops the button's reference
        // to the fragment.
        closeSearchImageButtonView.setOnClickListener(null);
        closeSearchImageButtonView = null;
    }
}
