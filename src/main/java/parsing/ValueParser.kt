package parsing

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Remote settings carry lists and maps as JSON text in a string parameter; this reads such a
 * value back. An array comes back as a [ParsedArray], an object as a map, a scalar as itself,
 * and text that is no JSON value as null.
 */
object ValueParser {

    fun parse(raw: String): Any? =
        try {
            convert(JSONTokener(raw).nextValue())
        } catch (e: JSONException) {
            null
        }

    private fun convert(value: Any?): Any? = when (value) {
        is JSONArray -> ParsedArray((0 until value.length()).map { convert(value.opt(it)) })
        is JSONObject -> value.keys().asSequence().associateWith { convert(value.opt(it)) }
        JSONObject.NULL -> null
        else -> value
    }
}

/** The items of a parsed JSON array, each already converted by [ValueParser]. */
class ParsedArray(items: List<Any?>) : List<Any?> by items
