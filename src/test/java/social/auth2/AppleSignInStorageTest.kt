/*
 * Saves and loads an Apple sign-in credential through AppleSignInStorage, using a new instance
 * each time, so the pair must round-trip through the shared preferences file. The second test
 * writes only one half of the pair straight into that file, to see how loadToken handles an
 * incomplete entry.
 */
package social.auth2

import android.app.Application
import android.content.Context
import com.google.firebase.auth.OAuthCredential
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppleSignInStorageTest {

    /**
     * A getter, so each use asks Robolectric for the current application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun savedCredentialComesBackAsTokenAndSecret() {
        // The credential's second value is what later reads back as tokenSecret.
        AppleSignInStorage().saveToken(context, OAuthCredential("access", "id-token"))

        val token = AppleSignInStorage().loadToken(context)!!
        assertEquals("access", token.accessToken)
        assertEquals("id-token", token.tokenSecret)
    }

    @Test
    fun halfStoredPairIsDroppedAndCleared() {
        // commit writes synchronously, so the entry is in place before loadToken reads it.
        context.getSharedPreferences("apple.singin.prefs", Context.MODE_PRIVATE).edit()
            .putString("apple.singin.access.token", "access").commit()

        assertNull(AppleSignInStorage().loadToken(context))
        // Loading the incomplete pair also empties the whole preferences file.
        assertEquals(0, context.getSharedPreferences("apple.singin.prefs", Context.MODE_PRIVATE).all.size)
    }
}
