/*
 * Holds the fixed build settings for one app flavour in a single object: feature flags,
 * identifiers, page addresses and small provider lambdas. Members marked override satisfy
 * ProjectConfig, so code typed against that interface reads them. The other members are reachable
 * only through AppConfig directly. Every value is set when the object initialises and is never
 * reassigned.
 */
package app.config5

import ads3.RegionLabelProvider as AppNameProvider
import ads3.FullscreenNativeConfig
import ads3.ProjectConfig
import ads3.RegionCodeResolver as RegionTagProvider
import ads3.TextConfig
import ads3.RegionCodeProvider as UserAgentProvider
import mobi.garlavel.international.domain.RegionCode

object AppConfig : ProjectConfig {
    val reportHotlinesEnabled: Boolean = false
    val isCompany: Boolean = false
    override val isLegacyModeEnabled: Boolean = false
    val isRegionSwitchEnabled: Boolean = false

    /**
     * Backed by ApiEndpoints, so its label, key and value are the three API URLs declared there.
     */
    override val deviceInfo: TextConfig = ApiEndpoints()

    // Not exposed through ProjectConfig
    private val regionCodes: List<RegionCode> = listOf(RegionCode.USA)

    /**
     * The doubled backslash leaves a literal backslash-dot in the string, so if it is matched as a
     * regular expression the dot matches only a real dot.
     */
    override val supportedRegions: List<String> = listOf("clipapp\\.example")
    override val supportedLanguages: List<String> = listOf("clipapp\\.example")

    override val projectId: String = "1008"
    val defaultFilePrefix: String = "x_"
    val requireToMigrate: Boolean = true
    override val appName: String = "xShorts"
    val isProduction: Boolean = true
    override val isGuestModeEnabled: Boolean = true

    // Not exposed through ProjectConfig
    private val isStandalone: Boolean = true

    /**
     * Whatever their names, these five hold the terms, privacy, guidelines and FAQ page addresses
     * plus the bare host, which has no scheme.
     */
    override val apiHost: String = "https://clipapp.example/docs/tos"
    override val sessionToken: String = "https://clipapp.example/docs/privacy"
    override val baseUrl: String = "clipapp.example"
    override val defaultPath: String = "https://clipapp.example/docs/guidelines"
    override val appVersion: String = "https://clipapp.example/docs/faq"
    override val supportEmail: String = "support@clipapp.example"

    override val registry: AppNameProvider = AppNameProvider { "XShorts" }

    override val isSharingEnabled: Boolean = true
    val apiVersion: String = "1"
    val isCommentsEnabled: Boolean = true
    override val isChatEnabled: Boolean = true
    val isUploadEnabled: Boolean = true

    /**
     * Each of these provider lambdas returns a constant string.
     */
    override val regionCodeResolver: RegionTagProvider = RegionTagProvider { "AmericaBPV" }
    override val userAgent: UserAgentProvider = UserAgentProvider { "XShorts" }
    /**
     * The RegionCode argument is ignored, so every region gets the same link prefix.
     */
    override val chatPermalinkResolver: (RegionCode) -> String = { "clipapp.example/c/" }

    override val packageName: String = "co.briroto.x"
    val facebookAppId: String = "YOUR_FACEBOOK_APP_ID"

    val fullscreenNativeConfig: FullscreenNativeConfig = FullscreenNativeConfig()

    override val isAdsEnabled: Boolean = true
    val isBoostEnabled: Boolean = true
    override val isAnalyticsEnabled: Boolean = true

    // Members ProjectConfig asks for that this flavour gives no value for.
    override val projectName: String = ""
    override val buildType: String = ""
    override val isDebugBuild: Boolean = false
    override val isDebugDrawerEnabled: Boolean = false
    override val isPremiumEnabled: Boolean = false
}
