/*
 * Signs a user in with Google through Credential Manager and turns the result into a SocialToken
 * wrapped in a Resource. authenticate first runs the Play Services setup, then takes a Google ID
 * token credential, either from googleTokenCache or from a new request. On the io scheduler it
 * then fetches an access token, loads the Person for it and builds the token. onCleanup clears the
 * cached credential, so the next sign-in requests a new one.
 */
package app.auth.signin

import android.accounts.Account
import android.app.Activity
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialCancellationException
import auth.ui.CredentialsProvider
import auth3.RegistrationType
import app.resource.Resource
import app.auth.SocialAuthenticator
import app.auth.SocialToken
import co.`milavia`.auth.user.AuthUser
import co.`milavia`.auth.user.Person
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import kotlinx.coroutines.flow.flow
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.rx3.asObservable

internal class GoogleAuthenticator(
    private val loginCredentialsProvider: CredentialsProvider,
    private val playServicesInitialization: (Activity) -> Observable<Any>,
    private val personRequest: (String) -> Observable<Person>,
    private val minAge: Long,
    private val isAgeRestrictionEnabled: Boolean,
    private val googleOldTokenProvider: GoogleAccessTokenFetcher,
    private val googleTokenCache: GoogleIdTokenHolder,
) : SocialAuthenticator() {

    // Age bounds for each reported age range name; the first entry is the fallback
    private val ageRangeBounds = arrayOf(
        "AGE_RANGE_UNSPECIFIED" to 0..Int.MAX_VALUE,
        "LESS_THAN_EIGHTEEN" to 0..17,
        "EIGHTEEN_TO_TWENTY" to 18..20,
        "TWENTY_ONE_OR_OLDER" to 21..Int.MAX_VALUE
    )

    override fun getAuthSystem(): RegistrationType = RegistrationType.GOOGLE

    /**
     * flatMap's result selector pairs each credential with the Person loaded for it, so both reach
     * the token builder together.
     */
    override fun authenticate(activity: Activity): Observable<Resource<SocialToken>> =
        playServicesInitialization(activity)
            .switchMap { getGoogleIdTokenCredential(activity) }
            .observeOn(Schedulers.io())
            .flatMap(
                { credential ->
                    getPersonFlow(activity, credential)
                },
                { credential, person -> credential to person }
            )
            .switchMap {
                val (credential, person) = it
                // fetchGoogleToken runs here a second time, after getPersonFlow already called it,
                // so each sign-in makes two blocking access-token requests.
                Observable.fromCallable {
                    Resource.success(
                        SocialToken(
                            getAuthSystem(),
                            credential.idToken,
                            oldToken = fetchGoogleToken(activity, credential),
                            user = credential.toAuthUser(),
                            isTooYoung = person.isTooYoung(),
                        )
                    )
                }
            }.subscribeOn(Schedulers.io())
            .onErrorReturn {
                // A dismissed Google sheet becomes a cancel result. Every other failure becomes an
                // error result carrying the exception, including the check failures in
                // extractCredential.
                when (it) {
                    is GetCredentialCancellationException -> Resource.cancel(null)
                    else -> Resource.errorWithException(null, it)
                }
            }

    /**
     * The next getGoogleIdTokenCredential call finds no cached credential and shows the Google
     * prompt again.
     */
    override fun onCleanup() {
        googleTokenCache.credential = null
    }

    private fun getPersonFlow(activity: Activity, credential: GoogleIdTokenCredential): Observable<Person> =
        Observable.fromCallable {
            fetchGoogleToken(activity, credential)
        }.flatMap {
            personRequest(it)
        }

    /**
     * The flow body runs on each subscription. A cached credential is emitted directly; otherwise
     * getCredential suspends until the user picks an account.
     */
    private fun getGoogleIdTokenCredential(context: Activity): Observable<GoogleIdTokenCredential> = flow {
        val cached = googleTokenCache.credential
        if (cached == null) {
            // The option is built from the email that loginCredentialsProvider returns.
            val signInWithGoogleOption = GetSignInWithGoogleOption.Builder(
                loginCredentialsProvider.getCredentials().email
            ).build()
            val request: GetCredentialRequest = GetCredentialRequest.Builder()
                .addCredentialOption(signInWithGoogleOption)
                .build()
            val credentialManager = CredentialManager.create(context)
            val result = credentialManager.getCredential(context, request)
            val googleCredential = result.extractCredential()
            googleTokenCache.credential = googleCredential
            emit(googleCredential)
        } else {
            emit(cached)
        }
    }.asObservable()

    private fun GetCredentialResponse.extractCredential(): GoogleIdTokenCredential {
        val credential = credential
        // A credential of any other class or type fails this check with an IllegalStateException.
        check(credential is CustomCredential) { "Unexpected type of credential ${credential.type}" }
        check(credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
            "Unexpected type of credential ${credential.type}"
        }
        return GoogleIdTokenCredential.createFrom(credential.data)
    }

    private fun Person.isTooYoung(): Boolean {
        // When the restriction is off or no age ranges were returned, the user is never too young.
        if (!isAgeRestrictionEnabled || ageRanges == null) {
            return false
        }
        // Only the first reported range counts, and an unknown name or an empty list falls back to
        // AGE_RANGE_UNSPECIFIED. With minAge 18, LESS_THAN_EIGHTEEN gives 17 < 18, which is too
        // young. AGE_RANGE_UNSPECIFIED gives Int.MAX_VALUE, which is never below minAge.
        val range = ageRangeBounds.firstOrNull { it.first == ageRanges?.firstOrNull()?.ageRange }
            ?: ageRangeBounds.first()
        return range.second.last < minAge
    }

    /**
     * The credential id fills both the id and the email fields.
     */
    private fun GoogleIdTokenCredential.toAuthUser(): AuthUser = AuthUser(
        id = id,
        photoUrl = profilePictureUri.toString(),
        name = displayName,
        email = id
    )

    private fun fetchGoogleToken(
        activity: Activity,
        googleIdTokenCredential: GoogleIdTokenCredential,
    ): String {
        // The credential id becomes the name of a "com.google" account, which the access-token
        // fetch uses.
        val account = Account(googleIdTokenCredential.id, "com.google")
        return googleOldTokenProvider.fetchAccessToken(activity.applicationContext, account)
    }

    companion object
}
