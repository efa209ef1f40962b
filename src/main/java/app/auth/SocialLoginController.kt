/*
 * Runs a social sign-in for the activity scope. setActivity must be called first.
 * startAuthentication keeps the authenticator only until its Observable ends, and
 * getAuthenticationPair builds a fresh flow from the kept authenticator and pairs it with its
 * RegistrationType. startSocialTokenFlow turns each Resource into a bare token.
 */
package app.auth

import mobi.garlavel.di.scope.ActivityScope
import javax.inject.Inject
import android.app.Activity
import auth3.RegistrationType
import io.reactivex.rxjava3.core.Observable
import app.resource.Resource
import hints.ExtraLayoutSpaceHint
import java.lang.ref.WeakReference

@ActivityScope
class SocialLoginController @Inject constructor() {

    private var authenticator: SocialAuthenticator? = null
    private var activityRef = WeakReference<Activity?>(null)

    private fun clearAuthenticator() {
        authenticator = null
    }

    private fun extractToken(res: Resource<SocialToken>): SocialToken {
        // Returns the data if present; otherwise it throws the Resource's error, or an
        // IllegalArgumentException if that is null too, which map turns into onError.
        return res.data ?: throw res.error ?: IllegalArgumentException("Social token is null")
    }

    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun getAuthenticationPair(): Pair<RegistrationType, Observable<Resource<SocialToken>>>? {
        val authenticator = authenticator ?: return null
        val authSystem = authenticator.getAuthSystem()
        return authSystem to startAuthentication(authenticator)
    }

    fun startAuthentication(authenticator: SocialAuthenticator): Observable<Resource<SocialToken>> {
        // The activity is held weakly; if it was never set or has been collected, the flow
        // completes at once without emitting and no authenticator is kept.
        val activity =  activityRef.get() ?: return Observable.empty()
        this.authenticator = authenticator
        // The authenticator is cleared on completion, error or disposal, so getAuthenticationPair
        // returns null once a subscribed flow ends.
        return authenticator
            .authenticate(activity)
            .doFinally(::clearAuthenticator)
    }

    @ExtraLayoutSpaceHint
    fun startSocialTokenFlow(authenticator: SocialAuthenticator): Observable<SocialToken> {
        return startAuthentication(authenticator)
            .map(::extractToken)
    }
}
