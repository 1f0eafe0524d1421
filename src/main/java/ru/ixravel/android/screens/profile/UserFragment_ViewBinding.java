/*
 * Binds UserFragment's annotated fields to views in its inflated layout with ButterKnife, and
 * wires two click handlers. Save-data routes to onClick and change-pass to changePassword, each
 * through a DebouncingOnClickListener. Those two views are also kept in fields so unbind can
 * remove their listeners after nulling every bound field. Any missing or mistyped id makes the
 * constructor throw with the field's name. A second unbind throws because target is cleared first.
 */
package ru.ixravel.android.screens.profile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ru.ixravel.android.R;
import ru.ixravel.android.widgets.view.MaskedEditText;

public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  /**
   * Kept only so unbind can detach the click listener; the fragment's field alone is nulled there.
   */
  private View saveDataView;

  private View changePassView;

  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // findRequiredView then castView lets one lookup serve both the saveButton field and the click
    // binding. The description string names both in case the lookup fails.
    view = Utils.findRequiredView(source, R.id.save_data, "field 'saveButton' and method 'onClick'");
    target.saveButton = Utils.castView(view, R.id.save_data, "field 'saveButton'", TextView.class);
    saveDataView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a fast double tap does not submit the form twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through to UserFragment.onClick.
        target.onClick(p0);
      }
    });
    target.email = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'email'", EditText.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.edit_text_first_name, "field 'firstName'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.edit_text_last_name, "field 'lastName'", EditText.class);
    target.phoneInputLayout = Utils.findRequiredViewAsType(source, R.id.phone_input_layout, "field 'phoneInputLayout'", TextInputLayout.class);
    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phoneInput'", MaskedEditText.class);
    target.birth = Utils.findRequiredViewAsType(source, R.id.edit_text_birth, "field 'birth'", EditText.class);
    target.inn = Utils.findRequiredViewAsType(source, R.id.edit_text_inn, "field 'inn'", EditText.class);
    target.innDescr = Utils.findRequiredViewAsType(source, R.id.inn_descr, "field 'innDescr'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex_spinner, "field 'sex'", AppCompatSpinner.class);
    view = Utils.findRequiredView(source, R.id.change_pass, "field 'changePassButton' and method 'changePassword'");
    target.changePassButton = Utils.castView(view, R.id.change_pass, "field 'changePassButton'", Button.class);
    changePassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // changePassword takes no view, so the clicked view is not forwarded.
        target.changePassword();
      }
    });
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
    target.deleteAccount = Utils.findRequiredViewAsType(source, R.id.delete_account, "field 'deleteAccount'", TextView.class);
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.saveButton = null;
    target.email = null;
    target.firstName = null;
    target.lastName = null;
    target.phoneInputLayout = null;
    target.phoneInput = null;
    target.birth = null;
    target.inn = null;
    target.innDescr = null;
    target.sex = null;
    target.changePassButton = null;
    target.loadingProgressBar = null;
    target.deleteAccount = null;

    // Removing the listeners drops the references from the views back to the fragment through the
    // anonymous classes.
    saveDataView.setOnClickListener(null);
    saveDataView = null;
    changePassView.setOnClickListener(null);
    changePassView = null;
  }
}
