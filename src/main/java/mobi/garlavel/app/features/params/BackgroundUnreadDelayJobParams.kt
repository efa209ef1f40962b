package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether the unread-count job runs delayed in the background. Off until the settings turn it on.
 */
class BackgroundUnreadDelayJobParams : FeatureParams("background_unread_delay_job") {
    /** How long after the immediate check the delayed unread-content work runs. */
    val delayTimeInMin: Long by parameter("delay_time_in_min", 15L)
}
