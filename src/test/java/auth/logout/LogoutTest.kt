/*
 * Each logout class takes the backend logout as a lambda. When it succeeds, the provider is signed
 * out after it; when it fails, its error passes through and the provider keeps its user.
 */
package auth.logout

import com.facebook.login.LoginManager
import com.google.firebase.auth.FirebaseAuth
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LogoutTest {

    @Test
    fun providerSignOutFollowsTheBackendLogout() {
        FirebaseAuth.getInstance().signInForTest("fb-user")
        val calls = mutableListOf<String>()

        // fromCallable runs the backend call only when blockingFirst subscribes, and its "done"
        // becomes the result.
        val result = LogoutWithFirebase { Observable.fromCallable<Any> { calls += "backend"; "done" } }
            .logout().blockingFirst()

        assertEquals(listOf("backend"), calls)
        assertEquals("done", result)
        assertNull(FirebaseAuth.getInstance().currentUserId)
    }

    @Test
    fun failedBackendLogoutKeepsTheProviderSignedIn() {
        LoginManager.getInstance().logInForTest("fb-1")

        // blockingFirst rethrows the backend error, and runCatching keeps it so its message can be
        // checked.
        val error = runCatching {
            LogoutFromFacebook(LoginManager.getInstance()) { Observable.error(IllegalStateException("offline")) }
                .logout().blockingFirst()
        }.exceptionOrNull()

        assertEquals("offline", error!!.message)
        assertEquals("fb-1", LoginManager.getInstance().userId)
    }
}
