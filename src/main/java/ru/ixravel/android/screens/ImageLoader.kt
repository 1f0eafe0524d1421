/*
 * Wraps Glide to load images by URL or resource id, either straight into an ImageView or as a bare
 * Bitmap handed to a callback. load builds one request from optional settings, adding each only
 * when it differs from its zero or null default, then attaches a listener that passes failures and
 * decoded bitmaps to the caller while Glide still updates the view itself. preload and loadRes
 * attach no listener, so they never report errors. A null or empty URL, or a null view or context,
 * ends the call before any request starts, and no callback fires.
 */
package ru.ixravel.android.screens

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerDrawable

import ru.ixravel.android.utils.ViewUtils

object ImageLoader {

    private val shimmerDrawable by lazy {
        ShimmerDrawable().apply {
            setShimmer(
                Shimmer.AlphaHighlightBuilder()
                    .setAutoStart(true)
                    .build()
            )
        }
    }

    /**
     * Decodes the image into a Bitmap, preferring RGB_565, without showing it anywhere;
     * onImageLoaded runs only on success.
     */
    fun preload(context: Context?, imageUrl: String?, onImageLoaded: (Bitmap) -> Unit = { _ -> }) {
        if (context == null || imageUrl.isNullOrEmpty()) {
            return
        }

        Glide.with(context)
            .asBitmap()
            .load(imageUrl)
            .format(DecodeFormat.PREFER_RGB_565)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    onImageLoaded(resource)
                }

                // Nothing is released here, because the Bitmap has already been handed to
                // onImageLoaded.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * Java callers get overloads that drop trailing defaults, so each default below must keep
     * meaning "leave Glide's setting unchanged".
     */
    @JvmOverloads
    fun load(
        imageUrl: String?,
        imageView: ImageView?,
        placeholderResId: Int = 0,
        roundedCornerRadiusDp: Int = 0,
        config: Bitmap.Config? = null,
        onImageLoaded: (Bitmap) -> Unit = { _ -> },
        onErrorLoadingImage: (Exception) -> Unit = { _ -> }
    ) {
        if (imageUrl.isNullOrEmpty() || imageView == null) {
            return
        }

        val requestBuilder = Glide.with(imageView.context)
            .load(imageUrl)

        if (placeholderResId != 0) {
            requestBuilder.placeholder(placeholderResId)
        }

        // The radius is given in dp and converted to pixels by ViewUtils.dpToPx before
        // RoundedCorners applies it.
        if (roundedCornerRadiusDp != 0) {
            requestBuilder.transform(RoundedCorners(ViewUtils.dpToPx(roundedCornerRadiusDp)))
        }

        // Only RGB_565 changes the decode format; null or any other config keeps Glide's default.
        if (Bitmap.Config.RGB_565 == config) {
            requestBuilder.format(DecodeFormat.PREFER_RGB_565)
        }

        requestBuilder
            .listen(onErrorLoadingImage, onImageLoaded)
            .into(imageView)
    }

    fun loadRes(imageResId: Int, imageView: ImageView) {
        Glide.with(imageView.context).load(imageResId).format(DecodeFormat.PREFER_RGB_565).into(imageView)
    }

    /**
     * Both methods return false, so Glide still runs its own failure or success handling on the
     * target after the callbacks.
     */
    private fun RequestBuilder<Drawable>.listen(
        onErrorLoadingImage: (Exception) -> Unit,
        onImageLoaded: (Bitmap) -> Unit
    ): RequestBuilder<Drawable> {
        return this.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                // A failure with a null exception is not reported to the caller.
                e?.let(onErrorLoadingImage)
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {

                // onImageLoaded fires only for bitmap-backed drawables; other drawable types still
                // reach the view but produce no callback.
                if (resource is BitmapDrawable) {
                    resource.bitmap?.let(onImageLoaded)
                }
                return false
            }
        })
    }
}
