package ads.applovin

import android.app.Application
import android.os.Bundle
import app.gdpr3.GdprState
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** AppLovin MAX starts muted once the consent state is known, and gets the user's privacy choices after its start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppLovinSdkInitializerTest {

    @Test
    fun maxStartsMutedAndTakesTheConsentThatWasGiven() {
        val app = RuntimeEnvironment.getApplication() as Application
        // LGPD accepted counts as consent; CCPA applies and was refused, so the user's data is not sold.
        val consent = GdprState(false, false, null, null, null, false, true, false, true)

        AppLovinSdkInitializer(app, Observable.just(consent), "sdk-key")
            .runInitialization(Bundle.EMPTY).test()
            .assertValueCount(1).assertComplete()

        val sdk = AppLovinSdk.getInstance(app)
        assertTrue(sdk.isInitialized)
        assertTrue(sdk.settings.isMuted)
        assertTrue(AppLovinPrivacySettings.hasUserConsent(app))
        assertTrue(AppLovinPrivacySettings.isDoNotSell(app))
    }
}
