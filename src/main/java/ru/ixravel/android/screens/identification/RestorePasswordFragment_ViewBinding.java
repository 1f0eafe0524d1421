/*
 * Binds RestorePasswordFragment's views into its fields and sends restore-button clicks to
 * onGenTempPassClick. The button view is kept in view2131363223 so that unbind can detach its
 * listener. unbind nulls every field and throws IllegalStateException if called a second time,
 * because target is cleared first.
 */
package ru.ixravel.android.screens.identification;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.ixravel.android.R;

public class RestorePasswordFragment_ViewBinding implements Unbinder {
  private RestorePasswordFragment target;

  /**
   * Holds the restore button so unbind can remove the click listener set in the constructor.
   */
  private View view2131363223;

  @UiThread
  public RestorePasswordFragment_ViewBinding(final RestorePasswordFragment target, View source) {
    this.target = target;

    // Shared local used to fetch the button before its listener is attached.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'", TextInputLayout.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'email'", TextInputEditText.class);
    target.serverErrorLayout = Utils.findRequiredView(source, R.id.server_error_layout, "field 'serverErrorLayout'");
    target.serverError = Utils.findRequiredViewAsType(source, R.id.server_error, "field 'serverError'", TextView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
    // The description names the method so a missing button id produces a clear error.
    view = Utils.findRequiredView(source, R.id.restore_button, "method 'onGenTempPassClick'");
    view2131363223 = view;
    // DebouncingOnClickListener filters out rapid repeat taps, so a double tap does not send two
    // password requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenTempPassClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before clearing it, so the fields can still be reset and a repeat
    // call is detected.
    RestorePasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.emailLayout = null;
    target.email = null;
    target.serverErrorLayout = null;
    target.serverError = null;
    target.loadingProgressBar = null;

    // Detaching the listener drops the button's reference to the fragment through the anonymous
    // click handler.
    view2131363223.setOnClickListener(null);
    view2131363223 = null;
  }
}
