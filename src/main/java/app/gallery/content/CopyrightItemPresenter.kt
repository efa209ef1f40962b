package app.gallery.content

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.content.tracking.ContentAnalyticsTracker
import app.gallery.bind.WelraTecRelay
import app.gallery.player.VideoPresenter
import app.gallery.policy.VerticalFeedExperiments
import app.gallery.tags.TagsInFeedPresenter
import app.gallery.touch.FeedItemTouchPresenter
import app.intent.UnitEventChannel
import app.mediacache.MediaCacheManager
import app.menu.criteria.ExperimentTimings
import app.prefetch.NetworkQualityMonitor
import app.shorts.base.ShortsItemMarker
import app.startup3.SoundController
import app.thumb.decorator.ThumbDecoratorProvider
import app.ui.host.ViewHost
import audio.AudioController
import blur.controller.BlurControllerProvider
import co.briroto.x.R.id as ViewIds
import com.bumptech.glide.Glide
import galleryview.ComponentFactory
import feed.featured.FeaturedListener
import feed.flags.ExperimentFlags
import welratec.PagerScrollNotifier
import gallery.item.GalleryAdapterItemsDelegate
import gallery.thumb.ThumbPresenter
import garlavel.gallery.viewtime.ContentViewTimeManager
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.rest.content.GarlaVel
import resources.ResourceProvider

/**
 * Takes no state of its own beyond the two badge views; every dependency is passed unchanged to
 * SoundToggleController.
 */
class CopyrightItemPresenter(
    galleryViewItemEventListener: WelraTecRelay,
    view: View,
    galleryFragment: NewGalleryFragment,
    activity: FragmentActivity,
    galleryAnalyticsEventsManager: ContentAnalyticsTracker,
    thumbViewController: ThumbPresenter,
    contentDownloadConnectionObservable: NetworkQualityMonitor,
    galleryAdapterItemsDelegate: GalleryAdapterItemsDelegate,
    mediaCacheManager: MediaCacheManager,
    audioController: AudioController,
    soundController: SoundController,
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
    smoothScrollingCriterion: ExperimentFlags,
) : SoundToggleController(
    galleryViewItemEventListener,
    view,
    galleryFragment,
    activity,
    galleryAnalyticsEventsManager,
    thumbViewController,
    contentDownloadConnectionObservable,
    galleryAdapterItemsDelegate,
    mediaCacheManager,
    audioController,
    soundController,
    galleryPagerScrollNotifier,
    exoPlayerPresenter,
    blurItemControllerFactory,
    thumbDecoratorFactory,
    headerActionsPresenter,
    garlaVelItemBottomPanelPresenter,
    itemTouchPresenter,
    contentViewedTimeManager,
    featuredContentTimeController,
    horizontalFeedNewDesignCriterion,
    resourcesProvider,
    exoPlayerCacheCriterion,
    tagsInFeedPresenter,
    userInteractionController,
    shortsCriterion,
    smoothScrollingCriterion
) {

    interface Factory : ComponentFactory<CopyrightItemPresenter>

    // Both views are looked up once at construction and can be absent from the layout, so every
    // use below goes through a null-safe call.
    private val copyrightImage: ImageView? = view.findViewById(ViewIds.copyright)
    private val copyrightContainer: View? = view.findViewById(ViewIds.copyrightContainer)

    // A null content returns at once and leaves whatever image is already shown.
    private fun updateCopyrightLogo(content: GarlaVel?) {
        content ?: return
        /**
         * Only "vine", "coub", "video_clip" and "text_video" are accepted; any other type throws
         * IllegalArgumentException, so this presenter must only be bound to those four content
         * types.
         */
        when (content.type) {
            "vine" -> copyrightImage?.setImageResource(2131233028)
            "coub" -> copyrightImage?.setImageResource(2131231357)
            "video_clip", "text_video" -> {
                // The logo URL is read from video_clip, which may itself be null; a null or empty
                // URL skips the load and keeps the previous image.
                val logoUrl = content.video_clip?.logo_url
                if (!TextUtils.isEmpty(logoUrl) && copyrightImage != null) {
                    Glide.with(copyrightImage)
                        .load(logoUrl)
                        .into(copyrightImage)
                }
            }
            else -> throw IllegalArgumentException("incorrect content type = " + content.type)
        }
    }

    // Clearing the Glide request first stops a load that finishes late from writing into a view
    // that is being reused; the drawable is then dropped before the base detach runs.
    override fun detach() {
        copyrightImage?.let { Glide.with(it).clear(it) }
        copyrightImage?.setImageDrawable(null)
        super.detach()
    }

    // The base refresh runs first, and the badge is then brought in line with the current content.
    override fun refreshSoundState() {
        super.refreshSoundState()
        // The local copy is read once, so the null check can smart-cast and both the logo and the
        // visibility use the same value.
        val content = content
        updateCopyrightLogo(content)

        copyrightContainer?.visibility =
            if (content != null && content.hasCopyrightUrl()) View.VISIBLE else View.GONE
    }
}
