/*
 * Wraps a time value in seconds so it can travel through a Parcel as a single long and be
 * converted to milliseconds when needed.
 */
package mobi.garlavel.studio.textpost.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.TimeUnit

data class ScheduledTimeSec(val value: Long) : Parcelable {
    fun toMillis(): Long {
        return TimeUnit.SECONDS.toMillis(value)
    }

    /**
     * Zero and negative values both count as not scheduled; for example ScheduledTimeSec(0)
     * reports false.
     */
    val isScheduled: Boolean
        get() = value > 0L

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeLong(value)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ScheduledTimeSec> {
            override fun createFromParcel(parcel: Parcel) = ScheduledTimeSec(parcel.readLong())
            override fun newArray(size: Int): Array<ScheduledTimeSec?> = arrayOfNulls(size)
        }
    }
}
