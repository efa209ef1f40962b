package com.max.mobileads.errors

/**
 * The error the MAX start reports when the SDK finished its start without being initialized
 * (disabled for this app or device): the start stream fails with it and it is soft-asserted.
 */
object MaxSdkDisabledException : IllegalStateException("AppLovin MAX SDK is disabled") {
    private fun readResolve(): Any = MaxSdkDisabledException
}
