// Stands in for Google Identity's GoogleIdTokenCredential (com.google.android.libraries.identity.googleid),
// a sign-in service not served here: only a test's own call creates one.
package com.google.android.libraries.identity.googleid

class GoogleIdTokenCredential(val id: String, val idToken: String, val displayName: String? = null)
