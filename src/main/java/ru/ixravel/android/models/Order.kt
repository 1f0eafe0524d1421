/*
 * Carries an order record that Gson fills from JSON and that Android can flatten into a Parcel and
 * rebuild from one. writeToParcel emits every field in a fixed sequence, and
 * Creator.createFromParcel reads that same sequence back, so the two methods must change together.
 * Any reordering, added field or skipped marker shifts every later read. Nullable lists, the
 * pickup-point block, the optional cancel flag and the SMS data are each preceded by a 1/0
 * presence int. The nested pickup-point class uses the same write/read pairing, and the order
 * embeds it inline rather than through writeParcelable.
 */
package ru.ixravel.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import ru.ixravel.android.network.responses.SmsConfirmData

class Order(
        @SerializedName("_id")
        val id: Long,
        val addressDelivery: AddressDelivery?,
        val phoneNo1: String?,
        val additionalAddressInfo: String?,
        val newState: String?,
        val state: String?,
        val creationDate: Long,
        val campaign: String?,
        val items: List<ItemsOrder>?,
        val totalPrice: ItemPrice?,
        val newStateMessage: String?,
        val subStateMessage: String?,
        val stateColor: String?,
        val lifeTime: Long,
        val cost: ItemPrice?,
        val price: ItemPrice?,
        val economy: ItemPrice?,
        val amountPioneerIncludingVat: String?,
        val amountDeliveryIncludingVat: String?,
        val amountCouponIncludingVat: String?,
        val allDiscountsAmount: ItemPrice?,
        val delivery: Delivery?,
        val deliveryIntervals: List<DeliveryIntervals>?,
        val deliveryDate: String?,
        val shippingDate: String?,
        val shippingDateWithTime: String?,
        val paymentMethod: String?,
        val amountPaymentDiscountIncludingVat: String?,
        @SerializedName("ownDeliveryBefore")
        val ownDeliveryBefore: String?,
        @SerializedName("ownDeliveryAfter")
        val ownDeliveryAfter: String?,
        @SerializedName("ownDelivery")
        val ownDelivery: Boolean,
        @SerializedName("couldBeReturned")
        val couldBeReturned: Boolean,
        val couldBeAskedForFeedback: Boolean,
        @SerializedName("orderCanBeDelivered")
        val orderCanBeDelivered: Boolean,
        @SerializedName("allProductsReviewed")
        val allProductsReviewed: Boolean,
        val amountTotalIncludingVat: Int,
        val canChangeAddress: Boolean,
        @SerializedName("fullPvzInfo")
        val fullPvzInfo: FullPvzInfo?,
        var sizeFitVariants: ArrayList<FitVariant>?,
        val trackingButtonUrl: String?,
        val trackingNo: String?,
        @SerializedName("address")
        val address: String?,
        @SerializedName("showCancelButton")
        val showCancelButton: Boolean?,
        @SerializedName("smsConfirmData")
        var smsConfirmData: SmsConfirmData?

) : Parcelable {

    // True unless both state and newState fall in the listed set; one value outside the set is
    // enough. Example: state DELIVERED with newState null gives true, because null matches none of
    // the strings, while state RETURN with newState CANCELED gives false.
    val isActive: Boolean
        get() = !(state == "CANCELED" || state == "CANCELED_TEST" || state == "LOST_ON_LOGISTIC" || state == "REJECT_ON_DELIVERY" || state == "RETURN" || state == "DISPATCHED" || state == "DELIVERED")
                || !(newState == "CANCELED" || newState == "CANCELED_TEST" || newState == "LOST_ON_LOGISTIC" || newState == "REJECT_ON_DELIVERY" || newState == "RETURN" || newState == "DISPATCHED" || newState == "DELIVERED")

    // Pickup-point details. Order writes and reads this class through its own writeToParcel and
    // CREATOR rather than via writeParcelable, so no class-name header precedes it in the parcel.
    class FullPvzInfo(

            @SerializedName("deliveryId")
            val deliveryId: String?,
            @SerializedName("address")
            val address: String?,
            @SerializedName("description")
            val description: String?,
            @SerializedName("card")
            val card: Boolean,
            @SerializedName("cash")
            val cash: Boolean,
            @SerializedName("price")
            val price: ItemPrice,
            @SerializedName("type")
            val type: String?,
            @SerializedName("latitude")
            val latitude: Double,
            @SerializedName("longitude")
            val longitude: Double,
            @SerializedName("fitting")
            val fitting: Boolean,
            @SerializedName("point")
            val point: Boolean,
            @SerializedName("shop")
            val shop: Boolean,
            @SerializedName("workHours")
            val workHours: String?,
            @SerializedName("optionId")
            val optionId: String?,
            @SerializedName("orderStorageTime")
            val orderStorageTime: String?

    ) : Parcelable {

        // Returns 0, meaning the parcel content holds no file descriptors.
        override fun describeContents(): Int {
            return 0
        }

        // The field order here is the wire format read by Creator.createFromParcel below, and both
        // must list the same fields in the same order.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(deliveryId)
            dest.writeString(address)
            dest.writeString(description)
            // Booleans go out as ints 1 or 0; the reader turns any nonzero int into true.
            dest.writeInt(if (card) 1 else 0)
            dest.writeInt(if (cash) 1 else 0)
            // price is a non-null property, so an object is always written here; the reader relies
            // on that when it applies price!!.
            dest.writeParcelable(price, flags)
            dest.writeString(type)
            dest.writeDouble(latitude)
            dest.writeDouble(longitude)
            dest.writeInt(if (fitting) 1 else 0)
            dest.writeInt(if (point) 1 else 0)
            dest.writeInt(if (shop) 1 else 0)
            dest.writeString(workHours)
            dest.writeString(optionId)
            dest.writeString(orderStorageTime)
        }

        class Creator : Parcelable.Creator<FullPvzInfo> {

            /**
             * Reads each value in exactly the sequence writeToParcel produced, so a mismatch would
             * misassign every later field.
             */
            override fun createFromParcel(`in`: Parcel): FullPvzInfo {
                val deliveryId = `in`.readString()
                val address = `in`.readString()
                val description = `in`.readString()
                val card = `in`.readInt() != 0
                val cash = `in`.readInt() != 0
                // This class's class loader is passed so the ItemPrice class can be resolved while
                // unparceling.
                val price = `in`.readParcelable<ItemPrice>(FullPvzInfo::class.java.classLoader)
                val type = `in`.readString()
                val latitude = `in`.readDouble()
                val longitude = `in`.readDouble()
                val fitting = `in`.readInt() != 0
                val point = `in`.readInt() != 0
                val shop = `in`.readInt() != 0
                val workHours = `in`.readString()
                val optionId = `in`.readString()
                val orderStorageTime = `in`.readString()

                // Named arguments make this call independent of the constructor's parameter order,
                // unlike the positional call in Order.Creator.
                return FullPvzInfo(
                        deliveryId = deliveryId,
                        address = address,
                        description = description,
                        card = card,
                        cash = cash,
                        price = price!!,
                        type = type,
                        latitude = latitude,
                        longitude = longitude,
                        fitting = fitting,
                        point = point,
                        shop = shop,
                        workHours = workHours,
                        optionId = optionId,
                        orderStorageTime = orderStorageTime
                )
            }

            /**
             * Used by Parcel when unparceling arrays; every slot starts as null.
             */
            override fun newArray(size: Int): Array<FullPvzInfo?> {
                return arrayOfNulls(size)
            }

        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<FullPvzInfo> = Creator()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // Writes the wire format consumed by Creator.createFromParcel; every read there mirrors one
    // write here, in order.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        // Nullable nested objects go through writeParcelable, which records a null marker, so
        // readParcelable returns null on the other side.
        dest.writeParcelable(addressDelivery, flags)
        dest.writeString(phoneNo1)
        dest.writeString(additionalAddressInfo)
        dest.writeString(newState)
        dest.writeString(state)
        dest.writeLong(creationDate)
        dest.writeString(campaign)
        // Lists are written in three parts: a presence flag, then the size, then each element. An
        // empty list writes 1, 0 and no elements and comes back empty, whereas null writes only 0
        // and comes back as null.
        if (items != null) {
            dest.writeInt(1)
            dest.writeInt(items.size)
            for (item in items) {
                dest.writeParcelable(item, flags)
            }
        } else {
            dest.writeInt(0)
        }
        dest.writeParcelable(totalPrice, flags)
        dest.writeString(newStateMessage)
        dest.writeString(subStateMessage)
        dest.writeString(stateColor)
        dest.writeLong(lifeTime)
        dest.writeParcelable(cost, flags)
        dest.writeParcelable(price, flags)
        dest.writeParcelable(economy, flags)
        dest.writeString(amountPioneerIncludingVat)
        dest.writeString(amountDeliveryIncludingVat)
        dest.writeString(amountCouponIncludingVat)
        dest.writeParcelable(allDiscountsAmount, flags)
        dest.writeParcelable(delivery, flags)
        // Same presence/size/elements scheme as items, so the reader uses the identical loop for
        // this list.
        if (deliveryIntervals != null) {
            dest.writeInt(1)
            dest.writeInt(deliveryIntervals.size)
            for (interval in deliveryIntervals) {
                dest.writeParcelable(interval, flags)
            }
        } else {
            dest.writeInt(0)
        }
        dest.writeString(deliveryDate)
        dest.writeString(shippingDate)
        dest.writeString(shippingDateWithTime)
        dest.writeString(paymentMethod)
        dest.writeString(amountPaymentDiscountIncludingVat)
        dest.writeString(ownDeliveryBefore)
        dest.writeString(ownDeliveryAfter)
        // These five flags and canChangeAddress are read back in this exact order as ints compared
        // against 0.
        dest.writeInt(if (ownDelivery) 1 else 0)
        dest.writeInt(if (couldBeReturned) 1 else 0)
        dest.writeInt(if (couldBeAskedForFeedback) 1 else 0)
        dest.writeInt(if (orderCanBeDelivered) 1 else 0)
        dest.writeInt(if (allProductsReviewed) 1 else 0)
        // This plain int sits between two booleans, so it must keep this position in both methods.
        dest.writeInt(amountTotalIncludingVat)
        dest.writeInt(if (canChangeAddress) 1 else 0)
        if (fullPvzInfo != null) {
            dest.writeInt(1)
            // Written inline with flags 0, so the reader must call FullPvzInfo.CREATOR directly
            // after the presence flag instead of readParcelable.
            fullPvzInfo.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (sizeFitVariants != null) {
            dest.writeInt(1)
            // sizeFitVariants is a var, so the compiler cannot smart-cast it after the null check;
            // !! asserts non-null again.
            dest.writeInt(sizeFitVariants!!.size)
            for (fitVariant in sizeFitVariants!!) {
                dest.writeParcelable(fitVariant, flags)
            }
        } else {
            dest.writeInt(0)
        }
        dest.writeString(trackingButtonUrl)
        dest.writeString(trackingNo)
        dest.writeString(address)
        // Keeps three states. Null writes just 0; otherwise 1 is followed by 1 or 0 for true or
        // false. Example: false writes 1 then 0.
        if (showCancelButton != null) {
            dest.writeInt(1)
            dest.writeInt(if (showCancelButton) 1 else 0)
        } else {
            dest.writeInt(0)
        }

        // Same inline scheme as fullPvzInfo: a presence flag, then SmsConfirmData's own
        // writeToParcel output, which the reader parses with SmsConfirmData.CREATOR.
        if (smsConfirmData != null) {
            dest.writeInt(1)
            smsConfirmData?.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    // Rebuilds an Order by reading fields in the exact sequence writeToParcel wrote them.
    class Creator : Parcelable.Creator<Order> {

        // Elements read back from the parcel may be null, so the lists are built with nullable elements
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(`in`: Parcel): Order {
            val id = `in`.readLong()
            val addressDelivery = `in`.readParcelable<AddressDelivery>(Order::class.java.classLoader)
            val phoneNo1 = `in`.readString()
            val additionalAddressInfo = `in`.readString()
            val newState = `in`.readString()
            val state = `in`.readString()
            val creationDate = `in`.readLong()
            val campaign = `in`.readString()
            // Stays null when the presence flag is 0; otherwise a count is read and then that many
            // elements.
            var items: MutableList<ItemsOrder?>? = null
            if (`in`.readInt() != 0) {
                val count = `in`.readInt()
                items = ArrayList(count)
                // count downTo 1 runs count times. With count 3 it reads three elements; with
                // count 0 the range is empty and the list stays empty.
                for (i in count downTo 1) {
                    items.add(`in`.readParcelable<ItemsOrder>(Order::class.java.classLoader))
                }
            }
            val totalPrice = `in`.readParcelable<ItemPrice>(Order::class.java.classLoader)
            val newStateMessage = `in`.readString()
            val subStateMessage = `in`.readString()
            val stateColor = `in`.readString()
            val lifeTime = `in`.readLong()
            val cost = `in`.readParcelable<ItemPrice>(Order::class.java.classLoader)
            val price = `in`.readParcelable<ItemPrice>(Order::class.java.classLoader)
            val economy = `in`.readParcelable<ItemPrice>(Order::class.java.classLoader)
            val amountPioneerIncludingVat = `in`.readString()
            val amountDeliveryIncludingVat = `in`.readString()
            val amountCouponIncludingVat = `in`.readString()
            val allDiscountsAmount = `in`.readParcelable<ItemPrice>(Order::class.java.classLoader)
            val delivery = `in`.readParcelable<Delivery>(Order::class.java.classLoader)
            // Mirrors the presence/size/elements layout written for deliveryIntervals.
            var deliveryIntervals: MutableList<DeliveryIntervals?>? = null
            if (`in`.readInt() != 0) {
                val count = `in`.readInt()
                deliveryIntervals = ArrayList(count)
                for (i in count downTo 1) {
                    deliveryIntervals.add(`in`.readParcelable<DeliveryIntervals>(Order::class.java.classLoader))
                }
            }
            val deliveryDate = `in`.readString()
            val shippingDate = `in`.readString()
            val shippingDateWithTime = `in`.readString()
            val paymentMethod = `in`.readString()
            val amountPaymentDiscountIncludingVat = `in`.readString()
            val ownDeliveryBefore = `in`.readString()
            val ownDeliveryAfter = `in`.readString()
            val ownDelivery = `in`.readInt() != 0
            val couldBeReturned = `in`.readInt() != 0
            val couldBeAskedForFeedback = `in`.readInt() != 0
            val orderCanBeDelivered = `in`.readInt() != 0
            val allProductsReviewed = `in`.readInt() != 0
            val amountTotalIncludingVat = `in`.readInt()
            val canChangeAddress = `in`.readInt() != 0
            // The presence flag comes first. The block itself was written by
            // FullPvzInfo.writeToParcel with no class-name header, so it is read through CREATOR
            // directly.
            val fullPvzInfo = if (`in`.readInt() != 0) Order.FullPvzInfo.CREATOR.createFromParcel(`in`) else null
            // Declared as ArrayList because the constructor takes an ArrayList for this property,
            // unlike the other two lists.
            var sizeFitVariants: ArrayList<FitVariant?>? = null
            if (`in`.readInt() != 0) {
                val count = `in`.readInt()
                sizeFitVariants = ArrayList(count)
                for (i in count downTo 1) {
                    sizeFitVariants.add(`in`.readParcelable<FitVariant>(Order::class.java.classLoader))
                }
            }
            val trackingButtonUrl = `in`.readString()
            val trackingNo = `in`.readString()
            val address = `in`.readString()
            // Reads the tri-state flag written in writeToParcel: a presence int, then a value int
            // only when present.
            val showCancelButton: Boolean?
            if (`in`.readInt() != 0) {
                showCancelButton = `in`.readInt() != 0
            } else {
                showCancelButton = null
            }
            // Reads the presence int; when it is nonzero, SmsConfirmData.CREATOR parses the inline
            // block written by writeToParcel.
            val smsConfirmData = if (`in`.readInt() != 0) SmsConfirmData.CREATOR.createFromParcel(`in`) else null

            // Arguments are positional and must follow the constructor's parameter order. The
            // casts turn the nullable-element lists into the constructor's list types without
            // checking the elements.
            return Order(
                    id,
                    addressDelivery,
                    phoneNo1,
                    additionalAddressInfo,
                    newState,
                    state,
                    creationDate,
                    campaign,
                    items as List<ItemsOrder>?,
                    totalPrice,
                    newStateMessage,
                    subStateMessage,
                    stateColor,
                    lifeTime,
                    cost,
                    price,
                    economy,
                    amountPioneerIncludingVat,
                    amountDeliveryIncludingVat,
                    amountCouponIncludingVat,
                    allDiscountsAmount,
                    delivery,
                    deliveryIntervals as List<DeliveryIntervals>?,
                    deliveryDate,
                    shippingDate,
                    shippingDateWithTime,
                    paymentMethod,
                    amountPaymentDiscountIncludingVat,
                    ownDeliveryBefore,
                    ownDeliveryAfter,
                    ownDelivery,
                    couldBeReturned,
                    couldBeAskedForFeedback,
                    orderCanBeDelivered,
                    allProductsReviewed,
                    amountTotalIncludingVat,
                    canChangeAddress,
                    fullPvzInfo,
                    sizeFitVariants as ArrayList<FitVariant>?,
                    trackingButtonUrl,
                    trackingNo,
                    address,
                    showCancelButton,
                    smsConfirmData
            )
        }

        /**
         * Allocates an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        /**
         * The static CREATOR field that Android looks up to unparcel an Order.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Order> = Creator()
    }

}
