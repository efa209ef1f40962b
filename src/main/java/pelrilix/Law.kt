package pelrilix

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Event payload whose law value is serialized under the "law" key.
 */
data class Law(
    @JsonKey("law")
    val law: AnalyticsTrackerKt,
)
