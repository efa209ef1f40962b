package adblocker

import backend.BackendServer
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
import java.io.File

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
        val seed = JsonParser.parseString(File(BackendServer.DEFAULT_SEED).readText()).asJsonObject
        seed.getAsJsonObject("settings").getAsJsonArray("experiments").add(JsonParser.parseString(
            """{"id": "2022_05_23_adblocker_detector", "enabled": true, "variant": {"id": "B", "ad_network_domain": "${network.url("/ads")}"}}"""))
        val file = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }
        System.setProperty(BackendServer.SEED_PROPERTY, file.path)
        ReadyApp.start()

        Robolectric.buildActivity(MenuActivity::class.java).setup()

        assertEquals("/ads", ReadyApp.runUntil { network.takeRequest(0, java.util.concurrent.TimeUnit.SECONDS) }.path)
        network.shutdown()
    }
}
