// Stand-in for Amazon APS (com.amazon.device.ads.DTBAdNetworkInfo, DTBAdNetwork): which mediation a request comes
// through.
package com.amazon.device.ads

enum class DTBAdNetwork {
    CUSTOM_MEDIATION,
    GOOGLE_AD_MANAGER,
    ADMOB,
    MAX,
}

class DTBAdNetworkInfo(val network: DTBAdNetwork)
