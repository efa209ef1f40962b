package p.haeg.adapters

import org.json.JSONObject

/**
 * Reads the JSON data a network's ad object holds about its creative, where the SDK keeps it out of its API: the
 * server config names the method that gives the data ([methodName], the config's `me`) and the path of [key] to
 * the creative's part of it; the object with that method is searched for inside the ad, at most [md] levels deep.
 */
object AdDataBuilder {
    fun build(type: AdObjectType, toSearchIn: Any?, methodName: String, key: Array<String>, md: Int): JSONObject? {
        if (methodName.isEmpty()) return null
        val holder = AdObjectFactory.findMatching(type, toSearchIn, md) { candidate ->
            candidate.javaClass.methods.any { it.name == methodName && it.parameterCount == 0 }
        } ?: return null
        val data = BackgroundExecutor.runSafely {
            holder.javaClass.getMethod(methodName).apply { isAccessible = true }.invoke(holder)
        }
        var json: JSONObject? = when (data) {
            is JSONObject -> data
            is String -> BackgroundExecutor.runSafely { JSONObject(data) }
            else -> null
        }
        key.forEach { json = json?.optJSONObject(it) }
        return json
    }
}
