/*
 * Builds the consent flow store from ConsentFlowFactory using an MVIKotlin store factory,
 * CmpRepository on a fresh activity, and the three consent readers over a PreferencesStore. It
 * then records every label the store publishes. StandInConsent sets what the consent information
 * reports, and resetting it after each test keeps one test's setting from leaking into the next.
 * The tests cover three starts: consent not required, GDPR consent required, and privacy options
 * required, where the flow switches to CCPA.
 */
package consent4

import android.app.Activity
import android.app.Application
import android.os.Looper
import app.consent3.CmpRepository
import com.arkivanov.essenty.instancekeeper.InstanceKeeperDispatcher
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.google.android.ump.ConsentInformation
import com.google.android.ump.StandInConsent
import com.google.gson.Gson
import consent5.GppConsentReader
import consent5.TcfConsentReader
import consent5.UsPrivacyReader
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.store.PreferencesStore

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentFlowTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val labels = mutableListOf<ConsentFlow.Label>()

    @After
    fun resetStandIn() = StandInConsent.reset()

    private fun startFlow(fromSettings: Boolean = false): ConsentFlow {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // runBlocking waits for initPrefs to finish before the readers receive the store.
        val prefs = PreferencesStore(Gson(), "consent_test").also { runBlocking { it.initPrefs(context) } }
        val store = ConsentFlowFactory(
            DefaultStoreFactory(),
            CmpRepository(context, activity),
            InstanceKeeperDispatcher(),
            fromSettings,
            TcfConsentReader(prefs),
            UsPrivacyReader(prefs),
            GppConsentReader(prefs),
        ).getStore()
        // Labels are subscribed before the looper idles, so the ones emitted when the flow starts
        // are caught.
        store.labels(observer(onNext = { labels += it }))
        // Idling the main looper lets the flow's start-up work run before the test reads the
        // labels.
        shadowOf(Looper.getMainLooper()).idle()
        return store
    }

    @Test
    fun consentNotRequiredEndsTheFlowAsAcceptedWithoutAForm() {
        startFlow()

        // With nothing set on StandInConsent, the flow ends at once as accepted, and no form is
        // asked for.
        assertEquals(listOf(ConsentFlow.Label.SendGdprAnalyticsAndExit(accepted = true)), labels)
    }

    @Test
    fun requiredConsentAsksForTheGdprFormAndEndsOnceItIsLoaded() {
        StandInConsent.status = ConsentInformation.ConsentStatus.REQUIRED
        val store = startFlow()
        assertEquals(listOf<ConsentFlow.Label>(ConsentFlow.Label.TryShowGdprForm), labels)

        store.accept(ConsentFlow.Intent2.GdprFormLoaded)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(store.state.gdprFormShown)
        assertEquals(ConsentFlow.Label.SendGdprAnalyticsAndExit(accepted = true), labels.last())
    }

    @Test
    fun privacyOptionsStillLoadingAreRetriedThenNotRequiredEndsTheCcpaFlow() {
        StandInConsent.privacyOptionsRequired = true
        val store = startFlow()
        assertTrue(store.state.ccpaFlow)
        assertEquals(listOf<ConsentFlow.Label>(ConsentFlow.Label.TryShowPrivacyOptionsForm), labels)

        store.accept(ConsentFlow.Intent2.PrivacyOptionsFormShowError("Form is loading"))
        // A loading error is retried after a delay. Idling for 400 ms lets that retry fire, which
        // counts one attempt and asks for the form again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        assertEquals(1, store.state.ccpaShowAttempts)
        assertEquals(ConsentFlow.Label.TryShowPrivacyOptionsForm, labels.last())

        // This message ends the CCPA flow as accepted instead of scheduling another retry.
        store.accept(ConsentFlow.Intent2.PrivacyOptionsFormShowError("Privacy options form is not required."))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(ConsentFlow.Label.SendCcpaAnalyticsAndExit(accepted = true), labels.last())
        assertEquals(false, store.state.showingCcpaForm)
    }
}
