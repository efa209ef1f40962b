package app.premium3

import com.google.gson.annotations.SerializedName as c_2

/**
 * Names which premium feature changed; changeBadge always passes "badge" here.
 */
data class Premium(
    @c_2("feature") val feature: String
)
