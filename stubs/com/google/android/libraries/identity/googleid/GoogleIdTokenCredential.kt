// Stands in for Google Identity's GoogleIdTokenCredential (com.google.android.libraries.identity.googleid),
// a sign-in service not served here: only a test's own call creates one.
package com.google.android.libraries.identity.googleid

import android.net.Uri
import android.os.Bundle
import androidx.credentials.CustomCredential

class GoogleIdTokenCredential(
    val id: String,
    val idToken: String,
    val displayName: String? = null,
    val profilePictureUri: Uri? = null,
) : CustomCredential(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, Bundle().apply {
    putString(KEY_ID, id)
    putString(KEY_ID_TOKEN, idToken)
    putString(KEY_DISPLAY_NAME, displayName)
    putParcelable(KEY_PICTURE, profilePictureUri)
}) {

    companion object {
        const val TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
        private const val KEY_ID = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID"
        private const val KEY_ID_TOKEN = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN"
        private const val KEY_DISPLAY_NAME = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_DISPLAY_NAME"
        private const val KEY_PICTURE = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI"

        /** Reads a credential's data back; a bundle without id or token is not a Google ID token. */
        @JvmStatic
        fun createFrom(data: Bundle): GoogleIdTokenCredential = GoogleIdTokenCredential(
            requireNotNull(data.getString(KEY_ID)) { "No id in the credential" },
            requireNotNull(data.getString(KEY_ID_TOKEN)) { "No ID token in the credential" },
            data.getString(KEY_DISPLAY_NAME),
            @Suppress("DEPRECATION") data.getParcelable(KEY_PICTURE),
        )
    }
}
