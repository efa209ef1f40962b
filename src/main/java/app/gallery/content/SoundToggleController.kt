/*
 * Keeps a video item's sound icon, a shared sound-on flag and the player volume in agreement. The
 * flag lives in soundController, so every read goes through soundEnabled and every change through
 * setSoundEnabledChecked, which stores the flag, applies volume and updates the icon in that
 * order. onShown registers a click handler and a device-volume listener, and onHide removes both.
 * Device volume reaching zero turns sound off, and volume rising above zero while off turns it
 * back on. Playback progress keeps the screen awake while playing and reapplies the volume.
 */
package app.gallery.content

import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.audio.AudioController
import galleryview.ComponentFactory
import app.content.tracking.ContentAnalyticsTracker
import app.gallery.bind.WelraTecRelay
import gallery.item.GalleryAdapterItemsDelegate
import app.gallery.player.VideoPresenter
import app.gallery.policy.VerticalFeedExperiments
import app.gallery.tags.TagsInFeedPresenter
import app.gallery.touch.FeedItemTouchPresenter
import app.intent.UnitEventChannel
import app.logging.SoftAssertions
import app.mediacache.MediaCacheManager
import app.menu.criteria.ExperimentTimings
import app.player.ExoPlayerWrapper
import app.prefetch.NetworkQualityMonitor
import app.shorts.base.ShortsItemMarker
import app.startup3.SoundController
import app.thumb.decorator.ThumbDecoratorProvider
import app.ui.host.ViewHost
import blur.controller.BlurControllerProvider
import co.briroto.x.R
import feed.featured.FeaturedListener
import feed.flags.ExperimentFlags
import welratec.PagerScrollNotifier
import gallery.thumb.ThumbPresenter
import garlavel.gallery.viewtime.ContentViewTimeManager
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.gallery_new.NewGalleryFragment
import resources.ResourceProvider

open class SoundToggleController(
    galleryViewItemEventListener: WelraTecRelay,
    view: View,
    galleryFragment: NewGalleryFragment,
    activity: FragmentActivity,
    galleryAnalyticsEventsManager: ContentAnalyticsTracker,
    thumbViewController: ThumbPresenter,
    contentDownloadConnectionObservable: NetworkQualityMonitor,
    galleryAdapterItemsDelegate: GalleryAdapterItemsDelegate,
    mediaCacheManager: MediaCacheManager,
    private val audioController: AudioController,
    private val soundController: SoundController,
    galleryPagerScrollNotifier: PagerScrollNotifier,
    exoPlayerPresenter: VideoPresenter,
    blurItemControllerFactory: BlurControllerProvider,
    thumbDecoratorFactory: ThumbDecoratorProvider,
    headerActionsPresenter: ViewHost,
    garlaVelItemBottomPanelPresenter: ShortsItemMarker,
    itemTouchPresenter: FeedItemTouchPresenter,
    contentViewedTimeManager: ContentViewTimeManager,
    featuredContentTimeController: FeaturedListener,
    horizontalFeedNewDesignCriterion: VerticalFeedExperiments,
    resourcesProvider: ResourceProvider,
    exoPlayerCacheCriterion: ExperimentTimings,
    tagsInFeedPresenter: TagsInFeedPresenter,
    userInteractionController: UnitEventChannel,
    shortsCriterion: ShortsCriterion,
    smoothScrollingCriterion: ExperimentFlags
) : VideoItemPresenter(
    galleryViewItemEventListener, view, galleryFragment, activity, galleryAnalyticsEventsManager,
    thumbViewController, contentDownloadConnectionObservable, galleryAdapterItemsDelegate,
    mediaCacheManager, galleryPagerScrollNotifier, exoPlayerPresenter,
    blurItemControllerFactory, thumbDecoratorFactory,
    headerActionsPresenter, garlaVelItemBottomPanelPresenter, itemTouchPresenter,
    contentViewedTimeManager, featuredContentTimeController, horizontalFeedNewDesignCriterion,
    resourcesProvider, exoPlayerCacheCriterion, tagsInFeedPresenter, userInteractionController,
    shortsCriterion, smoothScrollingCriterion
) {

    // Keeps the activity, because the constructor parameter is not a property and the window flags
    // below need it.
    private val activity2: FragmentActivity = activity

    // Uses the fragment's icon when isNotVerticalFeedCriterion is true and otherwise the item
    // view's R.id.sound. The result may be null, so each use is null-safe.
    private val soundIcon: ImageView? =
        if (horizontalFeedNewDesignCriterion.isNotVerticalFeedCriterion) {
            galleryFragment.soundImage
        } else {
            view.findViewById<ImageView>(R.id.sound)
        }

    private val soundEnabled: Boolean
        get() = soundController.enabled

    private fun setSoundEnabled(enabled: Boolean) {
        soundController.enabled = enabled
    }

    private fun setPlayerVolume() {
        // Leaves the player untouched when canStartPlayback() is false; the player!! below relies
        // on having passed this check.
        if (!canStartPlayback()) {
            return
        }
        // Volume is either full or silent, with no levels in between.
        val volume = if (soundEnabled) 1f else 0f
        player!!.volume = volume
    }

    // The flag is stored first so that setPlayerVolume reads the new value through soundEnabled.
    // For example, passing false stores false, sets volume 0f and deselects the icon.
    private fun setSoundEnabledChecked(soundEnabled: Boolean) {
        setSoundEnabled(soundEnabled)
        setPlayerVolume()
        soundIcon?.isSelected = soundEnabled
    }

    private val volumeListener = VolumeListener()

    private fun onSoundIconClick(view: View) {
        // Each click flips the shared flag, so true becomes false and false becomes true.
        setSoundEnabledChecked(!soundEnabled)
    }

    override fun onShown() {
        super.onShown()
        // Returning here leaves the click handler and volume listener unregistered for this item.
        if (content?.isContentFromBlockedUser == true) {
            // we doesn't allow to show soundIcon for content from blocked user
            return
        }

        soundIcon?.visibility = View.VISIBLE
        soundIcon?.isSelected = soundEnabled
        // Paired with the removal in onHide, so the listener is registered only while the item is
        // shown.
        audioController.addVolumeListener(volumeListener)
        soundIcon?.setOnClickListener { view: View -> onSoundIconClick(view) }
    }

    override fun onAttach() {
        super.onAttach()
        // Reapplies the stored flag to the player each time the item is attached.
        setPlayerVolume()
    }

    override fun onHide() {
        super.onHide()
        soundIcon?.visibility = View.GONE
        audioController.removeVolumeListener(volumeListener)
        soundIcon?.setOnClickListener(null)
    }

    override fun onPlayerChanged(player: ExoPlayerWrapper?) {
        super.onPlayerChanged(player)
        // Each newly set player is muted right after the base handling; a null player is skipped.
        player?.setMuted(true)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // A visibility change while detached drops the volume listener and is reported through
        // SoftAssertions.
        if (!isAttached) {
            audioController.removeVolumeListener(volumeListener)
            SoftAssertions.fail("Call ExoAVContentViewController.onAppearedChanged when the controller is detached")
        }
    }

    // Resyncs the icon's selected state from the shared flag after the base refresh.
    override fun refreshSoundIcon() {
        super.refreshSoundIcon()
        soundIcon?.isSelected = soundEnabled
    }

    override fun onPlaybackProgress(positionMillis: Long, isPlaying: Boolean) {
        super.onPlaybackProgress(positionMillis, isPlaying)
        // While playing, every progress update keeps the screen on and reapplies the volume; when
        // not playing, the flag is cleared so the screen may turn off.
        if (isPlaying) {
            activity2.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            setPlayerVolume()
        } else {
            activity2.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    private inner class VolumeListener :
        AudioController.VolumeChangeListener {
        override fun onVolumeChanged(volume: Int) {
            // Reads the shared flag once. For example, volume 0 with sound on turns it off, and
            // volume 5 with sound off turns it on; volume 5 with sound on, or 0 with sound off,
            // changes nothing.
            val soundEnabled = soundEnabled
            if (volume == 0 && soundEnabled) {
                setSoundEnabledChecked(false)
            } else if (!soundEnabled && volume > 0) {
                setSoundEnabledChecked(true)
            }
        }
    }

    interface Factory : ComponentFactory<SoundToggleController>
}
