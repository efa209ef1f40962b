// Stands in for Firebase Authentication's GetTokenResult (com.google.firebase:firebase-auth), not served here.
package com.google.firebase.auth

/** An ID token and when it expires, in seconds since the epoch. */
class GetTokenResult(val token: String?, val expirationTimestamp: Long)
