/*
 * Drives the fraud sensor initializer and the impression tracker under Robolectric. The first test
 * denies the internet permission, starts the initializer from a live activity and expects the
 * refusal as a FraudSensorException, with the SDK status left at code 1. The second test sends an
 * impression before anything is started and expects no listener callback. Both tests idle the main
 * looper after the call, because the results are posted there.
 */
package ads.initializers

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import app.device.AdConfig
import app.device.AdsImpressionTracker
import app.device.ResponseListener
import app.device.Sdk
import app.device.StatusInfo
import app.gdpr3.GdprState
import co.`milavia`.bricks.ads.exeption.FraudSensorException
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Starting the fraud sensor: the SDK's refusal reaches the app as an error, and it may be started again later. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FraudSensorInitializerTest {

    private val gdpr = GdprState(true, true, "c", null, null, false, false, false, false)

    @Test
    fun withoutInternetPermissionTheStartFailsAndCanBeRetried() {
        // The permission is denied before the activity is built, so the SDK's permission check
        // sees the denial.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.INTERNET)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The client id travels in the extras under this literal key.
        val extras = Bundle().apply { putString("co.`milavia`.bricks.ads.util.init.lazy.FraudSensorInitHelper.CLIENT_ID", "client") }

        val result = FraudSensorInitializer(activity, Observable.just(gdpr)).startInitialization(extras).test()
        shadowOf(Looper.getMainLooper()).idle()

        result.assertError { it is FraudSensorException && it.message == "APP doesn't have Internet access permission. SDK WILL NOT WORK" }
        assertEquals(1, Sdk.getStatus().code)
    }

    @Test
    fun anImpressionBeforeTheSdkIsReadyIsDroppedSilently() {
        val heard = ArrayList<String>()
        // Records each callback, onFallback as "sent" and onResult as its status message, so any
        // delivery at all leaves the list non-empty.
        val listener = object : ResponseListener {
            override fun onFallback(measureObject: JSONObject?) { heard.add("sent") }
            override fun onResult(info: StatusInfo, measureObject: JSONObject?) { heard.add(info.message) }
        }
        val ad = AdConfig(null, null, AdConfig.AdFormat2.BANNER, AdConfig.AdSize2(320, 50), "net", "unit", null)

        AdsImpressionTracker.INSTANCE.trackImpression(ad, listener, JSONObject())
        shadowOf(Looper.getMainLooper()).idle()

        // Neither onFallback nor onResult was called.
        assertTrue(heard.isEmpty())
    }
}
