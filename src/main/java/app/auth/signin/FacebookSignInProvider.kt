/*
 * Logs a user in with Facebook and loads their profile into a SocialToken. authenticate reuses the
 * SDK's current access token when it is unexpired and already grants every requested permission.
 * Otherwise it registers LoginCallback, starts a read-permission login and forwards matching
 * activity results from activityResultManager to callbackManager. The token is then passed to
 * facebookUserFetcher on the io scheduler. A recoverable profile error or a cancelled activity
 * result restarts or resolves the login through handleLoginError.
 */
package app.auth.signin

import app.activityresult.ActivityResultDispatcher
import app.activityresult.ActivityResult
import android.app.Activity
import app.auth.SocialAuthenticator
import app.auth.SocialToken
import app.resource.Resource
import app.resource.Resource.success
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookRequestError
import com.facebook.GraphResponse
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import permissions.PermissionsCriterion
import io.reactivex.rxjava3.schedulers.Schedulers
import auth3.RegistrationType
import social.auth2.FacebookProfileLoader
import social.auth2.FacebookProfileLoader.LoadResult
import io.reactivex.rxjava3.disposables.Disposable

/**
 * permissionsCriterion is read only while building the permission set and is not kept.
 */
internal class FacebookSignInProvider(
	private val activityResultManager: ActivityResultDispatcher,
	private val loginManager: LoginManager,
	private val facebookUserFetcher: FacebookProfileLoader,
	private val callbackManager: CallbackManager,
	permissionsCriterion: PermissionsCriterion,
	private val ageRestrictionEnabled: Boolean
) : SocialAuthenticator() {

	override fun getAuthSystem(): RegistrationType = RegistrationType.FACEBOOK
	/**
	 * The SDK's login request code, used both to filter activity results and to hand them to
	 * callbackManager.
	 */
	private val requestCodeOffset by lazy {
		CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()
	}

	/**
	 * Fixed at construction. For example, if only likes are needed and age restriction is off, the
	 * set is public_profile, email and user_likes; age restriction alone adds user_age_range.
	 */
	private val permissions = mutableSetOf("public_profile", "email").apply {
		if (permissionsCriterion.needsAgeRange() || ageRestrictionEnabled) add("user_age_range")
		if (permissionsCriterion.needsLikes()) add("user_likes")
		if (permissionsCriterion.needsGender()) add("user_gender")
		if (permissionsCriterion.needsLocation()) add("user_location")
		if (permissionsCriterion.needsHometown()) add("user_hometown")
	}

	/**
	 * Only the profile load moves to the io scheduler; the login stage runs on the subscribing
	 * thread.
	 */
	override fun authenticate(activity: Activity): Observable<Resource<SocialToken>> {
		return getCachedOrLogin(activity)
				.switchMap { loginOnAccessToken(activity, it) }
	}

	private fun loginOnAccessToken(activity: Activity, it: Resource<AccessToken>) =
		fetchFacebookUser(activity, it)
				.subscribeOn(Schedulers.io())

	/**
	 * With no response (the cancelled-result case) or a non-recoverable category, login simply
	 * restarts; the result then arrives through the already registered callback.
	 */
	private fun handleLoginError(activity: Activity, graphResponse: GraphResponse? = null) {
		loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK)
		if (graphResponse?.error?.category == FacebookRequestError.Category.LOGIN_RECOVERABLE)
			loginManager.resolveError(activity, graphResponse)
		else loginManager.logInWithReadPermissions(activity, permissions)
	}

	private fun getCachedOrLogin(activity: Activity): Observable<Resource<AccessToken>> {
		val currentAccessToken = AccessToken.getCurrentAccessToken()

		// For example, a valid token that lacks user_likes while likes are requested forces a new
		// login.
		if (currentAccessToken != null && !currentAccessToken.isExpired &&
				currentAccessToken.permissions.containsAll(permissions))
			return Observable.just(success(currentAccessToken))

		// Captured so that disposing the Observable also stops the activity-result subscription.
		var subscription: Disposable? = null
		return Observable.create<Resource<AccessToken>> { emitter ->
			subscription = subscribeToLogin(activity, emitter)
			// The callback and result listener are registered before login starts, so no result
			// can arrive unobserved.
			loginManager.logInWithReadPermissions(activity, permissions)
		}.doOnDispose {
			subscription?.dispose()
		}
	}

	private fun subscribeToLogin(
		activity: Activity,
		emitter: ObservableEmitter<Resource<AccessToken>>
	): Disposable {
		val callback = LoginCallback(emitter, loginManager)

		// Disposing or cancelling the emitter detaches the SDK callback from callbackManager.
		emitter.setCancellable {
			loginManager.unregisterCallback(callbackManager)
		}
		loginManager.registerCallback(callbackManager, callback)
		// Data results go to callbackManager, which invokes LoginCallback. A cancelled result
		// emits nothing and relaunches login instead.
		return activityResultManager.observeResults(requestCode())
				.subscribe { result ->
					when (result) {
						is ActivityResult.Data -> callbackManager.onActivityResult(requestCode(), result.resultCode, result.data)
						is ActivityResult.ActivityResultCancelled -> {
							handleLoginError(activity)
						}
					}
				}
	}

	private fun requestCode() = requestCodeOffset

	/**
	 * A non-success token, including cancel, becomes an error resource without calling the loader.
	 */
	private fun fetchFacebookUser(activity: Activity, accessToken: Resource<AccessToken>): Observable<Resource<SocialToken>> =
		if (!Resource.isSuccess(accessToken))
			Observable.just(Resource.errorWithException(null, accessToken.error))
		else Observable.fromCallable {
			facebookUserFetcher.load(accessToken.data!!, ageRestrictionEnabled)
		}.flatMap { result ->
			when (result) {
				is LoadResult.Success -> Observable.just(success(result.token))
				is LoadResult.Error -> Observable.just(Resource.errorWithException<SocialToken>(null, result.throwable))
				is LoadResult.RecoverableError -> {
					// Emits nothing here. When the token came from the login flow, whose emitter
					// stays open, the retried login's token reaches switchMap and starts a new
					// load.
					handleLoginError(activity, result.response)
					Observable.empty<Resource<SocialToken>>()
				}
			}
		}

	private companion object

	/**
	 * Turns each SDK outcome into one Resource emission and never completes the emitter, so a
	 * repeated login can report again.
	 */
	private class LoginCallback(
		private val emitter: ObservableEmitter<Resource<AccessToken>>,
		private val loginManager: LoginManager
	) : FacebookCallback<LoginResult> {

		override fun onSuccess(result: LoginResult) {
			emitter.onNext(success(result.accessToken))
		}

		override fun onCancel() {
			emitter.onNext(Resource.cancel(null))
		}

		override fun onError(error: FacebookException) {
			// When a token still exists, an error first logs out. The error always
			// reaches the subscriber.
			if (AccessToken.getCurrentAccessToken() != null)
				loginManager.logOut()
			emitter.onNext(Resource.errorWithException(null, error))
		}
	}
}
