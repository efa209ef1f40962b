// Stands in for the Facebook core SDK's AccessToken (com.facebook.android:facebook-core), which no registry
// here serves. A sign-in token: there is no current one unless a test's own call sets it.
package com.facebook

import java.util.Date

class AccessToken(
    val token: String,
    val userId: String,
    val permissions: Set<String>,
    val expires: Date,
) {
    val isExpired: Boolean
        get() = Date().after(expires)

    companion object {
        private var current: AccessToken? = null

        @JvmStatic
        fun getCurrentAccessToken(): AccessToken? = current

        @JvmStatic
        fun setCurrentAccessToken(accessToken: AccessToken?) {
            current = accessToken
        }
    }
}
