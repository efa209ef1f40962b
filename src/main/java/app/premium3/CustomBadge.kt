package app.premium3

import com.google.gson.annotations.SerializedName as c_2

/**
 * The "custom" part of the badge change event: which badge the user picked (empty for none), so
 * the event says more than that a badge changed.
 */
data class CustomBadge(
    @c_2("badge_id") val badgeId: String
)
