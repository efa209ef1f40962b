// Stand-in for Meta Audience Network's com.facebook.ads.AdError (the SDK is not served by any registry): an error
// code with its message, as the SDK's callbacks report it. Called members only.
package com.facebook.ads

class AdError(val errorCode: Int, val errorMessage: String) {
    companion object {
        const val NO_FILL_ERROR_CODE = 1001
        const val INTERNAL_ERROR_CODE = 2001

        @JvmField
        val NO_FILL = AdError(NO_FILL_ERROR_CODE, "No fill")

        @JvmField
        val INTERNAL_ERROR = AdError(INTERNAL_ERROR_CODE, "Internal error")
    }
}
