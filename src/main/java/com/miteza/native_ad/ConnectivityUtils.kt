package com.miteza.native_ad

import android.Manifest
import android.content.Context
import ads.DeviceUtils

internal object ConnectivityUtils {

    @JvmStatic
    fun isConnected(context: Context?): Boolean {
        if (context == null) {
            return false
        }

        val deviceUtils = DeviceUtils
        // Without the INTERNET permission nothing can load, so report offline before checking
        // network state.
        if (!deviceUtils.hasPermission(context, Manifest.permission.INTERNET)) {
            return false
        }

        // Without ACCESS_NETWORK_STATE the connection can't be checked, so it is assumed to be available.
        return if (deviceUtils.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            MiteZa.a.isOnline()
        } else true
    }
}
