/*
 * Holds an optional zero-point in seconds that Gson reads from JSON and that can be passed between
 * Android components as a Parcelable. writeToParcel and the nested Creator must read and write the
 * fields in the same order.
 */
package ru.ixravel.android.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class BestPriceTimer(@SerializedName("zeroPointSeconds") var zeroPointSeconds: Long?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes a 1 or 0 presence flag before the long so createFromParcel knows whether to read
        // it. A null value is written as just the 0 flag.
        if (zeroPointSeconds != null) {
            dest.writeInt(1)
            dest.writeLong(zeroPointSeconds!!)
        } else {
            dest.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<BestPriceTimer> {
        override fun createFromParcel(source: Parcel): BestPriceTimer {
            val zeroPointSeconds: Long? = if (source.readInt() != 0)
                source.readLong()
            else
                null
            return BestPriceTimer(zeroPointSeconds)
        }

        override fun newArray(size: Int): Array<BestPriceTimer?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BestPriceTimer> = Creator()
    }
}
