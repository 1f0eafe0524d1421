/*
 * Binds the change-password fragment's fields by id and wires the change_pass view's click to
 * onClickChangePassword. The constructor does all lookups and fails if a required view is missing
 * or has the wrong type. unbind nulls every field, detaches the click listener and may run only
 * once, because it clears target first and throws if target is already null.
 */
package ru.ixravel.android.screens.identification;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.ixravel.android.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  /**
   * Keeps the clicked view after binding so that unbind can remove its listener once the fields
   * are cleared.
   */
  private View view2131362154;

  /**
   * target is final because the anonymous click listener captures it, and clicks are always routed
   * to the fragment given at bind time.
   */
  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.temporaryPassLayout = Utils.findRequiredViewAsType(source, R.id.temporary_pass_layout, "field 'temporaryPassLayout'", TextInputLayout.class);
    target.temporaryPass = Utils.findRequiredViewAsType(source, R.id.edit_text_temporary_pass, "field 'temporaryPass'", TextInputEditText.class);
    target.newPassLayout = Utils.findRequiredViewAsType(source, R.id.new_pass_layout, "field 'newPassLayout'", TextInputLayout.class);
    target.newPass = Utils.findRequiredViewAsType(source, R.id.edit_text_new_pass, "field 'newPass'", TextInputEditText.class);
    target.newPassAgainLayout = Utils.findRequiredViewAsType(source, R.id.new_pass_again_layout, "field 'newPassAgainLayout'", TextInputLayout.class);
    target.newPassAgain = Utils.findRequiredViewAsType(source, R.id.edit_text_new_pass_again, "field 'newPassAgain'", TextInputEditText.class);
    target.serverErrorLayout = Utils.findRequiredView(source, R.id.server_error_layout, "field 'serverErrorLayout'");
    target.serverError = Utils.findRequiredViewAsType(source, R.id.server_error, "field 'serverError'", TextView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
    // The description names the bound method, so a missing change_pass view fails with a message
    // pointing at onClickChangePassword.
    view = Utils.findRequiredView(source, R.id.change_pass, "method 'onClickChangePassword'");
    view2131362154 = view;
    // Butter Knife's debouncing listener filters taps that arrive in quick succession, so one
    // burst of taps yields a single onClickChangePassword call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangePassword();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // A second unbind throws IllegalStateException because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.temporaryPassLayout = null;
    target.temporaryPass = null;
    target.newPassLayout = null;
    target.newPass = null;
    target.newPassAgainLayout = null;
    target.newPassAgain = null;
    target.serverErrorLayout = null;
    target.serverError = null;
    target.loadingProgressBar = null;

    // Removing the listener drops the anonymous class's reference to the fragment, which the field
    // nulling alone would leave in place.
    view2131362154.setOnClickListener(null);
    view2131362154 = null;
  }
}
