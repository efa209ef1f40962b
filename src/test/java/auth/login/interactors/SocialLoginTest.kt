/*
 * Exercises Google sign-in and sign-up. setUp stores one test Google credential in
 * CredentialManager and tearDown clears it. The authenticator comes from AuthModuleFactory with a
 * token fetcher that returns a fixed value. Each test passes in a lambda for the backend exchange
 * or registration that records what it receives. A fallback maps any failed exchange to a session
 * without a token.
 */
package auth.login.interactors

import android.app.Activity
import android.content.Context
import ads3.DefaultAuthenticatorFactory
import ads3.DefaultLoginInteractorFactory
import androidx.credentials.CredentialManager
import app.auth.SocialLoginController
import app.auth.login.AuthModuleFactory
import app.auth.signin.GoogleAccessTokenFetcher
import app.auth.signin.GoogleIdTokenHolder
import app.auth.strings.SecretKeeper
import app.validation2.FieldValidator
import auth.ui.CredentialsProvider
import auth3.RegistrationType
import authlogin.RequestProvider
import authsession.AuthSessionData
import authtoken.AccessTokenStore
import co.`milavia`.auth.entities.AuthInfo
import co.`milavia`.auth.rest.content.AccessToken
import co.`milavia`.auth.user.Person
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import interactor.RegisterCredentials
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SocialLoginTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The controller gets the activity before any interactor uses it.
     */
    private val controller = SocialLoginController().apply { setActivity(activity) }
    private val credentials = CredentialsProvider(SecretKeeper())
    /**
     * fetchAccessToken is overridden to return "access" for any account. The tests show that this
     * value is never what gets sent.
     */
    private val google = AuthModuleFactory.createAuthenticator(
        credentials, { Observable.just<Any>(Unit) }, { Observable.just(Person()) }, 18L, false,
        object : GoogleAccessTokenFetcher() {
            override fun fetchAccessToken(context: Context, account: android.accounts.Account) = "access"
        },
        GoogleIdTokenHolder(),
    )
    private val requests = mutableListOf<Pair<RegistrationType, RequestProvider>>()
    /**
     * For any error this emits a session with an empty AccessToken, the given user and true. The
     * second test reads that session as a success with a null token.
     */
    private val unknownAccount: (RegistrationType, co.`milavia`.auth.user.AuthUser) -> Function<Throwable, Observable<AuthSessionData>> =
        { type, user -> Function { Observable.just(AuthSessionData(type, AccessToken(), user, true)) } }

    @Before
    fun setUp() {
        // Every test starts with a credential whose id token is "id-token" and whose id is the
        // email. Storing null afterwards keeps it from reaching other tests.
        CredentialManager.storeForTest(GoogleIdTokenCredential("ann@example.com", "id-token", "Ann"))
    }

    @After
    fun tearDown() {
        CredentialManager.storeForTest(null)
    }

    @Test
    fun googleTokenIsTradedForTheAppsToken() {
        // The exchange records its type and request and answers with "app-token" for 3600.
        val login = DefaultLoginInteractorFactory.createGoogleLogin(activity, controller, google, credentials, { _, type, params ->
            requests += type to params
            Observable.just(AccessToken("app-token", "bearer", 3600))
        }, unknownAccount)

        val session = login.login(AuthInfo(RegistrationType.GOOGLE)).blockingFirst()

        // The exchange receives the id token, not "access". The user's id is the credential's
        // email, and the app token is also saved in AccessTokenStore.
        assertEquals(listOf(RegistrationType.GOOGLE to RequestProvider(token = "id-token")), requests)
        assertEquals("app-token", session.accessToken.accessToken)
        assertEquals("ann@example.com", session.user.id)
        assertEquals("app-token", AccessTokenStore.load(activity)!!.accessToken)
    }

    @Test
    fun refusedTokenGoesToTheRegisterCheck() {
        // The exchange fails, so the session comes from unknownAccount, not from the backend.
        val login = DefaultLoginInteractorFactory.createGoogleLogin(activity, controller, google, credentials, { _, _, _ ->
            Observable.error(IllegalStateException("invalid_grant"))
        }, unknownAccount)

        val session = login.login(AuthInfo(RegistrationType.GOOGLE)).blockingFirst()

        assertTrue(session.isSuccess)
        assertEquals(null, session.accessToken.accessToken)
    }

    @Test
    fun socialSignUpSendsTheNetworksToken() {
        val sent = mutableListOf<RegisterCredentials>()
        // The registration lambda records each RegisterCredentials it is sent and answers Unit.
        val register = DefaultAuthenticatorFactory.createPrimaryAuthenticator(controller, google, FieldValidator()) { _, credentials ->
            sent += credentials
            Observable.just<Any>(Unit)
        }
        val info = AuthInfo(RegistrationType.GOOGLE).apply { nick = "ann"; email = "ann@example.com" }

        // authorizeMailing emits the same info. The registration gets the nick, the email, the
        // network's id token and the accepted mailing flag.
        assertEquals(info, register.authorizeMailing(info, true).blockingFirst())
        assertEquals(listOf(RegisterCredentials("ann", "ann@example.com", null, "id-token", null, isMailingAccepted = true)), sent)
    }
}
