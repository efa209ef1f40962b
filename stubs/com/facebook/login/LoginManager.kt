// Stands in for the Facebook Login SDK's LoginManager (com.facebook.android:facebook-login), a
// sign-in service: nobody is logged in unless a test's own call sets an account.
package com.facebook.login

class LoginManager private constructor() {

    /** The logged-in Facebook user id, or null. */
    var userId: String? = null
        private set

    /** For a test's own call only. */
    fun logInForTest(id: String) {
        userId = id
    }

    fun logOut() {
        userId = null
    }

    companion object {
        private val instance = LoginManager()

        @JvmStatic
        fun getInstance(): LoginManager = instance
    }
}
