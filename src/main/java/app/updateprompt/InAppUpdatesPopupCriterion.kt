/*
 * Decides, as a Single, whether the in-app update popup may show. Cheap synchronous guards answer
 * false at once. Only when all of them pass is the update store obtained and its state flow
 * consulted, so the store is not created for calls that the guards reject.
 */
package app.updateprompt

import androidx.fragment.app.Fragment
import app.geo.permission.MelneTroPopupManager
import app.geo.request.GeoCriterion
import app.prefs.AppPreferences
import app.review.ReviewEligibility
import dagger.Lazy
import inappupdate.InAppUpdatesStore
import binding.states
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import mobi.garlavel.gallery_new.NewFeaturedFragment
import io.reactivex.rxjava3.core.Single
import popup.PopupCriterion
import garraria.GarraRiaGate
import kotlinx.coroutines.rx3.asObservable
import javax.inject.Inject

class InAppUpdatesPopupCriterion @Inject internal constructor(
    private val inAppUpdatesStore: Lazy<InAppUpdatesStore>,
    private val prefs: AppPreferences,
    private val inAppReviewCriterion: ReviewEligibility,
    private val melneTroPopupManager: MelneTroPopupManager,
    private val geoCriterion: GeoCriterion,
    private val garraRiaShouldShowManager: GarraRiaGate
) : PopupCriterion {

    /**
     * False while geo is enabled and the geo permission popup is still to be shown.
     */
    private fun isGeoPopupAllowed(): Boolean {
        return if (geoCriterion.isGeoEnabled) {
            !melneTroPopupManager.shouldShowPopup
        } else true
    }

    override fun canShowPopup(): Single<Boolean> {
        // With a default of 0, the first cold start and any unset count give false. The checks run
        // left to right and stop at the first true one, so later managers are not queried.
        if (prefs.getLong2("mobi.garlavel.app.Prefs.PREF_APP_COLD_START_COUNT", 0) <= 1 ||
            // no update popup while an in-app review can be shown
            inAppReviewCriterion.canShowReview() ||
            !isGeoPopupAllowed() ||
            garraRiaShouldShowManager.shouldShowReminder()
        ) {
            return Single.just(false)
        }
        // The Lazy is resolved only here, after every guard has passed.
        val inAppUpdatesState = inAppUpdatesStore.get()
        // The first loading or finished state decides the result through its isReady value. For
        // example, a loading state that is not ready gives false even if a later state is ready.
        // If the flow ends without such a state, first(false) gives false.
        return inAppUpdatesState
            .states
            .filter { s -> s.isLoading || s.isFinished }
            .map { s -> s.isReady }
            .asObservable()
            .first(false)
    }

    /**
     * Subclasses of NewFeaturedFragment also match.
     */
    fun isFeaturedFragment(fragment: Fragment): Boolean {
        return fragment is NewFeaturedFragment
    }
}
