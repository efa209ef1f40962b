package pelrilix

import json.JsonKey

/**
 * Event payload whose law value is serialized under the "law" key.
 */
data class Law(
    @JsonKey("law")
    val law: AnalyticsTrackerKt,
)
