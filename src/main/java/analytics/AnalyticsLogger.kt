/*
 * Declares logging calls for named events with typed, possibly null properties.
 */
package analytics

interface AnalyticsLogger {
    fun <T> logEvent(eventName: String, properties: T?)
    fun <T> logGenericEvent(event: GenericAnalyticsEvent2<T>)
}
