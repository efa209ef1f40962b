/*
 * Gson request body that serializes its link list under the JSON key externalLinks.
 */
package externallinks

import com.google.gson.annotations.SerializedName

data class ExternalLinksRequest(
    @field:SerializedName("externalLinks")
    val externalLinkRequests: List<ExternalLink>
)
