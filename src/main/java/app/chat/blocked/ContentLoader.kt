/*
 * Loads content items by id, one at a time, and publishes each result to every observer waiting
 * for that id. observeContent queues an id, and queueContent and clearLoading, both synchronized,
 * use the loading flag to keep at most one drain chain running. Each id is resolved from the
 * repository cache first and from the REST API otherwise. Every result, found or not, goes through
 * the shared results subject.
 */
package app.chat.blocked

import android.annotation.SuppressLint
import app.utils.PendingIdsBatcher
import content.actions.ContentActionsRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.core.Completable
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import mobi.garlavel.rest.retrofit.RestResponse
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

class ContentLoader(
    private val garlaVelContentMessageRepository: ContentActionsRepository,
) {

    private val pendingIds: Queue<String> = ConcurrentLinkedQueue()
    private val resultsSubject = PublishSubject.create<ContentRef>()
    private val results = resultsSubject as Observable<ContentRef>

    private var loading = false

    private fun findLocalContent(id: String): ContentRef? = garlaVelContentMessageRepository
        .getContentFromCache(id)
        ?.let { ContentRef(id, it) }

    /**
     * Any error, including a failed cast in map, becomes ContentRef(id, null), so one failed id
     * never ends the batch chain.
     */
    private fun fetchContentRemote(id: String): Observable<ContentRef> = GarlaVelRestRequestRx.Content
        .getContentRx(id)
        .toObservable()
        .take(1)
        .doOnNext(::cacheRemoteContent)
        .map { toContentRef(id, it) }
        .onErrorResumeNext(Function { err: Throwable -> fallbackResult(id, err) })

    private fun cacheRemoteContent(response: RestResponse<GarlaVel>) {
        // Only status 200 responses are written to the cache, but the mapping in toContentRef runs
        // for every response.
        if (response.status == 200) {
            garlaVelContentMessageRepository.updateCache(response.data as GarlaVel)
        }
    }

    private fun toContentRef(id: String, response: RestResponse<GarlaVel>): ContentRef =
        ContentRef(id, response.data as GarlaVel)

    private fun fallbackResult(id: String, err: Throwable?): Observable<ContentRef> =
        Observable.just(ContentRef(id, null))

    private fun resolveContent(id: String): Observable<ContentRef> {
        val local = findLocalContent(id)
        return if (local != null) {
            Observable.just(local)
        } else {
            fetchContentRemote(id)
        }
    }

    private fun emitResult(content: ContentRef) {
        resultsSubject.onNext(content)
    }

    @Synchronized
    private fun clearLoading() {
        loading = false
        if (pendingIds.isNotEmpty()) {
            drainPendingQueue()
        }
    }

    @SuppressLint("CheckResult")
    private fun drainPendingQueue() {
        loading = true

        val batch = PendingIdsBatcher.batch(pendingIds)

        // concatMap finishes each lookup before it starts the next id. loading is
        // cleared when the chain ends, and ids queued meanwhile start a new drain.
        batch.concatMap(::resolveContent)
            .doFinally(::clearLoading)
            .subscribeOn(Schedulers.io())
            .subscribe(::emitResult)
    }

    fun observeContent(contentId: String): Observable<ContentRef> {
        // The filter subscribes before the Completable queues the id, so a result cannot be
        // published before a listener exists. The results subject never completes here, so this
        // stream does not end on its own.
        return results.filter { it.contentId == contentId }
            .mergeWith(Completable.fromAction { queueContent(contentId) })
    }

    @Synchronized
    private fun queueContent(contentId: String) {
        // An id that is already waiting is not queued again, and every observer of that id still
        // gets the single result through the filter.
        if (!pendingIds.contains(contentId)) {
            pendingIds.add(contentId)
            if (!loading) {
                drainPendingQueue()
            }
        }
    }
}
