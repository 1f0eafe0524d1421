package ru.ixravel.android.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import ru.ixravel.android.widgets.LoadingProgressBar;

/**
 * Borderless dialog that shows only a spinning progress bar over a dimmed screen.
 */
public class ProgressDialog extends Dialog {

    private ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new LoadingProgressBar(context));
        // Only the spinner is drawn; the dialog's own frame stays transparent.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static ProgressDialog newInstance(Context context) {
        return new ProgressDialog(context);
    }
}
