// Stands in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry serves
// here and which is a sign-in service: no user is signed in unless a test's own call sets one.
// There is no Firebase server either: a token or provider sign-in cannot be had from here.
package com.google.firebase.auth

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth private constructor() {

    /** The signed-in user's id, or null (the stand-in signs nobody in by itself). */
    var currentUserId: String? = null
        private set

    /** The signed-in user, or null. */
    var currentUser: FirebaseUser? = null
        private set

    /** A provider sign-in under way; none here. */
    val pendingAuthResult: Task<AuthResult>? = null

    /** For a test's own call only. */
    fun signInForTest(uid: String) {
        currentUserId = uid
        currentUser = FirebaseUser(uid, emptyList())
    }

    fun signOut() {
        currentUserId = null
        currentUser = null
    }

    /** The signed-in user's ID token: none without a user, and no server to issue one. */
    fun getAccessToken(forceRefresh: Boolean): Task<GetTokenResult> =
        if (currentUser == null) Tasks.forException(FirebaseAuthException("ERROR_NO_SIGNED_IN_USER", "No user is signed in"))
        else Tasks.forException(FirebaseAuthException("ERROR_NETWORK_REQUEST_FAILED", "No Firebase server to issue a token"))

    /** The provider's web sign-in page: nobody signs in there, so it ends as closed by the user. */
    fun startActivityForSignInWithProvider(activity: Activity, provider: OAuthProvider): Task<AuthResult> =
        Tasks.forException(FirebaseAuthException("ERROR_WEB_CONTEXT_CANCELED", "The web sign-in was closed"))

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
