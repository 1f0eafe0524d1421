/*
 * Static helpers for Activity windows: they read the physical display size, show and hide the soft
 * keyboard, and toggle a translucent, colored status bar. setupStatusBar turns translucency and a
 * color on, while revertStatusBar and cancelStatusBar remove translucency and paint the bar black.
 */
package ru.ixravel.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class Display {
    public static Point getPointSize(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException.
        android.view.Display display = ((Activity) context).getWindowManager()
            .getDefaultDisplay();

        Point point = new Point();

        // getRealSize reports the full display in pixels, including the areas taken by system
        // bars.
        display.getRealSize(point);

        return point;
    }

    public static int getWidth(Context context) {
        // Each call queries the display again, so the width and height follow the current
        // rotation.
        return getPointSize(context).x;
    }

    public static int getHeight(Context context) {
        return getPointSize(context).y;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view there is no window token to hide from, so nothing happens.
            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    public static void showKeyboard(Activity activity, final EditText editText) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This first request can have no effect if editText does not yet have focus; the delayed
        // run below focuses it and asks again after 100 ms.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                editText.setCursorVisible(true);
                imm.showSoftInput(editText, 0);
            }
        }, 100);
    }

    public static void setupStatusBar(Activity activity, int color) {
        Window win = activity.getWindow();

        // FLAG_TRANSLUCENT_STATUS exists from KitKat and setStatusBarColor from Lollipop, so each
        // step is gated on its own API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            win.setStatusBarColor(color);
        }
    }

    public static void revertStatusBar(Activity activity) {
        Window win = activity.getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = win.getAttributes();
            // Drops the translucent-status bit from the current flags and passes the rest back to
            // setFlags.
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setFlags(winParams.flags, winParams.flags);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            win.setStatusBarColor(Color.BLACK);
        }
    }

    public static void cancelStatusBar(Activity activity) {
        Window win = activity.getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = win.getAttributes();
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // clearFlags removes the translucent bit on the window directly, unlike
            // revertStatusBar, which goes through setFlags.
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            win.setStatusBarColor(Color.BLACK);
        }
    }
}
