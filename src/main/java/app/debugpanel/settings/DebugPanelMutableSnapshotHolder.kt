/*
 * Supplies debug-panel setting overrides as an AppSettingsSource. At construction it blocks until
 * the per-type PrefsEditor is initialised, then parses every stored JSON value into a
 * DebugPanelConfig, ordered and deduplicated by name. Each load call reads the override flags from
 * AppPreferences and emits one snapshot with only the configs those flags admit. Each snapshot
 * entry carries its parameters flattened into name-to-value maps.
 */
package app.debugpanel.settings

import ads.debug.isRestrictedAd
import android.app.Application
import android.util.ArrayMap
import app.prefs.AppPreferences
import settings.source.AppSettingsSource
import cache.PrefsEditor
import com.google.gson.Gson
import debugpanel.params.DebugPanelConfig
import debugpanel.params.MutableDebugPanelParameter
import kotlinx.coroutines.runBlocking
import io.reactivex.rxjava3.core.Observable
import settings.raw.RawAppSetting
import settings.raw.RawAppSettingsSnapshot

class DebugPanelMutableSnapshotHolder(
    application: Application,
    private val type: SettingType,
    private val prefs: AppPreferences,
    private val gson: Gson
) : AppSettingsSource {

    /**
     * Prefs store named after the setting type, e.g. debug_panel_features for FEATURES; each
     * stored value is read back as one config's JSON.
     */
    private val debugFeaturesPrefs: PrefsEditor = PrefsEditor(
        gson,
        "debug_panel_${type.stringType}"
    )
    private val overrideKey = "debug_panel.should_override_${type.stringType}"
    private val overrideFallbackKey = "debug_panel.should_override_${type.stringType}"
    private val forceTestKey = "debug_panel.should_force_test_${type.stringType}"
    private var settings: Set<DebugPanelConfig>

    init {
        // Stored values must be loaded before the settings are read below
        runBlocking {
            debugFeaturesPrefs.initPrefs(application)
        }
        settings = loadSettings()
    }

    /**
     * Flags are read on every call, so toggling them changes the next load without rebuilding the
     * holder, while the configs themselves are the ones parsed at construction; the Observable
     * emits a single snapshot.
     */
    override fun load(forceUpdate: Boolean): Observable<RawAppSettingsSnapshot> {
        val isOverrideEnabled = isOverrideEnabled()
        val isOverrideFallbackEnabled = isOverrideFallbackEnabled()
        return Observable.just(
            RawAppSettingsSnapshot(
                settings
                    .filter { setting ->
                        when {
                            // Both flags on admit every config, only the fallback flag admits
                            // restricted-ad configs, only the override flag admits the others, and
                            // neither flag yields an empty snapshot.
                            isOverrideEnabled && isOverrideFallbackEnabled -> true
                            isOverrideFallbackEnabled -> setting.isRestrictedAd()
                            isOverrideEnabled -> !setting.isRestrictedAd()
                            else -> false
                        }
                    }
                    .map { setting ->
                        RawAppSetting(
                            name = setting.name,
                            mutableParams = toParamMap(setting.params),
                            mutableInternalParams = toParamMap(setting.internalParams)
                        )
                    }
            )
        )
    }

    fun isOverrideEnabled(): Boolean {
        return prefs.getBoolean2(overrideKey, false)
    }
    fun isOverrideFallbackEnabled(): Boolean {
        return prefs.getBoolean2(overrideFallbackKey, false)
    }

    /**
     * Values are pre-sorted by name, then collected into a set ordered by name as well, so configs
     * sharing a name collapse into one, keeping the first met.
     */
    private fun loadSettings(): Set<DebugPanelConfig> {
        return debugFeaturesPrefs.getAllValues().values.map { settingJson ->
            gson.fromJson("$settingJson", DebugPanelConfig::class.java)
        }
            .sortedWith(TopOrderComparator())
            .toSortedSet(SETTINGS_ORDER)
    }

    /**
     * Collects into an ArrayMap keyed by parameter name; if two parameters share a name, the later
     * one's value replaces the earlier.
     */
    private fun toParamMap(mutableParams: Collection<MutableDebugPanelParameter>): MutableMap<String, Any> {
        return mutableParams.associateTo(ArrayMap<String, Any>()) { param -> param.name to param.value }
    }

    private class TopOrderComparator : Comparator<DebugPanelConfig> {
        override fun compare(o1: DebugPanelConfig, o2: DebugPanelConfig): Int {
            return compareValues(o1.name, o2.name)
        }
    }

    /**
     * stringType is the suffix used in the prefs store name and in the flag keys.
     */
    enum class SettingType(val stringType: String, private val isExperiment: Boolean) {
        EXPERIMENTS("experiments", true),
        FEATURES("features", false)
    }

    private companion object {
        private val SETTINGS_ORDER = Comparator<DebugPanelConfig> { first, second ->
            first.name.compareTo(second.name)
        }
    }
}
