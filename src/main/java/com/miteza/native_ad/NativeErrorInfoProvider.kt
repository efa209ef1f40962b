package com.miteza.native_ad

import android.content.Context
import ads.nativead.model.ErrorInfo
import ads.nativead.model.ErrorReason

/**
 * Turns a failed waterfall run into the failure the native ad source counts and retries on; a
 * run that found no fill while the device was offline counts as a connection error.
 */
internal object NativeErrorInfoProvider {

    fun toErrorInfo(networkError: MiteZaNetworkError, context: Context?): ErrorInfo = when (networkError.reason) {
        MiteZaNetworkError.Reason.NO_FILL ->
            if (context != null && !ConnectivityUtils.isConnected(context)) {
                ErrorInfo(ErrorReason.CONNECTION_ERROR, networkError.message)
            } else {
                ErrorInfo(ErrorReason.NETWORK_NO_FILL, networkError.message)
            }
        MiteZaNetworkError.Reason.FRAUD_BLOCKED -> ErrorInfo(ErrorReason.UNSPECIFIED, "fraud blocked")
    }
}
