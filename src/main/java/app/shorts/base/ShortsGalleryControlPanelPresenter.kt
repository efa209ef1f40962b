/*
 * Keeps the bottom action panel of a shorts gallery in step with the item the gallery currently
 * shows, and routes panel taps to action dispatchers. initView turns several Rx and LiveData
 * sources into flows. Each small adapter flow maps its event to the current container read from
 * galleryContentData, or to null when the event's content id does not match, so only events about
 * the shown item re-bind the view. Two activity-result streams re-run the like action when a
 * result arrives, and a premium-status flow drives the premium entry point. Flows on the
 * fragment's lifecycleScope end with the fragment, while the private scope is cancelled in
 * releaseView.
 */
package app.shorts.base

import javax.inject.Inject
import app.content.actions.ContentActionsHolder
import app.activityresult.ActivityResultDispatcher
import app.activityresult.ActivityResult
import app.analytics4.AnalyticsEventSender
import android.os.Bundle
import android.view.View
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import auth.AuthSessionManager
import app.ads.nativead2.BannerAdController
import app.gallery.blockedusers.GalleryBlockedUserController
import app.gallery.actions.BottomPanelActionsDispatcher
import ui.animation2.AnimatorCanceller
import co.telralio.subscription.common.CommonSource
import feed.FeedState
import app.gif.ContentTypeUtils
import ads.state.AdStateProvider
import gallery.auth.GalleryAuthNavigator
import feed.merge.GalleryController
import feed.merge.GalleryItemContainer
import gallery.item.GalleryContentItem
import gallery.item.GalleryItemFlags
import app.gallery.HapticFeedbackHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx3.asFlow
import app.icon.viewmodel.LastActionViewModel
import mobi.garlavel.common.viewmodel.LastAction
import mobi.garlavel.common.viewmodel.NewSmileAction
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.gallery_new.auth.GalleryAuthData
import mobi.garlavel.gallery_new.auth.SmileAuthData
import mobi.garlavel.rest.content.GarlaVel
import app.navigation3.AppFlowCoordinator
import gallery.bottompanel.BottomPanelViewModel
import app.analytics3.PaywallNavigator
import app.premium.entry.PremiumEntryPoints
import app.presenter.ViewPresenter
import app.content.actions2.ContentActionsViewModel
import reactions.ReactionIcons
import gallery.state.GalleryStateRelay
import gallery.GalleryUxStateController

class ShortsGalleryControlPanelPresenter @Inject constructor(
    private val galleryFragment: NewGalleryFragment,
    private val galleryContentData: GalleryController,
    private val galleryUXStateController: GalleryUxStateController,
    private val galleryHapticManager: HapticFeedbackHelper,
    private val galleryUIStateProvider: GalleryStateRelay,
    private val galleryBottomPanelActions: BottomPanelActionsDispatcher,
    private val rxActivityResultManager: ActivityResultDispatcher,
    private val lastActionViewModel: LastActionViewModel,
    private val galleryBlockedUserController: GalleryBlockedUserController,
    private val bottomPanelViewModel: BottomPanelViewModel,
    private val sharingActionsViewModel: ContentActionsViewModel,
    private val smileResourcesProvider: ReactionIcons,
    private val authSessionManager: AuthSessionManager,
    private val premiumController: PremiumEntryPoints,
    private val innerEventsTracker: AnalyticsEventSender,
    private val rootNavigationController: AppFlowCoordinator,
    private val dispatchersProvider: AdStateProvider,
    private val bannerAdController: BannerAdController
) : ViewPresenter<ContentActionsHolder>(),
    ShortsItemBase {

    /**
     * Holds only the premium-status subscription. dispatchersProvider.primaryState serves as its
     * context, and releaseView cancels it, unlike the flows tied to
     * galleryFragment.lifecycleScope.
     */
    private val scope = CoroutineScope(dispatchersProvider.primaryState)

    /**
     * Cancelled together with scope in releaseView.
     */
    private val disposables2 = AnimatorCanceller()

    /**
     * Read afresh from the LiveData's latest value on every access. It is null before the
     * controller has set a value, and two reads within one method may see different items.
     */
    private val currentData: GalleryItemContainer?
        get() = galleryContentData.getContainerLiveData().value

    /**
     * For each content update, emits the current container if its content id equals the updated
     * GarlaVel's id, otherwise null. For example, an update for item "a" while "b" is shown emits
     * null, which filterNotNull later drops.
     */
    private class FunnyFlow(
        private val flow: Flow<GarlaVel>,
        private val presenter: ShortsGalleryControlPanelPresenter
    ) : Flow<GalleryItemContainer?> {
        override suspend fun collect(collector: FlowCollector<GalleryItemContainer?>) {
            flow.collect {
                val currentData = presenter.currentData

                collector.emit(currentData.takeIf { args -> args?.content?.id == it.id })
            }
        }
    }

    /**
     * Ignores the Boolean itself: any change signal from the UX state controller, false included,
     * re-emits the current container unchanged and so triggers a re-bind.
     */
    private class ContentDataFlow(
        private val flow: Flow<Boolean>,
        private val presenter: ShortsGalleryControlPanelPresenter
    ) : Flow<GalleryItemContainer?> {
        override suspend fun collect(collector: FlowCollector<GalleryItemContainer?>) {
            flow.collect {
                val currentData = presenter.currentData

                collector.emit(currentData)
            }
        }
    }

    /**
     * Emits the current container only when the blocked content id matches it. A null id matches a
     * container whose content is null, and handleCurrentData then skips that container for content
     * items.
     */
    private class ContentIdFlow(
        private val flow: Flow<String?>,
        private val presenter: ShortsGalleryControlPanelPresenter
    ) : Flow<GalleryItemContainer?> {
        override suspend fun collect(collector: FlowCollector<GalleryItemContainer?>) {
            flow.collect { contentId ->
                val currentData = presenter.currentData
                collector.emit(currentData.takeIf { args -> args?.content?.id == contentId })
            }
        }
    }

    /**
     * Applies the same id match as FunnyFlow, but is fed by the bottom panel view model's content
     * updates.
     */
    private class CurrentFunnyFlow(
        private val flow: Flow<GarlaVel>,
        private val presenter: ShortsGalleryControlPanelPresenter
    ) : Flow<GalleryItemContainer?> {
        override suspend fun collect(collector: FlowCollector<GalleryItemContainer?>) {
            flow.collect {
                val currentData = presenter.currentData
                collector.emit(currentData.takeIf { args -> args?.content?.id == it.id })
            }
        }
    }

    /**
     * Converts every activity result into GalleryAuthData through GalleryAuthNavigator.map, one
     * value per result, with no filtering.
     */
    private class AuthDataFlow(
        private val flow: Flow<ActivityResult.Data>
    ) : Flow<GalleryAuthData> {
        override suspend fun collect(collector: FlowCollector<GalleryAuthData>) {
            flow.collect {
                collector.emit(GalleryAuthNavigator.map(it))
            }
        }
    }

    /**
     * Only SmileAuthData carries content. For any other auth data funny is null, so the current
     * container passes only if its content id is null too.
     */
    private class SmileAuthFlow(
        private val flow: Flow<GalleryAuthData>,
        private val presenter: ShortsGalleryControlPanelPresenter
    ) : Flow<GalleryItemContainer?> {
        override suspend fun collect(collector: FlowCollector<GalleryItemContainer?>) {
            flow.collect {
                val currentData = presenter.currentData
                val funny = (it as? SmileAuthData)?.content

                collector.emit(currentData.takeIf { args -> args?.content?.id == funny?.id })
            }
        }
    }

    /**
     * Discards the result payload and emits whatever lastActionViewModel.lastAction holds at the
     * moment the result arrives. The with block makes presenter the receiver for that read.
     */
    private class LastActionFlow(
        private val flow: Flow<ActivityResult.Data>,
        private val presenter: ShortsGalleryControlPanelPresenter
    ) : Flow<LastAction> {
        override suspend fun collect(collector: FlowCollector<LastAction>) {
            flow.collect {
                with(presenter) {
                    collector.emit(lastActionViewModel.lastAction)
                }
            }
        }
    }

    /**
     * Applies the same id match against NewSmileAction.contentId. Any other LastAction type yields
     * a null id.
     */
    private class SmileActionFlow(
        private val flow: Flow<LastAction>,
        private val presenter: ShortsGalleryControlPanelPresenter
    ) : Flow<GalleryItemContainer?> {
        override suspend fun collect(collector: FlowCollector<GalleryItemContainer?>) {
            flow.collect {
                val currentData = presenter.currentData
                val smileData = it as? NewSmileAction

                collector.emit(currentData.takeIf { args -> args?.content?.id == smileData?.contentId })
            }
        }
    }

    /**
     * Runs with the ContentActionsHolder as receiver, so unqualified calls such as
     * setBottomPanelVisible go to the holder.
     */
    override fun ContentActionsHolder.initView(args: Bundle) {
        // The panel is visible only in the CONTENT feed state; every other state hides it.
        galleryUIStateProvider.states.asFlow().onEach {
            setBottomPanelVisible(it == FeedState.CONTENT)
        }.launchIn(galleryFragment.lifecycleScope)

        val contentDataFlow = ContentDataFlow(
            galleryUXStateController.observeChanges().asFlow(),
            this@ShortsGalleryControlPanelPresenter
        )

        val contentIdFlow = ContentIdFlow(
            galleryBlockedUserController.observeBlockedContentIds().asFlow(),
            this@ShortsGalleryControlPanelPresenter
        )

        val currentFunnyFlow = CurrentFunnyFlow(
            bottomPanelViewModel.getContentUpdates().asFlow(),
            this@ShortsGalleryControlPanelPresenter
        )

        // Emits the container itself, so a change of current item re-binds directly, while the
        // other four sources re-read currentData.
        val currentItemFlow = galleryContentData.getContainerLiveData().asFlow()

        val funnyFlow = FunnyFlow(
            sharingActionsViewModel.getContentUpdates().asFlow(),
            this@ShortsGalleryControlPanelPresenter
        )

        // Re-bind the panel whenever the current item may have changed
        merge(contentDataFlow, contentIdFlow, currentFunnyFlow, currentItemFlow, funnyFlow)
            .filterNotNull()
            .onEach {
                // Null emissions from id mismatches are already filtered out here, so only the
                // shown item is bound.
                handleCurrentData(it)
            }.launchIn(galleryFragment.lifecycleScope)

        // Only activity results observed under this request code reach the like retry below.
        val authFlow = AuthDataFlow(rxActivityResultManager.observeActivityResults(101000).asFlow())

        val smileAuthFlow = SmileAuthFlow(authFlow, this@ShortsGalleryControlPanelPresenter)

        smileAuthFlow.filterNotNull().onEach {
            with(galleryBottomPanelActions) {
                // The Boolean from dispatchLike decides whether the panel re-binds; false leaves
                // the view untouched.
                if (dispatchLike(it)) {
                    handleCurrentData(it)
                }
            }
        }.launchIn(galleryFragment.lifecycleScope)

        // Results under this second request code replay the stored last action instead of reading
        // the result's own data.
        val lastActionFlow = LastActionFlow(
            rxActivityResultManager.observeActivityResults(376).asFlow(),
            this@ShortsGalleryControlPanelPresenter
        )

        val smileActionFlow = SmileActionFlow(lastActionFlow, this@ShortsGalleryControlPanelPresenter)

        // Takes the same like-and-rebind path as the auth flow, triggered when the replayed
        // NewSmileAction targets the shown item.
        smileActionFlow.filterNotNull().onEach {
            with(galleryBottomPanelActions) {
                if (dispatchLike(it)) {
                    handleCurrentData(it)
                }
            }
        }.launchIn(galleryFragment.lifecycleScope)

        // Collected on the private scope, so it stops in releaseView rather than with the
        // fragment's lifecycle.
        authSessionManager.getUserPremiumParamsFlow().onEach {
            setUserPremium(it.isUserHasPremium)
        }.launchIn(scope)
    }

    /**
     * The five handlers are passed by position, so their order must match the ContentActionsHolder
     * constructor.
     */
    override fun createView(view: View): ContentActionsHolder = ContentActionsHolder(
        view,
        smileResourcesProvider,
        ::onSmileClick,
        ::onCommentClick,
        ::onShareClick,
        ::onMoreClick,
        ::onPremiumClick
    )

    /**
     * Cancelling the private scope's context job ends the premium subscription. The lifecycleScope
     * flows end with the fragment instead.
     */
    override fun ContentActionsHolder.releaseView() {
        disposables2.cancelAll()
        scope.coroutineContext.cancel()
    }

    /**
     * Rebuilds the premium entry point from the fragment and the flag each time premium params are
     * emitted.
     */
    fun setUserPremium(isUserHasPremium: Boolean) {
        view.showPremiumStatus(premiumController.createEntryPoint(galleryFragment, isUserHasPremium))
    }

    /**
     * A flags item hides the panel. A content item binds only when its content is present. A null
     * adapterItem or any other item type leaves the view as it is.
     */
    private fun handleCurrentData(it: GalleryItemContainer) {
        val adapterItem = it.adapterItem ?: return

        when (adapterItem) {
            is GalleryItemFlags -> {
                view.setBottomPanelVisible(false)
            }

            is GalleryContentItem -> {
                val content = it.content ?: return
                view.bindContent(content)
            }
        }
    }

    /**
     * The haptic call comes before the null check, so it still runs, with null content, when no
     * item is current. The panel re-binds only when dispatchLike returns true.
     */
    private fun onSmileClick() {
        if (_isControlsAvailable) {
            galleryHapticManager.performContentHaptic(view.view, currentData?.content)

            val data = currentData ?: return
            if (galleryBottomPanelActions.dispatchLike(data)) {
                handleCurrentData(data)
            }
        }
    }

    private fun onSaveClick() {
        if (_isControlsAvailable) {
            galleryBottomPanelActions.dispatchFavorite(currentData ?: return)
        }
    }

    /**
     * The share handler dispatches hide for the current item, if controls are available and an
     * item is present.
     */
    private fun onShareClick() {
        if (_isControlsAvailable) {
            galleryBottomPanelActions.dispatchHide(currentData ?: return)
        }
    }

    /**
     * The comment handler dispatches a download for the current item under the same guards.
     */
    private fun onCommentClick() {
        if (_isControlsAvailable) {
            galleryBottomPanelActions.dispatchDownload(currentData ?: return)
        }
    }

    /**
     * The more handler dispatches a report for the current item under the same guards.
     */
    private fun onMoreClick() {
        if (_isControlsAvailable) {
            galleryBottomPanelActions.dispatchReport(currentData ?: return)
        }
    }

    /**
     * Not gated by _isControlsAvailable. It logs the tap, passes 8 to the banner controller, then
     * opens the paywall screen with the FEED source.
     */
    private fun onPremiumClick() {
        innerEventsTracker.logEvent("Feed Premium Tapped", null)
        bannerAdController.setVisibility(8)
        rootNavigationController.navigateTo(
            PaywallNavigator.getTalbeDorScreen(CommonSource.FEED)
        )
    }

    /**
     * Controls are off while the UX controller is frozen, for a content item with no content, or
     * for blocked content. Flags items and a null currentData return true. Each check reads
     * currentData afresh, so the !! below depends on the earlier content check still holding.
     */
    private val _isControlsAvailable: Boolean
        get() {
            if (galleryUXStateController.isFrozen) {
                return false
            }

            if (currentData?.adapterItem is GalleryContentItem && currentData?.content == null) {
                return false
            }

            if (currentData?.adapterItem is GalleryContentItem) {
                val content = currentData?.content

                if (ContentTypeUtils.isBlockedContent(content!!)) {
                    return false
                }
            }

            return true
        }
}
