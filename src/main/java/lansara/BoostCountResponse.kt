package lansara

import com.google.gson.annotations.SerializedName

/**
 * How many boosts the user has left, as users/{uid}/boost_count answers it.
 */
data class BoostCountResponse(
    @SerializedName("count") val count: Int = 0,
)
