package mobi.garlavel.billing.subscriptions

import android.os.Parcel
import android.os.Parcelable

/**
 * Billing period of a subscription plan; [value] is the code the backend sends in the user's
 * premium info and the one the paywalls and trackers compare against.
 */
enum class Period(val value: String) : Parcelable {
    WEEK("week"),
    MONTH("month"),
    YEAR("year");

    fun code(): String = value

    override fun describeContents(): Int = 0

    /** Written by name, so co.telralio.subscription.common.UserPremiumParams can carry it in a parcel. */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object CREATOR : Parcelable.Creator<Period> {
        override fun createFromParcel(source: Parcel): Period = valueOf(source.readString()!!)

        override fun newArray(size: Int): Array<Period?> = arrayOfNulls(size)
    }
}
