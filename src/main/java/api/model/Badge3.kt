package api.model

import androidx.room.Ignore
import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields. Reading one before it is set throws.
 */
class Badge3 @Ignore constructor() {

    /** A badge known by its id and picture, as the session and the caches build it. */
    constructor(id: String, url: String) : this() {
        this.id = id
        this.url = url
    }

    @SerializedName("id")
    lateinit var id: String
        private set

    @SerializedName("url")
    lateinit var url: String
        private set

    /** The names the stored user rows and the profile screen read the badge under. */
    val badgeId: String get() = id
    val badgeUrl: String get() = url
}
