package mobi.garlavel.rest.content.upload

import com.google.gson.annotations.SerializedName

/** The part of a video that is kept (ms); either bound may be null when the user left it as it was. */
data class Trim(
    @SerializedName("start") val start: Long?,
    @SerializedName("end") val end: Long?
)
