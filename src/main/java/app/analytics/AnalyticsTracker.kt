/*
 * Common operations that each analytics backend implements.
 */
package app.analytics

interface AnalyticsTracker {

    fun initialize()

    fun track(event: AnalyticsEvent)

    fun setUserProperty(key: String, value: String)

    fun setConsent(consent: Map<String, Boolean>)
}
