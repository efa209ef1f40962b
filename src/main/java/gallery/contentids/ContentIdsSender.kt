package gallery.contentids

import javax.inject.Inject
import app.unsent.UnsentIdEntity
import contentstorage.DataDeletion
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable

class ContentIdsSender @Inject constructor(
    private val contentIdsStorage: DataDeletion
) {

    /**
     * Does nothing while storage is empty and sends at most 100 ids per call.
     */
    fun sendStoredIds(): Observable<List<UnsentIdEntity>> {
        return contentIdsStorage.contentIds
            .filter { it.isNotEmpty() }
            .flatMapObservable { chunk -> chunk.take(100).sendGroupedReads() }
            .doOnNext(::storeIds)
    }

    /**
     * Sends one request per tracking value group, up to four requests at a time
     */
    private fun List<UnsentIdEntity>.sendGroupedReads(): Observable<List<UnsentIdEntity>> {
        // Groups by tracking value, so each request carries all content ids read in one feed.
        return Flowable.fromIterable(groupBy { it.from }.entries)
            .parallel(4)
            .runOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .flatMap { sendGroup(it) }
            .sequential()
            .toObservable()
    }

    private fun storeIds(ids: List<UnsentIdEntity>) {
        if (ids.isNotEmpty()) {
            contentIdsStorage.add(ids)
        }
    }

    private fun sendGroup(entry: Map.Entry<String, List<UnsentIdEntity>>) =
        GarlaVelRestRequestRx.Reads.putReadsRx(
            entry.value.joinToString(separator = ",", transform = ::idToString),
            entry.key
        ).map { entry.value }
            .onErrorReturnItem(emptyList())
            .toFlowable(BackpressureStrategy.DROP)

    /**
     * Requests list content ids; the group's key is their tracking value.
     */
    private fun idToString(unsentId: UnsentIdEntity) = unsentId.id

    companion object
}
