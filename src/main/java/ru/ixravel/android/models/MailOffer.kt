/*
 * Gson-mapped mail offer that adds title, message, banners, display order, deeplink, creation
 * time, coupon and products to Offer's id and seen flag. Equality and hashing use only title,
 * message, created, banner and deeplink. Offers that differ only in id, seen, content banners,
 * order, coupon or products therefore compare equal.
 */
package ru.ixravel.android.models

import com.google.gson.annotations.SerializedName
import ru.ixravel.android.models.ordering.Coupon

class MailOffer(
        id: String,
        seen: Boolean,

        @SerializedName("title")
        val title: String?,
        @SerializedName("message")
        val message: String?,
        @SerializedName("mainBanner")
        var banner: OfferBanner?,

        @SerializedName("contentBanners")
        var content: List<OfferBanner>?,
        @SerializedName("order")
        val order: List<String>,

        @SerializedName("deeplink")
        val deeplink: String?,

        @SerializedName("created")
        val created: Long?,

        @SerializedName("coupon")
        val coupon: Coupon?,

        @SerializedName("products")
        val products: List<Product>
) : Offer(id, seen) {

    /**
     * The banner is compared by value through OfferBanner's data-class equals.
     */
    override fun equals(other: Any?): Boolean {
        return other is MailOffer && title == other.title && message == other.message &&
                this.title == other.title && created == other.created &&
                banner == other.banner && deeplink == other.deeplink
    }

    /**
     * Hashes the same five fields that equals checks, using the multiply-by-31 pattern with null
     * counting as 0, so equal offers get equal hashes.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (created?.hashCode() ?: 0)
        result = 31 * result + (banner?.hashCode() ?: 0)
        result = 31 * result + (deeplink?.hashCode() ?: 0)
        return result
    }
}
