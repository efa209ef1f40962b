// Stand-in for the Smaato SDK's com.smaato.sdk.banner.widget.BannerError (no registry serves the SDK): why a banner
// failed.
package com.smaato.sdk.banner.widget

enum class BannerError {
    NO_AD_AVAILABLE,
    INVALID_REQUEST,
    NETWORK_ERROR,
    INTERNAL_ERROR,
    CREATIVE_RESOURCE_EXPIRED,
    CACHE_LIMIT_REACHED,
    AGE_RESTRICTED,
    AD_UNLOADED,
}
