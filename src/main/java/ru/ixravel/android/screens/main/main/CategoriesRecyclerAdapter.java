/*
 * Shows a list of Popular items as cards in a RecyclerView. Each row inflates the category layout
 * and gets a holder that shares one click listener. The holder reports the item it last bound when
 * its card is tapped.
 */
package ru.ixravel.android.screens.main.main;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.models.Popular;

final class CategoriesRecyclerAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
    private final List<Popular> categories;
    private final CategoryViewHolder.OnClickListener categoryOnClickListener;

    /**
     * The list is kept by reference, so changes made to it later appear only after the adapter is
     * notified of them.
     */
    CategoriesRecyclerAdapter(@NonNull List<Popular> categories, @NonNull CategoryViewHolder.OnClickListener categoryOnClickListener) {
        this.categories = categories;
        this.categoryOnClickListener = categoryOnClickListener;
    }

    @Override
    public @NonNull CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_category, parent, false),
                categoryOnClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // The holder stores this item, so after recycling its click reports the row now shown and
        // not an earlier one.
        holder.bind(categories.get(position));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
