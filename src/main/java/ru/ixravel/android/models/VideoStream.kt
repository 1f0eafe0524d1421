package ru.ixravel.android.models

/**
 * Live stream of youtube video
 */
class VideoStream(
    val url: String,
    val products: Array<Product>,
    val startDate: Long,
    val endDate: Long
) {

    /**
     * Returns everything after the first "v=", or the whole url if absent.
     */
    val youTubeVideoId: String
        get() = url.substringAfter("v=")

}
