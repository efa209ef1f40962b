/*
 * Holds three optional revenue figures and writes them into an Android Parcel so they can be
 * passed between components. Each value is written as an int flag followed by its double only when
 * present. The creator reads the values back in the same order.
 */
package com.miteza.impression

import android.os.Parcel
import android.os.Parcelable

/**
 * Nullable means it wasn't set for some reason
 */
data class MiteZaRevenueData(
        val maxBidPrice: Double? = null,
        val maxBidPriceLastAction: Double? = null,
        val dynamicCpmFloor: Double? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order must match createFromParcel exactly. A flag of 0 means no double follows, so
        // for (null, 2.0, null) the parcel holds 0, then 1 and 2.0, then 0; reading a double after
        // a 0 flag would shift every later value.
        if (maxBidPrice == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(maxBidPrice)
        }
        if (maxBidPriceLastAction == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(maxBidPriceLastAction)
        }

        if (dynamicCpmFloor == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(dynamicCpmFloor)
        }
    }

    class ParcelCreator : Parcelable.Creator<MiteZaRevenueData> {
        override fun createFromParcel(parcel: Parcel): MiteZaRevenueData {
            return MiteZaRevenueData(
                    maxBidPrice = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    maxBidPriceLastAction = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    dynamicCpmFloor = if (parcel.readInt() == 0) null else parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<MiteZaRevenueData?> = arrayOfNulls(size)


    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MiteZaRevenueData> = ParcelCreator()
    }
}
