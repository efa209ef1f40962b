package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * How often the device location is sent, in seconds.
 */
class SendLocationParams : FeatureParams("send_location_android") {
    val sendLocationTimeIntervalInSeconds: Long by parameter("send_location_time_interval", 3600L)
}
