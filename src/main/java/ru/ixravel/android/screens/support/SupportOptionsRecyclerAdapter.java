/*
 * Inflates one row per SupportOption and binds it by position, wiring each row's tap to the
 * presenter's onClickSupportOption.
 */
package ru.ixravel.android.screens.support;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.ixravel.android.R;

public final class SupportOptionsRecyclerAdapter extends RecyclerView.Adapter<SupportOptionViewHolder> {

    /**
     * Kept as given, not copied, and read on each bind and item count.
     */
    private final List<SupportOption> supportOptions;
    private final ContactSupportOptionsContract.Presenter presenter;

    public SupportOptionsRecyclerAdapter(ContactSupportOptionsContract.Presenter presenter, List<SupportOption> supportOptions) {
        this.presenter = presenter;
        this.supportOptions = supportOptions;
    }

    @Override
    public SupportOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_support_option, parent, false);

        // The method reference captures this presenter instance at the moment the holder is
        // created.
        return new SupportOptionViewHolder(view, presenter::onClickSupportOption);
    }

    @Override
    public void onBindViewHolder(SupportOptionViewHolder holder, int position) {
        // The holder stores the option, so later taps report the option bound at this position.
        holder.bind(supportOptions.get(position));
    }

    @Override
    public int getItemCount() {
        return supportOptions.size();
    }
}
