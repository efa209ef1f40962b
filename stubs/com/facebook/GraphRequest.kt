// Stands in for the Facebook core SDK's GraphRequest (com.facebook.android:facebook-core), not served here.
// The Graph API cannot be reached from here: a request answers with a (non-transient) error naming its path, except
// a "me" request with a token whose profile a test's own call has set, which answers the fields asked for.
package com.facebook

import android.os.Bundle
import org.json.JSONObject

class GraphRequest(val accessToken: AccessToken?, val graphPath: String?) {
    var parameters: Bundle = Bundle()

    fun executeAndWait(): GraphResponse {
        val profile = accessToken?.let { profiles[it.token] }
        if (graphPath == "me" && profile != null) {
            val fields = parameters.getString("fields")?.split(',') ?: profile.keys().asSequence().toList()
            return GraphResponse(this, JSONObject().apply { fields.filter { profile.has(it) }.forEach { put(it, profile.get(it)) } }, null)
        }
        return GraphResponse(this, null, FacebookRequestError(FacebookRequestError.Category.OTHER, "Graph API not reachable: $graphPath"))
    }

    companion object {
        private val profiles = HashMap<String, JSONObject>()

        /** A test's own call: the profile (id, name, email, age_range ...) a "me" request with [token] answers; null removes it. */
        @JvmStatic
        fun setProfileForTest(token: String, profile: JSONObject?) {
            if (profile == null) profiles.remove(token) else profiles[token] = profile
        }

        @JvmStatic
        fun newMeRequest(accessToken: AccessToken?, callback: Any?): GraphRequest =
            GraphRequest(accessToken, "me")
    }
}
