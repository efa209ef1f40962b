/*
 * Plays one gallery video using the player shared through SinglePlayerHolder. attach registers the
 * presenter under its media id and hides the player view while the item is zoomed. The holder
 * later calls schedulePlayerAttach or releasePlayer as pages change. detach unregisters the
 * presenter, which also frees the player if this presenter held it.
 */
package app.gallery.player

import android.os.Bundle
import android.view.View
import app.exoplayer.ExoPlayerPresenter
import app.gallery.touch.ZoomEventsDispatcher
import app.menu.criteria.ExperimentTimings
import app.player.ExoPlayerWrapper
import app.player.MediaSourceProvider
import app.shorts.player.ShortsPlayerViewHolder
import rxutil.DisposableUtil
import io.reactivex.rxjava3.core.Completable
import player.tracking.PlaybackTracker
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class VideoPresenter(
    mediaSourceFactory: MediaSourceProvider,
    playerWatcher: PlaybackTracker,
    private val singlePlayerHolder: SinglePlayerHolder,
    private val exoPlayerViewProvider: ShortsPlayerViewHolder,
    private val zoomEventsDispatcher: ZoomEventsDispatcher,
    exoPlayerCacheCriterion: ExperimentTimings
) : ExoPlayerPresenter(playerWatcher, mediaSourceFactory, exoPlayerCacheCriterion) {

    private var loadSubscription: Disposable? = null
    private var attachSubscription: Disposable? = null

    /**
     * Any pending attach is cancelled, so only the latest request runs. It fires FIRST_FRAME_DELAY
     * ms later on the main thread. If releasePlayer runs first, for example after a quick page
     * change, the attach never happens.
     */
    fun schedulePlayerAttach(player: ExoPlayerWrapper) {
        DisposableUtil.dispose(loadSubscription)
        loadSubscription = Completable.complete()
            .delay(FIRST_FRAME_DELAY, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                exoPlayerViewProvider.attach(player)
                setPlayer(player)
            }
            .onErrorComplete()
            .subscribe()
    }

    /**
     * The player is stopped and unhooked, not released, so the holder can hand it to the next
     * presenter.
     */
    fun releasePlayer() {
        DisposableUtil.dispose(loadSubscription)
        loadSubscription = null
        playerNullable?.let {
            it.stopAndClear()
            exoPlayerViewProvider.detach(it)
            setPlayer(null)
        }
    }

    fun setZoomScale(scale: Float) {
        exoPlayerViewProvider.applyScale(scale)
    }

    /**
     * Restarts whichever presenter the holder has active, which may not be this one.
     */
    fun resumePlayer(){
        singlePlayerHolder.restartPlayer()
    }

    override fun detach() {
        DisposableUtil.dispose(attachSubscription)
        attachSubscription = null
        singlePlayerHolder.removePresenter(this)
        exoPlayerViewProvider.releaseView()
        super.detach()
    }

    /**
     * The action runs on subscribe, so the base attach, view setup and registration happen in that
     * order before zoom events arrive. A true zoom value hides the player view.
     */
    override fun attach(view: View, args: Bundle) {
        attachSubscription = Completable.fromAction {
            super@VideoPresenter.attach(view, args)
            exoPlayerViewProvider.setPlayerView(view)
            singlePlayerHolder.addPresenter(mediaId, this@VideoPresenter)
        }.andThen(zoomEventsDispatcher.observeZoom(mediaId))
            .subscribe({ exoPlayerViewProvider.setVisible(!it) })
    }

    companion object {
        private const val FIRST_FRAME_DELAY = 100L
    }

}
