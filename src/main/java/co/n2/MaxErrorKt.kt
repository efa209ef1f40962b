/*
 * Translates AppLovin MAX errors into the app's ErrorReason and ErrorInfo, and exposes waterfall
 * latency and timeout checks. Adapter errors use their own code table and all other errors use a
 * shorter one; unlisted codes in either table become UNSPECIFIED.
 */
package co.n2

import ads.nativead.model.ErrorInfo
import ads.nativead.model.ErrorReason
import com.applovin.mediation.MaxError
import com.applovin.mediation.adapter.MaxAdapterError

/**
 * The type check comes first, so an adapter error with code -1001 gets UNSPECIFIED from the
 * adapter table rather than NETWORK_TIMEOUT from this one.
 */
val MaxError.nativeErrorCode: ErrorReason
  get() = if (this is MaxAdapterError) adapterErrorCode else when (code) {
    -5001 -> ErrorReason.NETWORK_NO_FILL
    -1009 -> ErrorReason.CONNECTION_ERROR
    -1 -> ErrorReason.UNSPECIFIED
    204 -> ErrorReason.NETWORK_NO_FILL
    -1001 -> ErrorReason.NETWORK_TIMEOUT
    -1000 -> ErrorReason.CONNECTION_ERROR
    else -> ErrorReason.UNSPECIFIED
  }

/**
 * Returns -1 when the error carries no waterfall or the waterfall has no latency.
 */
val MaxError.latencyMillis: Long
  get() = this.waterfall?.latencyMillis ?: -1L

val MaxError.nativeErrorInfo: ErrorInfo
  get() = ErrorInfo(
    reason = nativeErrorCode,
    message = message
  )

/**
 * Adapter errors count as timed out only for -5206, and all other errors only for -1001.
 */
val MaxError.isTimedOut: Boolean
  get() = when (this) {
    is MaxAdapterError -> code == -5206
    else -> code == -1001
  }

val MaxAdapterError.adapterErrorCode: ErrorReason
  get() {
    return when (code) {
      -5400 -> ErrorReason.NATIVE_RENDERER_CONFIGURATION_ERROR
      -5302 -> ErrorReason.UNSPECIFIED
      -4205 -> ErrorReason.NATIVE_RENDERER_CONFIGURATION_ERROR
      204 -> ErrorReason.NETWORK_NO_FILL
      -5214 -> ErrorReason.UNSPECIFIED
      -5213 -> ErrorReason.NETWORK_EXPIRED
      -5212 -> ErrorReason.NATIVE_RENDERER_CONFIGURATION_ERROR
      -5211 -> ErrorReason.NETWORK_INVALID_REQUEST
      -5210 -> ErrorReason.NETWORK_TIMEOUT
      -5209 -> ErrorReason.NETWORK_INVALID_STATE
      -5208 -> ErrorReason.SERVER_ERROR_RESPONSE_CODE
      -5207 -> ErrorReason.CONNECTION_ERROR
      -5206 -> ErrorReason.NETWORK_TIMEOUT
      -5205 -> ErrorReason.NATIVE_BACKOFF_ERROR
      -5204 -> ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR
      -5203 -> ErrorReason.NETWORK_INVALID_REQUEST
      -5202 -> ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR
      -5201 -> ErrorReason.NETWORK_NO_FILL
      -5200 -> ErrorReason.UNSPECIFIED

      else -> ErrorReason.UNSPECIFIED
    }
  }
