package externallinks

import com.google.gson.annotations.SerializedName

/** One link of a profile's "link in bio" as the client sends it to be set; the server fills in the rest. */
data class ExternalLink(
    @field:SerializedName("url")
    val url: String
)
