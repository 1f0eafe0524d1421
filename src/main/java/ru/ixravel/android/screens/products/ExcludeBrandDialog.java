/*
 * Shows a dialog for one brand with its name, a row of product images and a toggle that subscribes
 * to or unsubscribes from the brand through the store. newInstance packs the image sources, the
 * brand name and two flags into the arguments. onCreateDialog reads them, takes the toggle label
 * from the subscribed flag, and builds the gallery through fillGallery, which calls getItemPhoto
 * once per image. On click, the handler decides what to dispatch from the store's current
 * subscribed brands, not from the flag, and then dismisses.
 */
package ru.ixravel.android.screens.products;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import ru.ixravel.android.R;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.AddSubscribedBrand;
import ru.ixravel.android.redux.action.RemoveSubscribedBrand;
import ru.ixravel.android.screens.ImageLoader;

public class ExcludeBrandDialog extends DialogFragment {

    private final static String EXTRA_BRAND = "extra_brand";
    private final static String EXTRA_IMG_SRCS = "extra_img_srcs";
    private final static String EXTRA_IS_BRAND_FILTER = "extra_is_brand_filter";
    private final static String EXTRA_IS_SUBSCRIBED = "extra_is_subscribed";

    public static ExcludeBrandDialog newInstance(ArrayList<String> imgSrcs, String brand,
                                                 boolean isBrandFilter, boolean isSubscribed) {
        ExcludeBrandDialog dialog = new ExcludeBrandDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(EXTRA_IMG_SRCS, imgSrcs);
        bundle.putString(EXTRA_BRAND, brand);
        bundle.putBoolean(EXTRA_IS_BRAND_FILTER, isBrandFilter);
        bundle.putBoolean(EXTRA_IS_SUBSCRIBED, isSubscribed);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built with the app's alert theme, and its content comes entirely from the
        // inflated layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        View dialogContent = getActivity().getLayoutInflater().inflate(R.layout.exclude_brand_dialog, null);
        ((TextView) dialogContent.findViewById(R.id.title)).setText(getArguments().getString(EXTRA_BRAND));
        // The label follows the flag given at creation, while the action taken on click is decided
        // separately from the store state.
        if (getArguments().getBoolean(EXTRA_IS_SUBSCRIBED)) {
            ((TextView) dialogContent.findViewById(R.id.subscribe_brand))
                    .setText("\u043e\u0442\u043f\u0438\u0441\u0430\u0442\u044c\u0441\u044f \u043e\u0442 \u044d\u0442\u043e\u0433\u043e \u0431\u0440\u0435\u043d\u0434\u0430");
        } else {
            ((TextView) dialogContent.findViewById(R.id.subscribe_brand))
                    .setText("\u043f\u043e\u0434\u043f\u0438\u0441\u0430\u0442\u044c\u0441\u044f \u043d\u0430 \u0431\u0440\u0435\u043d\u0434");
        }
        fillGallery(dialogContent.findViewById(R.id.items));
        dialogContent.findViewById(R.id.subscribe_brand).setOnClickListener(v -> {
            String brand = getArguments().getString(EXTRA_BRAND);
            // Toggles membership: if the brand is already in the store's subscribed brands,
            // removal is dispatched, otherwise addition, and the dialog closes in either case.
            if (Store.INSTANCE.getState().getSubscribedBrands().contains(brand)) {
                Store.INSTANCE.dispatch(new RemoveSubscribedBrand(brand));
            } else {
                Store.INSTANCE.dispatch(new AddSubscribedBrand(brand));
            }
            dismiss();
        });
        builder.setView(dialogContent);
        AlertDialog dialog= builder.create();
        // Replaces the default window background with a transparent one, so only the inflated
        // content is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * The container is emptied first so that a repeated call does not duplicate images; one view
     * is then added per source, in list order.
     */
    private void fillGallery(LinearLayout gallery) {
        gallery.removeAllViews();
        for (String imgSrc : getArguments().getStringArrayList(EXTRA_IMG_SRCS)) {
            gallery.addView(getItemPhoto(gallery, imgSrc));
        }

    }

    /**
     * Inflating with attachToRoot false gives the image the container's layout params while
     * leaving the adding to fillGallery; ImageLoader then loads imgSrc into it.
     */
    private View getItemPhoto(ViewGroup container, String imgSrc) {
        ImageView image = (ImageView) LayoutInflater.from(getContext())
                .inflate(R.layout.exclude_brand_dialog_gallery_item, container, false);
        ImageLoader.INSTANCE.load(imgSrc, image);
        return image;
    }
}
