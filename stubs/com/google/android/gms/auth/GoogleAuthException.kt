// Stands in for Play Services auth's GoogleAuthException (com.google.android.gms:play-services-auth), not served here.
package com.google.android.gms.auth

open class GoogleAuthException(message: String?) : Exception(message)
