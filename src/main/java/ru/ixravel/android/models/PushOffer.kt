/*
 * Describes a push notification offer as an Offer with an id and a seen flag, plus fields that
 * Gson maps from keys such as mainBanner and actions. Two offers are equal when their content
 * matches.
 */
package ru.ixravel.android.models

import com.google.gson.annotations.SerializedName

/**
 * Wrapper class for push notification data
 */
class PushOffer(id: String,
                seen: Boolean,
                @SerializedName("title") val title: String?,
                @SerializedName("message") val message: String?,
                @SerializedName("mainBanner") var banner: OfferBanner?,
                @SerializedName("deeplink") val deeplink: String?,
                @SerializedName("created") val created: Long?,
                @SerializedName("actions") val pushAction: List<PushAction>) : Offer(id, seen) {

    override fun equals(other: Any?): Boolean {
        // Null and any other type are never equal.
        if (other !is PushOffer) {
            return false
        }

        // The id is not compared. The banner is compared only by image and promocode, so a null
        // banner matches one whose image and promocode are both null.
        return title == other.title &&
                message == other.message &&
                seen == other.seen &&
                banner?.image == other.banner?.image &&
                banner?.promocode == other.banner?.promocode &&
                deeplink == other.deeplink &&
                created == other.created &&
                pushAction == other.pushAction
    }

}
