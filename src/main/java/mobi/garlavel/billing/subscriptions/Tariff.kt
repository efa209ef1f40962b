package mobi.garlavel.billing.subscriptions

import android.os.Parcel
import android.os.Parcelable

/**
 * Premium tier; [value] is the backend's tariff code, compared by the experiment criteria
 * through [code] (ignoring case) and by the session mapper exactly.
 */
enum class Tariff(val value: String) : Parcelable {
    BASIC("basic"),
    PLUS("plus");

    fun code(): String = value

    override fun describeContents(): Int = 0

    /** Written by name, so co.telralio.subscription.common.UserPremiumParams can carry it in a parcel. */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object CREATOR : Parcelable.Creator<Tariff> {
        override fun createFromParcel(source: Parcel): Tariff = valueOf(source.readString()!!)

        override fun newArray(size: Int): Array<Tariff?> = arrayOfNulls(size)
    }
}
