/*
 * Supplies one fixed set of values for ProjectConfig: identifiers, site and document URLs, host
 * patterns, backend endpoints through GarlavelApiUrls, and feature flags. Every flag is true
 * except isDebugBuild. Region-dependent members are lambdas over three private functions that read
 * a Region's regionCode. Two of them pick a brand or display name, falling back to
 * isPortugueseLocaleDefault for UNKNOWN, and the third filters out Brazil.
 */
package app.config

import ads3.FullscreenNativeConfig
import ads3.ProjectConfig
import ads3.RegionCodeProvider
import ads3.RegionCodeResolver
import ads3.RegionLabelProvider
import ads3.TextConfig
import app.locale.portuguese.isPortugueseLocaleDefault
import mobi.garlavel.international.domain.RegionCode
import mobi.garlavel.rest.content.Region

object AppConfig : ProjectConfig {
    override val buildType: String = "1"
    override val projectName: String = "mobi.garlavel"
    override val optionalSuffix: String = ""
    override val defaultName: String = "APP_ID_PLACEHOLDER"
    override val packageName: String = "garlaVel"
    override val baseUrl: String = "mainsite.example"
    override val apiHost: String = "https://mainsite.example/docs/tos"
    /**
     * Delegates to resolveShortsBrand, so a null region or regionCode yields a null label and an
     * unlisted code throws.
     */
    override val registry: RegionLabelProvider = RegionLabelProvider { resolveShortsBrand(it) }
    /**
     * Gives the same label for every region, since shortsBrand ignores its argument.
     */
    override val userAgent: RegionCodeProvider = RegionCodeProvider { shortsBrand(it) }
    /**
     * Returns the same path for every RegionCode.
     */
    override val chatPermalinkResolver: (RegionCode) -> String = { "mainsite.example/c/" }
    /**
     * Entries are written as regular expressions with escaped dots, so when matched as patterns
     * each dot matches only a literal dot.
     */
    override val supportedLanguages: List<String> =
        listOf("mainsite\\.example", "br\\.mainsite\\.example", "othersite\\.example")
    override val supportedRegions: List<String> = listOf("mainsite\\.example")
    val optionalFeatures: FullscreenNativeConfig = FullscreenNativeConfig()
    override val defaultPath: String = "https://mainsite.example/docs/guidelines"
    override val deviceInfo: TextConfig = GarlavelApiUrls()
    override val sessionToken: String = "https://mainsite.example/docs/privacy_for_inapp"
    override val appVersion: String = "https://mainsite.example/docs/faq/?android"
    override val supportEmail: String = "support@mainsite.example"
    val companyName: String = "SAMPLECORP"
    val buildNumber: String = "1"

    /**
     * Unlike registry, this mapping never throws and never returns null, because
     * resolveDisplayName has a branch for every code.
     */
    override val regionCodeResolver: RegionCodeResolver = RegionCodeResolver { resolveDisplayName(it) }
    /**
     * A null region passes the filter, since only an explicit BRAZIL code makes isNotBrazil false.
     */
    override val regionFilter: (Region?) -> Boolean = { region -> isNotBrazil(region) }

    override val isLegacyModeEnabled: Boolean = true
    override val isBackgroundSyncEnabled: Boolean = true
    private val isModeEventSupported: Boolean = true
    override val isRtlEnabled: Boolean = true
    override val isChatEnabled: Boolean = true
    override val isLoggingEnabled: Boolean = true
    override val isBlockEnabled: Boolean = true
    val isMessagesEnabled: Boolean = true
    val isExtendedMode: Boolean = true
    val isRTLOverrideOptional: Boolean = true
    val isResReportEnabled: Boolean = true
    val isReportEnabled: Boolean = true
    override val isMessengerEnabled: Boolean = true
    override val isStoriesEnabled: Boolean = true
    override val isExperimentsEnabled: Boolean = true
    override val isPremiumEnabled: Boolean = true
    val isDebugModeOpen: Boolean = true
    override val isDebugDrawerEnabled: Boolean = true

    private fun shortsBrand(region: Region?): String {
        return "XShorts"
    }

    /**
     * Returns null when the region or its code is null. UNKNOWN depends on the device locale: with
     * isPortugueseLocaleDefault true it gives garlaVelBrazil, otherwise XShorts. Any code besides
     * USA, BRAZIL and UNKNOWN reaches error() and throws IllegalStateException.
     */
    private fun resolveShortsBrand(region: Region?): String? {
        val regionCode = region?.regionCode ?: return null
        return when (regionCode) {
            RegionCode.USA -> "XShorts"
            RegionCode.BRAZIL -> "garlaVelBrazil"
            RegionCode.UNKNOWN -> if (isPortugueseLocaleDefault) "garlaVelBrazil" else "XShorts"
            else -> error("Unsupported region code $regionCode")
        }
    }

    /**
     * Has no error branch, so a null region and any code other than USA and BRAZIL still yield a
     * name.
     */
    private fun resolveDisplayName(region: Region?): String {
        return when (region?.regionCode) {
            RegionCode.USA -> "garlaVel"
            RegionCode.BRAZIL -> "garlaVelBrazil"
            // Unknown or missing region falls back to the locale check
            else -> if (isPortugueseLocaleDefault) "garlaVelBrazil" else "garlaVel"
        }
    }

    private fun isNotBrazil(region: Region?): Boolean {
        return region?.regionCode != RegionCode.BRAZIL
    }

    // Members ProjectConfig asks for that this flavour gives no value for.
    override val projectId: String = ""
    override val appName: String = ""
    override val isDebugBuild: Boolean = false
}
