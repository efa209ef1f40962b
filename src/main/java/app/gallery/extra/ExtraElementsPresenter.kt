/*
 * Inserts extra elements into the gallery adapter as the user scrolls. bindItem sends each
 * position change to handlePositionChange, which places one-off first-look and second-look
 * elements at fixed positions and, further down, spaced elements when scrolling forward. The last
 * inserted element's position and id are tracked, so its current position can be found after
 * adapter shifts and it can be marked viewed once passed. onAttach loads the stored look flags,
 * and detach saves them only after that load has finished.
 */
package app.gallery.extra

import handler.WeakHandler
import app.logging.SoftAssertions
import rx.RxUtils
import feed.extraelements.ExtraElementSource
import feed.extraelements.FeedItemCallback
import gallery.item.GalleryAdapterExtraElementItem
import gallery.item.GalleryAdapterItemsDelegate
import gallery.state.GalleryTitleProvider
import viewedelements.ViewedElementsViewModel
import mobi.garlavel.orm.model.FrequencyState
import mobi.garlavel.rest.content.extraElements.ExtraElement
import app.cache.dao.FrequencyStateDao
import io.reactivex.rxjava3.schedulers.Schedulers
import galleryview.GalleryView
import io.reactivex.rxjava3.disposables.CompositeDisposable

class ExtraElementsPresenter(
    private val extraElementsProvider: ExtraElementSource,
    private val viewedElementsViewModel: ViewedElementsViewModel,
    private val galleryAdapterItemsDelegate: GalleryAdapterItemsDelegate,
    private val frequencyStateDao: FrequencyStateDao,
    private val galleryStateSaveIdProvider: GalleryTitleProvider,
    private val weakHandler: WeakHandler,
    firstLook: Int,
    secondLook: Int,
    private val itemsBetweenElements: Int
) :
    FeedItemCallback {

    private enum class PositionState {
        POSITION_OK, POSITION_NEEDS_UPDATE
    }

    private data class ItemPositionMetadata(var position: Int, var itemId: Long)

    private var entries: FrequencyState? = null
    private var dispatchFrequencyState: Boolean = false
    private var dispatchLoadError: Boolean = false
    private var stateLoaded: Boolean = false

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Look positions arrive 1-based and are kept 0-based, so firstLook 3 becomes position 2.
     */
    private val firstLookPosition = firstLook - 1
    private val secondLookPosition = secondLook - 1

    private val positionState: PositionState
        get() {
            // With nothing tracked (-1) no update is needed; otherwise the adapter item at the
            // stored position must be the extra element with the stored id.
            if (itemPositionMetadata.position == -1) {
                return PositionState.POSITION_OK
            }

            val item = galleryAdapterItemsDelegate.getItem(itemPositionMetadata.position)
            return if (item != null && item is GalleryAdapterExtraElementItem) {
                if (item.id == itemPositionMetadata.itemId) PositionState.POSITION_OK else PositionState.POSITION_NEEDS_UPDATE
            } else PositionState.POSITION_NEEDS_UPDATE
        }

    private val itemPositionMetadata: ItemPositionMetadata = ItemPositionMetadata(-1, -1L)

    /**
     * With no stored id the raw position is used; otherwise the element's current position is
     * looked up by its id.
     */
    private fun resolveCurrentPosition(): Int {
        return if (itemPositionMetadata.itemId == -1L) {
            itemPositionMetadata.position
        } else {
            galleryAdapterItemsDelegate.getPosition(itemPositionMetadata.itemId)
        }
    }

    private fun handlePositionChange(position: Int, scrollForward: Boolean) {
        // Decisions are made for the item after the bound one: binding position 4 checks position
        // 5.
        val nextPosition = position + 1
        if (positionState == PositionState.POSITION_NEEDS_UPDATE) {
            itemPositionMetadata.position = resolveCurrentPosition()
        }

        when (nextPosition) {
            firstLookPosition -> insertFirstLookElement()
            secondLookPosition -> insertSecondLookElement()
            else -> maybeInsertExtraElement(position, nextPosition, scrollForward)
        }
    }

    private fun insertExtraElement(position: Int) {
        // With no element nothing is posted; otherwise dispatchFrequencyState stays true until the
        // posted insert runs and blocks spaced inserts in the meantime.
        extraElementsProvider.getExtraElement()?.let { element ->
            dispatchFrequencyState = true
            weakHandler.postAtFrontOfQueue {
                addExtraElementItem(element, this@ExtraElementsPresenter, position)
            }
        }
    }

    private fun addExtraElementItem(
        element: ExtraElement,
        presenter: ExtraElementsPresenter,
        position: Int
    ) {
        val item = GalleryAdapterExtraElementItem(element)
        // The insert shifts later adapter items; the tracked position and id then point at this
        // element, and dispatchLoadError arms its viewed report.
        presenter.galleryAdapterItemsDelegate.insertItem(position, item)

        presenter.itemPositionMetadata.position = position
        presenter.itemPositionMetadata.itemId = item.id
        presenter.dispatchFrequencyState = false
        presenter.dispatchLoadError = true
    }

    private fun insertFirstLookElement() {
        // Runs only while the flag is false; with entries still null, which is the case before
        // onAttach, nothing is inserted.
        if (entries?.firstLook == false) {
            insertExtraElement(firstLookPosition)
            // The flag is set at once, even when no element was available, so a later bind at this
            // position inserts nothing.
            entries = entries?.copy(firstLook = true)
        }
    }

    private fun insertSecondLookElement() {
        if (entries?.secondLook == false) {
            insertExtraElement(secondLookPosition)
            entries = entries?.copy(secondLook = true)
        }
    }

    private fun maybeInsertExtraElement(
        currentPosition: Int,
        positionToInsert: Int,
        scrollForward: Boolean
    ) {
        // Example: itemsBetweenElements 5 and a tracked element at 12 block an insert at 17
        // (threshold 12) but allow one at 18 (threshold 13).
        val minPositionThreshold: Int = positionToInsert - itemsBetweenElements
        var shouldInsert = true

        // Each check below can only clear shouldInsert, so any single one of them blocks the
        // insert.
        if (dispatchFrequencyState) {
            shouldInsert = false
        }

        // Spaced elements go only after the second look position and outside the first
        // itemsBetweenElements positions.
        if (positionToInsert <= secondLookPosition) {
            shouldInsert = false
        }

        if (positionToInsert < itemsBetweenElements) {
            shouldInsert = false
        }

        if (itemPositionMetadata.position > -1 && itemPositionMetadata.position >= minPositionThreshold) {
            shouldInsert = false
        }

        // Once the inserted element has been scrolled past, report it as viewed
        val trackedElementPosition = itemPositionMetadata.position
        // dispatchLoadError is cleared after one report, so each inserted element is marked viewed
        // at most once.
        if (trackedElementPosition >= 0 && trackedElementPosition <= currentPosition && dispatchLoadError) {
            val item =
                galleryAdapterItemsDelegate.getItem(trackedElementPosition) as GalleryAdapterExtraElementItem
            val element: ExtraElement? = item.getElement()
            if (element != null && extraElementsProvider.containsExtraElement(element)) {
                viewedElementsViewModel.markViewed(element.type)
            }
            dispatchLoadError = false
        }

        if (shouldInsert && scrollForward) {
            insertExtraElement(positionToInsert)
        }
    }

    override fun bindItem(galleryAdapter: GalleryView, oldPosition: Int, newPosition: Int) {
        if (extraElementsProvider.hasExtraElements()) {
            val scrollForward = oldPosition < newPosition
            handlePositionChange(newPosition, scrollForward)
        }
    }

    override fun onAttach() {
        // An in-memory state survives detach and reattach; only the first attach creates a fresh
        // state for the save id.
        if (entries == null) {
            entries = FrequencyState(galleryStateSaveIdProvider.getSaveId())
        }

        val disposable = frequencyStateDao.getFrequencyState(galleryStateSaveIdProvider.getSaveId())
            .subscribeOn(Schedulers.io())
            .subscribe({ data ->
                weakHandler.postAtFrontOfQueue {
                    // Look flags already set in memory win over the stored state
                    val state = if (entries?.firstLook == true) {
                        data.copy(firstLook = true)
                    } else data

                    entries = if (entries?.secondLook == true) {
                        state.copy(secondLook = true)
                    } else state
                    // detach saves only once this is set, so a fresh default state cannot
                    // overwrite the stored one before the load has finished.
                    stateLoaded = true
                }
            }, { t -> SoftAssertions.failWithException(t) })
        RxUtils.addTo(disposable, compositeDisposable)
    }

    override fun detach() {
        // Pending posted inserts are dropped, so dispatchFrequencyState is reset to let a later
        // attach insert again.
        weakHandler.removeCallbacksAndMessages(null)
        dispatchFrequencyState = false
        compositeDisposable.clear()
        val state = entries
        if (state != null && stateLoaded) {
            frequencyStateDao.saveFrequencyState(state)
                .subscribeOn(Schedulers.io())
                .subscribe({}, { t: Throwable? -> SoftAssertions.failWithException(t) })
        }
    }

    companion object
}
