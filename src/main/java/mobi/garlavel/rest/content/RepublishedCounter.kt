package mobi.garlavel.rest.content

import json.JsonName

/**
 * Both fields are nullable, so callers must handle a missing id or count.
 */
data class RepublishedCounter(
    @field:JsonName("id") val id: String?,
    @field:JsonName("num_republished") val republished: Int?
)
