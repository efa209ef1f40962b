/*
 * Carries out the gallery's per-item actions on a GarlaVel item (smile, unsmile, boost, comments,
 * action sheet and share) by handing each one to injected presenters, view models and trackers.
 * Smile and unsmile are gated by an auth check that is skipped while the hardcode feed is enabled.
 * When they pass, they animate the bottom panel, flip the item's flag in place, record the last
 * action and report to the bottom panel view model with the current fromParam and category.
 * Comments and the action sheet do nothing while the hardcode feed is enabled. Comments open as a
 * dialog when shortsCriterion is enabled and as a sliding panel otherwise.
 */
package app.gallery.actions

import javax.inject.Inject
import app.actionsheet.ActionSheetLauncher
import app.feed.HardcodeFeedState
import gallery.auth.GalleryAuthCriterion
import gallery.auth.GalleryAuthNavigator
import app.gallery.bind.GalleryInfoAdapter
import app.gallery.bind.GalleryPanelStateListener
import gallery.bottompanel.BottomPanelViewModel
import gallery.bottompanel.BottomPanelLottieAnimator
import app.gallery.tracking.ContentViewTracker
import app.gallery.tracking.FeedFeatureChecker
import bundle.ext.BundleBuilder
import app.gif.ExtraInfo
import app.icon.viewmodel.LastActionViewModel
import app.profile.ProfileMenu
import smiles.UserSmiledManager
import co.telralio.boost.common.models.BoostScreenName
import comments2.CommentsFragmentPresenter
import comments2.CommentsPage
import mobi.garlavel.actionsheet.GarlaVelInterop
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.comments.NewCommentsDialogFragment
import mobi.garlavel.common.viewmodel.NewSmileAction
import mobi.garlavel.common.viewmodel.NewUnSmileAction
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.gallery_new.NewUserGalleryFragment
import mobi.garlavel.rest.content.GarlaVel
import sharing2.SharePresenter

class GalleryActionHandler @Inject constructor(
    private val sharePopupViewController: SharePresenter,
    private val bottomPanelLottieAnimator: BottomPanelLottieAnimator,
    private val galleryAuthNavigator: GalleryAuthNavigator,
    private val lastActionViewModel: LastActionViewModel,
    private val extendedSlidingPanelListener: GalleryPanelStateListener,
    private val commentsFragmentController: CommentsFragmentPresenter,
    private val commentsSlidePanelPresenter: CommentsPage,
    private val userSmiledManager: UserSmiledManager,
    private val galleryAuthCriterion: GalleryAuthCriterion,
    private val bottomPanelViewModel: BottomPanelViewModel,
    private val feedFeaturedActivityController: ContentViewTracker,
    private val trackingValueProvider: GalleryInfoAdapter,
    private val feedFeaturedCriterion: FeedFeatureChecker,
    private val hardcodeFeedController: HardcodeFeedState,
    private val actionSheetStarter: ActionSheetLauncher,
    private val galleryFragment: NewGalleryFragment,
    private val userProfileActionsInteractions: ProfileMenu,
    private val shortsCriterion: ShortsCriterion
) {

    /**
     * Recomputed on every read from the tracking provider's current category, so it follows any
     * category change between calls.
     */
    private val isFeaturedCategory: Boolean
        get() = feedFeaturedCriterion.isFeaturedCategory(trackingValueProvider.category)

    /**
     * Shows a new NewCommentsDialogFragment in the gallery fragment's child fragment manager,
     * passing the item under "content" and the current category under "source".
     */
    private fun openCommentsDialog(data: GarlaVel) {
        NewCommentsDialogFragment().apply {
            arguments = BundleBuilder.build(
                "content".to(data),
                "source".to(trackingValueProvider.category)
            )
        }.show(galleryFragment.childFragmentManager, "NewCommentsDialogFragment")
    }

    /**
     * Points the panel listener at the item and marks it tapped, then has the comments presenter
     * show comments and content, and only then expands the panel.
     */
    private fun openCommentsPanel(data: GarlaVel) {
        extendedSlidingPanelListener.setCurrentContent(data)
        extendedSlidingPanelListener.markTapped()
        commentsFragmentController.showComments()
        commentsFragmentController.showContent(data)
        commentsSlidePanelPresenter.expandPanel()
    }

    /**
     * Returns false without touching the item when auth is required and the hardcode feed is off,
     * after asking the navigator for smile auth; otherwise returns true.
     */
    fun smile(data: GarlaVel): Boolean {
        if (galleryAuthCriterion.isAuthRequired && !hardcodeFeedController.isHardcodeFeedEnabled()) {
            galleryAuthNavigator.requestSmileAuth(data)
            return false
        }

        // The animator receives isSmiled as read before is_smiled is set to its negation.
        bottomPanelLottieAnimator.animateSmile(data.isSmiled)
        data.is_smiled = !data.isSmiled

        // onUserSmiled runs only when isSmiled reads true after the toggle.
        if (data.isSmiled) {
            userSmiledManager.onUserSmiled()
        }

        val id = data.id

        // lastAction becomes a NewSmileAction whichever way the toggle went.
        lastActionViewModel.lastAction = NewSmileAction(id)
        val fromParam = trackingValueProvider.fromParam
        val category = trackingValueProvider.category
        bottomPanelViewModel.onSmiled(data, fromParam, category)
        // For featured categories a smile is reported through onContentShown, while unsmile
        // reports through onContentSaved.
        if (isFeaturedCategory) {
            feedFeaturedActivityController.onContentShown(id)
        }
        return true
    }

    /**
     * Mirrors smile, with the unsmile auth request, animation, flag and view model call, but has
     * no counterpart to onUserSmiled.
     */
    fun unsmile(data: GarlaVel): Boolean {
        if (galleryAuthCriterion.isAuthRequired && !hardcodeFeedController.isHardcodeFeedEnabled()) {
            galleryAuthNavigator.requestUnsmileAuth(data)
            return false
        }

        bottomPanelLottieAnimator.animateUnsmile(data.isUnsmiled)
        data.is_unsmiled = !data.isUnsmiled

        val id = data.id

        lastActionViewModel.lastAction = NewUnSmileAction(id)
        val fromParam = trackingValueProvider.fromParam
        val category = trackingValueProvider.category
        bottomPanelViewModel.onUnsmiled(data, fromParam, category)
        if (isFeaturedCategory) {
            feedFeaturedActivityController.onContentSaved(id)
        }
        return true
    }

    /**
     * Passes the item id, its loadUrl or an empty string when that is null, the current category
     * and the caller's screen name to the profile menu dialog.
     */
    fun boost(data: GarlaVel, boostScreenName: BoostScreenName) {
        userProfileActionsInteractions.showLansaRaDialog(
            data.id,
            data.loadUrl.orEmpty(),
            trackingValueProvider.category,
            boostScreenName
        )
    }

    /**
     * Does nothing while the hardcode feed is enabled, and unlike smile it makes no auth check.
     */
    fun openComments(data: GarlaVel) {
        if (hardcodeFeedController.isHardcodeFeedEnabled()) {
            return
        }
        if (shortsCriterion.isEnabled) {
            openCommentsDialog(data)
        } else {
            openCommentsPanel(data)
        }
    }

    /**
     * Does nothing while the hardcode feed is on. Otherwise it hands the action sheet a
     * GarlaVelInterop snapshot of the item's flags by position, so their order must match that
     * constructor. The last argument is true only for a NewUserGalleryFragment whose
     * isCurrentUserGallery is true.
     */
    fun openActionSheet(data: GarlaVel) {
        if (hardcodeFeedController.isHardcodeFeedEnabled()) {
            return
        }
        actionSheetStarter.show(
            galleryFragment.childFragmentManager,
            GarlaVelInterop(
                data.id,
                data.state,
                data.type,
                data.isAbused,
                data.hasSource(),
                data.isRepublished,
                ExtraInfo.hasInfo(data),
                data.canBeSaved(),
                data.canBeBoosted,
                data.isOwnContent,
                data.isInMyGallery,
                data.isPinnable,
                data.isTextContent,
                data.isPictureContent,
                data.isVideoContent,
                data.isYoutubeContent
            ),
            (galleryFragment as? NewUserGalleryFragment)?.isCurrentUserGallery ?: false
        )
    }

    /**
     * Passes sharing straight to the share presenter, with no hardcode-feed or auth check.
     */
    fun showSharePopup(data: GarlaVel) {
        sharePopupViewController.onShareClicked(data)
    }
}
