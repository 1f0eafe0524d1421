/*
 * Binds UnsubscribeFragment's annotated view fields to the views of its inflated layout with
 * ButterKnife, and clears them again. The constructor looks up each id in source and assigns it,
 * and unbind nulls the same seven fields. Unbinding works once per binding.
 */
package ru.ixravel.android.screens.profile;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class UnsubscribeFragment_ViewBinding implements Unbinder {
  private UnsubscribeFragment target;

  public UnsubscribeFragment_ViewBinding(UnsubscribeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has another type, and the message names
    // the field, such as "field 'toolbar'".
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.smsToggleRelativeLayout = Utils.findRequiredViewAsType(source, R.id.sms_toggle_relative_layout, "field 'smsToggleRelativeLayout'", RelativeLayout.class);
    target.emailToggleRelativeLayout = Utils.findRequiredViewAsType(source, R.id.email_toggle_relative_layout, "field 'emailToggleRelativeLayout'", RelativeLayout.class);
    target.sms = Utils.findRequiredViewAsType(source, R.id.sms_toggle, "field 'sms'", SwitchCompat.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email_toggle, "field 'email'", SwitchCompat.class);
    target.push = Utils.findRequiredViewAsType(source, R.id.push_toggle, "field 'push'", SwitchCompat.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    UnsubscribeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind hits the check above and throws
    // instead of silently nulling the fields again.
    this.target = null;

    target.toolbar = null;
    target.smsToggleRelativeLayout = null;
    target.emailToggleRelativeLayout = null;
    target.sms = null;
    target.email = null;
    target.push = null;
    target.loadingProgressBar = null;
  }
}
