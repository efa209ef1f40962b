// Stands in for the Facebook core SDK's ImageRequest (com.facebook.android:facebook-core), not served here:
// builds the Graph API address of a user's profile picture.
package com.facebook.internal

import android.net.Uri

object ImageRequest {
    @JvmStatic
    fun getProfilePictureUri(userId: String?, width: Int, height: Int, accessToken: String?): Uri {
        val builder = Uri.parse("https://graph.facebook.com").buildUpon()
            .appendPath(userId).appendPath("picture")
        if (height > 0) builder.appendQueryParameter("height", height.toString())
        if (width > 0) builder.appendQueryParameter("width", width.toString())
        builder.appendQueryParameter("migration_overrides", "{october_2012:true}")
        if (!accessToken.isNullOrEmpty()) builder.appendQueryParameter("access_token", accessToken)
        return builder.build()
    }
}
