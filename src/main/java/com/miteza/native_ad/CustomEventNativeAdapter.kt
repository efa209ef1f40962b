package com.miteza.native_ad

import android.content.Context
import ads.nativead.model.ErrorInfo
import ads.nativead.model.ErrorReason
import ads.nativead.model.NativeAdLoadListener
import com.common.models.AdData

/**
 * Runs one waterfall entry: builds the entry's custom event from its class name and loads it,
 * with [listener] hearing the result. [cancel] invalidates the event, so a late result is dropped.
 */
internal class CustomEventNativeAdapter(private val listener: NativeAdLoadListener) {

    private var customEventNative: CustomEventNative? = null

    fun load(context: Context, adData: AdData) {
        val customEvent = try {
            CustomEventNativeFactory.create(adData.adapterClassName)
        } catch (e: Exception) {
            listener.onNativeAdLoadFailed(ErrorInfo(ErrorReason.NATIVE_ADAPTER_NOT_FOUND, e.message))
            return
        }
        customEventNative = customEvent
        customEvent.loadNativeAd(context, listener, adData)
    }

    fun cancel() {
        customEventNative?.onInvalidate()
        customEventNative = null
    }
}
