/*
 * Provides a fixed ProjectConfig in which every property is either a stored constant or a getter
 * that returns a constant. The three region properties build a new lambda-based instance on each
 * read. Each lambda ignores its region argument and returns a fixed name. Endpoint strings are
 * reached through the ApiEndpoints instance exposed as deviceInfo.
 */
package app.config4

import mobi.garlavel.international.domain.RegionCode
import ads3.ProjectConfig
import ads3.RegionCodeProvider
import ads3.RegionCodeResolver
import ads3.RegionLabelProvider
import ads3.TextConfig

object WhlsmAppConfig : ProjectConfig {

    override val packageName: String = "WHLSM"

    override val baseUrl: String get() = "https://app.example/app/terms"

    override val projectId: String get() = "app.example"

    override val apiHost: String? get() = null

    override val sessionToken: String? get() = null

    override val isDebugBuild: Boolean = false

    val isRegistrationOpen: Boolean get() = true

    override val isDebugDrawerEnabled: Boolean get() = false

    /**
     * This is a getter, so every access creates a new resolver instead of reusing one.
     */
    override val regionCodeResolver: RegionCodeResolver get() {
        return RegionCodeResolver {
            whlsmName()
        }
    }

    override val registry: RegionLabelProvider get() {
        // The region argument is not used, so every region gets the same label.
        return RegionLabelProvider { region ->
            xShortsName()
        }
    }

    override val userAgent: RegionCodeProvider get() {
        return RegionCodeProvider { region ->
            xShortsDisplayName()
        }
    }

    override val appName: String = "4"

    override val appVersion: String get() = ""

    override val buildType: String get() = "https://app.example/docs/privacy_for_inapp"

    override val isNotificationsEnabled: Boolean get() = true

    override val projectName: String = "example.app"

    override val supportedRegions: List<String> = listOf("app\\.example")

    override val supportedLanguages: List<String> = listOf("app\\.example")

    val schemaVersion: String = "1"

    /**
     * Stored rather than computed, so one ApiEndpoints instance is created when the object
     * initialises and is shared by all reads.
     */
    override val deviceInfo: TextConfig = ApiEndpoints()

    private val regionCodes = listOf(RegionCode.USA)

    private fun whlsmName() = ("WHLSM")
    private fun xShortsName() = ("XShorts")

    private fun xShortsDisplayName() = ("XShorts")

    // Members ProjectConfig asks for that this flavour gives no value for.
    override val isPremiumEnabled: Boolean = false
}
