package premium.analytics

import com.google.gson.annotations.SerializedName

/** The "screen" group of the my-premium (SynoNix) events: where the screen was opened from. */
data class PremiumScreenProperties(
    @SerializedName("name")
    val name: String,
)
