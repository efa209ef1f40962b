package p.haeg.adapters

import org.json.JSONObject

/** A report the engine would post to its server: where to, and the JSON body built when it is sent. */
abstract class BaseRequest<T> {
    abstract val url: String
    abstract val postData: JSONObject
}
