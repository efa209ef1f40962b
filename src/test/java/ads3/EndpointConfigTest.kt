/*
 * Points BackendDomains at a local host through a system property and checks the endpoints
 * EndpointConfig builds from it. The API endpoint appends /v4/ and the DWH one /dwh/. The geo
 * endpoint is the bare host with a trailing slash, and the custom API endpoint equals the API one.
 */
package ads3

import android.app.Application
import app.prefs.AppPreferences
import com.google.gson.Gson
import mobi.garlavel.rest.domain.BackendDomains
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EndpointConfigTest {
    private val prefs = AppPreferences.init(RuntimeEnvironment.getApplication(), Gson())

    @After
    fun tearDown() {
        // System properties live for the whole JVM, so clearing this one keeps the local host out
        // of later tests.
        System.clearProperty(BackendDomains.PROPERTY)
    }

    @Test
    fun endpointsFollowTheBackendSetting() {
        // Set before BackendDomains is created, so the new instance sees it.
        System.setProperty(BackendDomains.PROPERTY, "http://127.0.0.1:4567")
        val endpoints = EndpointConfig(prefs, BackendDomains())

        assertEquals("http://127.0.0.1:4567/v4/", endpoints.apiEndpoint())
        assertEquals("http://127.0.0.1:4567/", endpoints.geoEndpoint())
        assertEquals("http://127.0.0.1:4567/dwh/", endpoints.dwhEndpoint())
        assertEquals(endpoints.apiEndpoint(), endpoints.customApiEndpoint())
    }
}
