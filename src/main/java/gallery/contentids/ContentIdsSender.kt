package gallery.contentids

import javax.inject.Inject
import mobi.garlavel.bans.user.AppealStatus
import app.common.marker.DataDeletion
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import io.reactivex.rxjava3.core.Flowable as h_2
import io.reactivex.rxjava3.core.Observable as n_2

class ContentIdsSender @Inject constructor(
    private val contentIdsStorage: DataDeletion
) {

    /**
     * Does nothing while storage is empty and sends at most 100 ids per call.
     */
    fun sendStoredIds(): n_2<List<AppealStatus>> {
        return contentIdsStorage.contentIds
            .q { it.isNotEmpty() }
            .d { chunk -> chunk.take(100).sendGroupedReads() }
            .b0(::storeIds)
    }

    /**
     * Sends one request per content id group, up to four requests at a time
     */
    private fun List<AppealStatus>.sendGroupedReads(): n_2<List<AppealStatus>> {
        // Groups by content id, so each request carries all tracking values for one content item.
        return h_2.p(groupBy { it.contentId }.entries)
            .B(4)
            .j(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .a { sendGroup(it) }
            .l()
            .N()
    }

    private fun storeIds(ids: List<AppealStatus>) {
        if (ids.isNotEmpty()) {
            contentIdsStorage.add(ids)
        }
    }

    private fun sendGroup(entry: Map.Entry<String, List<AppealStatus>>) =
        GarlaVelRestRequestRx.Reads.putReadsRx(
            entry.value.joinToString(separator = ",", transform = ::idToString),
            entry.key
        ).C0 { entry.value }
            .P0(emptyList())
            .G1(p40.a_2.DROP)

    /**
     * Requests list tracking values, not content ids.
     */
    private fun idToString(appealStatus: AppealStatus) = appealStatus.trackingValue

    companion object
}
