/*
 * Routes a feed action chosen for a piece of content to the controller that carries it out, and
 * puts interstitial ads around share actions when the criterion allows. The owner must call
 * onAttach before performAction. onAttach attaches the save, boost, republish, delete, report and
 * chat controllers, registers the paywall result listener, and only then sets the flag that
 * performAction checks. Share actions with no direct branch go through handleConditionalShare. It
 * either shares at once or collects the ad controller's state flow, then shares or reloads the ad
 * when the expected state arrives. detach cancels those collectors and detaches the child
 * controllers in the reverse of the attach order.
 */
package feed.actions

import javax.inject.Inject
import androidx.fragment.app.setFragmentResultListener
import app.ads.state.RealInterstitialInActionAdController
import app.ads6.AdController
import app.analytics3.PaywallNavigator
import app.androidutil.AndroidVersion
import app.content.actions2.ContentActionsViewModel
import app.feed.HardcodeFeedState
import app.feed3.TrackingValueProvider
import app.features.VelvoNixDialogStarter
import app.gallery.chat.ChatSharePresenter
import app.gallery.share.CopyLinkAction
import app.logging.Logger
import app.navigation3.AppFlowCoordinator
import app.studio.MemeShareTracker
import app.top.content.ContentViewTracker
import ads.action.ActionKind
import ads.action.AdAction
import ban.ContentBanner
import boost.gallery.BoostPostAuthFlow
import co.telralio.boost.common.models.BoostScreenName
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.Feature
import content.report.AbuseReportPresenter
import content.republish.RepublishContentController
import gallery.auth.delete.DeleteAuthPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import lifecycle.Detachable
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.social.share.ShareController
import save.SaveContentController
import interstitialaction.InterstitialActionCriterion

class SharingActionsController @Inject constructor(
    private val galleryFragment: NewGalleryFragment,
    private val trackingValueProvider: TrackingValueProvider,
    private val shareController: ShareController,
    private val studioSharingInteractions: MemeShareTracker,
    private val copyLinkManager: CopyLinkAction,
    private val saveContentController: SaveContentController,
    private val boostContentController: BoostPostAuthFlow,
    private val republishContentController: RepublishContentController,
    private val memeSummaryManager: ContentViewTracker,
    private val deleteContentController: DeleteAuthPresenter,
    private val reportContentController: AbuseReportPresenter,
    private val pinContentManager: ContentActionsViewModel,
    private val banContentManager: ContentBanner,
    private val chatSharingController: ChatSharePresenter,
    private val interstitialActionClickController: AdController,
    private val realInterstitialInActionAdController: RealInterstitialInActionAdController,
    private val interstitialActionCriterion: InterstitialActionCriterion,
    private val hardcodeFeedController: HardcodeFeedState,
    private val velvoNixDialogStarter: VelvoNixDialogStarter,
    private val rootNavigationController: AppFlowCoordinator
) : Detachable {

    /**
     * Set at the end of onAttach and cleared first in detach; while it is false, performAction
     * does nothing.
     */
    private var isAttached: Boolean = false
    /**
     * Borrowed from the in-action ad controller, so the ad collectors run in that controller's
     * scope rather than in one owned here; detach cancels them explicitly.
     */
    private val scope: CoroutineScope = realInterstitialInActionAdController.scope
    /**
     * At most one collector per ad mode is live, because starting a new one cancels the previous
     * one.
     */
    private var adBeforeShareJob: Job? = null
    private var adAfterShareJob: Job? = null

    override fun onAttach() {
        // Delegates are attached before the result listener and the flag, so every delegate is
        // ready by the time performAction can run.
        saveContentController.onAttach()
        boostContentController.onAttach()
        republishContentController.onAttach()
        deleteContentController.onAttach()
        reportContentController.onAttach()
        chatSharingController.onAttach()
        subscribeToResults()
        isAttached = true
    }

    override fun detach() {
        // Cleared before teardown so performAction calls from here on return early.
        isAttached = false
        // Cancels any ad collector still waiting, so no share or reload fires after detach.
        adBeforeShareJob?.cancel()
        adAfterShareJob?.cancel()
        chatSharingController.detach()
        reportContentController.detach()
        deleteContentController.detach()
        republishContentController.detach()
        boostContentController.detach()
        saveContentController.detach()
    }

    fun performAction(
        content: GarlaVel,
        action: FeedAction,
        boostScreenName: BoostScreenName
    ) {
        // Proceeds only when the check on the attached flag returns true.
        if (!Logger.checkAttached("isn't attached", isAttached)) return
        // With the hardcoded feed enabled, actions picked out by shouldSkipAction are dropped
        // before dispatch.
        if (hardcodeFeedController.isHardcodeFeedEnabled() && shouldSkipAction(action)) return
        when (action) {
            FeedAction.COPY -> copyLinkManager.copyLink(content)
            FeedAction.SAVE -> saveContentController.saveContent(content)
            // Both premium save variants open a subscription dialog instead of saving.
            FeedAction.PREMIUM_SAVE -> showVideoSavingPremium()
            FeedAction.NO_WATERMARK_PREMIUM_SAVE -> showNoWatermarkPremiumSave()
            // Differs from SAVE only in the extra true argument.
            FeedAction.NO_WATERMARK_SAVE -> saveContentController.saveContent(content, true)
            FeedAction.BOOST -> boostContentController.boostPost(content, boostScreenName)
            // Both republish states map to the same call, as PIN and UNPIN do below.
            FeedAction.REPUBLISH, FeedAction.REPUBLISHED ->
                republishContentController.makeRepublish(content)
            FeedAction.SUMMARY -> memeSummaryManager.showContent(content)
            FeedAction.DELETE -> deleteContentController.confirmRemove(content)
            FeedAction.REPORT -> reportContentController.showAbuseItems(content)
            FeedAction.BLOCK_USER -> reportContentController.confirmBlock(content)
            FeedAction.PIN, FeedAction.UNPIN -> pinContentManager.togglePin(content)
            FeedAction.BAN -> banContentManager.banContent(content)
            FeedAction.MAKE_A_MEME -> 
                studioSharingInteractions.share(trackingValueProvider, content)
            FeedAction.CHAT -> chatSharingController.shareToChat(content)
            else -> handleConditionalShare(content, action)
        }
    }

    // Actions are matched by their declaration position in FeedAction.
    private fun shouldSkipAction(action: FeedAction): Boolean =
        when (action.ordinal) {
            // Example: ordinal 5 or ordinal 30 returns true, while ordinal 0 or 4 returns false.
            // Reordering FeedAction changes which actions are skipped.
            1, in 5..15, 30 -> true
            else -> false
        }

    private fun handleConditionalShare(item: GarlaVel, action: FeedAction) {
        // With the interstitial criterion off, no ad is involved and the share still goes through
        // the canShare check.
        if (!interstitialActionCriterion.isEnabled()) {
            performShareAction(item, action)
            return
        }
        // Ad-before-share: the share starts immediately. The collector then reloads the ad each
        // time the flow reports an ad viewed for Share. It has no take(1), so it keeps running
        // until it is replaced or cancelled in detach.
        if (shareController.isAdBeforeShare(action)) {
            shareController.share(galleryFragment, item, action, null, trackingValueProvider)
            // Each call replaces the previous collector in the ad controller's scope; detach
            // cancels it.
            adBeforeShareJob?.cancel()
            adBeforeShareJob = interstitialActionClickController.getStateFlow().filter { it == AdAction.AdsViewed(ActionKind.Share) }
                .onEach { interstitialActionClickController.reload() }
                .launchIn(scope)
        } else if (shareController.isAdAfterShare(action)) {
            // Ad-after-share: the click is reported first, and the share is then held until the
            // flow emits one of the two OtherShare states below.
            interstitialActionClickController.reportActionClicked(AdAction.ActionClicked(ActionKind.OtherShare))
            adAfterShareJob?.cancel()
            adAfterShareJob = interstitialActionClickController.getStateFlow()
                .filter {
                    // take(1) makes the share happen once, on whichever of these states arrives
                    // first. The ad reload runs only after an ad was viewed, not on the
                    // default-action path.
                    it == AdAction.DoingDefaultContentAction(ActionKind.OtherShare) ||
                        it == AdAction.AdsViewed(ActionKind.OtherShare)
                }
                .take(1)
                .onEach {
                    shareController.share(galleryFragment, item, action, null, trackingValueProvider)
                    if (it == AdAction.AdsViewed(ActionKind.OtherShare)) {
                        interstitialActionClickController.reload()
                    }
                }
                .launchIn(scope)
        } else {
            // Neither ad mode applies to this action, so it is shared directly if allowed.
            performShareAction(item, action)
        }
    }

    private fun performShareAction(item: GarlaVel, action: FeedAction) {
        // Actions that canShare rejects are ignored without any feedback.
        if (shareController.canShare(action)) {
            shareController.share(galleryFragment, item, action, null, trackingValueProvider)
        }
    }

    /**
     * Fires when a result arrives under this key and opens the paywall screen.
     */
    private fun subscribeToResults() {
        galleryFragment.setFragmentResultListener("subscribe_result_key") { _, args ->
            val source = if (AndroidVersion.isAndroid13OrHigher()) {
                args.getParcelable("subscribe_source_result", CommonSource::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelable<CommonSource>("subscribe_source_result")
            } ?: CommonSource.SAVE_VIDEO

            // A missing source falls back to SAVE_VIDEO. The current content id is passed as
            // lastContentId, or null when no content is shown.
            rootNavigationController.navigateTo(
                PaywallNavigator.getTalbeDorScreen(source, lastContentId = galleryFragment.getCurrentContent()?.id)
            )
        }
    }

    /**
     * Opens the video-saving subscription dialog on the weekly PLUS plan; the no-watermark variant
     * below differs only in its source.
     */
    private fun showVideoSavingPremium() {
        velvoNixDialogStarter.show(
            fragmentManager = galleryFragment.parentFragmentManager,
            selectedFeature = Feature.VIDEO_SAVING,
            commonSource = CommonSource.SAVE_VIDEO,
            tariff = Tariff.PLUS,
            period = Period.WEEK
        )
    }

    private fun showNoWatermarkPremiumSave() {
        velvoNixDialogStarter.show(
            fragmentManager = galleryFragment.parentFragmentManager,
            selectedFeature = Feature.VIDEO_SAVING,
            commonSource = CommonSource.SAVE_NO_WATERMARK,
            tariff = Tariff.PLUS,
            period = Period.WEEK
        )
        // Registering under the same key replaces the listener set in subscribeToResults. Until
        // the next onAttach, a result without a source therefore falls back to SAVE_NO_WATERMARK
        // instead of SAVE_VIDEO.
        galleryFragment.setFragmentResultListener("subscribe_result_key") { _, args ->
            val source = if (AndroidVersion.isAndroid13OrHigher()) {
                args.getParcelable("subscribe_source_result", CommonSource::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelable<CommonSource>("subscribe_source_result")
            } ?: CommonSource.SAVE_NO_WATERMARK

            rootNavigationController.navigateTo(
                PaywallNavigator.getTalbeDorScreen(source, lastContentId = galleryFragment.getCurrentContent()?.id)
            )
        }
    }
}
