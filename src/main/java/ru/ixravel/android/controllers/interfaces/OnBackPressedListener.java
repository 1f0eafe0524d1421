/*
 * Single-method callback invoked on a back press, returning a boolean result.
 */
package ru.ixravel.android.controllers.interfaces;

public interface OnBackPressedListener {

    boolean onBackPressed();
}
