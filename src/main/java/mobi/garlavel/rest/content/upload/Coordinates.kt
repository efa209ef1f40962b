package mobi.garlavel.rest.content.upload

import com.google.gson.annotations.SerializedName

/** The place a post is tagged with; both null when the post has none. */
data class Coordinates(
    @SerializedName("lat") val lat: Float?,
    @SerializedName("lon") val lon: Float?
)
