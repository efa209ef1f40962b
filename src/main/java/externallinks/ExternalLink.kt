package externallinks

import com.google.gson.annotations.SerializedName as c_2

/** One link of a profile's "link in bio" as the client sends it to be set; the server fills in the rest. */
data class ExternalLink(
    @field:c_2("url")
    val url: String
)
