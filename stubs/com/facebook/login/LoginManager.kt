// Stands in for the Facebook Login SDK's LoginManager (com.facebook.android:facebook-login), a
// sign-in service: nobody is logged in unless a test's own call sets an account. A login with no
// current token (AccessToken.setCurrentAccessToken) that holds the asked permissions is cancelled.
package com.facebook.login

import android.app.Activity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.GraphResponse

class LoginManager private constructor() {

    /** The logged-in Facebook user id, or null. */
    var userId: String? = null
        private set

    var loginBehavior: LoginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK
        private set

    private var callback: FacebookCallback<LoginResult>? = null
    private var callbackManager: CallbackManager? = null

    /** For a test's own call only. */
    fun logInForTest(id: String) {
        userId = id
    }

    fun logOut() {
        userId = null
        AccessToken.setCurrentAccessToken(null)
    }

    fun setLoginBehavior(loginBehavior: LoginBehavior): LoginManager {
        this.loginBehavior = loginBehavior
        return this
    }

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        this.callbackManager = callbackManager
        this.callback = callback
    }

    fun unregisterCallback(callbackManager: CallbackManager) {
        if (this.callbackManager === callbackManager) {
            this.callbackManager = null
            callback = null
        }
    }

    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>) {
        val token = AccessToken.getCurrentAccessToken()
        if (token != null && !token.isExpired && token.permissions.containsAll(permissions)) {
            userId = token.userId
            callback?.onSuccess(LoginResult(token, permissions.toSet()))
        } else {
            callback?.onCancel()
        }
    }

    /** Asks the user to mend what the Graph answer complains of: here the same as a fresh login. */
    fun resolveError(activity: Activity, response: GraphResponse) {
        logInWithReadPermissions(activity, AccessToken.getCurrentAccessToken()?.permissions.orEmpty())
    }

    companion object {
        private val instance = LoginManager()

        @JvmStatic
        fun getInstance(): LoginManager = instance
    }
}
