package com.miteza.native_ad

import com.android.volley.VolleyError

/**
 * Why a whole waterfall run ended without an ad: every entry failed, or the prebid check flagged
 * the traffic as fraud and nothing was requested. A Volley error, so the MiteZa requests'
 * responses carry it as is.
 */
class MiteZaNetworkError private constructor(val reason: Reason, message: String?) : VolleyError(message) {

    enum class Reason {
        NO_FILL,
        FRAUD_BLOCKED,
    }

    class Builder(private val message: String? = null) {
        private var reason = Reason.NO_FILL

        fun reason(reason: Reason) = apply { this.reason = reason }

        fun build() = MiteZaNetworkError(reason, message)
    }

    fun toVolleyError(): VolleyError = this
}
