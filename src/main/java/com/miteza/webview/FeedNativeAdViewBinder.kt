package com.miteza.webview

import ads.nativead.model.AdBaseItem
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.util.WeakHashMap
import javax.inject.Inject

/**
 * The feed placers' view binder: an ad is drawn into the row's view and registered with it for
 * impressions and clicks, and unregistered when the row is recycled, the ad is let go or the
 * screen ends. Destroying the ads is left to the stream they came from.
 */
class FeedNativeAdViewBinder @Inject constructor() : BanListResponse, DefaultLifecycleObserver {

    private val boundAds = WeakHashMap<View, AdBaseItem>()
    private var lifecycle: Lifecycle? = null

    override fun observeLifecycle(lifecycle: Lifecycle) {
        this.lifecycle?.removeObserver(this)
        this.lifecycle = lifecycle
        lifecycle.addObserver(this)
    }

    override fun bind(adData: AdBaseItem, adView: View) {
        unbind(adView)
        if (adData.ad.isDestroyed()) return
        adData.ad.bindView(adView)
        adData.ad.registerView(adView)
        boundAds[adView] = adData
    }

    override fun unbind(adView: View?) {
        val adData = boundAds.remove(adView ?: return) ?: return
        adData.ad.unregisterView(adView)
    }

    override fun release(adItem: AdBaseItem?) {
        boundAds.filterValues { it === adItem }.keys.forEach { unbind(it) }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        boundAds.keys.toList().forEach { unbind(it) }
        owner.lifecycle.removeObserver(this)
        lifecycle = null
    }
}
