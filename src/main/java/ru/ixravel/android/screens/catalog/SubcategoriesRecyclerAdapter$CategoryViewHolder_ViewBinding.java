/*
 * Binds CategoryViewHolder's title text view and clickable view by looking each up by id in the
 * given source view, and clears both fields again on unbind. The constructor fills the fields, and
 * they stay valid only until unbind is called. The required-view lookups fail if a view is absent
 * from the layout.
 */
package ru.ixravel.android.screens.catalog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class SubcategoriesRecyclerAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
    private SubcategoriesRecyclerAdapter.CategoryViewHolder target;

    public SubcategoriesRecyclerAdapter$CategoryViewHolder_ViewBinding(SubcategoriesRecyclerAdapter.CategoryViewHolder target, View source) {
        this.target = target;

        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
        target.clickableView = Utils.findRequiredView(source, R.id.clickable_view, "field 'clickableView'");
    }

    @Override
    public void unbind() {
        SubcategoriesRecyclerAdapter.CategoryViewHolder target = this.target;
        // Unbinding works only once: target is set to null right after this check, so a second
        // unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTextView = null;
        target.clickableView = null;
    }
}
