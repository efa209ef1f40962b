/*
 * Runs the AdMob initializer against a fixed GDPR state and drains the main looper so the start
 * can complete. It then checks the recorded init time, the test device id, the consent handed to
 * AppLovin and the network extras that AdMobHelper puts on a request. The privacy state arrives
 * through the Observable, and runInitialization is subscribed before the looper is idled.
 */
package ads.initializers

import ads.adapters.AdMobHelper
import android.os.Bundle
import app.gdpr3.GdprState
import com.applovin.sdk.AppLovinPrivacySettings
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.MobileAds
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** AdMob starts once the privacy state is known, hands the consent to the mediated networks and asks for non-personalised ads where GDPR applies without consent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdmobInitializerTest {

    /**
     * A getter, so each use reads the current Robolectric application.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Filled by the SdkInitTimeListener below, one entry for each SDK start reported.
     */
    private val initTimes = mutableListOf<SdkInitializationsTime>()

    private fun initializer(gdpr: GdprState) = AdmobInitializer(
        context, Observable.just(gdpr), "test-device", false,
        object : AdapterStatusListener {
            override fun onAdapterStatus(adapterStatus: AdapterStatus2) {}
        },
        object : SdkInitTimeListener {
            override fun onSdkInitialized(sdkInitializationsTime: SdkInitializationsTime) {
                initTimes += sdkInitializationsTime
            }
        },
    )

    @Test
    fun adMobStartsWithTheConsentAppliedToItsRequests() {
        // GDPR applies and nothing was consented to.
        val gdpr = GdprState(true, false, null, null, null, false, false, false, true)
        // test() subscribes at once, but the value only arrives after the looper runs the queued
        // main-thread work.
        val started = initializer(gdpr).runInitialization(Bundle()).test()
        ShadowLooper.idleMainLooper()

        started.assertValueCount(1).assertComplete()
        assertEquals(listOf("google sdk"), initTimes.map { it.sdkName })
        assertEquals(listOf("test-device"), MobileAds.requestConfiguration.testDeviceIds)
        // No consent was given, and the AppLovin privacy settings report the same.
        assertFalse(AppLovinPrivacySettings.hasUserConsent(context))

        // The string passed to buildAdRequest reaches the extras unchanged, as the last assertion
        // shows.
        val extras = AdMobHelper.buildAdRequest("1YNN").build().getNetworkExtrasBundle(AdMobAdapter::class.java)!!
        assertEquals("1", extras.getString("npa"))
        assertEquals("1YNN", extras.getString("IABUSPrivacy_String"))
    }

    @Test
    fun outsideGdprRequestsStayPersonalised() {
        val gdpr = GdprState(false, false, null, null, null, false, false, true, false)
        initializer(gdpr).runInitialization(Bundle()).test()
        ShadowLooper.idleMainLooper()

        // With null, no privacy string key is written at all, not even an empty one.
        val extras = AdMobHelper.buildAdRequest(null).build().getNetworkExtrasBundle(AdMobAdapter::class.java)!!
        assertNull(extras.getString("npa"))
        assertFalse(extras.containsKey("IABUSPrivacy_String"))
    }
}
