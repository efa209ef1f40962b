/*
 * Defines a banner ad contract that combines load and interaction listening with access to a
 * BannerAdManager controller. The default members delegate to that controller: applyWaterfall with
 * a waterfall starts it, and the three properties read its current, loading and pending state.
 * When getAdViewController returns null, nothing is started and each property yields null.
 */
package com.miteza.base_ad

import app.ads.errors.AdErrorCause
import ads.banner4.BannerAdManager
import com.common.models.AdData
import com.miteza.adapter.AdInteractionListener
import com.miteza.adapter.AdLoadListener
import com.miteza.adapter.BaseBannerAdapter
import waterfall.Waterfall

interface MiteZaBannerAd: AdLoadListener, AdInteractionListener {
    fun onLoadSucceeded()
    fun onLoadFailed(miteZaErrorCode: AdErrorCause)
    fun applyWaterfall(waterfall: Waterfall) {
        getAdViewController()?.startWaterfall(waterfall)
    }
    /**
     * Called each time the controller starts loading the next waterfall entry; nothing to do by default.
     */
    fun applyWaterfall() {}
    fun release()
    fun getAdViewController(): BannerAdManager?
    val primaryAdData: AdData?
        get() = getAdViewController()?.getCurrentAdData()
    val secondaryAdData: AdData?
        get() = getAdViewController()?.getLoadingAdData()
    val secondaryAdAdapter: BaseBannerAdapter?
        get() = getAdViewController()?.getPendingAdapter()
}
