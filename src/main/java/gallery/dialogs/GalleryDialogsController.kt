/*
 * Wires the feed's dialog chain together. onAttach combines intro visibility with two privacy
 * streams, and while all three allow it, each interactor event (plus one initial placeholder)
 * calls showNextDialog. A separate coroutine collects the limited-time offer flow and can open the
 * offer paywall directly. detach tears down the subscriptions, the coroutine scope and the visible
 * dialog together.
 */
package gallery.dialogs

import javax.inject.Inject
import ads.state.AdStateProvider
import app.feed3.OverlayVisibilityCallback
import app.lto.LimitedTimeOfferManager
import app.privacy.PrivacyController
import intro.IntroViewController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import lifecycle.Detachable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableSource
import rx.RxUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Shows the main feed dialogs one at a time, once the intro is hidden and privacy is accepted.
 * The first controller whose dialog should be shown is attached; on every interactor event
 * the current one is detached and the next one is picked.
 */
class GalleryDialogsController : Detachable {
    private val coroutineScope: CoroutineScope
    private val disposables: CompositeDisposable
    private val offerDialogController: OfferDialogController
    private val introViewController: IntroViewController
    private val galleryDialogInteractor: GalleryDialogInteractor
    private val privacyController: PrivacyController
    /**
     * Holds the attached entry, or null when nothing is showing. showNextDialog uses it both to
     * detach the old dialog and to avoid picking the same controller twice in a row.
     */
    private var currentDialog: GalleryDialogController? = null
    private val dialogControllers: List<GalleryDialogController>
    private var hasActiveDialog = false
    private val dispatchersProvider: AdStateProvider
    private val limitedTimeOfferManager: LimitedTimeOfferManager

    @Inject constructor(
        crossPromotionInterstitialDialogController: CrossPromotionInterstitialDialogController,
        appIconDialogController: AppIconDialogController,
        subsRenewDialogController: SubsRenewDialogController,
        melneTroDialogController: MelneTroDialogController,
        offerDialogController: OfferDialogController,
        galleryDialogInteractor: GalleryDialogInteractor,
        privacyController: PrivacyController,
        introViewController: IntroViewController,
        dispatchersProvider: AdStateProvider,
        limitedTimeOfferManager: LimitedTimeOfferManager
    ) {
        this.offerDialogController = offerDialogController
        this.galleryDialogInteractor = galleryDialogInteractor
        this.privacyController = privacyController
        this.introViewController = introViewController
        this.dispatchersProvider = dispatchersProvider
        this.limitedTimeOfferManager = limitedTimeOfferManager
        coroutineScope = CoroutineScope(dispatchersProvider.fallbackState)
        disposables = CompositeDisposable()
        // List order is priority, because showNextDialog scans from the front. Cross promotion
        // beats location, app icon, renewal and offer. For example, if only app icon and offer
        // qualify, app icon is attached.
        dialogControllers = listOf(
            crossPromotionInterstitialDialogController,
            melneTroDialogController,
            appIconDialogController,
            subsRenewDialogController,
            offerDialogController
        )
    }

    override fun onAttach() {
        // Starts the offer wait. observeLimitedTimeOfferResult, launched at the end of onAttach,
        // cancels that job after each emission of showOnStartFlow.
        limitedTimeOfferManager.startOfferWaitingResultJob()
        hasActiveDialog = dialogControllers.any { obj: GalleryDialogController -> obj.shouldShow() }
        // combineLatest emits only after all three sources have a value, then again on any change.
        // filter drops blocked states. takeWhile ends the whole chain the first time no controller
        // wants to show. switchMap resubscribes to the interactor on each allowed state. Example:
        // the intro hides while privacy is accepted and the reset has completed; the result is
        // true, one pick happens at once, and another happens on each emitEvent.
        val disposable = Observable
                .combineLatest(
            createVisibilityObservable(introViewController),
            privacyController.observePrivacyAccepted(PrivacyController.UpdateStrategy.GET_LOCAL),
            privacyController.observeReset()
        ) { introVisibility: Boolean, privacyAccepted: Boolean, actualPrivacyRequestCompleted: Boolean ->
            !introVisibility && privacyAccepted && actualPrivacyRequestCompleted
        }
                .filter { obj: Boolean -> obj }
                .takeWhile { t: Boolean -> hasAnyActiveDialog(t) }
                .switchMap { it: Boolean -> observeLimitedTimeOffer(it) }
                .subscribe { o: Any -> showNextDialog(o) }
        RxUtils.addTo(disposable, disposables)

        // Runs apart from the Rx chain, so the offer can open even if the combined conditions
        // never become true.
        observeLimitedTimeOfferResult()
    }

    override fun detach() {
        // After this call the instance cannot serve a second onAttach. A disposed
        // CompositeDisposable disposes anything added later at once, and the cancelled scope
        // launches nothing new.
        disposables.dispose()
        coroutineScope.coroutineContext.cancel()
        // The streams are stopped before the visible dialog is detached, so no late event can
        // attach another one.
        currentDialog?.detach()
        currentDialog = null
    }

    /**
     * Turns the callback-based intro visibility into an Observable; each subscriber registers its
     * own callback.
     */
    private fun createVisibilityObservable(introViewController: IntroViewController): Observable<Boolean> {
        return Observable.create { emitter: ObservableEmitter<Boolean> ->
            subscribeVisibility(
                introViewController,
                emitter
            )
        }
    }

    private fun subscribeVisibility(
        introViewController: IntroViewController,
        emitter: ObservableEmitter<Boolean>
    ) {
        val dialogListener = object : OverlayVisibilityCallback {
            override fun onVisibilityChanged(shown: Boolean) {
                emitter.onNext(shown)
            }
        }
        introViewController.addVisibilityCallback(dialogListener)
        // Pushes the current state at once, so combineLatest has an intro value without waiting
        // for a change.
        dialogListener.onVisibilityChanged(introViewController.isVisible())
        // Removes the callback when the stream is disposed, so the intro controller stops calling
        // into a finished emitter.
        emitter.setCancellable { unsubscribeVisibility(introViewController, dialogListener) }
    }

    private fun unsubscribeVisibility(
        introViewController: IntroViewController,
        dialogListener: OverlayVisibilityCallback
    ) {
        introViewController.removeVisibilityCallback(dialogListener)
    }

    private fun observeLimitedTimeOfferResult() {
        coroutineScope.launch {
            // A true value opens the paywall directly through offerDialogController, without
            // touching currentDialog. Either way, the waiting job is cancelled after each value.
            limitedTimeOfferManager.showOnStartFlow.collect { show: Boolean ->
                if (show) {
                    offerDialogController.showOffer()
                }
                limitedTimeOfferManager.cancelOfferWaitingJob()
            }
        }
    }

    /**
     * Detaches the current entry before choosing and attaches the new pick. If nothing qualifies,
     * currentDialog becomes null and nothing is shown.
     */
    private fun showNextDialog(it: Any) {
        currentDialog?.detach()
        // currentDialog still holds the old entry while this lambda runs, so a controller that
        // stays eligible is not repeated. Example: if the offer was current and nothing else
        // qualifies, the result is null.
        currentDialog = dialogControllers.firstOrNull { it : GalleryDialogController ->
                it != currentDialog && it.shouldShow()
            }
        currentDialog?.onAttach()
    }

    /**
     * The boolean is ignored. The stream starts with a placeholder, giving one pick per switch,
     * followed by one more pick per interactor event.
     */
    private fun observeLimitedTimeOffer(it: Boolean): ObservableSource<Any> {
        return galleryDialogInteractor.events.startWithItem(RxUtils.emptyItem())
    }

    /**
     * Stops at the first controller whose shouldShow is true. takeWhile relies on this to end the
     * chain once the list has nothing left to show.
     */
    private fun hasAnyActiveDialog(it: Boolean): Boolean {
        return dialogControllers.any { it: GalleryDialogController -> it.shouldShow() }
    }
}
