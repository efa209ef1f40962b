/*
 * Keeps a single foreground player and moves it to the video presenter for the page the pager is
 * showing. Presenters register under their gallery item id. The first presenter added while none
 * is active gets the player at once, and each page change looks up the item at the new position
 * and rebinds the player to that item's presenter. register has to run before any binding, since
 * bindPresenter only logs an error when no player exists. release stops listening and frees the
 * player.
 */
package app.gallery.player

import javax.inject.Inject
import androidx.collection.LongSparseArray
import app.feed3.PageChangeCallback
import app.logging.Logger
import app.player.ExoPlayerFactory
import app.player.ExoPlayerWrapper
import welratec.PagerScrollNotifier
import gallery.item.GalleryAdapterItemsDelegate

class SinglePlayerHolder @Inject constructor(
    private val galleryAdapterItemsDelegate: GalleryAdapterItemsDelegate,
    private val pagerScrollNotifier: PagerScrollNotifier,
    private val exoPlayerFactory: ExoPlayerFactory
) : PageChangeCallback {

    private val positionListener = PositionListener()
    /**
     * Keyed by gallery item id, so adding a second presenter for the same id replaces the first
     * one.
     */
    private var presenterById = LongSparseArray<VideoPresenter>()

    private var currentPlayer: ExoPlayerWrapper? = null
    private var activePresenter: VideoPresenter? = null

    fun register() {
        currentPlayer = createPlayer()
        pagerScrollNotifier.addListener(positionListener)
    }

    fun release() {
        pagerScrollNotifier.removeListener(positionListener)
        currentPlayer?.release()
        currentPlayer = null
    }

    fun addPresenter(galleryItemId: Long, presenter: VideoPresenter) {
        presenterById.put(galleryItemId, presenter)
        // Binds only if nothing is active yet; later presenters wait for a page change to select
        // them.
        activePresenter ?: bindPresenter(presenter)
    }

    /**
     * Removing the active presenter leaves no presenter bound until the next page change or
     * addPresenter.
     */
    fun removePresenter(presenter: VideoPresenter) {
        presenterById.indexOfValue(presenter).also {
            if (it >= 0) {
                presenterById.removeAt(it)
            }
        }
        if (activePresenter === presenter) {
            clearPresenter()
        }
    }

    /**
     * The old player is detached from the presenter before it is released; then a fresh player is
     * bound to the same presenter.
     */
    fun restartPlayer(){
        activePresenter?.let {
            clearPresenter()
            currentPlayer?.release()
            currentPlayer = createPlayer()
            bindPresenter(it)
        }
    }

    private fun bindPresenter(presenter: VideoPresenter) {
        activePresenter = presenter
        if (currentPlayer != null) {
            presenter.schedulePlayerAttach(checkNotNull(currentPlayer))
        } else {
            Logger.error("Player is not ready")
        }
    }

    private fun clearPresenter() {
        activePresenter?.releasePlayer()
        activePresenter = null
    }

    private fun createPlayer() : ExoPlayerWrapper =
        exoPlayerFactory.createPlayer(foregroundMode = true)

    private inner class PositionListener : PageChangeCallback {
        override fun onPageChanged(oldPosition: Int, position: Int) {
            selectItemAt(position)
        }

        // If no presenter is registered yet for the item's id, or it is already active, nothing
        // changes.
        private fun selectItemAt(position: Int) {
            galleryAdapterItemsDelegate.getGalleryItem(position).also { item ->
                if (item == null) {
                    Logger.error("galleryItemHolder not found position = $position")
                } else {
                    presenterById[item.id]?.let {
                        if (it !== activePresenter) {
                            clearPresenter()
                            bindPresenter(it)
                        }
                    }
                }
            }
        }
    }
}
