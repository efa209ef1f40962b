/*
 * Builds the integration dashboard's content as an ordered list of sections and publishes it
 * through a state flow. initialize runs on CoroutineHolder.scope: it rebuilds each section from
 * singletons such as ConfigRegistry, DashboardData and AdapterRegistry, waits for that update,
 * then logs a snapshot that embeds the just-published sections. The selected ad SDK only affects
 * the ad format section's title, so it must be set before initialize for that title to show.
 * Values that are blank or absent are filtered out while building, so the UI receives only rows to
 * render.
 */
package p.haeg.adapters

import android.os.Build
import androidx.lifecycle.ViewModel
import com.mibefen.sdk.R
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.unity.mediation.AHUnityMediators
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import p.haeg.adapters.UiText.DynamicString as DynamicText
import p.haeg.adapters.UiText.StringResource as ResourceText

internal class DashboardViewModel : ViewModel() {
    /**
     * Starts empty, so collectors see no sections until the first initialize finishes its update.
     */
    private val sectionsState = MutableStateFlow<List<IntegrationSection>>(emptyList())
    val sections: StateFlow<List<IntegrationSection>> = sectionsState.asStateFlow()

    private var selectedAdSdk: AdSdk? = null
    /**
     * Increments once per logged snapshot, so the first initialize reports launchCount 1 and each
     * later call one more.
     */
    private var refreshCount = 0

    /**
     * Read only while the ad format section is built; a later change has no visible effect until
     * initialize runs again.
     */
    fun setSelectedAdSdk(sdk: AdSdk?) {
        selectedAdSdk = sdk
    }

    fun initialize() {
        CoroutineHolder.scope.launch {
            // Awaiting first matters: logDashboardInfo reads sections.value, which could still
            // hold the previous list if logging ran before the update.
            combineSections().await()
            logDashboardInfo()
        }
    }

    /**
     * The list order fixes the on-screen order: app info, SDK versions, initialization status, ad
     * formats, then ad networks.
     */
    private fun combineSections() = CoroutineHolder.scope.async {
        sectionsState.update {
            listOf(
                buildAppInfoSection(),
                buildSdkVersionSection(),
                buildInitStatusSection(),
                buildAdFormatSection(),
                buildQuanoFenSection()
            )
        }
    }

    private fun buildSdkVersionSection(): IntegrationSection {
        val blocklistVersion = SdkCore.getBlocklistManager().getBlocklistVersion()
        // Falls back to an empty string when no config_js value is stored, so the row still
        // appears with an empty value.
        val configVersion = SdkCore.getSdkHolder().getString("config_js", "")
        val items = mutableListOf<DashboardItem>(
            DashboardItem.InfoItem(
                key = ResourceText(R.string.ah_sdk_version),
                value = DynamicText("2.28.0")
            ),
            DashboardItem.InfoItem(
                key = ResourceText(R.string.ah_blocklist_version),
                value = DynamicText(blocklistVersion)
            ),
            DashboardItem.InfoItem(
                key = ResourceText(R.string.ah_config_version),
                value = DynamicText(configVersion)
            )
        )
        
        // The Unity row is appended only when a version is found and is not blank, so without the
        // Unity class the section has three rows.
        getUnityPluginVersion()
            ?.takeIf { it.isNotBlank() }
            ?.let { version ->
                items.add(
                    DashboardItem.InfoItem(
                        key = ResourceText(R.string.unity_plugin_version),
                        value = DynamicText(version)
                    )
                )
            }

        return IntegrationSection(
            title = ResourceText(R.string.ah_mibefen_info),
            items = items
        )
    }

    private fun buildAppInfoSection(): IntegrationSection {
        return IntegrationSection(
            title = ResourceText(R.string.ah_app_info),
            items = listOf(
                DashboardItem.InfoItem(
                    key = ResourceText(R.string.ah_bundle_id),
                    value = DynamicText(AppDetails.bundleId ?: "")
                ),
                DashboardItem.InfoItem(
                    key = ResourceText(R.string.ah_app_version),
                    value = DynamicText(AppDetails.versionName ?: "")
                )
            )
        )
    }

    private fun buildInitStatusSection(): IntegrationSection {
        // The config object's string form is shown as the initialization state text.
        val priorities = DashboardData.getConfig().toString()
        val muteStatus = MibeFenState.fromBoolean(AutoPlaySettings.isSoundMuted()).value
        val interstitialState = getInterstitialDisplayState()?.value
        val rewardedState = getRewardedDisplayState()?.value
        val debugStatus = MibeFenState.fromBoolean(ConfigRegistry.isDebugEnabled).value
        return IntegrationSection(
            title = ResourceText(R.string.ah_sdk_initialization_status),
            items = mutableListOf<DashboardItem>(
                DashboardItem.InfoItem(
                    key = ResourceText(R.string.ah_initialization_state),
                    value = DynamicText(priorities)
                ),
                DashboardItem.InfoItem(
                    key = ResourceText(R.string.ah_mute_auto_play_sound),
                    value = muteStatus
                )
            ).apply {
                // A null state, which comes from having no configured limit, or one failing
                // hasContent leaves its row out; the debug row is added last either way.
                interstitialState?.takeIf { it.hasContent() }?.let { state ->
                    add(
                        DashboardItem.InfoItem(
                            key = ResourceText(R.string.ah_interstitial_time_limit),
                            value = state
                        )
                    )
                }
                rewardedState?.takeIf { it.hasContent() }?.let { state ->
                    add(
                        DashboardItem.InfoItem(
                            key = ResourceText(R.string.ah_rewarded_time_limit),
                            value = state
                        )
                    )
                }
                add(
                    DashboardItem.InfoItem(
                        key = ResourceText(R.string.ah_debug_enabled),
                        value = debugStatus
                    )
                )
            }
        )
    }

    /**
     * Checks run in order, so disabled wins over integrated, and only an enabled, non-integrated
     * interstitial shows a limit. The first value of the limits map is used: 5 gives "5 seconds"
     * and 1 gives "1 second"; an absent or empty map yields null.
     */
    private fun getInterstitialDisplayState(): MibeFenState? {
        val config = ConfigRegistry.config

        if (!config.isInterstitialEnabled) return MibeFenState.Disabled
        if (config.isInterstitialIntegrated) return MibeFenState.Integrated

        return config.interstitialLimits?.values?.firstOrNull()?.let { limit ->
            val unit = if (limit < 2) "second" else "seconds"
            MibeFenState.Other("$limit $unit")
        }
    }

    /**
     * Same rules as the interstitial variant, read from the rewarded flags and rewardedLimits.
     */
    private fun getRewardedDisplayState(): MibeFenState? {
        val config = ConfigRegistry.config

        if (!config.isRewardedEnabled) return MibeFenState.Disabled
        if (config.isRewardedIntegrated) return MibeFenState.Integrated

        return config.rewardedLimits?.values?.firstOrNull()?.let { limit ->
            val unit = if (limit < 2) "second" else "seconds"
            MibeFenState.Other("$limit $unit")
        }
    }


    private fun buildAdFormatSection(): IntegrationSection {
        // Empty when no SDK was selected or its name lookup gives null, which leaves the section
        // title blank.
        val selectedSdkName = selectedAdSdk?.let { AdSdkNames.getName(it) } ?: ""

        // Each format contributes a format header, an init status, an impression status and its ad
        // unit list; interstitial and rewarded also add a time-limit status, so the section holds
        // 4 + 5 + 5 + 4 = 18 items. A missing map entry falls back to the matching WAITING status.
        val baseItems = listOf(
            AdFormat.BANNER,
            AdFormat.INTERSTITIAL,
            AdFormat.REWARDED,
            AdFormat.NATIVE
        ).flatMap { adFormat ->
            listOfNotNull(
                DashboardItem.FormatItem(adFormat),
                DashboardItem.StatusItem(DashboardData.initializationStatus[adFormat] ?: AdFormatStatus.WAITING_INIT),
                DashboardItem.StatusItem(DashboardData.impressionStatus[adFormat] ?: AdFormatStatus.WAITING_IMPRESSION),
                if (adFormat == AdFormat.INTERSTITIAL || adFormat == AdFormat.REWARDED) {
                    // Only interstitial and rewarded get this row; the other formats yield null
                    // here, which listOfNotNull drops.
                    DashboardItem.StatusItem(DashboardData.timeLimitStatus[adFormat] ?: AdFormatStatus.WAITING_TIME_LIMIT)
                } else null,
                DashboardItem.NetworkListItem(
                    DashboardData.getAdUnitIds()[adFormat].orEmpty().toList()
                )
            )
        }


        return IntegrationSection(
            title = DynamicText(selectedSdkName),
            items = baseItems
        )
    }

    private fun buildQuanoFenSection(): IntegrationSection {
        return IntegrationSection(
            title = ResourceText(R.string.ah_ad_networks),
            items = AdapterRegistry.getAdapters().map { (sdk, adapter) ->
                DashboardItem.AdNetworkItem(
                    name = AdSdkNames.getName(sdk),
                    sdkVersion = adapter.getSdkVersion(),
                    adapterVersion = adapter.adVersion,
                    interstitialTimeLimit = ConfigRegistry.config.interstitialLimits?.get(sdk)?.toString(),
                    rewardedTimeLimit = ConfigRegistry.config.rewardedLimits?.get(sdk)?.toString(),
                    adapterStatus = adapter.adapterStatus
                )
            }.sortedWith(NameComparator())
        )
    }

    /**
     * Both values may be null; versionCode is turned into text only when present.
     */
    private fun buildAppIdentifiers(): AppIdentity {
        return AppIdentity(
            AppDetails.versionName,
            AppDetails.versionCode?.toString()
        )
    }

    /**
     * The model text joins manufacturer and model with a space, and systemVersion is the Android
     * release string.
     */
    private fun buildDeviceInfo(): DeviceInfo {
        return DeviceInfo(
            deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}",
            systemVersion = Build.VERSION.RELEASE
        )
    }

    private fun getCurrentTimestamp(): String {
        val date = Date()
        // A new formatter is built on each call, using the default locale; the pattern gives the
        // date, 24-hour time and a numeric zone offset such as +0000.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault()).format(date)
    }

    private fun getUnityPluginVersion(): String? {
        // Checking by class name first keeps the AHUnityMediators call from running when that
        // class is absent, where it would otherwise throw at runtime.
        return if (ClassUtils.isClassAvailable("com.mibefen.unity.mediation.AHUnityMediators")) {
            AHUnityMediators.getUnityVersion()
        } else {
            null
        }
    }

    private fun logDashboardInfo() {
        // Incremented before the message is built, so the snapshot carries this call's count.
        refreshCount++
        val message = IntegrationDashboardInfo(
            launchCount = refreshCount,
            date = getCurrentTimestamp(),
            deviceInfo = buildDeviceInfo(),
            appInfo = buildAppIdentifiers(),
            sections = sections.value
        ).toString()

        // The snapshot is sent as its toString text under the integration-dashboard error type.
        ErrorLogger.log(
            ErrorType.INTEGRATION_DASHBOARD_INFO,
            message
        )
    }

    /**
     * compareValues orders rows by name and puts a null name before any non-null one. String
     * comparison is case-sensitive, so uppercase initials sort first, whatever order the registry
     * returns.
     */
    private class NameComparator : Comparator<DashboardItem.AdNetworkItem> {
        override fun compare(o1: DashboardItem.AdNetworkItem, o2: DashboardItem.AdNetworkItem): Int =
            compareValues(o1.name, o2.name)
    }
}
