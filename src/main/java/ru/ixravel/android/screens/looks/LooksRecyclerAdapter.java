/*
 * Keeps its own copy of the looks and creates a LookViewHolder for each row from the
 * list_item_look layout. Every holder gets the same click listener, favorite listener and
 * disposable container. update replaces the whole list and redraws every row.
 */
package ru.ixravel.android.screens.looks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.looks.model.Look;

final class LooksRecyclerAdapter extends RecyclerView.Adapter<LookViewHolder> {

    private final List<Look> looks = new ArrayList<>();
    private final LookViewHolder.OnClickListener lookViewHolderOnClickListener;
    private final LookViewHolder.OnFavoriteClickListener onFavoriteClickListener;
    private final CompositeDisposable compositeDisposable;

    LooksRecyclerAdapter(LookViewHolder.OnClickListener lookViewHolderOnClickListener, LookViewHolder.OnFavoriteClickListener onFavoriteClickListener, CompositeDisposable compositeDisposable) {
        this.lookViewHolderOnClickListener = lookViewHolderOnClickListener;
        this.onFavoriteClickListener = onFavoriteClickListener;
        this.compositeDisposable = compositeDisposable;
    }

    /**
     * Copies the items rather than keeping the caller's list, so later changes to that list show
     * only after the next update; a null list throws at addAll.
     */
    void update(List<Look> looks) {
        this.looks.clear();
        this.looks.addAll(looks);

        // A full refresh, so every row is rebound even when only one look changed.
        notifyDataSetChanged();
    }

    @Override
    public LookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_look, parent, false);
        return new LookViewHolder(view, lookViewHolderOnClickListener, onFavoriteClickListener, compositeDisposable);
    }

    @Override
    public void onBindViewHolder(LookViewHolder holder, int position) {
        // RecyclerView passes positions from 0 to getItemCount() - 1, so this lookup stays in
        // range.
        holder.bind(looks.get(position));
    }

    @Override
    public int getItemCount() {
        return looks.size();
    }
}
