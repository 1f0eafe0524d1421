/*
 * Phone confirmation state read from JSON by Gson and made Parcelable: writeToParcel and the
 * Parcel constructor must handle the four fields in the same order and types, and CREATOR is what
 * Android calls to rebuild an instance.
 */
package ru.ixravel.android.network.responses

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PhoneInfo(
        @SerializedName("confirmed") val confirmed: Boolean,
        @SerializedName("confirmAttemptsCount") val confirmAttemptsCount: Int,
        @SerializedName("codeChangeCount") val codeChangeCount: Int,
        @SerializedName("codeChangeTime") val codeChangeTime: Long
) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (confirmed) 1 else 0)
        parcel.writeInt(confirmAttemptsCount)
        parcel.writeInt(codeChangeCount)
        parcel.writeLong(codeChangeTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PhoneInfo> {
            override fun createFromParcel(parcel: Parcel) = PhoneInfo(parcel)
            override fun newArray(size: Int) = arrayOfNulls<PhoneInfo?>(size)
        }
    }
}
