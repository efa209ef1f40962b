package mobi.garlavel.rest.content.upload

import com.google.gson.annotations.SerializedName

/** The text part of an upload: a text post's title and description. */
data class TextPost(
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?
)
