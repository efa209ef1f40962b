package app.analytics

/** The ad revenue tracker builds its Firebase events under this name; it is the same [AnalyticsEvent]. */
typealias Event = AnalyticsEvent
