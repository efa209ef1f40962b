/*
 * Collects the content ids of gallery items scrolled past and sends them while the screen is
 * attached. Scroll callbacks push ids into a subject. start subscribes a pipeline that stores each
 * id, triggers at most one send per second and sends stored ids one batch at a time. detach stops
 * that pipeline and schedules a background job if stored ids remain.
 */
package gallery.contentids

import javax.inject.Inject
import android.os.Bundle
import app.activityresult.subscribeObservable
import app.activityresult.subscribeMaybe
import app.feed3.TrackingValueProvider
import app.logging.Logger
import app.prefetch.MenuItemState
import app.unsent.UnsentIdEntity
import contentstorage.DataDeletion
import contentstorage.UnsentIdsStorage
import feed.merge.GalleryItemsHolder
import gallery.item.GalleryContentItem
import jobs.JobRunnerProxy
import mobi.garlavel.menu.MenuItem as MenuItem2
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.schedulers.Schedulers
import rxutil.DisposableUtil
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class ContentIdsPresenter @Inject constructor(
    private val menuItemProvider: MenuItemState,
    private val contentIdsStorage: DataDeletion,
    private val contentIdsSender: ContentIdsSender,
    private val galleryItemsProvider: GalleryItemsHolder,
    private val jobRunnerProxy: JobRunnerProxy,
    private val unsentIdsStorage: UnsentIdsStorage,
    private val trackingValueProvider: TrackingValueProvider
) : ContentIdsListener {

    /**
     * Hot subject without replay, so ids pushed while no pipeline is subscribed are dropped.
     */
    private val pendingIds: PublishSubject<UnsentIdEntity> = PublishSubject.create()
    private var skipLoad = false
    private var subscription: Disposable? = null

    override fun onItemMoved(oldPosition: Int, newPosition: Int) {
        // Covers only the positions after the old one up to the new one; for example, 2 to 5
        // yields 3, 4 and 5, while a backward move gives an empty range.
        for (i in oldPosition + 1..newPosition) {
            val contentId = getContentIdAt(galleryItemsProvider, i)
            val trackingValue = trackingValueProvider.value
            if (contentId != null) {
                pendingIds.onNext(UnsentIdEntity(contentId, trackingValue.orEmpty()))
            }
        }
    }

    override fun restoreState(savedState: Bundle?) {
        // Only the first restore in the process without saved state sets skipLoad, because the
        // flag in FirstRunState is shared by every presenter instance.
        if (savedState == null && FirstRunState.isFirstRun) {
            skipLoad = true
            FirstRunState.isFirstRun = false
            return
        }
        skipLoad = false
    }

    override fun start() {
        flushJobs()
        startSendingIds()
    }

    override fun detach() {
        disposeSubscription()
        scheduleUnsentSync()
    }

    private fun startSendingIds() {
        // startWith concatenates, so the merge runs to completion before the subject is
        // subscribed; throttleLatest keeps at most one trigger per second, and concatMap sends
        // batches one after another.
        subscription = pendingIds.observeOn(Schedulers.io())
            .startWith(createSendObservable())
            .doOnNext(::saveContentId)
            .throttleLatest(1, TimeUnit.SECONDS, Schedulers.io())
            .concatMap(::sendContentIds)
            .subscribeObservable(onError = ::logError)
    }

    /**
     * Emits no items; on the featured menu it completes only after merging the stored ids into the
     * unsent store.
     */
    private fun createSendObservable(): Observable<UnsentIdEntity> =
        if (!isFeatured()) {
            Observable.empty()
        } else {
            contentIdsStorage.contentIds
                .doOnSuccess { mergeUnsentIds(it) }
                .ignoreElement()
                .toObservable<UnsentIdEntity>()
                .subscribeOn(Schedulers.io())
        }

    /**
     * The argument only triggers a send of everything stored, and failures become an empty list so
     * the pipeline keeps running.
     */
    private fun sendContentIds(result: UnsentIdEntity) =
        contentIdsSender.sendStoredIds()
            .doOnNext(::storeUnsentIds)
            .onErrorReturn { emptyList() }

    private fun saveContentId(id: UnsentIdEntity) = contentIdsStorage.add(id)

    private fun mergeUnsentIds(contentIds: List<UnsentIdEntity>) {
        val ids = contentIds + unsentIdsStorage.ids
        if (ids.isNotEmpty()) {
            unsentIdsStorage.replaceIds(ids)
        }
        this.skipLoad = false
    }

    private fun storeUnsentIds(response: List<UnsentIdEntity>) = unsentIdsStorage.storeIds(response)

    private fun scheduleUnsentSync() {
        // Schedules the job only when the store holds at least one id.
        contentIdsStorage.contentIds
            .filter { it.isNotEmpty() }
            .doOnSuccess { jobRunnerProxy.scheduleUnsent() }
            .subscribeOn(Schedulers.io())
            .subscribeMaybe()
    }

    private fun logError(error: Throwable) = Logger.error(error)

    private fun flushJobs() {
        jobRunnerProxy.flush()
    }

    private fun disposeSubscription() {
        DisposableUtil.dispose(subscription)
    }

    private fun isFeatured() = menuItemProvider.menuItem == MenuItem2.FEATURED

    /**
     * Returns null when any link of the chain is missing, the position is out of range or the item
     * is not a GalleryContentItem.
     */
    private fun getContentIdAt(galleryItemsProvider: GalleryItemsHolder, position: Int): String? =
        galleryItemsProvider.itemsData
            ?.getItemsLiveData()
            ?.value
            ?.items
            ?.getOrNull(position)
            .let { it as? GalleryContentItem }
            ?.contentId

    object FirstRunState {
        var isFirstRun = true
    }
}
