package ads3

/**
 * Base of the flavour configs the tree names but gives no values for (AmericaBpv, Idp, Scrolla,
 * Shortn): every member it must supply is empty or off, the rest keep ProjectConfig's defaults.
 */
abstract class UnconfiguredProject : ProjectConfig {
    override val projectId: String = ""
    override val packageName: String = ""
    override val projectName: String = ""
    override val buildType: String = ""
    override val apiHost: String? = null
    override val appName: String = ""
    override val appVersion: String = ""
    override val isDebugBuild: Boolean = false
    override val baseUrl: String = ""
    override val userAgent: RegionCodeProvider = RegionCodeProvider { "" }
    override val sessionToken: String? = null
    override val supportedRegions: List<String> = emptyList()
    override val supportedLanguages: List<String> = emptyList()
    override val registry: RegionLabelProvider = RegionLabelProvider { null }
    override val regionCodeResolver: RegionCodeResolver = RegionCodeResolver { "" }
    override val deviceInfo: TextConfig = NoEndpoints
    override val isDebugDrawerEnabled: Boolean = false
    override val isPremiumEnabled: Boolean = false

    /** No API endpoints are given for these flavours. */
    private object NoEndpoints : TextConfig {
        override val key: String = ""
        override val value: String = ""
        override val label: String = ""
    }
}
