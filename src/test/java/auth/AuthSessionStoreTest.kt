/*
 * Each test writes through one AuthSessionStore and then builds a fresh store over the same
 * application context. What the tests check is therefore what the store saved and loads again.
 */
package auth

import android.app.Application
import auth3.RegistrationType
import co.`milavia`.auth.rest.content.AccessToken
import mobi.garlavel.rest.content.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthSessionStoreTest {

    /**
     * A getter, so each use returns Robolectric's current application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    private fun user(id: String, nick: String) = User().apply { this.id = id; this.nick = nick; email = "$nick@demo.test" }

    @Test
    fun storedSessionIsLoadedAgainByANewStore() {
        // The third argument is read back as tokenType, and 3600 keeps the token unexpired.
        AuthSessionStore(context).updateSession(user("u1", "lena"), AccessToken("t1", "bearer", 3600), RegistrationType.EMAIL.code)

        val reopened = AuthSessionStore(context)

        assertTrue(reopened.isSessionValid)
        assertEquals("t1", reopened.token)
        assertEquals("u1", reopened.uid)
        assertEquals("lena@demo.test", reopened.email)
        assertEquals(RegistrationType.EMAIL.code, reopened.tokenType)
    }

    @Test
    fun sessionWithoutUserOrWithExpiredTokenIsNotLoaded() {
        // A token alone (no uid and nick) is dropped on load.
        AuthSessionStore(context).updateAuth(AccessToken("t1", "bearer", 3600), RegistrationType.EMAIL.code)
        // Written with updateAuth, so no user exists, and the reloaded store is not a valid
        // session.
        assertFalse(AuthSessionStore(context).isSessionValid)

        // An expired token keeps the profile but no longer counts as a session.
        AuthSessionStore(context).updateSession(user("u1", "lena"), AccessToken("t2", "bearer", 0), RegistrationType.EMAIL.code)
        val expired = AuthSessionStore(context)
        assertFalse(expired.isSessionValid)
        assertNull(expired.token)
        assertNull(expired.uid)
    }

    @Test
    fun clearingWipesStorageAndTellsListeners() {
        val store = AuthSessionStore(context)
        store.updateSession(user("u1", "lena"), AccessToken("t1", "bearer", 3600), RegistrationType.EMAIL.code)
        var updates = 0
        // The listener is added after the session is written, so the single update counted is the
        // one from clearSession.
        store.addListener(object : AuthSession.AuthSessionListener {
            override fun onSessionUpdate(authSession: AuthSession) {
                updates++
            }
        })

        store.clearSession()

        assertEquals(1, updates)
        assertFalse(store.isSessionValid)
        // A fresh store is not valid either, so the clear reached storage and not only memory.
        assertFalse(AuthSessionStore(context).isSessionValid)
    }
}
