/*
 * Callback that receives either a loaded position with a flag for whether banners are present, or
 * a failure.
 */
package ru.ixravel.android.screens.main.data.interfaes;

public interface OnDataReadyListener {
    void onDataReady(int position, boolean hasBanners);
    void onDataFailure();
}
