/*
 * Pairs an event name with a typed properties value, as taken by logGenericEvent.
 */
package analytics

data class GenericAnalyticsEvent2<T>(
    val eventName: String,
    val properties: T
)
