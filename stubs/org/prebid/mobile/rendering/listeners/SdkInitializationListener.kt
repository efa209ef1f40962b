// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.rendering.listeners.SdkInitializationListener.
package org.prebid.mobile.rendering.listeners

import org.prebid.mobile.api.data.InitializationStatus

fun interface SdkInitializationListener {
    fun onInitializationComplete(status: InitializationStatus)
}
