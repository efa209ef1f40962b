package com.miteza.native_ad

/**
 * The MiteZa mediation layer's start: the app initializes it once with the way to learn whether
 * the device is online ([a]), and asks whether that was done ([b]) before starting it again.
 * [isOnline] is what the layer asks before a request; before the start it counts as online.
 */
class MiteZa private constructor() {

    @Volatile
    private var connectionInfoProvider: ConnectionInfoProvider? = null

    /** Initializes the layer with the app's connection check. */
    fun a(connectionInfoProvider: ConnectionInfoProvider) {
        this.connectionInfoProvider = connectionInfoProvider
    }

    /** Whether the layer has been initialized. */
    fun b(): Boolean = connectionInfoProvider != null

    fun isOnline(): Boolean = connectionInfoProvider?.a() ?: true

    companion object {
        @JvmField
        val a = MiteZa()
    }
}
