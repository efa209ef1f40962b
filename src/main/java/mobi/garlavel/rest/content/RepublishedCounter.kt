package mobi.garlavel.rest.content

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Both fields are nullable, so callers must handle a missing id or count.
 */
data class RepublishedCounter(
    @field:JsonName("id") val id: String?,
    @field:JsonName("num_republished") val republished: Int?
)
