// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.AdRequest: no registry serves a version
// that fits these calls. Called members only.
package com.google.android.gms.ads

/** An ad request; its keywords travel to the stand-in's fill decision. */
class AdRequest private constructor(val keywords: Set<String>) {

    class Builder {
        private val keywords = LinkedHashSet<String>()
        fun addKeyword(keyword: String) = apply { keywords.add(keyword) }
        fun build() = AdRequest(keywords)
    }

    companion object {
        const val ERROR_CODE_INTERNAL_ERROR = 0
        const val ERROR_CODE_INVALID_REQUEST = 1
        const val ERROR_CODE_NETWORK_ERROR = 2
        const val ERROR_CODE_NO_FILL = 3
    }
}
