/*
 * Starts the app through ReadyApp, signs in, and sends one featured-feed call through the app
 * component's REST client, then inspects the last recorded request to that path. The bearer token
 * must match the session and accept-language must equal the default Locale's language tag. An
 * application-state header and the region header named by the interactor must also be present.
 */
package mobi.garlavel.rest.retrofit

import ads3.InteractorLocator
import app.fragment.injection.Injector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp
import java.util.Locale

/** The app's own REST client as the start builds it: a signed-in user's call carries her session and the app's headers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApp.DeviceApp::class)
class RetrofitHeadersTest {

    @Test
    fun aSignedInCallCarriesTheSessionAndTheAppsHeaders() {
        ReadyApp.start()
        ReadyApp.signIn()
        val component = Injector.getAppComponent()
        val token = component.authSessionManager.session.token

        component.retrofit.rest.value.getFeatured(2, null, null, null, emptyMap()).execute()

        val seen = ReadyApp.backend.requests.last { it.path.endsWith("/feeds/featured") }
        assertEquals("Bearer $token", seen.headers["authorization"])
        assertEquals(Locale.getDefault().toLanguageTag(), seen.headers["accept-language"])
        assertTrue(seen.headers.toString(), seen.headers.containsKey("applicationstate"))
        // The region header's name is lowercased, matching the lowercase keys that the other
        // lookups here use on the recorded headers.
        assertTrue(seen.headers.toString(), seen.headers.containsKey(InteractorLocator.getInteractor().getRegionHeaderName().lowercase()))
    }
}
