// Stand-in for AppLovin MAX com.applovin.mediation.adapter.MaxAdapterError (the SDK is not served by any registry):
// the error a mediated network's adapter reports, with MAX's adapter codes (e.g. -5206 timeout). Called members only.
package com.applovin.mediation.adapter

import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxError

class MaxAdapterError(override val code: Int, override val message: String) : MaxError {
    override val waterfall: MaxAdWaterfallInfo? get() = null
}
