package p.haeg.adapters

/** How [AdUnitRegistry] keeps the ad units and format states it learns; [Default] is the SDK's only setting. */
sealed class AdRegistryConfig {
    object Default : AdRegistryConfig()
}
