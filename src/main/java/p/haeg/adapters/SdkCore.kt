package p.haeg.adapters

/** The engine's stored configs as the dashboard reads their versions. */
object SdkCore {
    fun getBlocklistManager(): BlockListConfig = AhConfig.blockListConfig

    fun getSdkHolder(): ConfigHolder = AhConfig.sdkHolder
}
