package p.haeg.adapters

import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.adformat.AdFormat

/** One row of the integration dashboard. */
sealed class DashboardItem {
    data class InfoItem(val key: UiText, val value: UiText) : DashboardItem()
    data class FormatItem(val adFormat: AdFormat) : DashboardItem()
    data class StatusItem(val status: AdFormatStatus) : DashboardItem()
    data class NetworkListItem(val adUnitIds: List<String>) : DashboardItem()
    data class AdNetworkItem(
        val name: String,
        val sdkVersion: String,
        val adapterVersion: String,
        val interstitialTimeLimit: String?,
        val rewardedTimeLimit: String?,
        val adapterStatus: AdapterStatus,
    ) : DashboardItem()
}

/** A titled group of dashboard rows. */
data class IntegrationSection(val title: UiText, val items: List<DashboardItem>)

/** The app version the dashboard report names. */
data class AppIdentity(val versionName: String?, val versionCode: String?)

/** The device the dashboard report names. */
data class DeviceInfo(val deviceModel: String, val systemVersion: String)
