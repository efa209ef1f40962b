// Stands in for Firebase Authentication's FirebaseAuthException (com.google.firebase:firebase-auth), not served here.
package com.google.firebase.auth

import com.google.firebase.FirebaseException

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)
