package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * How long a featured post must stay on screen before its activity event is sent.
 */
class FeedFeatureActivityParams : FeatureParams("feed_featured_activity_event") {
    val eventTimerMs: Long by parameter("event_timer_ms", 3000L)
}
