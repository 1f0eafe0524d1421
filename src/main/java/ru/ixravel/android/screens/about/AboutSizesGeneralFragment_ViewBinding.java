/*
 * Looks up the toolbar and container views by id in the source view and assigns them to the
 * fragment's fields. findRequiredViewAsType throws if an id is missing or the view has the wrong
 * type. unbind nulls both fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package ru.ixravel.android.screens.about;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class AboutSizesGeneralFragment_ViewBinding implements Unbinder {
  private AboutSizesGeneralFragment target;

  @UiThread
  public AboutSizesGeneralFragment_ViewBinding(AboutSizesGeneralFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutSizesGeneralFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.container = null;
  }
}
