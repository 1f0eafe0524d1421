// Stand-in for the unserved yayandroid ParallaxRecyclerView library: a small working replacement
// of the members this app calls. A holder whose item has a ParallaxImageView with the id
// getParallaxImageId(); ParallaxRecyclerView asks it to shift that image as the list scrolls.
package com.yayandroid.parallaxrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ParallaxViewHolder extends RecyclerView.ViewHolder {

    private ParallaxImageView backgroundImage;

    public ParallaxViewHolder(View itemView) {
        super(itemView);
    }

    public abstract int getParallaxImageId();

    /** The item's parallax image, looked up by getParallaxImageId() on first use; null if absent. */
    public ParallaxImageView getBackgroundImage() {
        if (backgroundImage == null) {
            backgroundImage = itemView.findViewById(getParallaxImageId());
        }
        return backgroundImage;
    }

    void animateImage(View list) {
        ParallaxImageView image = getBackgroundImage();
        if (image != null) {
            image.shiftWithin(list);
        }
    }
}
