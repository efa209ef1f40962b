// Stands in for Firebase Authentication's AuthResult (com.google.firebase:firebase-auth), not served here:
// the user and credential of a finished sign-in.
package com.google.firebase.auth

class AuthResult(val user: FirebaseUser?, val credential: AuthCredential?)
