/*
 * An analytics dispatch interval setting, enabled by default. The value stays a string, so callers
 * must parse it into seconds themselves.
 */
package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

class InnerStatParams : FeatureParams(id = "analytics_interval_android", defaultEnabled = true) {

    /** Contains event dispatch interval as string in seconds  */
    val dispatchIntervalSec: String by parameter(
        paramName = "interval_func",
        defaultValue = innerstat.InnerStatDefaults.DEFAULT_DISPATCH_INTERVAL.toString()
    )
}
