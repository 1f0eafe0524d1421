/*
 * Holds one progress dialog for an activity, created at construction and reused by every show and
 * dismiss call, so repeated shows act on the same dialog object.
 */
package ru.ixravel.android.controllers.dialogs;

import androidx.fragment.app.FragmentActivity;

import ru.ixravel.android.widgets.dialog.ProgressDialog;

public class DialogController {

    private FragmentActivity fragmentActivity;
    private ProgressDialog progressDialog;

    public DialogController(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
        this.progressDialog = ProgressDialog.newInstance(fragmentActivity);
        progressDialog.setCancelable(false);
    }

    public void show(String textMessage) {
        progressDialog.show();
    }
    public void show(int stringId) {
        // Resolves the string resource through the activity before delegating to show(String).
        show(fragmentActivity.getString(stringId));
    }

    public void show() {
        progressDialog.show();
    }

    public void dismiss() {
        progressDialog.dismiss();
    }


}
