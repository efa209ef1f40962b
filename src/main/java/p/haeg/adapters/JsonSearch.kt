package p.haeg.adapters

import org.json.JSONArray
import org.json.JSONObject

/**
 * The value of the first [key] met in this JSON, looked for on this level first, then depth-first in the nested
 * objects and arrays (bid responses nest the same keys at varying depths); null when no level holds it.
 */
fun JSONObject.findValue(key: String): Any? {
    if (has(key)) return opt(key)
    for (name in keys()) {
        findIn(opt(name), key)?.let { return it }
    }
    return null
}

private fun findIn(value: Any?, key: String): Any? = when (value) {
    is JSONObject -> value.findValue(key)
    is JSONArray -> (0 until value.length()).firstNotNullOfOrNull { findIn(value.opt(it), key) }
    else -> null
}
