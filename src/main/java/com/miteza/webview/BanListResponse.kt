package com.miteza.webview

import android.view.View
import androidx.lifecycle.Lifecycle
import ads.nativead.model.AdBaseItem

/**
 * Binds a loaded native ad to the view a feed row gives it and lets go of it again; it follows the
 * screen's lifecycle so that web-view creatives pause and end with it. (The native ads module
 * names the same binder NativeAdViewBinder.)
 */
interface BanListResponse {
    fun observeLifecycle(lifecycle: Lifecycle)

    fun bind(adData: AdBaseItem, adView: View)

    fun unbind(adView: View?)

    fun release(adItem: AdBaseItem?)
}
