package api.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields. Reading one before it is set throws.
 */
class Badge3 {
    @SerializedName("id")
    lateinit var id: String
        private set

    @SerializedName("url")
    lateinit var url: String
        private set
}
