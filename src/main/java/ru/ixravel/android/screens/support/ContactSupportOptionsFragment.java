/*
 * Shows the third-party support options in a horizontal list and reports failed app launches with
 * a dialog. On every resume it fetches a presenter from the application component and attaches
 * itself. It then builds the options with ContactSupportUtils and keeps only those of
 * TYPE_THIRD_PARTY_SERVICE. Each row forwards its taps to that presenter, and onPause detaches the
 * view again, pairing with the attach in onResume.
 */
package ru.ixravel.android.screens.support;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.utils.ContactSupportUtils;

public final class ContactSupportOptionsFragment extends BaseFragment implements ContactSupportOptionsContract.View {

    private static final String TAG = ContactSupportOptionsFragment.class.getSimpleName();

    /**
     * Replaced on each onResume, so attachView and detachView run on the same instance within one
     * resume–pause cycle.
     */
    private ContactSupportOptionsContract.Presenter presenter;
    @BindView(R.id.support_service_options_recycler_view)
    RecyclerView supportServiceOptionsRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact_support_options;
    }

    @Override
    protected View onCreateBindView(View view, Bundle savedInstanceState) {
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter = AndroidApplication.applicationComponent().contactSupportOptionsPresenter();
        presenter.attachView(this);

        List<SupportOption> supportOptions = ContactSupportUtils.createContactSupportOptions();

        // A null list leaves the recycler without a new adapter.
        if (supportOptions != null)
            displaySupportServiceOptions(supportOptions);

    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.detachView();
    }

    @Override
    public void displayAppNotInstalled() {
        new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                .setMessage("Данное приложение не установлено")
                .setPositiveButton("Ок", null)
                .create()
                .show();
    }

    private void displaySupportServiceOptions(List<SupportOption> supportOptions) {
        List<SupportOption> thirdPartySupportOptions = new ArrayList<>();
        for (SupportOption supportOption : supportOptions) {
            if (supportOption.getType() == SupportOption.TYPE_THIRD_PARTY_SERVICE) {
                thirdPartySupportOptions.add(supportOption);
            }
        }

        // With no third-party options the recycler is left untouched, so no adapter is set on it.
        if (thirdPartySupportOptions.size() == 0) {
            return;
        }

        // The presenter is passed in so that each row's click calls onClickSupportOption directly.
        final SupportOptionsRecyclerAdapter supportOptionsRecyclerAdapter = new SupportOptionsRecyclerAdapter(presenter, thirdPartySupportOptions);

        supportServiceOptionsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Tells RecyclerView that adapter changes do not alter the list's own size, which lets it
        // skip a relayout of the list itself.
        supportServiceOptionsRecyclerView.setHasFixedSize(true);
        supportServiceOptionsRecyclerView.setAdapter(supportOptionsRecyclerAdapter);
    }
}
