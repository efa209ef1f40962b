package noop

import android.app.Activity
import app.auth.SocialAuthenticator
import app.resource.Resource
import app.auth.SocialToken
import auth3.RegistrationType
import io.reactivex.rxjava3.core.Observable

/**
 * What a flavor without an authenticator for a network hands back, so callers still get an
 * object: it belongs to no network (the app's own email sign-in) and its sign-in ends at once
 * with no token.
 */
class NoOpSocialAuthenticator : SocialAuthenticator() {
    override fun getAuthSystem(): RegistrationType = RegistrationType.EMAIL

    override fun authenticate(activity: Activity): Observable<Resource<SocialToken>> = Observable.empty()
}
