/*
 * Wires the trial criterion from working parts: experiment settings feed
 * PaidSubscriptionCriterion, LimitedTimeOfferManager and TrialEntrypointCriterion, which the
 * presenter queries as subscription plans load. The trial turns on only when the paid subscription
 * experiment is set and a loaded plan carries the offer id named by the entry points experiment.
 * Plans with no offer or a different offer keep it off. Without the subscription experiment, even
 * a matching plan leaves it off. Each test writes raw settings straight into the shared
 * ExperimentSettings before loading plans.
 */
package app.trial

import ads.state.AdStateProvider
import app.billing2.SubscriptionDetails
import app.billing2.SubscriptionOfferDetails
import app.experiments2.ExperimentSettings
import app.feed.HardcodeFeedState
import app.features.profile.PaidSubscriptionCriterion
import app.lto.LimitedTimeOfferManager
import app.lto.OfferExperimentParams
import app.prefs.AppPreferences
import auth.AuthSessionManager
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import mobi.garlavel.app.ab.ABExperimentNames
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting
import ui.resources.AndroidResourcesProvider

/** The trial entry point (the bar's Trial item, MainMenuItemFilter): on once the store lists a plan carrying the experiment's trial offer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TrialEntrypointPresenterTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * All three dispatchers are Unconfined, so coroutines start on the calling thread and their
     * results are in place when the assertions read them.
     */
    private val sameThread = object : AdStateProvider {
        override val primaryState: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val secondaryState: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val fallbackState: CoroutineDispatcher get() = Dispatchers.Unconfined
    }
    private val settings = ExperimentSettings()
    private val paid = PaidSubscriptionCriterion(settings, HardcodeFeedState)
    private val offers = LimitedTimeOfferManager(OfferExperimentParams(settings, paid), AppPreferences.init(app, Gson()), AuthSessionManager(app, sameThread), sameThread)
    private val presenter = TrialEntrypointPresenter(TrialEntrypointCriterion(settings, paid, offers), AndroidResourcesProvider(app))

    /**
     * All plans share one product, price and currency; only the offer id differs, and null means
     * the plan has no offer.
     */
    private fun plan(offerId: String?) =
        SubscriptionDetails("premium", listOf(SubscriptionOfferDetails("premium-subscription-plus-monthly-v1", 7_990_000L, "USD", offerId)))

    /**
     * Names the offer id that counts as the trial; a plan matches only if its offer id equals this
     * string.
     */
    private fun trialOffer(offerId: String) {
        settings.paidSubscriptionEntryPointsExperiment.rawAppSetting = RawAppSetting(
            ABExperimentNames.PAID_SUBSCRIPTION_ENTRY_POINTS,
            mutableMapOf("id" to "B", "show_trial_offer_on_paywall" to offerId),
            mutableMapOf("enabled" to true),
        )
    }

    @Test
    fun aPlanWithTheExperimentsTrialOfferTurnsTheTrialOn() {
        settings.paidSubscriptionExperiment.rawAppSetting =
            RawAppSetting(ABExperimentNames.PAID_SUBSCRIPTION, mutableMapOf("id" to "B"), mutableMapOf("enabled" to true))
        trialOffer("trial-7d")

        // Neither a null offer nor intro equals trial-7d, so the trial stays off.
        presenter.onSubscriptionsLoaded(listOf(plan(null), plan("intro")))
        assertFalse(presenter.isTrialActive)

        // A later load decides again: this matching plan turns the trial on after the earlier load
        // left it off.
        presenter.onSubscriptionsLoaded(listOf(plan("trial-7d")))
        assertTrue(presenter.isTrialActive)
    }

    @Test
    fun noTrialWhileSubscriptionsAreNotOffered() {
        // paidSubscriptionExperiment is never set in this test, so the matching offer alone cannot
        // turn the trial on.
        trialOffer("trial-7d")

        presenter.onSubscriptionsLoaded(listOf(plan("trial-7d")))
        assertFalse(presenter.isTrialActive)
    }
}
