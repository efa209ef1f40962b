// Stands in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry serves
// here and which is a sign-in service: no user is signed in unless a test's own call sets one.
package com.google.firebase.auth

class FirebaseAuth private constructor() {

    /** The signed-in user's id, or null (the stand-in signs nobody in by itself). */
    var currentUserId: String? = null
        private set

    /** For a test's own call only. */
    fun signInForTest(uid: String) {
        currentUserId = uid
    }

    fun signOut() {
        currentUserId = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
