/*
 * Base for one social sign-in provider: it reports its RegistrationType and emits token resources
 * for an Activity; onCleanup does nothing by default.
 */
package app.auth

import android.app.Activity
import auth3.RegistrationType
import io.reactivex.rxjava3.core.Observable
import app.resource.Resource

abstract class SocialAuthenticator  {

    abstract fun getAuthSystem() : RegistrationType
    abstract fun authenticate(activity: Activity) : Observable<Resource<SocialToken>>
    open fun onCleanup() {}
}
