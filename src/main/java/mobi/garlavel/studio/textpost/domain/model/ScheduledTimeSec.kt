package mobi.garlavel.studio.textpost.domain.model

import android.os.Parcelable
import java.util.concurrent.TimeUnit
import kotlinx.parcelize.Parcelize

@Parcelize
data class ScheduledTimeSec(val value: Long) : Parcelable {
    fun toMillis(): Long {
        return TimeUnit.SECONDS.toMillis(value)
    }

    /**
     * Zero or negative means not scheduled; 90 gives 90000 millis.
     */
    val isScheduled: Boolean
        get() = value > 0L
}
