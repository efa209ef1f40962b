package app.config2

import ads3.FullscreenNativeConfig
import ads3.ProjectConfig
import ads3.RegionCodeProvider
import ads3.RegionCodeResolver
import ads3.RegionLabelProvider
import ads3.TextConfig
import mobi.garlavel.international.domain.RegionCode
import mobi.garlavel.rest.content.Region

/**
 * Fixed configuration for garlaVelX, shared as a single object and set at compile time.
 */
object XAppConfig : ProjectConfig {
    override val apiUrls: TextConfig = ApiUrls()
    private val supportedRegions: List<RegionCode> = listOf(RegionCode.USA)

    // Host patterns are regular expressions
    override val trustedHosts: List<String> = listOf("appx\\.example")
    /**
     * Uses the same pattern as trustedHosts, with the dot escaped so it matches only a literal
     * dot.
     */
    override val allowedHosts: List<String> = listOf("appx\\.example")
    override val projectId: String = "1001"
    override val cachePrefix: String = "x_"
    override val isStoriesEnabled: Boolean = true
    override val projectName: String = "garlaVelX"
    override val isDarkThemeEnabled: Boolean = true
    override val isPremiumEnabled: Boolean = true
    private val isOfflineAllowed: Boolean = true
    override val termsUrl: String = "https://appx.example/docs/tos"
    override val privacyUrl: String = "https://appx.example/docs/privacy"
    /**
     * Bare host with no scheme, unlike the full https links around it.
     */
    override val webHost: String = "appx.example"
    override val guidelinesUrl: String = "https://appx.example/docs/guidelines"
    override val faqUrl: String = "https://appx.example/docs/faq"
    override val supportEmail: String = "support@mainapp.example"
    /**
     * The region is ignored, so every region gets the same name.
     */
    override val appNameProvider: RegionLabelProvider = RegionLabelProvider { _: Region -> "garlaVelX" }
    override val isLegacyMode: Boolean = false
    override val isDebugDrawerEnabled: Boolean = false
    override val isNotificationsEnabled: Boolean = true
    override val schemaVersion: String = "1"
    override val isEmailAuthEnabled: Boolean = false
    override val isAdsEnabled: Boolean = false
    override val isBackgroundSyncEnabled: Boolean = true
    /**
     * The region is ignored; this brand name differs from projectName.
     */
    override val brandNameProvider: RegionCodeProvider = RegionCodeProvider { _: Region -> "garlaVel" }
    override val userAgent: RegionCodeResolver = RegionCodeResolver { _: Region -> "XShorts" }
    /**
     * The region code is ignored; the prefix carries no scheme.
     */
    override val contentLinkPrefix: (RegionCode) -> String = { "appx.example/c/" }
    override val packageName: String = "com.gnext.x"
    override val appId: String = "YOUR_APP_ID"
    override val optionalFeatures: FullscreenNativeConfig = FullscreenNativeConfig()
    override val isCrashReportingEnabled: Boolean = true
}
