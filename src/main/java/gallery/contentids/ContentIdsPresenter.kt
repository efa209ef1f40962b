package gallery.contentids

import javax.inject.Inject
import android.os.Bundle
import app.activityresult.subscribeObservable
import app.activityresult.subscribeSingle
import app.feed3.TrackingValueProvider
import app.logging.Logger
import app.prefetch.MenuItemState
import mobi.garlavel.bans.user.AppealStatus
import app.common.marker.DataDeletion
import contentstorage.UnsentIdsStorage
import feed.merge.GalleryItemsHolder
import gallery.item.GalleryContentItem
import jobs.JobRunnerProxy
import mobi.garlavel.menu.MenuItem as MenuItem2
import io.reactivex.rxjava3.core.Observable as n_2
import io.reactivex.rxjava3.schedulers.Schedulers as a_2
import rxutil.DisposableUtil
import io.reactivex.rxjava3.disposables.Disposable as c_2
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

    private val pendingIds: s50.c_2<AppealStatus> = s50.c_2.T1()
    private var skipLoad = false
    private var subscription: c_2? = null

    override fun onItemMoved(oldPosition: Int, newPosition: Int) {
        // Range is inclusive and empty when newPosition <= oldPosition, so backward moves record
        // nothing. Moving 2 to 5 records items 3, 4 and 5, each with the current tracking value.
        for (i in oldPosition + 1..newPosition) {
            val contentId = getContentIdAt(galleryItemsProvider, i)
            val trackingValue = trackingValueProvider.value
            // Null when the position is out of range, the list isn't loaded or the item isn't
            // content.
            if (contentId != null) {
                pendingIds.a(AppealStatus(contentId, trackingValue))
            }
        }
    }

    override fun restoreState(savedState: Bundle?) {
        // FirstRunState is a process-wide object, so only the first restore without saved state in
        // the process sets skipLoad.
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
        subscription = pendingIds.J0(a_2.c())
            .h1(createSendObservable())
            .b0(::saveContentId)
            .z1(1, TimeUnit.SECONDS, a_2.c())
            .E(::sendContentIds)
            .subscribeObservable(onError = ::logError)
    }

    private fun createSendObservable(): n_2<AppealStatus> =
        if (!isFeatured()) {
            n_2.f0()
        } else {
            contentIdsStorage.contentIds
                .n { mergeUnsentIds(it) }
                .v()
                .H()
                .o1(a_2.c())
        }

    private fun sendContentIds(result: AppealStatus) =
        contentIdsSender.sendStoredIds()
            .b0(::storeUnsentIds)
            .O0 { emptyList() }

    private fun saveContentId(id: AppealStatus) = contentIdsStorage.add(id)

    /**
     * Concatenation keeps duplicates: 2 stored plus 3 unsent ids replace unsent storage with 5. An
     * empty result leaves it untouched.
     */
    private fun mergeUnsentIds(contentIds: List<AppealStatus>) {
        val ids = contentIds + unsentIdsStorage.ids
        if (ids.isNotEmpty()) {
            unsentIdsStorage.replaceIds(ids)
        }
        this.skipLoad = false
    }

    private fun storeUnsentIds(response: List<AppealStatus>) = unsentIdsStorage.storeIds(response)

    private fun scheduleUnsentSync() {
        // Schedules the background job only when stored ids remain after detaching.
        contentIdsStorage.contentIds
            .q { it.isNotEmpty() }
            .b { jobRunnerProxy.scheduleUnsent() }
            .l(a_2.c())
            .subscribeSingle()
    }

    private fun logError(error: Throwable) = Logger.error(error)

    private fun flushJobs() {
        jobRunnerProxy.flush()
    }

    private fun disposeSubscription() {
        DisposableUtil.dispose(subscription)
    }

    private fun isFeatured() = menuItemProvider.menuItem == MenuItem2.FEATURED

    private fun getContentIdAt(galleryItemsProvider: GalleryItemsHolder, position: Int): String? =
        galleryItemsProvider.itemsData
            ?.itemsLiveData
            ?.f()
            ?.items
            ?.getOrNull(position)
            .let { it as? GalleryContentItem }
            ?.contentId

    /**
     * Shared by every presenter instance for the life of the process.
     */
    object FirstRunState {
        var isFirstRun = true
    }
}
