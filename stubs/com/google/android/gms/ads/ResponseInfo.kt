// Stand-in for Google Mobile Ads com.google.android.gms.ads.ResponseInfo / AdapterResponseInfo. Called members only.
package com.google.android.gms.ads

/**
 * toString here gives plain text, not the SDK's JSON description.
 */
class AdapterResponseInfo(
    val adapterClassName: String,
    val latencyMillis: Long,
    val adError: AdError?,
) {
    override fun toString() = "AdapterResponseInfo($adapterClassName, $latencyMillis ms, error=$adError)"
}

class ResponseInfo(
    val responseId: String?,
    val mediationAdapterClassName: String?,
    val adapterResponses: List<AdapterResponseInfo>,
    val loadedAdapterResponseInfo: AdapterResponseInfo?,
)
