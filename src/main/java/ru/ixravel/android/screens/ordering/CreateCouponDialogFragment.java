/*
 * Shows a dialog where the user types a promo code. Its buttons and its dismissal report to the
 * shared CouponsViewController and hide the keyboard. The controller is injected in onCreate and
 * the edit text is bound in onCreateView, so the click handlers depend on both having run.
 */
package ru.ixravel.android.screens.ordering;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.R;
import ru.ixravel.android.utils.ViewUtils;

public final class CreateCouponDialogFragment extends DialogFragment {

    @Inject CouponsViewController viewModel;

    @BindView(R.id.promo_code_edit_text) EditText promoCodeEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills viewModel before any view callback or click can use it.
        AndroidApplication.applicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_create_coupon, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any dismissal, whatever its cause, clears the creatingCoupon flag in the shared state.
        viewModel.createCouponUnselected();
        ViewUtils.hideKeyboard(getView());
    }

    @OnClick(R.id.create_coupon_button)
    public void onClickCreateCouponButton() {
        // Sends the text exactly as typed. The dialog stays open here, and the controller's
        // success or error path clears creatingCoupon.
        viewModel.promoCodeActivated(promoCodeEditText.getText().toString());
        ViewUtils.hideKeyboard(getView());
    }

    @OnClick(R.id.cancel_button)
    public void onClickCancelButton() {
        viewModel.createCouponUnselected();
        ViewUtils.hideKeyboard(getView());
    }

}
