package com.common.social.auth

import com.facebook.AccessToken
import com.facebook.GraphRequest
import org.json.JSONObject
import java.util.Date

/** A Facebook account signed in on the device for a test: the SDK stand-in's current token and the Graph profile it answers. */
object FacebookAccount {
    private var token: String? = null

    fun signIn(token: String, userId: String, profile: String, permissions: Set<String> = setOf("public_profile", "email")) {
        this.token = token
        AccessToken.setCurrentAccessToken(AccessToken(token, userId, permissions, Date(System.currentTimeMillis() + 3_600_000)))
        GraphRequest.setProfileForTest(token, JSONObject(profile))
    }

    fun signOut() {
        AccessToken.setCurrentAccessToken(null)
        token?.let { GraphRequest.setProfileForTest(it, null) }
        token = null
    }
}
