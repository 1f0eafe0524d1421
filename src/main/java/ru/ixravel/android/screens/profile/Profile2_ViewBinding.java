/*
 * Fills each view field of a Profile2 from the given layout root by id and clears those fields
 * again on unbind. The constructor assigns all eight fields. unbind nulls them and drops the
 * target, and works only once.
 */
package ru.ixravel.android.screens.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class Profile2_ViewBinding implements Unbinder {
  private Profile2 target;

  public Profile2_ViewBinding(Profile2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name goes into that error message.
    target.authToolbar = Utils.findRequiredViewAsType(source, R.id.auth_toolbar, "field 'authToolbar'", Toolbar.class);
    target.noAuthToolbar = Utils.findRequiredViewAsType(source, R.id.no_auth_toolbar, "field 'noAuthToolbar'", Toolbar.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", Button.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.useremail = Utils.findRequiredViewAsType(source, R.id.useremail, "field 'useremail'", TextView.class);
    target.userNameProgressBar = Utils.findRequiredViewAsType(source, R.id.username_progress_bar, "field 'userNameProgressBar'", ProgressBar.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
    target.menuItemsRecyclerView = Utils.findRequiredViewAsType(source, R.id.menu_items_recycler_view, "field 'menuItemsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Profile2 target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field keeps the fragment from holding views after its layout is gone.
    target.authToolbar = null;
    target.noAuthToolbar = null;
    target.login = null;
    target.username = null;
    target.useremail = null;
    target.userNameProgressBar = null;
    target.loadingProgressBar = null;
    target.menuItemsRecyclerView = null;
  }
}
