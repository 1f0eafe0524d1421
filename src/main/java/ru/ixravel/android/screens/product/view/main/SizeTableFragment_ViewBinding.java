/*
 * ButterKnife binding for SizeTableFragment. The constructor looks up the web_view id in the given
 * root view and assigns the result to the fragment's webView field.
 */
package ru.ixravel.android.screens.product.view.main;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

/**
 * Binds SizeTableFragment's web view from the inflated layout and clears it again on unbind.
 */
public final class SizeTableFragment_ViewBinding implements Unbinder {
  private SizeTableFragment target;

  public SizeTableFragment_ViewBinding(SizeTableFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view is not a WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    SizeTableFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
