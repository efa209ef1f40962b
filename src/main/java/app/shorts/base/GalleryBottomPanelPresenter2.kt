/*
 * Keeps the gallery bottom panel's buttons in step with the gallery item on screen and sends
 * button clicks to the actions dispatcher. Clicks, UX state changes, blocked-user ids, content
 * updates and activity results each resolve to the gallery controller's current container at the
 * moment they fire. Clicks are then checked by the allow filters, and the other sources are
 * matched on content id. Most streams end in updatePanel, which rebinds the buttons from that
 * container. initView subscribes every stream once and registers each with autoDispose.
 */
package app.shorts.base

import javax.inject.Inject
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.content.actions.GalleryPanelSnakeHolder
import app.content.actions.GalleryPanelViews
import app.content.actions2.ContentActionsViewModel
import feed.FeedState
import gallery.GalleryUxStateController
import app.gallery.HapticFeedbackHelper
import app.gallery.actions.BottomPanelActionsDispatcher
import app.gallery.lookup.GalleryItemFunnyFinder
import app.gallery.policy.BoostUpsellStyle
import app.gallery.policy.GalleryUnsmileCriterion
import app.gallery.policy.VerticalFeedExperiments
import app.gif.BoostChecker
import app.gif.ContentTypeUtils
import app.icon.viewmodel.LastActionViewModel
import app.presenter.ViewPresenter
import app.activityresult.ActivityResult
import app.activityresult.ActivityResultDispatcher
import co.telralio.boost.common.models.BoostScreenName
import gallery.auth.GalleryAuthNavigator
import app.gallery.blockedusers.GalleryBlockedUserController
import gallery.bottompanel.GalleryBottomPanelBinder
import gallery.item.GalleryContentItem
import gallery.item.GalleryItemFlags
import gallery.bottompanel.BottomPanelViewModel
import gallery.state.GalleryStateRelay
import mobi.garlavel.common.viewmodel.LastAction
import mobi.garlavel.common.viewmodel.NewSmileAction
import mobi.garlavel.common.viewmodel.NewUnSmileAction
import feed.merge.GalleryController
import feed.merge.GalleryItemContainer
import mobi.garlavel.gallery_new.auth.GalleryAuthData
import mobi.garlavel.gallery_new.auth.SmileAuthData
import mobi.garlavel.gallery_new.auth.UnsmileAuthData
import mobi.garlavel.rest.content.GarlaVel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer
import ui.animation2.AnimatorCanceller
import ui.clicks.throttleClicks
import views.ViewUtils

class GalleryBottomPanelPresenter2 @Inject constructor(
    private val galleryContentData: GalleryController,
    private val galleryUnsmileCriterion: GalleryUnsmileCriterion,
    private val galleryBoostPostCriterion: BoostUpsellStyle,
    private val bottomPanelButtonsBinder: GalleryBottomPanelBinder,
    private val galleryBottomPanelActions: BottomPanelActionsDispatcher,

    //Controllers
    private val galleryUXStateController: GalleryUxStateController,
    private val galleryBlockedUserController: GalleryBlockedUserController,

    //External
    private val rxActivityResultManager: ActivityResultDispatcher,
    private val bottomPanelViewModel: BottomPanelViewModel,
    private val sharingActionsViewModel: ContentActionsViewModel,
    private val lastActionViewModel: LastActionViewModel,

    //States
    private val galleryUIStateProvider: GalleryStateRelay,
    private val fakeContentProvider: GalleryItemFunnyFinder,

    private val galleryHapticManager: HapticFeedbackHelper,

    private val horizontalFeedNewDesignCriterion: VerticalFeedExperiments,
) : ViewPresenter<GalleryPanelViews>(),ShortsItemBase {

    /**
     * Animation canceller whose cancelAll is called in releaseView.
     */
    private val disposables3 = AnimatorCanceller()

    /**
     * Turns any trigger into the container that is current at that instant. switchMap with
     * currentContentOrEmpty means a trigger that fires before any container exists emits nothing
     * and is dropped.
     */
    private val contentTransformer = ObservableTransformer<Any, GalleryItemContainer> {
        it.switchMap { _ -> currentContentOrEmpty() }
    }

    // Passes on the current container only while it still shows the emitted content id
    private val contentIdTransformer =
        ObservableTransformer<String, GalleryItemContainer> { contentIdObservable ->
            contentIdObservable.switchMap { contentId ->
                val content = currentContent()?.takeIf { it.content?.id == contentId }
                // The container is null when nothing is current or when its content id differs.
                // For example, a result for id "a" that arrives after the user has moved on to "b"
                // emits nothing, so the result never touches the panel for "b".
                content?.let {
                    Observable.just(content)
                } ?: Observable.empty<GalleryItemContainer>()
            }
        }

    /**
     * Each observe call sets up its own independent subscriptions. The auth-result streams start
     * listening here, so results delivered before initView runs are not seen by this presenter.
     */
    override fun GalleryPanelViews.initView(args: Bundle) {
        observeActions()
        observeUiState()
        observeUxState()
        observeContainerUpdates()
        observeBottomPanel()
        observeContent()
        observeAuthResults()
        observeAuthResultsRetry()
        observeSharingActions()
    }

    override fun GalleryPanelViews.releaseView() {
        disposables3.cancelAll()
    }

    /**
     * Binds the first state from whatever container exists when the view is created. isOwnContent
     * and the boosted flag are passed as null/derived values when there is no container or no
     * content item yet.
     */
    override fun createView(view: View): GalleryPanelViews {
        val snake = GalleryPanelSnakeHolder(view)
        val content = currentContent()
        val isOwnContent =
            content?.content?.isOwnContent().takeIf { content != null && content.content != null }
        bottomPanelButtonsBinder.bindInitial(
            snake, isOwnContent, BoostChecker.isBoosted(content?.content)
        )
        return snake
    }

    /**
     * Each button is click-throttled, mapped to the current container and filtered before
     * dispatching. Only the smile and unsmile handlers rebind the panel afterwards; boost,
     * download and hide dispatch without an explicit updatePanel.
     */
    private fun observeActions() {
        view.apply {
            smileButton.throttleClicks()
                .compose(contentTransformer)
                .filter{
                    isActionAllowedForContent(it)

                }
                .subscribe{ recordAndHandleAction(smileButton, it) }
                .also(::autoDispose)


            // The unsmile criterion gets the ownership flag, which is null when the container has
            // no content, before the general allow check runs.
            unsmileButton.throttleClicks()
                .compose(contentTransformer)
                .filter{ isUnsmileOwnContent(it) }
                .filter{ isActionAllowedForUnsmile(it) }
                .subscribe{ handleUnsmileAction(it) }
                .also(::autoDispose)

            // Boost clicks pass only when the upsell style would show boost for this ownership and
            // boosted state.
            boostContainer.throttleClicks()
                .compose(contentTransformer)
                .filter{ isBoostOwnCriterion(it) }
                .filter{ isActionAllowedFilter(it) }
                .subscribe{ handleBoostAction(it) }
                .also(::autoDispose)


            // The comments button dispatches a download, and the activity button below dispatches
            // a hide.
            commentsButton.throttleClicks()
                .compose(contentTransformer)
                .filter{ isActionAllowedForHaptic(it) }
                .subscribe(galleryBottomPanelActions::dispatchDownload)
                .also(::autoDispose)


            activityButton.throttleClicks()
                .compose(contentTransformer)
                .filter{ isActionAllowedForShare(it) }
                .subscribe(galleryBottomPanelActions::dispatchHide)
                .also(::autoDispose)
        }
    }



    /**
     * These five wrappers all return exactly isContentActionAllowed, so they cannot differ per
     * button.
     */
    private fun isActionAllowedForContent(content: GalleryItemContainer) = isContentActionAllowed(content)

    private fun isActionAllowedForUnsmile(content: GalleryItemContainer) = isContentActionAllowed(content)

    private fun isActionAllowedForHaptic(content: GalleryItemContainer) = isContentActionAllowed(content)

    private fun isActionAllowedForShare(content: GalleryItemContainer) = isContentActionAllowed(content)

    private fun isActionAllowedFilter(content: GalleryItemContainer) = isContentActionAllowed(content)

    /**
     * dispatchFavorite reports whether it acted, and the panel is redrawn only on true.
     */
    private fun handleUnsmileAction(content: GalleryItemContainer){
        if (galleryBottomPanelActions.dispatchFavorite(content))
            updatePanel(content)
    }

    private fun handleBoostAction(content: GalleryItemContainer){
        galleryBottomPanelActions.dispatchShare(content,BoostScreenName.BOOST_BUTTON)
    }

    /**
     * The order of checks matters. The null-content check must come before isGifContent, which
     * force-unwraps content with !! and would throw for a GalleryContentItem whose content is
     * null. Adapter items other than GalleryContentItem are only blocked when the UX state is
     * frozen.
     */
    private fun isContentActionAllowed(result: GalleryItemContainer): Boolean {
        return when {
            isUxStateLocked() -> false
            isContentItemButContentIsNull(result) -> false
            isGifContent(result) -> false
            else -> true
        }
    }

    private fun isUxStateLocked() = galleryUXStateController.isFrozen
    private fun isContentItemButContentIsNull(result: GalleryItemContainer): Boolean {
        return result.adapterItem is GalleryContentItem&& result.content==null

    }

    private fun isGifContent(result: GalleryItemContainer): Boolean {
        // Safe to force-unwrap here only because isContentActionAllowed has already returned false
        // for null content.
        return result.adapterItem is GalleryContentItem && ContentTypeUtils.isGif(result.content!!)
    }

    private fun isBoostOwnCriterion(
        content: GalleryItemContainer
    ) = galleryBoostPostCriterion.shouldShowBoost(
        content.content?.isOwnContent(),
        BoostChecker.isBoosted(content.content)
    )

    private fun isUnsmileOwnContent(it: GalleryItemContainer) =
        galleryUnsmileCriterion.isUnsmileAllowed(it.content?.isOwnContent())

    /**
     * Haptic feedback fires before the like dispatch and regardless of whether the dispatch
     * succeeds.
     */
    private fun recordAndHandleAction(btn: View, content: GalleryItemContainer) {
        galleryHapticManager.performContentHaptic(btn, content.content)
        if (galleryBottomPanelActions.dispatchLike(content))
            updatePanel(content)
    }

    /**
     * Blocked-user events rebind the panel only when the blocked id is the one currently shown.
     */
    private fun observeContainerUpdates() {
        galleryBlockedUserController.observeBlockedContentIds()
            .compose(contentIdTransformer)
            .subscribe{ updatePanel(it) }
            .also(::autoDispose)
    }

    /**
     * Every UX state change, including freezing, rebinds the current container.
     */
    private fun observeUxState() {
        galleryUXStateController.observeChanges()
            .compose(contentTransformer)
            .subscribe(::updatePanel)
            .also(this::autoDispose)
    }

    /**
     * The panel is visible only in the CONTENT and REPORT feed states and is hidden in every other
     * state.
     */
    private fun observeUiState() {
        galleryUIStateProvider.states
            .subscribe{ state ->
                ViewUtils.setVisible(
                    view.bottomPanelLayout,
                    state == FeedState.CONTENT || state == FeedState.REPORT
                )
            }
            .also(this::autoDispose)
    }

    /**
     * Sharing-action content updates are reduced to their id, so only updates for the visible
     * content redraw the panel.
     */
    private fun observeSharingActions() {
        sharingActionsViewModel.getContentUpdates()
            .map(::getContentId)
            .compose(contentIdTransformer)
            .subscribe(::updatePanel).also(::autoDispose)
    }

    private fun observeContent() {
    // RxJava 3 rejects null onNext values, so a null LiveData value is replaced with an empty
    // GalleryItemContainer before it is emitted.
    val nul = galleryContentData.getContainerLiveData().toObservable { it ?: GalleryItemContainer() }
        nul.subscribe(::updatePanel)
            .also(::autoDispose)
    }

    private fun observeBottomPanel() {
        bottomPanelViewModel.getContentUpdates()
            .map(::getContentIdForPanel)
            .compose(contentIdTransformer)
            .subscribe(::updatePanel).also(::autoDispose)
    }

    /**
     * Request code 101000 carries auth data, and only smile auth retries the like here. Code 376
     * ignores the result payload and reads the view model's last action instead. Both paths then
     * pass the content-id check against the current container.
     */
    private fun observeAuthResults() {
        rxActivityResultManager.observeResults(101000)
            .map(GalleryAuthNavigator.Companion::map)
            .filter(::isSmileAuth)
            .map(::getSmileContentId)
            .compose(contentIdTransformer)
            .subscribe(::handleSmileAuthBoost).also(::autoDispose)


        rxActivityResultManager.observeActivityResults(376)
            .map(::getLastActionFromResult)
            .filter(::isSmileAction)
            .map(::getSmileContentId)
            .compose(contentIdTransformer)
            .subscribe(::handleSmileAuthBoost).also(::autoDispose)
    }

    /**
     * This is the unsmile counterpart, retrying the favorite dispatch. It opens a second, separate
     * subscription to the same request codes.
     */
    private fun observeAuthResultsRetry() {
        rxActivityResultManager.observeResults(101000)
            .map(GalleryAuthNavigator.Companion::map)
            .filter(::isUnsmileAuth)
            .map(::getUnsmileContentId)
            .compose(contentIdTransformer)
            .subscribe(::handleBoostAuth).also(::autoDispose)

        rxActivityResultManager.observeActivityResults(376)
            .map(::getLastActionFromResult)
            .filter(::isUnsmileAction)
            .map(::getUnsmileContentId)
            .compose(contentIdTransformer)
            .subscribe(::handleBoostAuth).also(::autoDispose)
    }


    /**
     * Reads the LiveData value synchronously, so it is null until the controller publishes a
     * container.
     */
    private fun currentContent() = galleryContentData.getContainerLiveData().value

    private fun currentContentOrEmpty() = currentContent()
        ?.let { Observable.just<GalleryItemContainer>(it) }
        ?: Observable.empty<GalleryItemContainer>()


    private fun isSmileAuth(it: GalleryAuthData): Boolean {
        return it is SmileAuthData

    }

    private fun isUnsmileAuth(it: GalleryAuthData): Boolean {
        return it is UnsmileAuthData

    }

    /**
     * The cast is safe only because isSmileAuth filters the stream before this map; the same holds
     * for the unsmile cast below.
     */
    private fun getSmileContentId(it: GalleryAuthData) = (it as SmileAuthData).content.id

    private fun getUnsmileContentId(it: GalleryAuthData) = (it as UnsmileAuthData).content.id

    private fun handleSmileAuthBoost(content: GalleryItemContainer) {
        if (galleryBottomPanelActions.dispatchLike(content))
            updatePanel(content)
    }

    private fun handleBoostAuth(content: GalleryItemContainer) {
        if (galleryBottomPanelActions.dispatchFavorite(content))
            updatePanel(content)
    }

    /**
     * These overloads for LastAction depend on isSmileAction or isUnsmileAction running first in
     * the stream.
     */
    private fun getSmileContentId(it: LastAction) = (it as NewSmileAction).contentId

    private fun getUnsmileContentId(it: LastAction) = (it as NewUnSmileAction).contentId

    /**
     * An as? cast compared with null behaves like an is check.
     */
    private fun isSmileAction(it: LastAction) = it as? NewSmileAction != null

    private fun isUnsmileAction(it: LastAction) = it as? NewUnSmileAction != null
    /**
     * The ActivityResult argument is unused; the last action is taken from the view model at the
     * time the result arrives.
     */
    private fun getLastActionFromResult(it: ActivityResult.Data) =
        lastActionViewModel.lastAction

    private fun getContentId(content: GarlaVel) = content.id

    private fun getContentIdForPanel(it: GarlaVel) = it.id

    // Emits the mapped LiveData values while subscribed
    private fun <T, R : Any> LiveData<T>.toObservable(mapper: (T) -> R): Observable<R> {
        // LiveData delivers its current value to a newly added observer, so a subscriber receives
        // the present container immediately. observeForever must be called on the main thread.
        return Observable.create<R> { emitter ->
            val observer = Observer<T> { emitter.onNext(mapper(it)) }
            // The cancel hook is set before the observer is registered, so disposing the
            // subscription always removes it.
            emitter.setCancellable { removeObserver(observer) }
            observeForever(observer)
        }
    }

    /**
     * Adapter items that are neither type, and containers with no adapter item, leave the panel
     * unchanged.
     */
    private fun updatePanel(data: GalleryItemContainer) {
        data.adapterItem?.let {
            when (it) {
                is GalleryItemFlags -> {
                    // For flag items, the smiled state comes from isSelectable and the unsmiled
                    // state from isExpandable. Abuse and delay are forced off, and the content
                    // passed is the one findFunny returns for the item id.
                    bottomPanelButtonsBinder.bind(view,
                        isSmiled = it.isSelectable(),
                        isUnsmiled = it.isExpandable(),
                        isAbused = false,
                        isDelayed = false,
                        isEnabled = true,
                        content = fakeContentProvider.findFunny(it.id))
                }
                is GalleryContentItem -> {
                    // When the content is null, nothing is bound. Otherwise isDelayed is set from
                    // the content's boosted state.
                    data.content?.apply {
                        bottomPanelButtonsBinder.bind(view,
                            isSmiled = isSmiled(),
                            isUnsmiled = isUnsmiled(),
                            isAbused = isAbused(),
                            isDelayed = BoostChecker.isBoosted(this),
                            isEnabled = true,
                            content = this)
                    }
                }
            }
        }
    }
}
