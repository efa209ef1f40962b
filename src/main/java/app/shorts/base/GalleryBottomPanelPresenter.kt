/*
 * Drives the bottom action panel of one gallery item. It reads the content id from the arguments,
 * looks the item up through GalleryController and rebinds the buttons through
 * GalleryBottomPanelBinder whenever the item may have changed. Triggers come from several Rx
 * streams: button clicks, UX state changes, blocked-content ids, two view-model update streams,
 * and OK activity results for request codes 101000 and 376. Each trigger is turned into the
 * current item and, for the state streams, ends in updatePanel. contentId is the shared state:
 * initView sets it, releaseView clears it, and while it is null every lookup yields no item, so
 * those streams emit nothing.
 */
package app.shorts.base

import javax.inject.Inject
import android.os.Bundle
import android.view.View
import app.activityresult.ActivityResult
import app.activityresult.ActivityResultDispatcher
import app.content.actions.GalleryPanelCamelHolder
import app.content.actions.GalleryPanelViews
import app.content.actions2.ContentActionsViewModel
import app.gallery.HapticFeedbackHelper
import gallery.auth.GalleryAuthNavigator
import app.gallery.actions.GalleryActionHandler
import app.gallery.blockedusers.GalleryBlockedUserController
import gallery.bottompanel.BottomPanelViewModel
import app.gallery.policy.BoostUpsellStyle
import app.gallery.policy.GalleryUnsmileCriterion
import gallery.GalleryUxStateController
import app.gif.isBlockedUserContent
import app.gif.showDate
import app.icon.viewmodel.LastActionViewModel
import app.logging.Logger
import app.presenter.ViewPresenter
import co.telralio.boost.common.models.BoostScreenName
import feed.merge.GalleryController
import gallery.bottompanel.GalleryBottomPanelBinder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer
import mobi.garlavel.common.viewmodel.LastAction
import mobi.garlavel.common.viewmodel.NewSmileAction
import mobi.garlavel.common.viewmodel.NewUnSmileAction
import mobi.garlavel.gallery_new.auth.GalleryAuthData
import mobi.garlavel.gallery_new.auth.SmileAuthData
import mobi.garlavel.gallery_new.auth.UnsmileAuthData
import mobi.garlavel.rest.content.GarlaVel
import com.jakewharton.rxbinding4.view.clicks

/**
 * Presenter for GalleryPanelViews. Every subscription is handed to autoDispose, and all of them
 * read the single contentId field when they emit.
 */
class GalleryBottomPanelPresenter @Inject constructor(
    private val galleryContentData: GalleryController,
    private val galleryUnsmileCriterion: GalleryUnsmileCriterion,
    private val galleryBoostPostCriterion: BoostUpsellStyle,
    private val bottomPanelButtonsBinder: GalleryBottomPanelBinder,
    private val contentBottomPanelActions: GalleryActionHandler,
    private val galleryUXStateController: GalleryUxStateController,
    private val galleryBlockedUserController: GalleryBlockedUserController,
    private val rxActivityResultManager: ActivityResultDispatcher,
    private val bottomPanelViewModel: BottomPanelViewModel,
    private val sharingActionsViewModel: ContentActionsViewModel,
    private val lastActionViewModel: LastActionViewModel,
    private val galleryHapticManager: HapticFeedbackHelper
) : ViewPresenter<GalleryPanelViews>(), ShortsItemMarker {
    /**
     * Stores the id first, then subscribes all streams, then paints the panel once. The lookups
     * and id filters run at emission time, so they only see the id once it has been stored.
     */
    override fun GalleryPanelViews.initView(
        args: Bundle
    ) {
        contentId = args.getString("arg.content.id")
        Logger.warn("content id is null", contentId)

        subscribeActionStreams()
        subscribeUxState()
        subscribeBlockedUsers()
        subscribeCurrentFunny()
        subscribeSmileAuth()
        subscribeUnsmileAuth()
        subscribeSharingActions()

        // When there is no id or the controller finds no item, the panel keeps the state that
        // bindInitial gave it.
        getCurrentFunny()?.let {
            updatePanel(
                funny = it
            )
        }
    }

    /**
     * bindInitial runs as soon as the holder is built. If contentId is not yet set here,
     * isOwnContent is null and showDate is called on a null item.
     */
    override fun createView(view: View): GalleryPanelViews =
        GalleryPanelCamelHolder(view).also {
            bottomPanelButtonsBinder.bindInitial(
                viewsProvider = it,
                isOwnContent = getCurrentFunny()?.isOwnContent,
                isContentDelayed = getCurrentFunny().showDate()
            )
        }

    /**
     * Clearing the id makes later triggers resolve to no item, and no content update can match the
     * id filters.
     */
    override fun GalleryPanelViews.releaseView() {
        contentId = null
    }

    private var contentId: String? = null

    /**
     * Maps any trigger, such as a click or a state change, to the current item, dropping the
     * trigger when there is none.
     */
    private val anyToFunnyTransformer: ObservableTransformer<Any, GarlaVel> =
        ObservableTransformer { switchToCurrentFunny(it) }

    /**
     * Maps an emitted id to the current item, but only if that item carries the same id.
     */
    private val idToFunnyTransformer: ObservableTransformer<String, GarlaVel> =
        ObservableTransformer { switchToFunnyById(it) }

    /**
     * Rebinds when blocked content ids change; updatePanel then disables the panel for
     * blocked-user content.
     */
    private fun subscribeBlockedUsers() {
        galleryBlockedUserController.observeBlockedContentIds()
            .compose(idToFunnyTransformer)
            .subscribe(this::updatePanel)
            .autoDispose()
    }

    /**
     * Any UX state change rebinds, so isEnabled follows galleryUXStateController.isFrozen.
     */
    private fun subscribeUxState() {
        galleryUXStateController.observeChanges()
            .compose(anyToFunnyTransformer)
            .subscribe(this::updatePanel)
            .autoDispose()
    }

    /**
     * The first stream takes OK results for 101000, converts them with GalleryAuthNavigator, keeps
     * only UnsmileAuthData and runs handleBoostFunny, which calls unsmile on the matching item.
     */
    private fun subscribeUnsmileAuth() {
        rxActivityResultManager
            .observeOkResults(101000)
            .map((GalleryAuthNavigator)::map)
            .filter(::isUnsmileAuth)
            .map(::unsmileAuthContentId)
            .compose(idToFunnyTransformer)
            .subscribe(::handleBoostFunny)
            .autoDispose()

        // The 376 result data is ignored. currentLastAction reads whatever lastActionViewModel
        // holds at that moment, and only a NewUnSmileAction for the current item reaches unsmile.
        rxActivityResultManager
            .observeOkResults(376)
            .map(::currentLastAction)
            .filter(::isNewUnSmileAction)
            .map(::unSmileActionContentId)
            .compose(idToFunnyTransformer)
            .subscribe(::handleSmileBoostFunny)
            .autoDispose()
    }

    private fun isNewUnSmileAction(lastAction: LastAction): Boolean = lastAction is NewUnSmileAction
    /**
     * The cast relies on the preceding isNewUnSmileAction filter.
     */
    private fun unSmileActionContentId(lastAction: LastAction): String =
        (lastAction as NewUnSmileAction).contentId

    /**
     * Mirrors subscribeUnsmileAuth: SmileAuthData from 101000 leads to handleSmileFunny, and a
     * NewSmileAction from 376 leads to handleUnsmileAuthFunny. Both of these call smile.
     */
    private fun subscribeSmileAuth() {
        rxActivityResultManager
            .observeOkResults(101000)
            .map((GalleryAuthNavigator)::map)
            .filter(::isSmileAuth)
            .map(::smileAuthContentId)
            .compose(idToFunnyTransformer)
            .subscribe(::handleSmileFunny)
            .autoDispose()

        rxActivityResultManager
            .observeOkResults(376)
            .map(::currentLastAction)
            .filter(::isNewSmileAction)
            .map(::smileActionContentId)
            .compose(idToFunnyTransformer)
            .subscribe(::handleUnsmileAuthFunny)
            .autoDispose()
    }

    /**
     * The parameter is nullable, but the cast needs a NewSmileAction. It is only reached after
     * isNewSmileAction has returned true.
     */
    private fun smileActionContentId(lastAction: LastAction?): String =
        (lastAction as NewSmileAction).contentId

    /**
     * Only reached after isSmileAuth, so the cast holds.
     */
    private fun smileAuthContentId(authData: GalleryAuthData): String =
        (authData as SmileAuthData).content.id

    private fun isSmileAuth(authData: GalleryAuthData): Boolean = authData is SmileAuthData
    private fun isUnsmileAuth(authData: GalleryAuthData): Boolean = authData is UnsmileAuthData

    /**
     * Only reached after isUnsmileAuth.
     */
    private fun unsmileAuthContentId(authData: GalleryAuthData): String =
        (authData as UnsmileAuthData).content.id

    private fun isNewSmileAction(lastAction: LastAction?): Boolean = lastAction is NewSmileAction

    /**
     * The activity result only serves as a signal; its data is not read.
     */
    private fun currentLastAction(activityResultData: ActivityResult.Data): LastAction =
        lastActionViewModel.lastAction

    /**
     * Each handler rebinds only when the action handler reports true. On false the panel keeps its
     * previous state.
     */
    private fun handleSmileFunny(funny: GarlaVel) {
        if (contentBottomPanelActions.smile(funny)) {
            updatePanel(funny)
        }
    }

    private fun handleUnsmileFunny(funny: GarlaVel) {
        if (contentBottomPanelActions.unsmile(funny)) {
            updatePanel(funny)
        }
    }

    private fun handleBoostFunny(funny: GarlaVel) {
        if (contentBottomPanelActions.unsmile(funny)) {
            updatePanel(funny)
        }
    }

    private fun handleUnsmileAuthFunny(funny: GarlaVel) {
        if (contentBottomPanelActions.smile(funny)) {
            updatePanel(funny)
        }
    }

    private fun handleSmileBoostFunny(funny: GarlaVel) {
        if (contentBottomPanelActions.unsmile(funny)) {
            updatePanel(funny)
        }
    }

    /**
     * Rebinds every button from the item's flags and reads the presenter's view. isEnabled is true
     * only when the UX state is not frozen and the item is not blocked-user content: frozen=false
     * and blocked=false give true, and either one set gives false.
     */
    private fun updatePanel(funny: GarlaVel) {
        bottomPanelButtonsBinder.bind(
            viewsProvider = view,
            isSmiled = funny.isSmiled,
            isUnsmiled = funny.isUnsmiled,
            isAbused = funny.isAbused,
            isDelayed = funny.showDate(),
            isEnabled = !galleryUXStateController.isFrozen && !funny.isBlockedUserContent,
            content = funny
        )
    }

    /**
     * Content updates for other items are filtered out by comparing them with the stored id.
     */
    private fun subscribeCurrentFunny() {
        bottomPanelViewModel.getContentUpdates()
            .filter(::isCurrentFunny)
            .subscribe(this::updatePanel)
            .autoDispose()
    }

    private fun isCurrentFunny(funny: GarlaVel): Boolean = funny.id == contentId

    /**
     * Click streams for the five buttons. Smile goes through haptics, unsmile is gated by
     * galleryUnsmileCriterion, boost by galleryBoostPostCriterion, and comments and share pass the
     * item straight to the action handler.
     */
    private fun subscribeActionStreams() {
        with(view) {
            smileButton.clicks()
                .compose(anyToFunnyTransformer)
                .subscribe { recordAndUpdateFunny(view = this, funny = it) }
                .autoDispose()

            unsmileButton.clicks()
                .compose(anyToFunnyTransformer)
                .filter(::isOwnFunnyAllowed)
                .subscribe(::handleUnsmileFunny)
                .autoDispose()

            boostContainer.clicks()
                .compose(anyToFunnyTransformer)
                .filter(::isBoostAllowed)
                .subscribe(::handleBoostClick)
                .autoDispose()

            commentsButton.clicks()
                .compose(anyToFunnyTransformer)
                .subscribe(contentBottomPanelActions::openComments)
                .autoDispose()

            activityButton.clicks()
                .compose(anyToFunnyTransformer)
                .subscribe(contentBottomPanelActions::showSharePopup)
                .autoDispose()
        }
    }

    /**
     * Same id filter as subscribeCurrentFunny, but applied to updates from the sharing view model.
     */
    private fun subscribeSharingActions() {
        sharingActionsViewModel.getContentUpdates()
            .filter(::isSharingFunny)
            .subscribe(::updatePanel)
            .autoDispose()
    }

    private fun isSharingFunny(funny: GarlaVel): Boolean =
        funny.id == contentId

    /**
     * Haptic feedback fires before the smile attempt, so it runs even when smile returns false and
     * the panel is left unchanged.
     */
    private fun recordAndUpdateFunny(view: GalleryPanelViews, funny: GarlaVel) {
        galleryHapticManager.performContentHaptic(view.smileButton, funny)
        if (contentBottomPanelActions.smile(funny)) {
            updatePanel(funny)
        }
    }

    /**
     * Whether unsmile is allowed depends only on whether the content is the user's own.
     */
    private fun isOwnFunnyAllowed(funny: GarlaVel): Boolean =
        galleryUnsmileCriterion.isUnsmileAllowed(funny.isOwnContent)

    /**
     * Boost is offered according to ownership and the showDate result of the item.
     */
    private fun isBoostAllowed(funny: GarlaVel): Boolean =
        galleryBoostPostCriterion.shouldShowBoost(funny.isOwnContent, funny.showDate())

    private fun handleBoostClick(funny: GarlaVel) {
        contentBottomPanelActions.boost(funny, BoostScreenName.BOOST_BUTTON)
    }

    /**
     * switchMap drops the previous inner source on each trigger. Because the inner source is just
     * or empty, it completes at once, and each trigger yields at most one item.
     */
    private fun switchToCurrentFunny(clicks: Observable<Any>): ObservableSource<GarlaVel> =
        clicks.switchMap { currentFunnyOrEmpty(it) }

    private fun currentFunnyOrEmpty(any: Any?): Observable<GarlaVel> =
        getCurrentFunny()?.let { Observable.just(it) } ?: Observable.empty()

    /**
     * Same switchMap pattern as above, keyed by id.
     */
    private fun switchToFunnyById(contentIds: Observable<String>): ObservableSource<GarlaVel> =
        contentIds.switchMap(::findFunnyById)

    // Emits the current item only while it still matches the requested id.
    private fun findFunnyById(targetId: String): Observable<GarlaVel> =
        getCurrentFunny()?.takeIf { it.id == targetId }?.let { Observable.just(it) } ?: Observable.empty()

    /**
     * Returns null when contentId is null or when the controller returns null for it. Each call
     * performs a fresh lookup rather than using a cached item.
     */
    private fun getCurrentFunny(): GarlaVel? =
        contentId?.let {
            galleryContentData.getContentById(it)
        }
}
