/*
 * Builds the settings intent from a parsed link with a real AuthSessionManager and reads back the
 * two extras the handler fills.
 */
package deeplink.handlers

import ads.state.AdStateProvider
import android.net.Uri
import auth.AuthSessionManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A settings link hands the settings screen the source that its opened_from parameter names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingsDeepLinkHandlerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every dispatcher the session manager is given is Unconfined, so its coroutine work starts on
     * the calling thread and the test needs no looper or waiting.
     */
    private val sameThread = object : AdStateProvider {
        override val primaryState: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val secondaryState: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val fallbackState: CoroutineDispatcher get() = Dispatchers.Unconfined
    }

    @Test
    fun settingsLinkPassesOnItsSource() {
        val handler = SettingsDeepLinkHandler(AuthSessionManager(app, sameThread))

        val intent = handler.createIntent(Uri.parse("exampleapp://settings?section=privacy&opened_from=email"), app)

        // opened_from lands in SETTINGS_OPENING_FROM_EXTRA and section in intent.payload, each as
        // the raw query value.
        assertEquals("email", intent.getStringExtra("SETTINGS_OPENING_FROM_EXTRA"))
        assertEquals("privacy", intent.getStringExtra("intent.payload"))
    }
}
