/*
 * Steps the user through a queue of onboarding feature controllers, showing one screen per
 * completion event. restoreState builds the queue, either from saved tags or from the provider's
 * full list, and subscribes to OnboardingEvents. On each event it picks the first enabled
 * controller, removes it from the queue and routes to that controller's screen. When no controller
 * is enabled, it finishes the activity and forwards the intent stored in its launch extras.
 * saveState keeps the tags that remain, and detach drops the subscription, so restoreState must
 * run before any event can be handled.
 */
package app.onboarding

import javax.inject.Inject
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.androidutil.AndroidVersion
import app.onboarding.features.PriroRixFeatureController
import app.onboarding.features.FeatureController
import app.onboarding.features.FeatureController.TaggedFeatureController
import app.onboarding.features.InterstitialFeatureController
import app.onboarding.features.NotificationsScreenFeatureController
import app.onboarding.features.TermsOfServiceFeatureController
import app.onboarding.features.UserClassifierFeatureController
import ads.interstitial.InterstitialOnStartController
import intents.IntentHelper
import lifecycle.Detachable
import app.navigation3.AppFlowCoordinator
import providers.FeatureControllersProvider
import io.reactivex.rxjava3.kotlin.addTo
import rx.RxUtils.signal
import app.splash.DeepLinkRouter
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class OnboardingPresenter @Inject constructor(
    private val activity: Activity,
    private val startIntentHandler: DeepLinkRouter,
    private val rootNavigationController: AppFlowCoordinator,
    private val onboardingScreenInteractions: OnboardingEvents,
    private val onboardingFeatureControllersProvider: FeatureControllersProvider,
    private val interstitialOnStartController: InterstitialOnStartController
) : Detachable {

    /**
     * Holds the single event subscription made in restoreState.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Controllers not yet shown, in provider order; a disabled one stays here but is skipped by
     * the lookup.
     */
    private var controllers = mutableListOf<TaggedFeatureController>()

    override fun detach() {
        disposables.dispose()
    }

    /**
     * Only the tags are stored; restoreState maps them back to the provider's current instances.
     */
    fun saveState(outState: Bundle) {
        outState.putStringArrayList(
            CONTROLLERS_KEY,
            ArrayList(controllers.map { it.tag })
        )
    }

    fun restoreState(state: Bundle?) {
        val hasSavedState = state != null
        // mapNotNull drops tags the provider no longer knows, so saved [a, b] with only a
        // available restores [a]. A null state or a missing key falls back to the full provider
        // list.
        controllers = state?.getStringArrayList(CONTROLLERS_KEY)
            ?.mapNotNull { tag ->
                onboardingFeatureControllersProvider.featureControllers().firstOrNull {
                    it.tag == tag
                }
            }
            ?.toMutableList()
            ?: onboardingFeatureControllersProvider.featureControllers().toMutableList()
        // When restoring from saved state there is no initial emission, so the flow waits for the
        // screen already on display to report completion.
        observeInteractions(hasSavedState)
            .map { findActiveController(it) }
            .subscribe { onControllerResult(it) }
            .addTo(disposables)
    }

    fun navigateToLogin() = rootNavigationController.exit()

    fun navigateToSettings() = rootNavigationController.removeNavigator()

    fun navigateBack() = rootNavigationController.attachNavigator()

    // Without saved state, emit once right away so the first controller starts.
    private fun observeInteractions(
        hasSavedState: Boolean
    ) = if (hasSavedState) onboardingScreenInteractions.getEvents()
        else onboardingScreenInteractions.getEvents().startWithItem(signal())!!

    /**
     * The event value is ignored; each event only triggers a lookup.
     */
    private fun findActiveController(it: Any) =
        controllers.firstOrNull { it.isEnabled() }
        ?: FeatureController.DisabledFeatureController.instance

    private fun onControllerResult(controller: FeatureController) {
        // Removing before navigating keeps the next event from choosing this controller again.
        controllers.remove(controller)
        when (controller) {
            is NotificationsScreenFeatureController -> rootNavigationController.openFeedback()
            is PriroRixFeatureController -> rootNavigationController.openPriroRix()
            is UserClassifierFeatureController -> rootNavigationController.openUserClassifier()
            is TermsOfServiceFeatureController -> rootNavigationController.openTermsOfServiceOnboarding()
            is InterstitialFeatureController -> {
                // The cast throws ClassCastException if the host activity is not an
                // AppCompatActivity.
                activity.startActivityForResult(
                    interstitialOnStartController.createIntent(activity as AppCompatActivity),
                    INTERSTITIAL_REQUEST_CODE
                )
            }
            is FeatureController.DisabledFeatureController -> launchNextActivity()
        }
    }

    private fun launchNextActivity() {
        // The activity is finished first, but its intent is still readable for the lookup below.
        activity.finish()
        val intent = with(activity.intent) {
            // API 33 and later use the typed getParcelableExtra; older versions fall back to the
            // deprecated untyped overload.
            if (AndroidVersion.isAndroid13OrHigher()) {
                getParcelableExtra(
                    NEXT_ACTIVITY_INTENT_KEY,
                    Intent::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                getParcelableExtra<Intent>(NEXT_ACTIVITY_INTENT_KEY)
            }!!
        }.also {
            IntentHelper.prepare(it)
        }
        startIntentHandler.processIntent(intent)
    }

    private companion object {
        private const val CONTROLLERS_KEY = "CONTROLLERS_KEY"

        private const val NEXT_ACTIVITY_INTENT_KEY = "NEXT_ACTIVITY_INTENT"

        /**
         * Request code 10 for the interstitial activity result.
         */
        private const val INTERSTITIAL_REQUEST_CODE = 0xA
    }
}
