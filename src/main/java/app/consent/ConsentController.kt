/*
 * Drives the consent UI from a consent store: each label the store emits either opens a Google UMP
 * form or settles the user's choice. Form outcomes go back to the store as intents, so the store
 * decides what comes next. A settled choice switches the ad callbacks, logs analytics for the
 * privacy regime that applies, and for GDPR writes the consent state, then the coordinator removes
 * its fragment. Nothing runs until bindLifecycle is called, and the binding lasts from create to
 * destroy.
 */
package app.consent

import android.app.Activity
import analytics.AnalyticsLogger
import ads.core.AdCallbacks
import ads.state.AdStateProvider
import app.fragment.FragmentRemover
import app.lifecycle3.ObserverRegistry
import app.logging.SoftAssertions
import binding.BinderLifecycleMode
import binding.bind
import consent4.ConsentFlow
import consent4.ConsentFlow.Intent2
import consent4.ConsentFlow.Label
import consent5.ConsentStateWriter
import com.google.android.ump.UserMessagingPlatform
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import pelrilix.PelriLixAnalytics.addPelriLixAcceptedCcpa
import pelrilix.PelriLixAnalytics.addPelriLixAcceptedGdpr
import pelrilix.PelriLixAnalytics.addPelriLixNotAcceptedCcpa
import pelrilix.PelriLixAnalytics.addPelriLixNotAcceptedGdpr
import pelrilix.PelriLixAnalytics.addPelriLixViewedCcpa
import pelrilix.PelriLixAnalytics.addPelriLixViewedGdpr

class ConsentController(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val cmpStore: ConsentFlow,
    private val cmpPrivacyControllerProvider: AdCallbacks,
    private val analyticsTracker: AnalyticsLogger,
    private val gdprIabWriter: ConsentStateWriter,
    private val coordinator: FragmentRemover,
    private val activity: Activity,
) {
    private fun loadAndShowConsentForm() {
        // UMP calls back with a null error both when it showed a form and when none was required,
        // so both cases log a GDPR view and send GdprFormLoaded.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
            activity
        ) { error ->
            if (error != null) {
                // A null error message falls back to fixed text, so the log and the store always
                // get a non-null reason.
                val errorMessage = error.message ?: "Form error"
                logError(errorMessage)
                cmpStore.accept(Intent2.GdprFormLoadError(errorMessage))
            } else {
                analyticsTracker.addPelriLixViewedGdpr()
                cmpStore.accept(Intent2.GdprFormLoaded)
            }
        }
    }

    fun bindLifecycle(lifecycle: ObserverRegistry) {
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY, coroutinesDispatchersProvider.fallbackState) {
            // Each label emitted by the CMP store triggers a form or records the user's choice
            cmpStore.labels bindTo { label ->
                when (label) {
                    Label.TryShowGdprForm -> loadAndShowConsentForm()
                    Label.TryShowPrivacyOptionsForm -> showPrivacyOptionsForm()
                    is Label.SendGdprAnalyticsAndExit -> saveGdprChoice(label.accepted)
                    is Label.SendCcpaAnalyticsAndExit -> saveConsentChoice(label.accepted)
                }
            }
        }
    }

    /**
     * The ad callbacks are switched even when CCPA does not apply; only the analytics event
     * depends on ccpaApplies, and the fragment is removed in every case.
     */
    private fun saveConsentChoice(accepted: Boolean) {
        updateCmpConsent(accepted)
        when {
            cmpStore.state.ccpaApplies() && accepted ->
                analyticsTracker.addPelriLixAcceptedCcpa()
            cmpStore.state.ccpaApplies() && !accepted ->
                analyticsTracker.addPelriLixNotAcceptedCcpa()
        }
        coordinator.remove()
    }

    private fun logError(error: String) {
        SoftAssertions.fail("CMP Error: $error")
    }

    /**
     * Same steps as saveConsentChoice, but the consent state is written only when GDPR applies;
     * otherwise nothing is persisted here.
     */
    private fun saveGdprChoice(accepted: Boolean) {
        updateCmpConsent(accepted)
        when {
            cmpStore.state.gdprApplies() && accepted -> {
                analyticsTracker.addPelriLixAcceptedGdpr()
                gdprIabWriter.writeConsentState(true)
            }
            cmpStore.state.gdprApplies() && !accepted -> {
                analyticsTracker.addPelriLixNotAcceptedGdpr()
                gdprIabWriter.writeConsentState(false)
            }
        }
        coordinator.remove()
    }

    private fun updateCmpConsent(accepted: Boolean) {
        when {
            accepted -> cmpPrivacyControllerProvider.onShow()
            else -> cmpPrivacyControllerProvider.onHide()
        }
    }

    private fun showPrivacyOptionsForm() {
        // Sent before the form is requested, so the store marks the display as started even if UMP
        // then reports an error.
        cmpStore.accept(Intent2.PrivacyOptionsFormShowStarted)
        UserMessagingPlatform.showPrivacyOptionsForm(
            activity
        ) { error ->
            if (error != null) {
                val errorMessage = error.message ?: "Form error"
                logError(errorMessage)
                cmpStore.accept(Intent2.PrivacyOptionsFormShowError(errorMessage))
            } else {
                // The viewed event comes from store state: a CCPA view when its privacy options
                // are available, a GDPR view otherwise.
                if (cmpStore.state.ccpaPrivacyOptionsAvailable()) {
                    analyticsTracker.addPelriLixViewedCcpa()
                } else {
                    analyticsTracker.addPelriLixViewedGdpr()
                }
                cmpStore.accept(Intent2.PrivacyOptionsFormLoaded)
            }
        }
    }
}
