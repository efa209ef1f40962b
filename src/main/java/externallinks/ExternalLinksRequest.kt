package externallinks

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds the AppealStatus list; its field carries the name externalLinks.
 */
data class ExternalLinksRequest(
    @field:c_2("externalLinks")
    val externalLinkRequests: List<ExternalLink>
)
