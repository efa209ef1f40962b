// Stands in for the Facebook core SDK's GraphRequest (com.facebook.android:facebook-core), not served here.
// The Graph API cannot be reached from here: a request answers with a (non-transient) error naming its path.
package com.facebook

import android.os.Bundle

class GraphRequest(val accessToken: AccessToken?, val graphPath: String?) {
    var parameters: Bundle = Bundle()

    fun executeAndWait(): GraphResponse =
        GraphResponse(this, null, FacebookRequestError(FacebookRequestError.Category.OTHER, "Graph API not reachable: $graphPath"))

    companion object {
        @JvmStatic
        fun newMeRequest(accessToken: AccessToken?, callback: Any?): GraphRequest =
            GraphRequest(accessToken, "me")
    }
}
