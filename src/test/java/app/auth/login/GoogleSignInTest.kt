/*
 * Runs the Google sign-in authenticator from AuthModuleFactory against a Robolectric activity. The
 * credential that CredentialManager hands out is set by each test and cleared after it.
 * googleAuthenticator wires fixed answers: a profile call that returns a Person holding at most
 * one age range, and an access-token fetcher that echoes the account name. Every asserted value
 * can be traced back to those inputs.
 */
package app.auth.login

import android.accounts.Account
import android.app.Activity
import android.content.Context
import androidx.credentials.CredentialManager
import app.auth.SocialAuthenticator
import app.auth.signin.GoogleAccessTokenFetcher
import app.auth.signin.GoogleIdTokenHolder
import app.auth.strings.SecretKeeper
import app.resource.ResourceStatus
import auth.ui.CredentialsProvider
import co.`milavia`.auth.user.Person
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import io.reactivex.rxjava3.core.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GoogleSignInTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun tearDown() {
        // storeForTest is called on the type rather than on an instance, so the stored credential
        // outlives one test instance. Passing null here keeps a credential set by one test from
        // reaching the next.
        CredentialManager.storeForTest(null)
    }

    @Test
    fun noGoogleAccountEndsCancelled() {
        // No credential is stored, so the flow has nothing to sign in with. blockingFirst waits
        // only for the first emission.
        val result = googleAuthenticator(null).authenticate(activity).blockingFirst()

        assertEquals(ResourceStatus.CANCEL, result.status)
    }

    @Test
    fun ageRangeBelowMinAgeMarksTheUserTooYoung() {
        CredentialManager.storeForTest(GoogleIdTokenCredential("ann@example.com", "id-token", "Ann"))

        // Both calls use the same stored credential and only the profile's age range differs.
        // isTooYoung is therefore the only field expected to change between young and adult.
        val young = googleAuthenticator("LESS_THAN_EIGHTEEN").authenticate(activity).blockingFirst().data!!
        val adult = googleAuthenticator("EIGHTEEN_TO_TWENTY").authenticate(activity).blockingFirst().data!!

        assertEquals("id-token", young.token)
        assertEquals("access:ann@example.com", young.oldToken)
        assertEquals("Ann", young.user.name)
        assertTrue(young.isTooYoung)
        assertFalse(adult.isTooYoung)
    }

    private fun googleAuthenticator(ageRange: String?): SocialAuthenticator = AuthModuleFactory.createAuthenticator(
        CredentialsProvider(SecretKeeper()),
        { Observable.just<Any>(Unit) },
        { Observable.just(Person().apply { ageRanges = listOfNotNull(ageRange?.let { Person.AgeRange().apply { this.ageRange = it } }) }) },
        18L,
        true,
        object : GoogleAccessTokenFetcher() {
            override fun fetchAccessToken(context: Context, account: Account): String = "access:${account.name}"
        },
        GoogleIdTokenHolder(),
    )
}
