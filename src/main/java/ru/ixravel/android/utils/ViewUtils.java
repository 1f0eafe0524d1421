/*
 * View helpers: they render a view to a bitmap, save a bitmap as a shareable PNG, convert dp to
 * pixels, run fade animations that also switch visibility, and hide the soft keyboard. The output
 * of getBitmapFromView can be passed to getLocalBitmapUri to share a picture of a view as a
 * content Uri.
 */
package ru.ixravel.android.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ru.ixravel.android.AndroidApplication;

public class ViewUtils {
    public static Bitmap getBitmapFromView(View view) {
        // The drawing cache is built before it is read and is destroyed once the bitmap has been
        // created from it, so the cache is not kept alive.
        view.buildDrawingCache();

        Bitmap returnedBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.destroyDrawingCache();

        return returnedBitmap;
    }

    public static Uri getLocalBitmapUri(Bitmap bmp, Context context) {
        Uri bmpUri = null;
        try {
            // A millisecond timestamp in the name gives each saved image its own file in the app's
            // external pictures directory.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // The package name is used as the FileProvider authority, so a provider with exactly
            // that authority must be declared, or getUriForFile throws IllegalArgumentException.
            bmpUri = FileProvider.getUriForFile(context, AndroidApplication.applicationComponent().context().getPackageName(), file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The result is null when writing the file fails.
        return bmpUri;
    }
    
    public static int dpToPx(int dp) {
        Resources r = AndroidApplication.applicationComponent().context().getResources();
        // The cast truncates, so 10 dp at density 2.625 is 26.25 px and becomes 26.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return (int) px;
    }

    public static void fadeIn(final View view, int duration) {
        // setListener replaces any listener left from an earlier animate() on this view. Alpha is
        // reset to 0 before the animation is set up, so the fade always begins fully transparent.
        view.setAlpha(0f);
        view.animate().setDuration(duration).alpha(1f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Visibility switches only once the animation starts, so a view left GONE by
                // fadeOut shows as it fades in.
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }
        }).start();
    }

    public static void fadeOut(final View view, int duration) {
        view.animate().setDuration(duration).alpha(0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The view is removed from layout only after the fade ends; it keeps its place
                // while it fades.
                view.setVisibility(View.GONE);
            }
        }).start();
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (activity != null && view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A missing input method service is treated as nothing to hide.
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Uses the view's own context instead of an activity, and the view's window token identifies
     * the window to hide from.
     */
    public static void hideKeyboard(View view) {
        if (view != null && view.getContext() != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
