/*
 * Drives a RecyclerView list of selectable body shapes whose entry at position 0 is a by-photo
 * entry that can show the user's photo or an error state. getItemViewType picks one of two holder
 * kinds by the item's class, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * hands the item to that holder's bind. Clicks go back to the shared TardisViewController: a plain
 * shape reports the shape it last bound, and the photo entry reports a measure request. Photo
 * updates and errors come back in through bodyShapeByPhotoChanged and showBodyShapePhotoError,
 * which edit the list in place and refresh only position 0.
 */
package ru.ixravel.android.screens.product.view.tardis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.IOException;
import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.ImageLoader;
import ru.ixravel.android.utils.ViewUtils;

final class BodyShapesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int BODY_SHAPE = 0;
    private static final int BODY_SHAPE_BY_PHOTO = 1;

    private final TardisViewController tardisViewController;
    /**
     * Held by reference and edited in place. The update methods and by-photo binding all read
     * position 0, so that slot must hold the BodyShapeByPhoto entry.
     */
    private final List<BodyShapeSelectable> bodyShapeSelectables;

    BodyShapesRecyclerAdapter(TardisViewController tardisViewController,
                              List<BodyShapeSelectable> bodyShapeSelectables) {
        this.tardisViewController = tardisViewController;
        this.bodyShapeSelectables = bodyShapeSelectables;
    }

    /**
     * Replaces the head entry and asks RecyclerView to rebind only that row, which runs the
     * by-photo holder's bind with the new object.
     */
    void bodyShapeByPhotoChanged(BodyShapeByPhoto bodyShapeByPhoto) {
        bodyShapeSelectables.set(0, bodyShapeByPhoto);
        notifyItemChanged(0);
    }

    /**
     * Marks the existing head entry as failed instead of replacing it. The cast throws
     * ClassCastException if that slot holds a plain BodyShape.
     */
    void showBodyShapePhotoError() {
        ((BodyShapeByPhoto) bodyShapeSelectables.get(0)).setError(true);
        notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a BodyShape is given the by-photo type.
        if (bodyShapeSelectables.get(position) instanceof BodyShape) {
            return BODY_SHAPE;
        } else {
            return BODY_SHAPE_BY_PHOTO;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case BODY_SHAPE:
                return new BodyShapeViewHolder(tardisViewController, LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.body_shape_list_item, parent, false));
            case BODY_SHAPE_BY_PHOTO:
                return new BodyShapeByPhotoViewHolder(tardisViewController, LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.body_shape_by_photo_list_item, parent, false));
            default:
                return new BodyShapeViewHolder(tardisViewController, LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.body_shape_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Switches on the type the holder was created with, so each cast below matches the holder
        // class built for that type.
        switch (holder.getItemViewType()) {
            case BODY_SHAPE:
                ((BodyShapeViewHolder) holder).bind((BodyShape) bodyShapeSelectables.get(position));
                break;
            case BODY_SHAPE_BY_PHOTO:
                ((BodyShapeByPhotoViewHolder) holder).bind((BodyShapeByPhoto) bodyShapeSelectables.get(0));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return bodyShapeSelectables.size();
    }

    static class BodyShapeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.body_shape_image_view) ImageView bodyShapeImageView;

        private BodyShape bodyShape;

        BodyShapeViewHolder(TardisViewController tardisViewController, View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            // The listener reads the field at click time, so it reports the shape this holder last
            // bound. Before any bind it passes null.
            itemView.findViewById(R.id.clickable_view)
                    .setOnClickListener(view -> tardisViewController.bodyShapeSelected(bodyShape));
        }

        void bind(BodyShape bodyShape) {
            this.bodyShape = bodyShape;
            ImageLoader.INSTANCE.loadRes(bodyShape.getDrawableId(), bodyShapeImageView);
        }
    }

    static class BodyShapeByPhotoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.background_view) View backgroundView;
        @BindView(R.id.error_background_view) View errorBackgroundView;
        @BindView(R.id.photo_image_view) ImageView photoImageView;
        @BindView(R.id.upload_selfie_hint_text_view) TextView uploadSelfieHintTextView;

        /**
         * Last item shown, kept so the next bind can compare photo paths. It is null before the
         * first bind and after an error.
         */
        private BodyShapeByPhoto bodyShapeByPhoto;

        BodyShapeByPhotoViewHolder(TardisViewController tardisViewController, View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            itemView.findViewById(R.id.clickable_view)
                    .setOnClickListener(view -> tardisViewController.bodyShapeByPhotoMeasureSelected());
        }

        /**
         * Chooses among three states: error, photo present and no photo. A present photo is
         * decoded again only if there was no earlier item, the earlier item had no file, or the
         * absolute paths differ. For example, rebinding the same file skips the decode and keeps
         * the bitmap already on screen.
         */
        void bind(BodyShapeByPhoto bodyShapeByPhoto) {
            // Clears the stored item before returning, so the next successful bind shows the
            // photo again.
            if (bodyShapeByPhoto.isError()) {
                backgroundView.setVisibility(View.VISIBLE);
                errorBackgroundView.setVisibility(View.VISIBLE);
                photoImageView.setVisibility(View.GONE);
                this.bodyShapeByPhoto = null;
                return;
            }

            if (bodyShapeByPhoto.getPhotoFile() != null) {
                uploadSelfieHintTextView.setText("Заменить фото");
                if (this.bodyShapeByPhoto == null) {
                    showPhoto(bodyShapeByPhoto.getPhotoFile().getAbsolutePath());
                } else {
                    if (this.bodyShapeByPhoto.getPhotoFile() == null) {
                        showPhoto(bodyShapeByPhoto.getPhotoFile().getAbsolutePath());
                    } else {
                        if (!this.bodyShapeByPhoto.getPhotoFile().getAbsolutePath().equals(bodyShapeByPhoto.getPhotoFile().getAbsolutePath())) {
                            showPhoto(bodyShapeByPhoto.getPhotoFile().getAbsolutePath());
                        }
                    }
                }
            } else {
                uploadSelfieHintTextView.setText("Загрузить фото");
                backgroundView.setVisibility(View.VISIBLE);
                errorBackgroundView.setVisibility(View.GONE);
                photoImageView.setVisibility(View.GONE);
            }

            this.bodyShapeByPhoto = bodyShapeByPhoto;
        }

        /**
         * Decodes the file in two passes. The first reads only the image size, and the second
         * decodes a subsampled RGB_565 bitmap. The photo view is then shown in place of both
         * background views.
         */
        private void showPhoto(String photoFilePath) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth
            // and outHeight.
            BitmapFactory.decodeFile(photoFilePath, options);
            final int imageWidth = options.outWidth;
            final int imageHeight = options.outHeight;// TODO Возможно какая-нибудь утилита для динамического определения размеров
            // The smaller of the two integer ratios is used so neither side falls below the 88 by
            // 56 dp box. For example, if dpToPx gives 264 and 168, a 4000 by 3000 photo yields
            // min(15, 17) = 15, which the decoder lowers to the power of two 8, giving about 500
            // by 375. A photo narrower than the box yields 0, which the decoder treats as 1,
            // meaning full size.
            final int scale = Math.min(imageWidth / ViewUtils.dpToPx(88), imageHeight / ViewUtils.dpToPx(56));
            options.inJustDecodeBounds = false;
            options.inSampleSize = scale;
            options.inPurgeable = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;// на 50% меньше, чем ARGB_8888
            Bitmap bitmap = BitmapFactory.decodeFile(photoFilePath, options);
            backgroundView.setVisibility(View.GONE);
            errorBackgroundView.setVisibility(View.GONE);
            photoImageView.setVisibility(View.VISIBLE);
            // Rotation happens after decoding, so the sample size above came from the unrotated
            // width and height.
            photoImageView.setImageBitmap(rotatePhotoIfRequired(bitmap, photoFilePath));
        }

        /**
         * Reads the EXIF orientation and, for 90, 180 or 270 degrees, returns a rotated copy and
         * recycles the input. Any other value, a missing tag (read as normal), or an IOException
         * returns the input bitmap unchanged.
         */
        private Bitmap rotatePhotoIfRequired(Bitmap bitmap, String photoFilePath) {
            try {
                final ExifInterface exifInterface = new ExifInterface(photoFilePath);
                final int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                Bitmap rotatedBitmap = null;
                Matrix matrix = new Matrix();
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90);
                        // Copies the whole decoded bitmap, rotated by the matrix. The source is
                        // recycled because only the copy is shown.
                        rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        bitmap.recycle();
                        return rotatedBitmap;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180);
                        rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        bitmap.recycle();
                        return rotatedBitmap;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.postRotate(270);
                        rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        bitmap.recycle();
                        return rotatedBitmap;
                }
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
            }

            return bitmap;
        }
    }
}
