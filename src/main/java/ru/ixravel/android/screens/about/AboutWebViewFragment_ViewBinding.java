/*
 * Assigns the fragment's toolbar field by id from the source view and throws if that view is
 * absent or is not a Toolbar. unbind clears the field and the stored target, so calling it twice
 * throws IllegalStateException.
 */
package ru.ixravel.android.screens.about;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class AboutWebViewFragment_ViewBinding implements Unbinder {
  private AboutWebViewFragment target;

  @UiThread
  public AboutWebViewFragment_ViewBinding(AboutWebViewFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutWebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
