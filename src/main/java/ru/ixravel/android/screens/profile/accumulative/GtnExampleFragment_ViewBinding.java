/*
 * Attaches GtnExampleFragment's toolbar and two text views from its layout. Each lookup fails with
 * IllegalStateException when an id is missing or has the wrong view type. unbind clears the target
 * once and then sets those fields to null.
 */
package ru.ixravel.android.screens.profile.accumulative;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class GtnExampleFragment_ViewBinding implements Unbinder {
  private GtnExampleFragment target;

  public GtnExampleFragment_ViewBinding(GtnExampleFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, 2131363601, "field 'toolbar'", Toolbar.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text_2, "field 'text2'", TextView.class);
  }

  @Override
  public void unbind() {
    GtnExampleFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.text1 = null;
    target.text2 = null;
  }
}
