package com.mibefen.sdk.engine

/** The engine acting as the app's mediation: whether the app has wired its formats through it. */
interface DirectMediation {
    fun isMediationIntegrated(): Boolean
}
