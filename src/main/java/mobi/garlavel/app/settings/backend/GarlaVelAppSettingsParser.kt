package mobi.garlavel.app.settings.backend

import com.google.gson.Gson
import com.google.gson.JsonElement
import mobi.garlavel.app.settings.entities.AppSettings
import mobi.garlavel.app.settings.entities.FeatureParams
import mobi.garlavel.app.settings.entities.InnerVariant
import mobi.garlavel.app.settings.entities.VariantFeature
import settings.BaseSettings
import settings.raw.RawAppSetting
import settings.raw.RawAppSettingsSnapshot
import settings2.AppSettingsParser

/**
 * Reads the backend's app settings answer ([AppSettings]) into a snapshot. [section] picks the
 * answer's experiments or features list ([g]); each entry becomes the setting its id names, with
 * its on/off flag as the internal [FeatureParams.ENABLED_PARAM] and its variant as the params: an
 * object's fields, typed as [settings] declares them, or a plain value as the variant id.
 */
class GarlaVelAppSettingsParser(
    private val settings: BaseSettings,
    private val gson: Gson,
    private val section: (AppSettings) -> List<InnerVariant>?,
) : AppSettingsParser {

    override fun parse(rawParams: String): RawAppSettingsSnapshot {
        val answer: AppSettings? = gson.fromJson(rawParams, AppSettings::class.java)
        return RawAppSettingsSnapshot(answer?.let(section).orEmpty().map(::toSetting))
    }

    private fun toSetting(entry: InnerVariant): RawAppSetting {
        val types = settings.params[entry.id]?.paramsTypes.orEmpty()
        val params = mutableMapOf<String, Any>()
        val variant = entry.variant
        if (variant != null && variant.isJsonObject) {
            for ((name, value) in variant.asJsonObject.entrySet()) {
                val raw = value.toRaw()
                params[name] = types[name]?.takeIf { it.accepts(raw) }?.convert(raw) ?: raw
            }
        } else if (variant != null && variant.isJsonPrimitive) {
            params[VariantFeature.VARIANT_PARAM_NAME] = variant.asString
        }
        return RawAppSetting(entry.id, params, mutableMapOf(FeatureParams.ENABLED_PARAM to entry.enabled))
    }

    private fun JsonElement.toRaw(): Any = when {
        isJsonPrimitive && asJsonPrimitive.isBoolean -> asBoolean
        isJsonPrimitive -> asString
        else -> toString()
    }

    /** The two sections of the answer: [a] the experiments, [b] the features. */
    object g {
        fun a(): (AppSettings) -> List<InnerVariant>? = AppSettings::experiments
        fun b(): (AppSettings) -> List<InnerVariant>? = AppSettings::features
    }
}
