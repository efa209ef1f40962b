/*
 * Counts consecutive connection successes and failures and posts a NetworkQuality to LiveData
 * after each report.
 */
package app.prefetch

import javax.inject.Inject
import javax.inject.Singleton
import androidx.lifecycle.MutableLiveData

/** One per app: every download reports to it and the queue follows its quality. */
@Singleton
class NetworkQualityMonitor @Inject constructor() {
    private val quality = MutableLiveData<NetworkQuality>()

    private var successStreak = 0
    private var failureStreak = 0

    fun getQuality(): MutableLiveData<NetworkQuality> = quality

    /**
     * Synchronized keeps both streaks consistent across threads; postValue lets reports come from
     * background threads.
     */
    @Synchronized
    fun recordConnectionState(state: Boolean) {
        if (state) {
            successStreak++
            failureStreak = 0
        } else {
            failureStreak++
            successStreak = 0
        }
        updateQuality()
    }

    private fun updateQuality() {
        quality.postValue(
            when {
                // Example: two failures in a row post POOR; one success resets failureStreak, so
                // the next post is NORMAL.
                failureStreak > 1 -> NetworkQuality.POOR
                successStreak >= 3 -> NetworkQuality.NORMAL
                else -> NetworkQuality.NORMAL
            },
        )
    }

    companion object
}
