package settings

import defaults.DefaultAppSettings
import mobi.garlavel.app.settings.entities.FeatureParams
import settings.source.AppSettingsSource
import kotlin.properties.ReadOnlyProperty

/**
 * A holder of remotely configured features and experiments. Each `by setting(...)` or
 * `by experiment(...)` property registers its params under their name, so the settings manager
 * can hand each fetched [settings.raw.RawAppSetting] to the params it belongs to.
 */
abstract class BaseSettings {

    private val registered = LinkedHashMap<String, FeatureParams>()

    /** Every registered params object by its setting name, in declaration order. */
    val params: Map<String, FeatureParams>
        get() = registered

    fun getFeatureParams(): Map<String, FeatureParams> = registered

    /** These settings' values as written in code, as the lowest source of a settings merge. */
    fun getDefaultSettings(): AppSettingsSource = DefaultAppSettings(this)

    protected fun <T : FeatureParams> setting(params: T): ReadOnlyProperty<Any?, T> {
        registered[params.name] = params
        return ReadOnlyProperty { _, _ -> params }
    }

    protected fun <T : FeatureParams> experiment(params: T): ReadOnlyProperty<Any?, T> = setting(params)
}
