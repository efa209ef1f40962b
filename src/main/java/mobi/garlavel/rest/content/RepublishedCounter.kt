/*
 * Pairs an item id with its republish count from JSON; either may be null.
 */
package mobi.garlavel.rest.content

import com.google.gson.annotations.SerializedName

data class RepublishedCounter(
    @field:SerializedName("id") val id: String?,
    @field:SerializedName("num_republished") val republished: Int?
)
