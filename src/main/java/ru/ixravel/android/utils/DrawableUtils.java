/*
 * Returns a tinted drawable. colorResId is a color resource id, resolved through
 * ContextCompat.getColor, not an ARGB value.
 */
package ru.ixravel.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableUtils {
    public static Drawable getTintedDrawable(final Context context, final int drawableResId, final int colorResId) {
        final Drawable drawableToTint = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableResId));
        // mutate() gives the wrapper its own state, so the tint does not spread to other uses of
        // the same drawable resource.
        DrawableCompat.setTint(drawableToTint.mutate(), ContextCompat.getColor(context, colorResId));
        return drawableToTint;
    }
}
