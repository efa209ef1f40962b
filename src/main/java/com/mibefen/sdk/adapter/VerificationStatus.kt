package com.mibefen.sdk.adapter

/**
 * What a verified ad's caller should do while the engine checks it: go on at once, or wait until the engine
 * has diagnosed the ad (the adapters answer the first unless their network makes them look first).
 */
enum class VerificationStatus {
    DO_NOT_WAIT,
    WAIT_FOR_DIAGNOSING,
}
