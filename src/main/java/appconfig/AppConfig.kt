/*
 * Supplies the app's single ProjectConfig as constants fixed at compile time, so nothing here
 * changes while the app runs. API base URLs come from an AppUrls instance, host entries are
 * regular expressions, and feature switches are plain booleans. The lambda-backed members return
 * fixed strings without looking at any argument.
 */
package appconfig

import ads3.FullscreenNativeConfig
import ads3.ProjectConfig
import ads3.RegionCodeResolver
import ads3.RegionLabelProvider
import ads3.TextConfig
import app.info.UserAgentProvider
import mobi.garlavel.international.domain.RegionCode

internal object AppConfig : ProjectConfig {

    /**
     * One AppUrls instance is created when this object is first initialized, and baseUrls keeps
     * returning that same instance.
     */
    override val baseUrls: TextConfig = AppUrls()

    private val supportedRegions = listOf(RegionCode.USA)

    // Host entries are regular expressions
    override val allowedHosts = listOf("vidloop\\.example")
    /**
     * Same pattern as allowedHosts: the doubled backslash leaves \. in the regex, so the dot
     * matches only a literal period. For example, vidloop.example matches but vidloopXexample does
     * not.
     */
    override val trustedHosts = listOf("vidloop\\.example")

    override val projectId = "3008"
    override val namePrefix = "vidloop_"
    override val isProfileEnabled = true
    override val packageName = "vidloop"
    override val isPhotoUploadEnabled = true
    override val isPremiumEnabled = true
    private val isStoriesEnabled = true

    override val termsUrl = "https://vidloop.example/docs/tos"
    override val privacyUrl = "https://vidloop.example/docs/privacy"
    override val domain = "vidloop.example"
    override val guidelinesUrl = "https://vidloop.example/docs/guidelines"
    override val faqUrl = "https://vidloop.example/docs/faq"
    override val supportEmail = "support@vidloop.example"

    override val regionCodeResolver: RegionCodeResolver = RegionCodeResolver { "Clipreel" }

    override val isAutoplayEnabled = false
    override val isOfflineModeEnabled = false
    override val isBlockEnabled = false
    override val configVersion = "1"
    override val isDebugDrawerEnabled = false
    override val isDevMenuEnabled = false

    override val isExperimentsEnabled = true
    override val isLocalizationEnabled = true
    override val isNotificationsEnabled = true

    override val registry: RegionLabelProvider = RegionLabelProvider { "Vidloop" }
    override val userAgent: UserAgentProvider = UserAgentProvider { "Clipreel" }
    /**
     * The RegionCode argument is ignored, so every region, RegionCode.USA included, gets the
     * prefix vidloop.example/c/.
     */
    override val profilePermalinkResolver: (RegionCode) -> String = { "vidloop.example/c/" }

    override val projectName = "example.vidloop"
    override val appId = "123"
    override val optionalFeatures = FullscreenNativeConfig()

    override val isChatsEnabled = true
    override val isCommentsEnabled = true
    override val isSharingEnabled = true

    override val projectIdKey = "Project-Id"
    override val bundleIdKey = "Bundle-Id"

    override val isSearchEnabled = true
}
