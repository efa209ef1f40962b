// Stands in for Firebase Authentication's OAuthCredential (com.google.firebase:firebase-auth), the
// credential an Apple sign-in returns; nothing here signs in, only a test's own call makes one.
package com.google.firebase.auth

class OAuthCredential(val accessToken: String?, val idToken: String?) : AuthCredential
