package com.miteza.native_ad

/**
 * How the MiteZa mediation layer asks the app whether the device is online before it requests an
 * ad; the app hands one in when it initializes MiteZa. [a] answers true when a connection is up.
 */
interface ConnectionInfoProvider {
    fun a(): Boolean
}
