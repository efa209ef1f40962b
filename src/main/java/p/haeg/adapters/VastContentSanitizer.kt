/*
 * Strips HTMLResource blocks from a JSON object's ge_vast_content string in place, then returns
 * the same object. Null input gives null, and a missing key is stored back as an empty string.
 */
package p.haeg.adapters

import org.json.JSONObject

fun sanitizeVastContent(data: JSONObject?): JSONObject? {
    return data.stripHtmlResources()
}

fun JSONObject?.stripHtmlResources(): JSONObject? {
    return this?.also {
        val htmlResource = optString("ge_vast_content", "").let { rawValue -> /* remove every HTMLResource block */
            val regex = Regex("<HTMLResource>.*?</HTMLResource>", RegexOption.DOT_MATCHES_ALL)
            regex.replace(rawValue) { match -> 
                val matchedValue = match.value
                matchedValue.replace(matchedValue, "")
            }
        }
        put("ge_vast_content", htmlResource)
    }
}
