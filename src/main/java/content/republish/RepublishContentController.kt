/*
 * Runs the republish toggle for a content item shown in a gallery. makeRepublish picks one of
 * three paths: login first, waiting for an interstitial ad outcome, or toggling at once. Every
 * path that proceeds ends in handleFirstRepublish, which flips the local flag and counter, plays
 * the animation or a one-time alert, and passes the change to the content actions view model.
 * onAttach subscribes to auth results that feed back into makeRepublish, and detach cancels the ad
 * collectors and subscriptions, so auth results reach this class only while it is attached.
 */
package content.republish

import javax.inject.Inject
import gallery.auth.GalleryAuthCriterion
import gallery.auth.GalleryAuthNavigator
import ads.action.ActionKind
import ads.action.AdAction
import app.abuse.RxDialogs
import app.ads.state.RealInterstitialInActionAdController
import app.ads6.AdController
import app.activityresult.ActivityResultDispatcher
import app.content.actions2.ContentActionsViewModel
import app.feed3.TrackingValueProvider
import app.gallery.tracking.ContentViewTracker
import app.gallery.tracking.FeedFeatureChecker
import app.prefs.AppPreferences
import io.reactivex.rxjava3.kotlin.addTo
import co.briroto.x.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import lifecycle.Detachable
import mobi.garlavel.gallery_new.auth.RepublishAuthData
import mobi.garlavel.rest.content.GarlaVel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import ui.gallery.smile.SmileAnimationCallbacks
import interstitialaction.InterstitialActionCriterion

/**
 * Controls republish action in galleries.
 */
class RepublishContentController @Inject constructor(
    private val prefs: AppPreferences,
    private val galleryAuthCriterion: GalleryAuthCriterion,
    private val galleryAuthNavigator: GalleryAuthNavigator,
    private val trackingValueProvider: TrackingValueProvider,
    private val rxActivityResultManager: ActivityResultDispatcher,
    private val galleryLottieAnimator: SmileAnimationCallbacks,
    private val alertDialogRxFactory: RxDialogs,
    private val sharingActionsViewModel: ContentActionsViewModel,
    private val interstitialActionClickController: AdController,
    private val realInterstitialInActionAdController: RealInterstitialInActionAdController,
    private val interstitialActionCriterion: InterstitialActionCriterion,
    private val feedFeaturedActivityController: ContentViewTracker,
    private val feedFeaturedCriterion: FeedFeatureChecker
) : Detachable {

    /**
     * Holds the auth-result subscription and any alert dialog subscriptions; it is cleared on
     * detach.
     */
    private val disposables = CompositeDisposable()
    /**
     * This scope belongs to the interstitial ad controller; collectors launched by makeRepublish
     * run in it until detach cancels it.
     */
    private val interstitialJob: CoroutineScope = realInterstitialInActionAdController.scope

    /**
     * Initiates republish action.
     */
    fun makeRepublish(content: GarlaVel) {
        // Branch order matters: the auth check comes first, so no ad is reported and nothing
        // toggles before the user has logged in.
        when {
            galleryAuthCriterion.isAuthRequired -> {
                // Nothing toggles here; onAttach calls makeRepublish again once the auth screen
                // returns this content.
                galleryAuthNavigator.requestRepublishAuth(content)
            }
            (interstitialActionCriterion.isEnabled()) && !content.isRepublished -> {
                interstitialActionClickController.reportActionClicked(AdAction.ActionClicked(ActionKind.Republish))
                // Only the two Republish outcomes trigger the republish. Each call adds a
                // collector in interstitialJob, which ends after its first outcome or at detach.
                interstitialActionClickController.getStateFlow().filter {
                    it == AdAction.AdsViewed(ActionKind.Republish) || it == AdAction.DoingDefaultContentAction(ActionKind.Republish)
                }.take(1).onEach { state ->
                    handleFirstRepublish(content)
                    // The ad is reloaded only after an ad was actually viewed, not when the
                    // default action ran without one.
                    if (state == AdAction.AdsViewed(ActionKind.Republish)) {
                        interstitialActionClickController.reload()
                    }
                }.launchIn(interstitialJob)
            }
            else -> {
                handleFirstRepublish(content)
            }
        }
    }

    override fun onAttach() {
        super.onAttach()
        // request code of the gallery auth flow
        rxActivityResultManager.observeOkResults(101000)
            .map { result -> GalleryAuthNavigator.map(result) }
            .filter { mixedResult -> mixedResult is RepublishAuthData }
            .map { mixedResult -> mixedResult as RepublishAuthData }
            .subscribe {
                // Re-enters the whole flow, so after login the ad branch may still apply before
                // the toggle.
                makeRepublish(it.content)
            }.addTo(disposables)
    }

    override fun detach() {
        // Cancels collectors still waiting for an ad outcome, so their republish never runs.
        interstitialJob.cancel()
        disposables.clear()
        super.detach()
    }

    /**
     * toggleRepublished returns the state before the flip, so startAnimation runs when an item
     * goes from republished to not.
     */
    private fun handleFirstRepublish(content: GarlaVel) {
        val wasRepublished = toggleRepublished(content)
        if (wasRepublished) {
            galleryLottieAnimator.startAnimation()
        } else {
            // The flag is written when the alert is subscribed, so the alert shows once; later
            // calls on this branch hide the animation instead.
            if (prefs.getBoolean2("user.knows.about.republish", false)) {
                galleryLottieAnimator.hideAnimation()
            } else {
                alertDialogRxFactory.alertFromResources(
                    R.string.feed_action_first_republication_alert,
                    R.string.general_got_it
                ).doOnSubscribe {
                    prefs.putBoolean2("user.knows.about.republish", true)
                }.subscribe().addTo(disposables)
            }
        }
        // Runs on every branch, passing the tracking source and category along with the content.
        sharingActionsViewModel.toggleRepublish(content, trackingValueProvider.fromParam, trackingValueProvider.category)
        if (feedFeaturedCriterion.isFeaturedCategory(trackingValueProvider.category)) {
            // In a featured category, the content is also reported as hidden by its id.
            feedFeaturedActivityController.onContentHidden(content.id)
        }
    }

    /**
     * Flips isRepublished and moves the counter to match, without letting it go below zero. For
     * example, a non-republished item with counter 3 becomes republished with counter 4, and false
     * is returned.
     */
    private fun toggleRepublished(content: GarlaVel): Boolean {
        val isRepublished = content.isRepublished
        content.isRepublished = !isRepublished
        if (!isRepublished) {
            content.num.republished = content.num.republished + 1
        } else {
            val num = content.num
            if (num.republished > 0) {
                num.republished = num.republished - 1
            }
        }
        return isRepublished
    }
}
