/*
 * Holds one optional Google ID token credential, null until assigned.
 */
package app.auth.signin

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential

class GoogleIdTokenHolder {
	var credential: GoogleIdTokenCredential? = null
}
