package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

/** ironSource's adapter; the registry also files it under LevelPlay, ironSource's mediation, when ironSource is in. */
class LevelPlayAdapter : ClassNamedAdapter(
    AdSdk.IRONSOURCE,
    "com.ironsource.mediationsdk.IronSource",
    "com.ironsource.mediationsdk.utils.IronSourceUtils",
    "SDK_VERSION",
)
