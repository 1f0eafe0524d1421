/*
 * Holds two ints, image and view; the constructor takes image first, then view.
 */
package ru.ixravel.android.models;

public class StatusOrder {

    int view;
    int image;

    public StatusOrder(int image, int view) {
        this.view = view;
        this.image = image;
    }


    public int getImage() {
        return image;
    }

    public int getView() {
        return view;
    }
}
