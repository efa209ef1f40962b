package app.premium3

import com.google.gson.annotations.SerializedName

/**
 * The "custom" part of the badge change event: which badge the user picked (empty for none), so
 * the event says more than that a badge changed.
 */
data class CustomBadge(
    @SerializedName("badge_id") val badgeId: String
)
