/*
 * Error body of the REST API as parsed by Gson: a status code, error text, a description taken
 * from error_description, and any extra JSON in data.
 */
package mobi.garlavel.rest.content

import com.google.gson.JsonObject

import com.google.gson.annotations.SerializedName

class FunCorpRestError {
    @JvmField
    var data: JsonObject? = null
    @JvmField
    var status: Int = 0
    @JvmField
    var error: String = ""

    @JvmField
    @SerializedName(value = "error_description")
    var errorDescription: String = ""
}
