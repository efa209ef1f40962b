package mobi.garlavel.rest.content.upload

import com.google.gson.annotations.SerializedName

/**
 * The publish part of an upload: when (seconds; null publishes at once) and to whom ("public" or
 * "subscribers").
 */
data class Publish(
    @SerializedName("publish_at") val publishAt: Long?,
    @SerializedName("visibility") val visibility: String?
)
