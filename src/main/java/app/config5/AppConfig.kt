package app.config5

import ads3.AppNameProvider
import ads3.FullscreenNativeConfig
import ads3.ProjectConfig
import ads3.RegionTagProvider
import ads3.TextConfig
import app.info.UserAgentProvider
import mobi.garlavel.international.domain.RegionCode

/**
 * Fixed settings for this build. Every value is a constant, and the provider lambdas below return
 * the same text on every call.
 */
object AppConfig : ProjectConfig {
    override val reportHotlinesEnabled: Boolean = false
    override val isCompany: Boolean = false
    override val isLegacyProject: Boolean = false
    override val isRegionSwitchEnabled: Boolean = false

    override val apiEndpoints: TextConfig = ApiEndpoints()

    // Not exposed through ProjectConfig
    private val supportedRegions: List<RegionCode> = listOf(RegionCode.USA)

    /**
     * Both host lists hold regular expressions. The escaped dot matches only a literal dot, not
     * any character.
     */
    override val hostPatterns: List<String> = listOf("clipapp\\.example")
    override val shareHostPatterns: List<String> = listOf("clipapp\\.example")

    override val clientAppId: String = "1008"
    override val defaultFilePrefix: String = "x_"
    override val requireToMigrate: Boolean = true
    override val appName: String = "xShorts"
    override val isProduction: Boolean = true
    override val isGuestModeEnabled: Boolean = true

    // Not exposed through ProjectConfig
    private val isStandalone: Boolean = true

    override val termsOfService: String = "https://clipapp.example/docs/tos"
    override val privacyPolicy: String = "https://clipapp.example/docs/privacy"
    override val host: String = "clipapp.example"
    override val communityGuidelines: String = "https://clipapp.example/docs/guidelines"
    override val faq: String = "https://clipapp.example/docs/faq"
    override val supportEmail: String = "support@clipapp.example"

    override val regionAppName: AppNameProvider = AppNameProvider { "XShorts" }

    override val isShareEnabled: Boolean = true
    override val apiVersion: String = "1"
    override val isCommentsEnabled: Boolean = true
    override val isChatsEnabled: Boolean = true
    override val isUploadEnabled: Boolean = true

    override val regionTag: RegionTagProvider = RegionTagProvider { "AmericaBPV" }
    override val userAgent: UserAgentProvider = UserAgentProvider { "XShorts" }
    /**
     * The region argument is ignored, so every region gets the same share-link prefix.
     */
    override val shareUrlPrefix: (RegionCode) -> String = { "clipapp.example/c/" }

    override val packageName: String = "co.briroto.x"
    override val facebookAppId: String = "YOUR_FACEBOOK_APP_ID"

    override val fullscreenNativeConfig: FullscreenNativeConfig = FullscreenNativeConfig()

    override val isAdsEnabled: Boolean = true
    override val isBoostEnabled: Boolean = true
    override val isAnalyticsEnabled: Boolean = true
}
