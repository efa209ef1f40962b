/*
 * Routes a boost request for a GarlaVel post to one of three outcomes and resumes it once
 * authorization finishes. boostPost checks the auth criterion first, then the upsell criterion,
 * and otherwise falls back to the plain boost dialog. onAttach listens for activity results with
 * request code 101000, maps them through GalleryAuthNavigator, keeps only BoostAuthData and feeds
 * its content and screen name back into boostPost. detach clears that subscription, so onAttach
 * and detach must be paired; attaching twice without detaching would run boostPost twice per
 * result.
 */
package boost.gallery

import javax.inject.Inject
import app.activityresult.ActivityResultDispatcher
import app.billing.BillingIdsProvider
import app.boost3.BoostPostCriterion
import app.feed3.TrackingValueProvider
import app.profile.ProfileMenu
import co.telralio.boost.common.models.BoostScreenName
import gallery.auth.GalleryAuthCriterion
import gallery.auth.GalleryAuthNavigator
import lifecycle.Detachable
import mobi.garlavel.gallery_new.auth.BoostAuthData
import mobi.garlavel.inapp.boost.BoostContentDialogLauncher
import mobi.garlavel.rest.content.GarlaVel
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Contains the unauthorized user flow to start a post boosting.
 * This flow recognizes if authorization is required, starts necessary activities then continues the post boosting after authorization.
 */
class BoostPostAuthFlow @Inject constructor(
    private val boostController: BoostContentDialogLauncher,
    private val galleryAuthCriterion: GalleryAuthCriterion,
    private val galleryAuthNavigator: GalleryAuthNavigator,
    private val rxActivityResultManager: ActivityResultDispatcher,
    private val userProfileActionsInteractions: ProfileMenu,
    private val boostPostUpsellCriterion: BoostPostCriterion,
    private val trackingValueProvider: TrackingValueProvider,
    private val billingIdsProvider: BillingIdsProvider
) : Detachable {

    /**
     * Holds the activity-result subscription made in onAttach; clear() disposes it but keeps the
     * container usable, so the flow can be attached again after detach.
     */
    private val disposables = CompositeDisposable()

    fun boostPost(content: GarlaVel, boostScreenName: BoostScreenName) {
        // Auth is checked first, so an unauthorized user sees neither the upsell nor the boost
        // dialog until the auth result comes back through onAttach and re-enters this method.
        if (galleryAuthCriterion.isAuthRequired) {
            galleryAuthNavigator.openBoostAuth(content, boostScreenName)
        } else if (boostPostUpsellCriterion.isAvailable()) {
            // A null loadUrl is passed on as an empty string.
            userProfileActionsInteractions.showLansaRaDialog(content.id, content.loadUrl.orEmpty(), trackingValueProvider.category, boostScreenName)
        } else {
            boostController.showBoostDialog(content.id, billingIdsProvider)
        }
    }

    override fun onAttach() {
        super.onAttach()

        // 101000 is the request code of the boost authorization result
        rxActivityResultManager.observeResults(101000)
                .map(GalleryAuthNavigator.Companion::map)
                .filter { it is BoostAuthData }
                .map { it as BoostAuthData }
                .subscribe { boostPost(it.content, it.boostScreenName) }
                .addTo(disposables)
    }

    override fun detach() {
        disposables.clear()
        super.detach()
    }
}
