/*
 * Holds three optional bid price values and makes them Parcelable. Writing and reading must use
 * the same field order: maxBidPrice, maxBidPriceLastAction, then dynamicCpmFloor.
 */
package com.miteza.base_ad

import android.os.Parcel
import android.os.Parcelable

class AdRevenueBidData(
    val maxBidPrice: Double?,
    val maxBidPriceLastAction: Double?,
    val dynamicCpmFloor: Double?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // Each value is written as a presence flag (0 or 1) followed by the value if present.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        maxBidPrice?.run {
            dest.writeInt(1)
            dest.writeDouble(maxBidPrice)
        } ?: dest.writeInt(0)
        maxBidPriceLastAction?.run {
            dest.writeInt(1)
            dest.writeDouble(maxBidPriceLastAction)
        } ?: dest.writeInt(0)
        dynamicCpmFloor?.run {
            dest.writeInt(1)
            dest.writeDouble(dynamicCpmFloor)
        } ?: dest.writeInt(0)
    }

    class ParcelCreator: Parcelable.Creator<AdRevenueBidData> {
        override fun createFromParcel(parcel: Parcel): AdRevenueBidData {
            return parcel.run {
                // A 0 flag means no double follows, so the next readInt reads the following
                // field's flag.
                val maxBidPrice = if (readInt() == 0) null else readDouble()
                val maxBidPriceLastAction = if (readInt() == 0) null else readDouble()
                val dynamicCpmFloor = if (readInt() == 0) null else readDouble()
                AdRevenueBidData(maxBidPrice, maxBidPriceLastAction, dynamicCpmFloor)
            }
        }

        override fun newArray(size: Int): Array<AdRevenueBidData?> {
            return Array(size) { null }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdRevenueBidData> = ParcelCreator()
    }
}
