package analytics

/** The event-with-properties that [AnalyticsLogger.logGenericEvent] takes, by the name its senders use. */
typealias GenericAnalyticsEvent<T> = GenericAnalyticsEvent2<T>
