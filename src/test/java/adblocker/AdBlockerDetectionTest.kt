package adblocker

import com.common.main.MenuActivity
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * Ad-blocker detection: with its experiment on, the main screen probes the ad network domains the experiment lists
 * (a domain that cannot be reached counts as blocked and is reported).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class AdBlockerDetectionTest {

    @Test
    fun theMainScreenProbesTheExperimentsAdDomains() {
        val network = MockWebServer().apply { enqueue(MockResponse().setResponseCode(404)); start() }
        ReadyApp.seed {
            getAsJsonObject("settings").getAsJsonArray("experiments").add(JsonParser.parseString(
                """{"id": "2022_05_23_adblocker_detector", "enabled": true, "variant": {"id": "B", "ad_network_domain": "${network.url("/ads")}"}}"""))
        }
        ReadyApp.start()

        Robolectric.buildActivity(MenuActivity::class.java).setup()

        assertEquals("/ads", ReadyApp.runUntil { network.takeRequest(0, java.util.concurrent.TimeUnit.SECONDS) }.path)
        network.shutdown()
    }
}
