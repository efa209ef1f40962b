package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

/** One network whose installed SDK version its adapter does not cover, as reported to the app. */
data class AdapterMismatchInfo(
    val adSdk: AdSdk,
    val mediatedVersion: String,
    val minimumVersion: String,
    val installedAdapterVersion: String,
)
