package com.mibefen.sdk.engine.listeners

import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.InitializationFailureReason

/** Hears, on the main thread, whether the engine started. */
interface OnMibeFenInitializationCompleteListener {
    fun onSuccess()
    fun onFailure(error: InitializationFailureReason)
}

/** What the engine found about a blocked ad: its creative and the reasons it was blocked. */
data class AdIncidentInfo(val creativeId: String?, val blockReasons: List<AdBlockReason>)
