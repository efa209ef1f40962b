// Stands in for Firebase Authentication's OAuthProvider (com.google.firebase:firebase-auth), not served here:
// which provider a web sign-in asks and for what.
package com.google.firebase.auth

class OAuthProvider private constructor(val providerId: String, val scopes: List<String>) {

    class Builder internal constructor(private val providerId: String) {
        private var scopes: List<String> = emptyList()

        fun setScopes(scopes: List<String>): Builder {
            this.scopes = scopes
            return this
        }

        fun build(): OAuthProvider = OAuthProvider(providerId, scopes)
    }

    companion object {
        @JvmStatic
        fun newBuilder(providerId: String): Builder = Builder(providerId)
    }
}
