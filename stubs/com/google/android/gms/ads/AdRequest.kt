// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.AdRequest: no registry serves a version
// that fits these calls. Called members only.
package com.google.android.gms.ads

/** An ad request; the app sets nothing on it. */
class AdRequest private constructor() {

    class Builder {
        fun build() = AdRequest()
    }

    companion object {
        const val ERROR_CODE_INTERNAL_ERROR = 0
        const val ERROR_CODE_INVALID_REQUEST = 1
        const val ERROR_CODE_NETWORK_ERROR = 2
        const val ERROR_CODE_NO_FILL = 3
    }
}
