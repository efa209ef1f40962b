package mobi.garlavel.app.settings.entities

import co.`milavia`.app_settings.type_safe.TypedAppSetting

/**
 * One remotely configured feature: its on/off and "instant" flags live in the internal params of
 * its [settings.raw.RawAppSetting] (so a fetched setting switches them), its own values are
 * declared by subclasses with `parameter(...)`. Each flag and value falls back to the default
 * given here until the app settings bring one.
 */
open class FeatureParams(
    id: String,
    defaultEnabled: Boolean = false,
    isInstantByDefault: Boolean = false,
    val hidden: Boolean = false,
) : TypedAppSetting(id) {

    /** True when the remote settings (or the default) switch the feature on. */
    open val isEnabled: Boolean by internalParameter(ENABLED_PARAM, defaultEnabled)

    /** An instant feature takes a new setting at once instead of on the next start. */
    val isInstant: Boolean by internalParameter(INSTANT_PARAM, isInstantByDefault)

    companion object {
        const val ENABLED_PARAM = "enabled"
        const val INSTANT_PARAM = "instant"
    }
}
