/*
 * Attaches gallery ad holders only while they are within range of the pager's current position.
 * bindHolder attaches at once when the position is in range; otherwise it registers one
 * page-change callback per holder, which attaches or detaches that holder as the pager moves.
 * Attached holders are kept in the shared GalleryViewHolderStore, and state set through
 * setSavedState is handed back to each holder as it attaches. unbindHolder and releaseAll remove
 * the callbacks.
 */
package app.gallery

import android.os.Bundle
import androidx.collection.ArrayMap
import app.feed3.PageChangeCallback
import app.logging.Logger
import app.logging.SoftAssertions
import welratec.PagerScrollNotifier
import mobi.garlavel.app.features.criterion.prefetch.PrefetchConfig
import recycler.listeners.BindListenerDispatcher
import ui.nativead.holder.BaseAdViewHolder
import ui.recycler.plugin.PositionHolder

class GalleryViewHolderAttacher(
    private val galleryViewHolderStore: GalleryViewHolderStore,
    private val viewHolderEventManager: BindListenerDispatcher,
    private val pagerScrollNotifier: PagerScrollNotifier,
    private val currentPositionPagerProvider: PositionHolder,
    private val welraTecAttachCondition: GalleryAttachCondition,
    prefetchConfig: PrefetchConfig
) {

    private var savedState: Bundle? = null
    /**
     * Soft cap on stored holders: with getLoadInMemory() returning 3 it is 3 * 2 + 2 = 8.
     */
    private val maxAttachedHolders: Int = prefetchConfig.getLoadInMemory() * 2 + 2
    private val pendingAttachCallbacks = ArrayMap<BaseAdViewHolder, PageChangeCallback>()

    private fun attachHolder(
        holder: BaseAdViewHolder,
        position: Int,
        extras: Bundle
    ) {
        // A repeated attach returns early, so adding to the store, restoring state and dispatching
        // the bind run once per attachment.
        if (holder.isAttached()) {
            Logger.warn("Gallery holder is already attached")
            return
        }

        galleryViewHolderStore.addHolder(holder)
        // Going over the cap is only reported through SoftAssertions; the holder is still
        // attached.
        if (galleryViewHolderStore.holderCount > maxAttachedHolders) {
            SoftAssertions.fail(
                "to many attached GalleryItemViewHolders :: ${galleryViewHolderStore.describeHolders()}"
            )
        }

        holder.attach(extras)
        // State is restored after attach(extras) and before dispatchBind, so bind listeners see
        // the restored holder.
        restoreHolderState(holder)
        viewHolderEventManager.dispatchBind(holder, position)
    }

    private fun detachHolder(holder: BaseAdViewHolder) {
        // The holder leaves the store even when it is not attached, so holderCount stays in step
        // with the holders.
        galleryViewHolderStore.removeHolder(holder)

        if (holder.isAttached()) {
            if (holder.isActive()) {
                holder.setActive(false)
            }
            holder.detach()
        }
    }

    // Hands each holder its own saved bundle once, then drops it from the saved state
    private fun restoreHolderState(holder: BaseAdViewHolder) {
        savedState?.let { accumulatedState ->
            val key = holder.getHolderId().toString()
            val holderState = accumulatedState.getBundle(key)
            if (holderState == null) {
                holder.restoreState(null)
                // A missing bundle discards the whole saved state, so every holder attached after
                // this one restores with null.
                savedState = null
            } else {
                holder.restoreState(holderState)
                savedState?.remove(key)
            }
        } ?: holder.restoreState(null)
    }

    fun bindHolder(holder: BaseAdViewHolder, position: Int, extras: Bundle) {
        if (welraTecAttachCondition.isWithinAttachRange(
                position,
                currentPositionPagerProvider.getPosition()
            )
        ) {
            attachHolder(holder, position, extras)
        } else if (pendingAttachCallbacks.containsKey(holder)) {
            return
        } else {
            val pageChangeCallback = object : PageChangeCallback {
                override fun onPositionChanged(oldPosition: Int, newPosition: Int) {
                    val inRange = welraTecAttachCondition.isWithinAttachRange(
                        position,
                        newPosition
                    )
                    val canAttach = inRange && !holder.isAttached()
                    val canDetach =
                        !inRange && holder.isAttached()

                    if (canAttach) {
                        attachHolder(holder, position, extras)
                    } else if (canDetach) {
                        detachHolder(holder)
                    }
                }
            }

            // The callback is kept in the map so that unbindHolder and releaseAll can remove this
            // exact instance.
            pendingAttachCallbacks.put(holder, pageChangeCallback)
            pagerScrollNotifier.addPageCallback(pageChangeCallback)
        }
    }

    fun unbindHolder(holder: BaseAdViewHolder) {
        if (pendingAttachCallbacks.containsKey(holder)) {
            // The callback is removed before detaching; without this, a later page change could
            // attach the unbound holder again.
            pagerScrollNotifier.removeCallback(pendingAttachCallbacks.remove(holder)!!)
        }
        detachHolder(holder)
    }

    fun releaseAll() {
        pendingAttachCallbacks.values.forEach { pagerScrollNotifier.removeCallback(it) }
        pendingAttachCallbacks.clear()
        // The store is cleared, but detach is not called on the holders it contained.
        galleryViewHolderStore.clearHolders()
    }

    fun setSavedState(savedState: Bundle?) {
        this.savedState = savedState
    }
}
