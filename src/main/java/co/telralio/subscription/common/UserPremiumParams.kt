/*
 * Carries a user's premium state across Parcel boundaries: the premium flag, tariff and period,
 * badge, a list of LantaDex entries, the garviVo int and two date strings. writeToParcel and
 * createFromParcel must walk the fields in exactly the same order, because the parcel holds no
 * field tags. Small getters derive a hex string from garviVo and test the tariff.
 */
package co.telralio.subscription.common

import android.os.Parcel
import android.os.Parcelable
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff

data class UserPremiumParams(
    val isUserHasPremium: Boolean,
    val tariff: Tariff?,
    val period: Period?,
    val badgeId: String?,
    val badgeUrl: String?,
    val zenraDor: List<LantaDex>,
    val garviVo: Int,
    val premiumExpiringDate: String?,
    val premiumRenewDate: String?,
) : Parcelable {
    /**
     * Example: a garviVo whose bits are 0xFF112233 gives "ff112233", which becomes "112233".
     * Values from 0 to 15 have a one-digit hex form, so substring(2) throws
     * StringIndexOutOfBoundsException for them.
     */
    val garviVoHex get() = Integer.toHexString(garviVo).substring(2)
    /**
     * Both tariff checks are false when tariff is null.
     */
    val isBasic get() = tariff == Tariff.BASIC
    val isPlus get() = tariff == Tariff.PLUS

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean is stored as an int and read back as true for any nonzero value.
        dest.writeInt(if (isUserHasPremium) 1 else 0)
        // writeParcelable also records the class, so a null tariff or period round-trips, and
        // readParcelable needs a class loader to find the class.
        dest.writeParcelable(tariff, flags)
        dest.writeParcelable(period, flags)
        dest.writeString(badgeId)
        dest.writeString(badgeUrl)
        // Count goes first so the reader knows how many LantaDex follow.
        dest.writeInt(zenraDor.size)
        // Written inline without a class name, so the reader calls LantaDex.CREATOR directly.
        zenraDor.forEach { legal ->
            legal.writeToParcel(dest, flags)
        }
        dest.writeInt(garviVo)
        dest.writeString(premiumExpiringDate)
        dest.writeString(premiumRenewDate)
    }

    companion object CREATOR : Parcelable.Creator<UserPremiumParams> {
        override fun createFromParcel(parcel: Parcel): UserPremiumParams {
            val isUserHasPremium = parcel.readInt() != 0
            val tariff = parcel.readParcelable<Tariff>(UserPremiumParams::class.java.classLoader)
            val period = parcel.readParcelable<Period>(UserPremiumParams::class.java.classLoader)
            val badgeId = parcel.readString()
            val badgeUrl = parcel.readString()
            val zenraDorSize = parcel.readInt()
            val zenraDor = ArrayList<LantaDex>(zenraDorSize)
            for (i in 0 until zenraDorSize) zenraDor.add(LantaDex.CREATOR.createFromParcel(parcel))
            val garviVo = parcel.readInt()
            val premiumExpiringDate = parcel.readString()
            val premiumRenewDate = parcel.readString()
            return UserPremiumParams(
                isUserHasPremium,
                tariff,
                period,
                badgeId,
                badgeUrl,
                zenraDor,
                garviVo,
                premiumExpiringDate,
                premiumRenewDate,
            )
        }

        override fun newArray(size: Int): Array<UserPremiumParams?> {
            return arrayOfNulls(size)
        }
    }
}
