package premium.analytics

import com.google.gson.annotations.SerializedName as c_2

/** The "screen" group of the my-premium (SynoNix) events: where the screen was opened from. */
data class PremiumScreenProperties(
    @c_2("name")
    val name: String,
)
