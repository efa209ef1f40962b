/*
 * Binds a media item to a player that subclasses attach and detach through setPlayer. The source
 * is either a network URL or a cached file. A source given before a player exists is remembered,
 * and prepareSource applies it when a player arrives: the URL when the cache criterion is enabled,
 * otherwise the cache entry. setPlayerListener must be called before setPlayer, and attach needs a
 * bundle made by createBundle so that mediaId is set.
 */
package app.exoplayer

import android.os.Bundle
import android.view.View
import app.logging.Logger
import app.mediacache.CacheFile
import app.menu.criteria.ExperimentTimings
import app.player.ExoPlayerWrapper
import app.player.MediaSourceProvider
import bundle.ext.createBundle
import player.tracking.PlaybackTracker
import ui.view.base.ViewAttachable

abstract class ExoPlayerPresenter(
        private val playerWatcher: PlaybackTracker,
        private val mediaSourceFactory: MediaSourceProvider,
        private val exoPlayerCacheCriterion: ExperimentTimings) : ViewAttachable {

    private var player: ExoPlayerWrapper? = null

    protected var mediaId = 0L
        private set

    /**
     * setPlayer reads this field, so calling setPlayer before setPlayerListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var playerListener: PlayerListener

    private var mediaCacheEntry: CacheFile? = null
    private var url: String? = null

    private fun applyCacheEntry() {
        mediaCacheEntry?.let {
            player?.loadMediaSource(mediaSourceFactory.createCachedMediaSource(it))
        }
    }

    private fun prepareSource() {
        if (exoPlayerCacheCriterion.isEnabled) {
            setSourceUrl(url)
        } else {
            applyCacheEntry()
        }
    }

    val playerNullable: ExoPlayerWrapper?
        get() = player

    /**
     * Clears the remembered sources so the next item starts empty. The player should already have
     * been removed with setPlayer(null); if it has not, an error is only logged.
     */
    override fun detach() {
        if (player != null) {
            Logger.error("Player should be detached from presenter after detach()")
        }
        url = null
        mediaCacheEntry = null
    }

    fun setPlayerListener(listener: PlayerListener) {
        this.playerListener = listener
    }

    /**
     * A null URL is ignored and the previous one is kept. Otherwise the URL is stored for later
     * players and loaded into the current player, if there is one.
     */
    fun setSourceUrl(url: String?) {
        if (url != null) {
            this.url = url
            player?.loadMediaSource(mediaSourceFactory.createMediaSource(url))
        }
    }

    /**
     * Loads into the current player at once, whatever the cache criterion says. The criterion is
     * only consulted when a player arrives.
     */
    fun setMediaCacheEntry(mediaCacheEntry: CacheFile) {
        this.mediaCacheEntry = mediaCacheEntry
        applyCacheEntry()
    }

    /**
     * Accepts only two transitions: from null to a player, and from a player to null. Swapping one
     * player for another, or null for null, just logs an error and leaves the state unchanged. On
     * attach, tracking starts first, then the listener is told, and the stored source is loaded
     * last.
     */
    protected fun setPlayer(value: ExoPlayerWrapper?) {
        if (player == null && value != null) {
            player = value
            playerWatcher.startTracking(value)
            playerListener.onPlayerAttached()
            prepareSource()
        } else if (player != null && value == null) {
            playerWatcher.stopTracking(player!!)
            playerListener.onPlayerDetached()
            player = null
        } else {
            Logger.error("Unsupported state")
        }
    }

    override fun attach(view: View, args: Bundle) {
        // Throws before mediaId is touched, so a bundle without the id leaves the previous mediaId
        // in place.
        if (!args.containsKey(ID_ARG_KEY)) throw IllegalArgumentException("ID_ARG_KEY not presented in args")

        mediaId = args.getLong(ID_ARG_KEY)
    }

    interface PlayerListener {
        fun onPlayerAttached() {}
        fun onPlayerDetached() {}
    }

    companion object {

        private const val ID_ARG_KEY = "mobi.garlavel.gallery.items.controllers.exo.presenter.ExoPlayerPresenter.ID_ARG_KEY"

        /**
         * Builds the args bundle that attach expects, with the media id stored under ID_ARG_KEY.
         */
        fun createBundle(id: Long): Bundle = createBundle {
            put(ID_ARG_KEY, id)
        }
    }
}
