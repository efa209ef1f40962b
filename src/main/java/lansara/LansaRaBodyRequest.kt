package lansara

import com.google.gson.annotations.SerializedName

/**
 * The body of content/{cid}/boost: how many boosts to spend on the content.
 */
open class LansaRaBodyRequest(
    @SerializedName("count") val count: Int,
)
