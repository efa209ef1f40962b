/*
 * Holds one fixed set of settings for the garlaVelX flavour as a singleton implementing
 * ProjectConfig, so every reader gets the same values. Most members are plain constants. The
 * provider and resolver members are lambdas that ignore the region they receive and return one
 * fixed string each. The API endpoints come from one ApiUrls instance created when the object is
 * first initialised.
 */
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
    /**
     * The TextConfig slot carries the three API base URLs from ApiUrls, not device details.
     */
    override val deviceInfo: TextConfig = ApiUrls()
    private val regionCodes: List<RegionCode> = listOf(RegionCode.USA)

    // Host patterns are regular expressions
    override val supportedLanguages: List<String> = listOf("appx\\.example")
    override val supportedRegions: List<String> = listOf("appx\\.example")
    override val projectId: String = "1001"
    val cachePrefix: String = "x_"
    override val isStoriesEnabled: Boolean = true
    override val projectName: String = "garlaVelX"
    override val isDarkThemeEnabled: Boolean = true
    override val isPremiumEnabled: Boolean = true
    private val isOfflineAllowed: Boolean = true
    /**
     * Despite the name, this holds the full URL of the terms-of-service page, as the next three
     * properties hold other document pages.
     */
    override val apiHost: String = "https://appx.example/docs/tos"
    override val sessionToken: String = "https://appx.example/docs/privacy"
    /**
     * Unlike its neighbours, this is a bare domain with no scheme or path.
     */
    override val baseUrl: String = "appx.example"
    override val defaultPath: String = "https://appx.example/docs/guidelines"
    override val appVersion: String = "https://appx.example/docs/faq"
    override val supportEmail: String = "support@mainapp.example"
    /**
     * Every region, including null, gets the project name.
     */
    override val registry: RegionLabelProvider = RegionLabelProvider { _: Region? -> "garlaVelX" }
    override val isLegacyModeEnabled: Boolean = false
    override val isDebugDrawerEnabled: Boolean = false
    override val isNotificationsEnabled: Boolean = true
    val schemaVersion: String = "1"
    val isEmailAuthEnabled: Boolean = false
    override val isAdsEnabled: Boolean = false
    override val isBackgroundSyncEnabled: Boolean = true
    /**
     * Returns the same fixed string for any region, including null.
     */
    override val userAgent: RegionCodeProvider = RegionCodeProvider { _: Region? -> "garlaVel" }
    override val regionCodeResolver: RegionCodeResolver = RegionCodeResolver { _: Region? -> "XShorts" }
    /**
     * Every region code maps to the same chat link prefix.
     */
    override val chatPermalinkResolver: (RegionCode) -> String = { "appx.example/c/" }
    override val packageName: String = "com.gnext.x"
    val appId: String = "YOUR_APP_ID"
    val optionalFeatures: FullscreenNativeConfig = FullscreenNativeConfig()
    override val isCrashReportingEnabled: Boolean = true

    // Members ProjectConfig asks for that this flavour gives no value for.
    override val buildType: String = ""
    override val appName: String = ""
    override val isDebugBuild: Boolean = false
}
