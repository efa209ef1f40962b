package co.milavia.bricks.nets.rest

import com.google.gson.Gson
import com.google.gson.JsonParseException
import okhttp3.ResponseBody

/**
 * Turns the body of a failed backend answer into the app's error type [E] with the shared Gson.
 * RetrofitAgentFactory makes one per backend; [version] is the error format the backend speaks.
 */
class RestAgent<E>(private val gson: Gson, val version: Int, private val errorClass: Class<E>) : RestErrorParser<E> {

    /** The error the body carries, or null when the body is empty or not the error's JSON. */
    override fun parseError(body: ResponseBody?): E? {
        val text = body?.string().orEmpty()
        if (text.isBlank()) return null
        return try {
            gson.fromJson(text, errorClass)
        } catch (e: JsonParseException) {
            null
        }
    }
}
