// Stand-in for the Smaato SDK's com.smaato.sdk.core.ad.AdRequestParams (no registry serves the SDK): the extra
// parameters of an ad request; the app passes the unified-bidding id of a won bid. Called members only.
package com.smaato.sdk.core.ad

class AdRequestParams private constructor(val ubUniqueId: String?) {

    class Builder {
        private var ubUniqueId: String? = null

        fun setUBUniqueId(id: String?): Builder? = apply { ubUniqueId = id }

        fun build() = AdRequestParams(ubUniqueId)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
