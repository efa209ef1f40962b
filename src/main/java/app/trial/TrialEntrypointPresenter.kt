/*
 * Tracks whether a trial offer is active for the subscriptions the billing callback delivers. When
 * subscriptions load, eligibility from the criterion plus a matching offer id among the
 * subscriptions' offer details causes true to be emitted into a replaying shared flow.
 * isTrialActive reads the latest replayed value, and trialStatus exposes the same flow to
 * collectors.
 */
package app.trial

import app.billing2.SubscriptionDetails
import app.billing2.containsOfferId
import app.billing4.SubscriptionsCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import lazyinit.LazyFactory
import co.briroto.x.R
import resources.ResourceProvider

class TrialEntrypointPresenter(
    private val trialEntrypointCriterion: TrialEntrypointCriterion,
    private val resourcesProvider: ResourceProvider
) : SubscriptionsCallback {

    private val title = LazyFactory.create {
        resourcesProvider.getString3(R.string.premium_feed_entry_point_trial_title)
    }

    private fun titleText(): String = title.value

    fun getTitle(): String = titleText()

    /**
     * replay = 1 keeps the last value for late collectors and for isTrialActive. true is the only
     * value ever emitted, so once set it stays set for this instance.
     */
    private val trialActiveState = MutableSharedFlow<Boolean>(replay = 1, extraBufferCapacity = 1)
    val isTrialActive: Boolean
        get() = trialActiveState.replayCache.firstOrNull() ?: false
    val trialStatus: Flow<Boolean>
        get() = trialActiveState

    // True when the trial entry point is enabled and one of the subscriptions carries the experiment's offer
    private fun hasTrialOffer(subscriptionsDetails: List<SubscriptionDetails>) = run {
        if (!trialEntrypointCriterion.isTrialEligible()) return@run false
        val experimentVariantName = trialEntrypointCriterion.getExperimentVariant()

        // any stops at the first matching subscription, and an empty list yields false.
        return@run subscriptionsDetails.any { it.customSubscriptionOfferDetails.containsOfferId(experimentVariantName) }
    }

    override fun onSubscriptionsLoaded(subscriptions: List<SubscriptionDetails>) {
        // A load with no matching offer emits nothing, which leaves any earlier state unchanged.
        if (hasTrialOffer(subscriptions)) {
            trialActiveState.tryEmit(true)
        }
    }

    /**
     * Reports the experiment variant name, or null when the experiment value is "disabled".
     */
    override val errorMessage: String?
        get() = trialEntrypointCriterion.getExperimentVariant()
}
