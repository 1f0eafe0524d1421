/*
 * ButterKnife binding for AdminFragment. The constructor looks up each annotated view in the
 * fragment's root and assigns it to the matching field. It then attaches click listeners that
 * forward the four option rows to onRadioButtonClick and the apply button to onApplyUrlClick.
 * unbind reverses this, nulling every field and detaching every listener so the fragment holds no
 * views after its own view is gone.
 */
package ru.ixravel.android.screens.admin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class AdminFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null value marks the binding as cleared.
   */
  private AdminFragment target;

  /**
   * The clickable views are kept so unbind can remove the listeners set on them, since the
   * fragment has no fields for them.
   */
  private View llKngHostView;

  private View llPreHostView;

  private View llDevHostView;

  private View llCustomHostView;

  private View btApplyUrlView;

  @UiThread
  public AdminFragment_ViewBinding(final AdminFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once, with the field name in the message, if the layout lacks the id or
    // the view has a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivKngHost = Utils.findRequiredViewAsType(source, R.id.ivKngHost, "field 'ivKngHost'", ImageView.class);
    target.ivPreHost = Utils.findRequiredViewAsType(source, R.id.ivPreHost, "field 'ivPreHost'", ImageView.class);
    target.ivDevHost = Utils.findRequiredViewAsType(source, R.id.ivDevHost, "field 'ivDevHost'", ImageView.class);
    target.ivCustomHost = Utils.findRequiredViewAsType(source, R.id.ivCustomHost, "field 'ivCustomHost'", ImageView.class);
    target.etCustomHost = Utils.findRequiredViewAsType(source, R.id.etCustomHost, "field 'etCustomHost'", EditText.class);
    target.tvDeviceToken = Utils.findRequiredViewAsType(source, R.id.tvDeviceToken, "field 'tvDeviceToken'", TextView.class);
    target.tvUdid = Utils.findRequiredViewAsType(source, R.id.tvUdid, "field 'tvUdid'", TextView.class);
    target.devHost = Utils.findRequiredViewAsType(source, R.id.dev_host, "field 'devHost'", TextView.class);
    target.preHost = Utils.findRequiredViewAsType(source, R.id.pre_host, "field 'preHost'", TextView.class);
    target.kngHost = Utils.findRequiredViewAsType(source, R.id.kng_host, "field 'kngHost'", TextView.class);
    target.adminLoginUsername = Utils.findRequiredViewAsType(source, R.id.admin_login_username, "field 'adminLoginUsername'", EditText.class);
    target.applyAdminLogin = Utils.findRequiredViewAsType(source, R.id.apply_admin_login, "field 'applyAdminLogin'", Button.class);
    // The same method serves all four option rows; it receives the clicked view and branches on
    // its id.
    view = Utils.findRequiredView(source, R.id.llKngHost, "method 'onRadioButtonClick'");
    llKngHostView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before it is re-enabled on the
    // main thread after a click, so a rapid double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPreHost, "method 'onRadioButtonClick'");
    llPreHostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDevHost, "method 'onRadioButtonClick'");
    llDevHostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCustomHost, "method 'onRadioButtonClick'");
    llCustomHostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btApplyUrl, "method 'onApplyUrlClick'");
    btApplyUrlView = view;
    // The apply button's handler takes no argument, so the clicked view is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyUrlClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdminFragment target = this.target;
    // Calling unbind twice throws here rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivKngHost = null;
    target.ivPreHost = null;
    target.ivDevHost = null;
    target.ivCustomHost = null;
    target.etCustomHost = null;
    target.tvDeviceToken = null;
    target.tvUdid = null;
    target.devHost = null;
    target.preHost = null;
    target.kngHost = null;
    target.adminLoginUsername = null;
    target.applyAdminLogin = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the fragment.
    llKngHostView.setOnClickListener(null);
    llKngHostView = null;
    llPreHostView.setOnClickListener(null);
    llPreHostView = null;
    llDevHostView.setOnClickListener(null);
    llDevHostView = null;
    llCustomHostView.setOnClickListener(null);
    llCustomHostView = null;
    btApplyUrlView.setOnClickListener(null);
    btApplyUrlView = null;
  }
}
