package experiments

import settings.raw.RawAppSetting

/**
 * Picks the app settings that are experiments to report: a setting is one when its params name a
 * group, and it is reported while the settings merge has not switched it off (internal
 * "is_enabled" false, as SettingsParamFilter sets it).
 */
object ContentFilter {

    private const val GROUP = "group"
    private const val IS_ENABLED = "is_enabled"

    /** The experiment group the user is in, or null when the setting is no experiment. */
    @JvmStatic
    fun resolveName(setting: RawAppSetting): String? = setting.params[GROUP]?.toString()

    @JvmStatic
    fun isFiltered(setting: RawAppSetting): Boolean =
        resolveName(setting) != null && setting.internalParams[IS_ENABLED] != false
}
