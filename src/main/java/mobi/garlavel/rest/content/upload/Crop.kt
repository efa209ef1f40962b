package mobi.garlavel.rest.content.upload

import com.google.gson.annotations.SerializedName

/** The part of a video's frame that is kept, in pixels of the source, as the crop Rect gives it. */
data class Crop(
    @SerializedName("left") val left: Int,
    @SerializedName("right") val right: Int,
    @SerializedName("top") val top: Int,
    @SerializedName("bottom") val bottom: Int
)
