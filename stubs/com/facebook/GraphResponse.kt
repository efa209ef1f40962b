// Stands in for the Facebook core SDK's GraphResponse (com.facebook.android:facebook-core), not served here.
package com.facebook

import org.json.JSONObject

class GraphResponse(val request: GraphRequest, val jsonObject: JSONObject?, val error: FacebookRequestError?)
