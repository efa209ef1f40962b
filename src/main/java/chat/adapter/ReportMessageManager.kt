/*
 * Sends message reports, skipping any that come within the cooldown of the previous one, and wraps
 * each outcome in a LoadResult.
 */
package chat.adapter

import app.rxutils.LoadResult
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import io.reactivex.rxjava3.core.Single

class ReportMessageManager(
    private val newChats: GarlaVelRestRequestRx.NewChats = GarlaVelRestRequestRx.NewChats
) {

    /**
     * Starts at 0, so the first report is never blocked.
     */
    private var lastReportTimeMillis: Long = 0

    // Пока не истёк интервал с прошлой жалобы, запрос не отправляется и возвращается false
    fun reportMessage(messageId: String, @GarlaVelRestRequestRx.NewChats.ReportTypes reportType: String): Single<LoadResult<Boolean>> {
        val cooldownMillis = getCooldownMillis()
        if (System.currentTimeMillis() - lastReportTimeMillis < cooldownMillis) {
            return Single.just(LoadResult(false))
        }

        // onErrorReturn precedes doOnSuccess, so failures also restart the cooldown. A result at
        // 100000 ms blocks calls until 115000 ms.
        return newChats
            .reportMessage(messageId, reportType)
            .map { LoadResult(true) }
            .onErrorReturn { LoadResult<Boolean>(it) }
            .doOnSuccess { lastReportTimeMillis = System.currentTimeMillis() }
    }
}
