/*
 * Holds the payload for privacy-law analytics events, serialized by Gson under the key law.
 */
package pelrilix

import com.google.gson.annotations.SerializedName

data class Law(
    @SerializedName("law")
    val law: AnalyticsTrackerKt,
)
