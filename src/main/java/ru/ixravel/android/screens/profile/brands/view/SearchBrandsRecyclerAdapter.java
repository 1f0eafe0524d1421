/*
 * Backs the brand list: it holds SubscribedBrand items and binds each row to show a subscribe
 * button, a subscribed label or a spinner, depending on the brand's status. The fragment hands
 * over whole lists through updateBrands and single-brand status changes through the display
 * methods; a status change replaces the matching item with a new SubscribedBrand of the same name
 * and the new status, then redraws every row. Clicks on a row's status area go to the presenter
 * set through bindPresenter and cleared through unbindPresenter.
 */
package ru.ixravel.android.screens.profile.brands.view;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.profile.brands.model.SubscribedBrand;

public final class SearchBrandsRecyclerAdapter extends RecyclerView.Adapter<SearchBrandsRecyclerAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 before the first update. updateBrands stores the caller's
     * list as it is, and status changes then write into it with set.
     */
    private List<SubscribedBrand> brands = new ArrayList<>();
    private SearchBrandsContract.Presenter presenter;

    void bindPresenter(@NonNull SearchBrandsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    void unbindPresenter() {
        presenter = null;
    }

    void updateBrands(List<SubscribedBrand> brands) {
        this.brands = brands;
        // Redraws all rows, since no per-item differences are computed.
        notifyDataSetChanged();
    }

    void displayLoading(SubscribedBrand brand) {
        // For example, with [A unsubscribed, B unsubscribed], displayLoading(B) replaces item 1
        // with B in the requested state, and row 1 then shows the spinner in place of the button.
        changeBrandSubscriptionStatus(brand, SubscribedBrand.SUBSCRIPTION_OPERATION_REQUESTED);
        notifyDataSetChanged();
    }

    void displaySubscribed(SubscribedBrand brand) {
        changeBrandSubscriptionStatus(brand, SubscribedBrand.SUBSCRIBED);
        notifyDataSetChanged();
    }

    void displayUnsubscribed(SubscribedBrand brand) {
        changeBrandSubscriptionStatus(brand, SubscribedBrand.UNSUBSCRIBED);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.li_search_brands, viewGroup, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SubscribedBrand brand = brands.get(position);
        holder.brandNameTextView.setText(brand.getName());

        // Only these three status values change the row; any other value leaves whatever a
        // recycled holder last showed.
        switch (brand.getSubscriptionStatus()) {
            case SubscribedBrand.SUBSCRIBED: // subscribed
                holder.subscriptionStatusLinearLayout.setVisibility(View.VISIBLE);
                holder.loadingProgressBar.setVisibility(View.GONE);

                holder.subscriptionStatusTextView.setText("\u041f\u043e\u0434\u043f\u0438\u0441\u0430\u043d\u044b");
                holder.subscriptionStatusTextView.setTextColor(holder.brandSubscriptionGreenColor);
                holder.subscriptionStatusImageView.setImageDrawable(holder.followingIconDrawable);
                break;
            case SubscribedBrand.SUBSCRIPTION_OPERATION_REQUESTED: // loading
                holder.subscriptionStatusLinearLayout.setVisibility(View.GONE);

                holder.loadingProgressBar.setVisibility(View.VISIBLE);
                // The spinner takes the status text's current color, which is the green or blue
                // set when this holder was last bound, or the layout's color on a fresh holder.
                holder.loadingProgressBar.getIndeterminateDrawable().setColorFilter(
                        holder.subscriptionStatusTextView.getTextColors().getDefaultColor(), PorterDuff.Mode.MULTIPLY);
                break;
            case SubscribedBrand.UNSUBSCRIBED: // unsubscribed
                holder.subscriptionStatusLinearLayout.setVisibility(View.VISIBLE);
                holder.loadingProgressBar.setVisibility(View.GONE);

                holder.subscriptionStatusTextView.setText("\u041f\u043e\u0434\u043f\u0438\u0441\u0430\u0442\u044c\u0441\u044f");
                holder.subscriptionStatusTextView.setTextColor(holder.brandSubscriptionBlueColor);
                holder.subscriptionStatusImageView.setImageDrawable(holder.followIconDrawable);
                break;
        }

        // Set again on every bind to capture this row's brand; the presenter field is read when
        // the click happens, not when the row is bound.
        holder.subscriptionStatusLinearLayout.setOnClickListener(v -> presenter.onClickSubscribeBrand(brand));
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    /**
     * Items are matched with equals; the new status goes into a fresh SubscribedBrand rather than
     * mutating the old one, and a brand that is not in the list leaves it unchanged.
     */
    private void changeBrandSubscriptionStatus(SubscribedBrand brand, int newStatus) {
        for (SubscribedBrand existingBrand : brands) {
            if (existingBrand.equals(brand)) {
                int index = brands.indexOf(existingBrand);
                brands.set(index, new SubscribedBrand(existingBrand.getName(), newStatus));
            }
        }
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, once for each inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.brand_name_text_view) TextView brandNameTextView;
        @BindView(R.id.subscription_status_linear_layout) LinearLayout subscriptionStatusLinearLayout;
        @BindView(R.id.subscription_status_text_view) TextView subscriptionStatusTextView;
        @BindView(R.id.subscription_status_image_view) ImageView subscriptionStatusImageView;
        @BindView(R.id.loading_progress_bar) ProgressBar loadingProgressBar;

        @BindColor(R.color.bb_darkBackgroundColor) int darkBackgroundColor;
        @BindColor(R.color.brand_subscription_blue) int brandSubscriptionBlueColor;
        @BindColor(R.color.brand_subscription_green) int brandSubscriptionGreenColor;

        @BindDrawable(R.drawable.follow_icon) Drawable followIconDrawable;
        @BindDrawable(R.drawable.following_icon) Drawable followingIconDrawable;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
