/*
 * Signs a user in with Apple through Firebase and turns the result into a SocialToken.
 * authenticate first asks Firebase for the current ID token without forcing a refresh, then picks
 * a path. If a user is signed in, the token is unexpired and an Apple token is stored, it reuses
 * that stored token. Otherwise it runs the Firebase Apple web sign-in, which saves the new
 * credential in appleTokenStore. Each Play Services Task is wrapped by asSingle into an Observable
 * that emits one Resource and completes, and appleUserFetcher maps the resulting
 * FirebaseAuthAccessToken.
 */
package app.auth.signin

import android.app.Activity
import app.auth.SocialAuthenticator
import app.auth.SocialToken
import app.resource.Resource
import app.resource.Resource.empty
import app.resource.Resource.success
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.auth.OAuthCredential
import com.google.firebase.auth.OAuthProvider
import app.ads.DirectExecutor
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import auth3.RegistrationType
import social.auth2.AppleAuthUserMapper
import social.auth2.AppleSignInStorage

internal class AppleSignInProvider(
	private val auth: FirebaseAuth,
	private val appleUserFetcher: AppleAuthUserMapper,
	private val appleTokenStore: AppleSignInStorage
) : SocialAuthenticator() {

	override fun getAuthSystem(): RegistrationType = RegistrationType.APPLE
	/**
	 * Built once with the email and name scopes; startAppleSignIn calls build() on it for each new
	 * web sign-in.
	 */
	private val oAuthProvider = OAuthProvider.newBuilder("apple.com").apply { setScopes(listOf("email", "name")) }

	/**
	 * The whole chain, including the Task callbacks' listeners, is subscribed on the io scheduler;
	 * switchMap drops a pending user mapping if a newer token resource arrives.
	 */
	override fun authenticate(activity: Activity): Observable<Resource<SocialToken>> {
		return getCachedOrSignIn(activity)
				.switchMap(this::resolveUser)
				.subscribeOn(Schedulers.io())
	}

	private fun resolveUser(it: Resource<FirebaseAuthAccessToken>) = resolveAppleUser(it)

	/**
	 * Only a success is mapped to a user. Any other status, including cancel and empty, becomes an
	 * error resource that carries whatever error the input held.
	 */
	private fun resolveAppleUser(firebaseAuthAccessToken: Resource<FirebaseAuthAccessToken>) =
			if (Resource.isSuccess(firebaseAuthAccessToken))
				Observable.just(success(appleUserFetcher.mapAppleToken(firebaseAuthAccessToken.data!!)))
			else Observable.just(Resource.errorWithException<SocialToken>(null, firebaseAuthAccessToken.error))

	private fun startAppleSignIn(activity: Activity, auth: FirebaseAuth, provider: OAuthProvider.Builder):
			Observable<Resource<AuthResult>> {
		// A pending Firebase result from a sign-in already in flight is reused instead of starting
		// a second web flow.
		return (auth.pendingAuthResult ?: auth.startActivityForSignInWithProvider(activity, provider.build())).asSingle()
	}

	private fun signInWithApple(activity: Activity): Observable<Resource<FirebaseAuthAccessToken>> {
		return startAppleSignIn(activity, auth, oAuthProvider)
				.map { mapSignInResult(activity, it) }
	}

	private fun mapSignInResult(activity: Activity, it: Resource<AuthResult>): Resource<FirebaseAuthAccessToken> =
			if (Resource.isSuccess(it)) {
				val result = it.data!!
				val user = result.user
				val credential = result.credential
				// A missing user or a credential that is not an OAuthCredential yields an empty
				// resource rather than an error.
				if (user != null && credential is OAuthCredential) {
					// The credential is stored before the token fields are read, so the next
					// authenticate call can take the cached path.
					appleTokenStore.saveToken(activity, credential)
					val accessToken = credential.accessToken!!
					val idToken = credential.idToken!!
					success(FirebaseAuthAccessToken(user, accessToken, idToken))
				} else empty(null)
			} else {
				// A failure keeps its exception, and other statuses such as cancel keep their
				// status with no data.
				if (Resource.isError(it)) Resource.errorWithException(null, it.error) else Resource.create(it.status, null)
			}

	private fun getCachedOrSignIn(activity: Activity): Observable<Resource<FirebaseAuthAccessToken>> {
		// Passing false lets Firebase return its cached ID token instead of forcing a refresh.
		val taskResult = auth.getAccessToken(false).asSingle()
		return taskResult.switchMap { checkCachedCredentials(activity, it) }
	}

	private fun checkCachedCredentials(activity: Activity, it: Resource<GetTokenResult>): Observable<Resource<FirebaseAuthAccessToken>> {
		// If the token is valid and a cached user exists, the user is already logged in
		// in firebase, so don't create another session, just use the stored Apple token
		val currentUser = auth.currentUser
		// A failed lookup or a signed-out user leads to a fresh sign-in at the end of this method.
		val tokenResult = it.data as? GetTokenResult
		if (tokenResult != null && currentUser != null) {
			val appleToken = appleTokenStore.loadToken(activity)
			// expirationTimestamp is in seconds, so 1,700,000,000 becomes 1,700,000,000,000 ms
			// before it is compared with the wall clock. The store is cleared before re-signing in
			// so a stale Apple token is not reused.
			if (TimeUnit.SECONDS.toMillis(tokenResult.expirationTimestamp) < System.currentTimeMillis() || appleToken == null) {
				appleTokenStore.clear(activity)
				return signInWithApple(activity)
			}
			// The stored tokenSecret fills the slot that a fresh sign-in fills with the ID token.
			return Observable.just(success(FirebaseAuthAccessToken(currentUser, appleToken.accessToken, appleToken.tokenSecret)))
		}
		return signInWithApple(activity)
	}

	/**
	 * Returns null for exceptions that are not FirebaseAuthException, so those failures stay
	 * errors instead of cancels.
	 */
	private fun extractErrorCode(e: Exception) = (e as? FirebaseAuthException)?.errorCode

	/**
	 * Listeners run on DirectExecutor, and each outcome emits exactly one Resource and then
	 * completes the stream.
	 */
	private fun <T> Task<T>.asSingle() = Observable.create<Resource<T>> { emitter ->
		addOnSuccessListener(DirectExecutor) { emitter.onNext(success(it)).also { emitter.onComplete() } }
		// A closed sign-in web page counts as a cancellation
		addOnFailureListener(DirectExecutor) { emitter.onNext(if (extractErrorCode(it) == "ERROR_WEB_CONTEXT_CANCELED") Resource.cancel(null) else Resource.errorWithException(null, it)).also { emitter.onComplete() } }
		addOnCanceledListener(DirectExecutor) { emitter.onNext(Resource.cancel(null)).also { emitter.onComplete() } }
	}

	private companion object

	/**
	 * Carries the Firebase user with two Apple token strings; a fresh sign-in passes the ID token
	 * as tokenSecret.
	 */
	data class FirebaseAuthAccessToken(
			val firebaseUser: FirebaseUser,
			val accessToken: String,
			val tokenSecret: String
	)
}
