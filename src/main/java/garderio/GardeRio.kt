/*
 * Fixes one brand's project settings as constant ProjectConfig values: feature switches, API
 * endpoints through BrandEndpoints, legal and support links, and header names. Debug, logging, the
 * dev menu, SMS blocking and phone verification are off, while the content, upload, sharing and
 * offline features are on. The region-based resolvers and the chat permalink lambda ignore their
 * argument and return the same string for every region. As a Kotlin object, it is one shared
 * instance, created on first access.
 */
package garderio

import ads3.FullscreenNativeConfig
import ads3.ProjectConfig
import ads3.RegionCodeProvider
import ads3.RegionCodeResolver
import ads3.RegionLabelProvider
import ads3.TextConfig
import mobi.garlavel.international.domain.RegionCode
import mobi.garlavel.rest.content.Region

object GardeRio : ProjectConfig {

    override val isDebugEnabled: Boolean = false

    override val isLoggingEnabled: Boolean = false

    override val isDevMenuEnabled: Boolean = false

    override val isSmsBlocked: Boolean = false

    override val isPhoneVerificationRequired: Boolean = false

    /**
     * Because this is a BrandEndpoints, its key, value and label are the three API base URLs.
     */
    override val deviceInfo: TextConfig = BrandEndpoints()

    private val defaultRegions: List<RegionCode> = listOf(RegionCode.USA)

    // Host patterns, written as regular expressions
    override val domains: List<String> = listOf("clips\\.example")

    /**
     * Uses the same escaped pattern as domains, where the backslash makes the dot match only a
     * literal dot.
     */
    override val sharedDomains: List<String> = listOf("clips\\.example")

    override val copyrightYear: String = "2008"

    override val cachePrefix: String = "clips_"

    override val isBlockEnabled: Boolean = true

    override val brandId: String = "clips"

    override val isPremiumEnabled: Boolean = true

    override val isOfflineModeEnabled: Boolean = true

    private val isNotificationsEnabled: Boolean = true

    override val termsOfServiceUrl: String = "https://clips.example/docs/tos"

    override val privacyUrl: String = "https://clips.example/docs/privacy"

    /**
     * Plain host name, unlike the escaped patterns in domains and sharedDomains.
     */
    override val domainName: String = "clips.example"

    override val guidelinesUrl: String = "https://clips.example/docs/guidelines"

    override val faqUrl: String = "https://clips.example/docs/faq"

    override val supportEmail: String = "support@clips.example"

    /**
     * Returns the same string for every Region passed in.
     */
    override val regionCodeResolver: RegionCodeResolver = RegionCodeResolver { _: Region ->
        "XClips"
    }

    override val apiVersion: String = "1"

    override val isPhotoUploadEnabled: Boolean = true

    override val isProfileEnabled: Boolean = true

    override val isSearchEnabled: Boolean = true

    override val registry: RegionLabelProvider = RegionLabelProvider { _: Region ->
        "Clips"
    }

    override val userAgent: RegionCodeProvider = RegionCodeProvider { _: Region ->
        "XClips"
    }

    /**
     * Ignores the RegionCode, so every region gets the same permalink prefix.
     */
    override val chatPermalinkResolver: (RegionCode) -> String = { _: RegionCode ->
        "clips.example/c/"
    }

    override val linkHost: String = "clips.example"

    override val facebookAppId: String = "YOUR_FACEBOOK_APP_ID"

    override val optionalFeatures: FullscreenNativeConfig = FullscreenNativeConfig()

    override val isStoriesEnabled: Boolean = true

    override val isShareEnabled: Boolean = true

    override val isReportEnabled: Boolean = true

    override val projectIdHeader: String = "Project-Id"

    override val bundleIdHeader: String = "Bundle-Id"

    override val isVideoUploadEnabled: Boolean = true
}
