/*
 * Carries an order's SMS confirmation data, read by Gson from the SerializedName keys and passed
 * between Android components as a Parcelable. writeToParcel and Creator.createFromParcel must keep
 * one field order: the long, the int, the nested PhoneInfo, then the flag.
 */
package ru.ixravel.android.network.responses

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SmsConfirmData(
    @SerializedName("orderId") val orderId: Long,
    @SerializedName("intId") val intId: Int,
    @SerializedName("phoneInfo") val phoneInfo: PhoneInfo,
    @SerializedName("isAutoreg") val isAutoreg: Boolean

) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(orderId)
        dest.writeInt(intId)
        phoneInfo.writeToParcel(dest, 0)
        // The Boolean is stored as an int, 1 for true, and reading treats any nonzero value as
        // true.
        dest.writeInt(if (isAutoreg) 1 else 0)
    }

    class Creator : Parcelable.Creator<SmsConfirmData> {
        override fun createFromParcel(source: Parcel) =
            SmsConfirmData(
                source.readLong(),
                source.readInt(),
                PhoneInfo.CREATOR.createFromParcel(source),
                source.readInt() != 0
            )

        override fun newArray(size: Int): Array<SmsConfirmData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SmsConfirmData> = Creator()
    }
}
