/*
 * Handles bottom-panel actions for native ad items. Like and favorite flip a flag on the item
 * itself and play an animation. They do this only when auth is not required or the hardcode feed
 * is enabled. Otherwise they open the matching auth screen and return false, leaving the item
 * unchanged.
 */
package app.gallery.actions

import javax.inject.Inject
import app.feed.HardcodeFeedState
import co.telralio.boost.common.models.BoostScreenName
import gallery.item.NativeAdGalleryItem
import gallery.bottompanel.BottomPanelLottieAnimator
import gallery.auth.GalleryAuthCriterion
import gallery.auth.GalleryAuthNavigator
import nativeadshare.NativeAdSharePopupViewController

class NativeAdItemBottomPanelActions @Inject constructor(
    private val sharePopupViewController: NativeAdSharePopupViewController,
    private val bottomPanelLottieAnimator: BottomPanelLottieAnimator,
    private val galleryAuthNavigator: GalleryAuthNavigator,
    private val galleryAuthCriterion: GalleryAuthCriterion,
    private val hardcodeFeedController: HardcodeFeedState
) {

    /**
     * The item is not used, and the report popup is shown directly.
     */
    fun onReport(data: NativeAdGalleryItem) {
        sharePopupViewController.showReport()
    }

    fun onDownload(data: NativeAdGalleryItem) {
    }

    fun onShare(data: NativeAdGalleryItem, boostScreenName: BoostScreenName) {
    }

    fun toggleLike(data: NativeAdGalleryItem): Boolean {
        return if (!galleryAuthCriterion.isAuthRequired || hardcodeFeedController.isHardcodeFeedEnabled()) {
            // The animator receives the state before the flip, so an item with isLiked false plays
            // with false and then becomes liked.
            bottomPanelLottieAnimator.playLike(data.isLiked)
            data.isLiked = !data.isLiked
            true
        } else {
            // Opens auth with a null argument and reports false so callers know the like did not
            // happen.
            galleryAuthNavigator.openLikeAuth(null)
            false
        }
    }

    fun toggleFavorite(data: NativeAdGalleryItem): Boolean {
        return if (!galleryAuthCriterion.isAuthRequired || hardcodeFeedController.isHardcodeFeedEnabled()) {
            // Like toggleLike, the animation takes the pre-toggle favorite state.
            bottomPanelLottieAnimator.playFavorite(data.isFavorited)
            data.isFavorited = !data.isFavorited
            true
        } else {
            galleryAuthNavigator.openFavoriteAuth(null)
            false
        }
    }
}
