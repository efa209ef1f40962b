/*
 * Fixes the project settings for one region as constants: each ProjectConfig member reads a
 * private field set when the object is created, so every value stays the same for the whole run.
 * Several members hand out fields whose names differ from theirs; for example, projectId gives the
 * terms page address and buildType the privacy page address. The three region providers wrap
 * private functions that ignore their Region argument and return fixed strings.
 */
package app.config3

import ads3.ProjectConfig
import ads3.RegionCodeProvider
import ads3.RegionCodeResolver
import ads3.RegionLabelProvider
import ads3.TextConfig
import mobi.garlavel.international.domain.RegionCode
import mobi.garlavel.rest.content.Region

/** Project settings for the German region. */
object GermanyAppConfig : ProjectConfig {
    private val debugEnabled: Boolean = false
    private val alternateId: String? = null
    private val optionalKey: String? = null
    private val betaBuild: Boolean = false
    private val apiEndpoints: TextConfig = DefaultApiEndpoints()
    private val regionCodes: List<RegionCode> = listOf(RegionCode.GERMANY)
    /**
     * The host is written with a backslash before the dot, as a regular expression needs in order
     * to match a literal dot.
     */
    private val allowedHosts: List<String> = listOf("sample-site\\.example")
    private val trustedHosts: List<String> = listOf("sample-site\\.example")
    private val appId: String = "6"
    private val signatureSuffix: String = ""
    private val trackingEnabled: Boolean = true
    private val termsUrl: String = "https://sample-site.example/app/terms"
    private val privacyUrl: String = "https://sample-site.example/docs/privacy_for_inapp"
    private val host: String = "sample-site.example"
    /**
     * Wraps resolveTitle in a RegionCodeResolver, so any region, including null, resolves to the
     * same title.
     */
    private val titleProvider: RegionCodeResolver = RegionCodeResolver { resolveTitle(it) }
    private val defaultEnabled: Boolean = true
    private val sourceProvider: RegionLabelProvider =
        RegionLabelProvider { resolveShortsName(it) }
    private val userAgentProvider: RegionCodeProvider =
        RegionCodeProvider { resolveShortsUserAgent(it) }

    override val projectId: String get() = termsUrl

    override val projectName: String get() = "example.samplesite"

    override val baseUrl: String get() = host

    override val registry: RegionLabelProvider get() = sourceProvider

    override val regionCodeResolver: RegionCodeResolver get() = titleProvider

    override val userAgent: RegionCodeProvider get() = userAgentProvider

    override val appName: String get() = appId

    override val appVersion: String get() = signatureSuffix

    override val buildType: String get() = privacyUrl

    override val isDebugDrawerEnabled: Boolean get() = defaultEnabled

    override val isDebugBuild: Boolean get() = debugEnabled

    override val isNotificationsEnabled: Boolean get() = trackingEnabled

    override val isPremiumEnabled: Boolean get() = betaBuild

    /**
     * Returns the DefaultApiEndpoints set, whose key, value and label give the base, dwh and v4
     * addresses.
     */
    override val deviceInfo: TextConfig get() = apiEndpoints

    /**
     * Always null, because alternateId is a constant null.
     */
    override val apiHost: String? get() = alternateId

    override val supportedRegions: List<String> get() = allowedHosts

    override val sessionToken: String? get() = optionalKey

    fun getCountryCode(): String = "49"

    override val packageName: String get() = "Sample"

    override val supportedLanguages: List<String> get() = trustedHosts

    /**
     * The region is ignored, so every region, including null, gets the same shorts name.
     */
    private fun resolveShortsName(@Suppress("UNUSED_PARAMETER") region: Region?): String = "XShorts"

    private fun resolveTitle(@Suppress("UNUSED_PARAMETER") region: Region?): String = "SampleDE"

    private fun resolveShortsUserAgent(@Suppress("UNUSED_PARAMETER") region: Region?): String = "XShorts"
}
