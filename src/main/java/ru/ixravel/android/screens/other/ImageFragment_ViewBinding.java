/*
 * Binds the image view of an ImageFragment to its field and sends clicks on it to
 * onImageViewClick; unbind reverses both and may be called only once.
 */
package ru.ixravel.android.screens.other;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class ImageFragment_ViewBinding implements Unbinder {
    private ImageFragment target;

    private View imageClickView;

    public ImageFragment_ViewBinding(final ImageFragment target, View source) {
        this.target = target;

        View view;
        // Throws an exception naming the field and method if the layout has no view with this id,
        // so a renamed id breaks binding at once.
        view = Utils.findRequiredView(source, R.id.image_view, "field 'imageView' and method 'onImageViewClick'");
        target.imageView = Utils.castView(view, R.id.image_view, "field 'imageView'", ImageView.class);
        imageClickView = view;
        // The debouncing listener ignores a second click that arrives in quick succession, so a
        // double tap does not navigate back twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onImageViewClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ImageFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imageView = null;

        // Removing the listener drops the anonymous listener's reference to the fragment.
        imageClickView.setOnClickListener(null);
        imageClickView = null;
    }
}
