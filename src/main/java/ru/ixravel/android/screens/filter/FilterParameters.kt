/*
 * Holds one set of catalog filter values: a path, an offset, single-string and multi-value
 * parameters, and an optional express-delivery flag. An instance can be made in three ways: from a
 * Uri's query string, through a Builder seeded from an existing instance, or by reading a Parcel.
 * writeToParcel and Creator.createFromParcel must handle the fields in the same order and with the
 * same types, so a field added, removed or reordered in one needs the same change in the other.
 * The data-class constructor's parameter order also matters, because build() and createFromParcel
 * pass their arguments by position.
 */
package ru.ixravel.android.screens.filter

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import ru.ixravel.android.utils.UriUtils

data class FilterParameters(
        val path: String? = null,
        val from: Int = 0,
        val country: List<String>?,
        val campaignType: List<String>?,
        val color: List<String>?,
        val query: String?,
        val sort: String?,
        val freeTag: String?,
        val categoryFacet: String?,
        val filter: String?,
        val special: List<String>?,
        val size: List<String>?,
        val material: List<String>?,
        val heel: List<String>?,
        val price: String?,
        val campaign: String?,
        val season: List<String>?,
        val tag: List<String>?,
        val brand: List<String>?,
        val expressDelivery: Boolean?,
        val usePromo: String?,
        val partnerId: String?
) : Parcelable {

    class Builder @JvmOverloads constructor(fromFilter: FilterParameters? = null) {
        private var path = fromFilter?.path
        /**
         * The offset is not copied. A Builder made from a filter with from = 40 builds with from =
         * 0 unless from() is called.
         */
        private var from = 0
        private var country = fromFilter?.country
        private var campaignType = fromFilter?.campaignType
        private var color = fromFilter?.color
        private var query = fromFilter?.query
        private var sort = fromFilter?.sort
        private var freeTag = fromFilter?.freeTag
        private var categoryFacet = fromFilter?.categoryFacet
        private var filter = fromFilter?.filter
        private var special = fromFilter?.special
        private var size = fromFilter?.size
        private var material = fromFilter?.material
        private var heel = fromFilter?.heel
        private var price = fromFilter?.price
        private var campaign = fromFilter?.campaign
        private var season = fromFilter?.season
        private var tag = fromFilter?.tag
        private var brand = fromFilter?.brand
        private var expressDelivery = fromFilter?.expressDelivery
        private var usePromo = fromFilter?.usePromo
        private var partnerId = fromFilter?.partnerId

        /**
         * Most setters take non-null values, so a value copied from fromFilter can only be
         * replaced, not cleared. Only path (through clearPath) and size can be set back to null.
         */
        fun path(value: String) = apply { this.path = value }
        fun clearPath() = apply { this.path = null }
        fun from(value: Int) = apply { this.from = value }
        fun country(value: List<String>) = apply { this.country = value }
        fun campaignType(value: List<String>) = apply { this.campaignType = value }
        fun color(value: List<String>) = apply { this.color = value }
        fun query(value: String) = apply { this.query = value }
        fun sort(value: String) = apply { this.sort = value }
        fun freeTag(value: String) = apply { this.freeTag = value }
        fun categoryFacet(value: String) = apply { this.categoryFacet = value }
        fun filter(value: String) = apply { this.filter = value }
        fun special(value: List<String>) = apply { this.special = value }
        fun size(value: List<String>?) = apply { this.size = value }
        fun material(value: List<String>) = apply { this.material = value }
        fun heel(value: List<String>) = apply { this.heel = value }
        fun price(value: String) = apply { this.price = value }
        fun campaign(value: String) = apply { this.campaign = value }
        fun season(value: List<String>) = apply { this.season = value }
        fun tag(value: List<String>) = apply { this.tag = value }
        fun brand(value: List<String>) = apply { this.brand = value }
        fun expressDelivery(value: Boolean) = apply { this.expressDelivery = value }
        fun usePromo(value: String) = apply { this.usePromo = value }
        fun partnerId(value: String) = apply { this.partnerId = value }

        /**
         * The arguments are positional and follow the constructor's declared order. Swapping two
         * same-typed fields, such as query and sort, still compiles but mixes up their values.
         */
        fun build() = FilterParameters(
                path, from,
                country, campaignType, color, query, sort, freeTag, categoryFacet, filter,
                special, size, material, heel, price, campaign, season, tag, brand, expressDelivery, usePromo, partnerId
        )
    }

    /**
     * Returning 0 means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeInt(from)
        parcel.writeStringList(country)
        parcel.writeStringList(campaignType)
        parcel.writeStringList(color)
        parcel.writeString(query)
        parcel.writeString(sort)
        parcel.writeString(freeTag)
        parcel.writeString(categoryFacet)
        parcel.writeString(filter)
        parcel.writeStringList(special)
        parcel.writeStringList(size)
        parcel.writeStringList(material)
        parcel.writeStringList(heel)
        parcel.writeString(price)
        parcel.writeString(campaign)
        parcel.writeStringList(season)
        parcel.writeStringList(tag)
        parcel.writeStringList(brand)
        // A Parcel has no nullable boolean, so a presence int comes first. null is written as the
        // single int 0, true as 1 then 1, and false as 1 then 0.
        if (expressDelivery != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (expressDelivery) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(usePromo)
        parcel.writeString(partnerId)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FilterParameters> = Creator()

        /**
         * These static factories let Java callers write FilterParameters.builder() without going
         * through Companion.
         */
        @JvmStatic fun builder() = Builder()
        @JvmStatic fun builder(fromFilter: FilterParameters?) = Builder(fromFilter)
    }

    class Creator : Parcelable.Creator<FilterParameters> {
        /**
         * This reads the fields in exactly the order writeToParcel writes them. For
         * expressDelivery, the first readInt is the presence flag: 0 gives null without reading
         * again, and otherwise a second readInt gives the value. For example, the ints 1 then 0
         * give false.
         */
        override fun createFromParcel(`in`: Parcel) = FilterParameters(
                `in`.readString(),
                `in`.readInt(),
                `in`.createStringArrayList(),
                `in`.createStringArrayList(),
                `in`.createStringArrayList(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.createStringArrayList(),
                `in`.createStringArrayList(),
                `in`.createStringArrayList(),
                `in`.createStringArrayList(),
                `in`.readString(),
                `in`.readString(),
                `in`.createStringArrayList(),
                `in`.createStringArrayList(),
                `in`.createStringArrayList(),
                if (`in`.readInt() != 0) `in`.readInt() != 0 else null,
                `in`.readString(),
                `in`.readString()
        )

        /**
         * This allocates the typed array that Parcel uses when reading arrays of this type.
         */
        override fun newArray(size: Int) = arrayOfNulls<FilterParameters?>(size)
    }

    /**
     * This fills every field from the uri's query string and always sets the offset to 0. List
     * fields go through UriUtils.getQueryParams, and single values use Uri.getQueryParameter,
     * which returns null when the key is absent. Two keys differ from the field names: "q" fills
     * query and "category_facet" fills categoryFacet.
     */
    constructor(path: String?, uri: Uri) : this(
            path,
            country = UriUtils.getQueryParams(uri, "country"),
            from = 0,
            campaignType = UriUtils.getQueryParams(uri, "campaignType"),
            color = UriUtils.getQueryParams(uri, "color"),
            query = uri.getQueryParameter("q"),
            sort = uri.getQueryParameter("sort"),
            freeTag = uri.getQueryParameter("freeTag"),
            categoryFacet = uri.getQueryParameter("category_facet"),
            filter = uri.getQueryParameter("filter"),
            special = UriUtils.getQueryParams(uri, "special"),
            size = UriUtils.getQueryParams(uri, "size"),
            material = UriUtils.getQueryParams(uri, "material"),
            heel = UriUtils.getQueryParams(uri, "heel"),
            price = uri.getQueryParameter("price"),
            campaign = uri.getQueryParameter("campaign"),
            season = UriUtils.getQueryParams(uri, "season"),
            tag = UriUtils.getQueryParams(uri, "tag"),
            brand = UriUtils.getQueryParams(uri, "brand"),
            expressDelivery = UriUtils.getBooleanQueryParameter(uri, "expressDelivery"),
            usePromo = uri.getQueryParameter("usePromo"),
            partnerId = uri.getQueryParameter("partnerId")
    )
}
