package mobi.garlavel.rest.content

import com.google.gson.JsonObject as k_2

import com.google.gson.annotations.SerializedName

/**
 * Before any values are assigned, fields hold 0, empty strings and null data.
 */
class FunCorpRestError {
    @JvmField
    var data: k_2? = null
    @JvmField
    var status: Int = 0
    @JvmField
    var error: String = ""

    @JvmField
    @SerializedName(value = "error_description")
    var errorDescription: String = ""
}
