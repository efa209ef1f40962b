/*
 * Pairs an AdErrorCode with an optional detail message and renders both as one quoted, readable
 * string for logs.
 */
package app.ads.errors

import android.text.TextUtils

class AdErrorCause(
        val miteZaErrorCode: AdErrorCode,
        val detailMessage: String
) {

    constructor(miteZaErrorCode: AdErrorCode) : this(miteZaErrorCode, "")

    override fun toString() = buildString {
        append("Cause: \"")
        append(miteZaErrorCode)
        append("\"")

        // An empty detail, which the one-argument constructor supplies, leaves only the quoted
        // code in the output.
        if (!TextUtils.isEmpty(detailMessage)) {
            append(", error message: \"")
            append(detailMessage)
            append("\"")
        }
    }
}
