/*
 * Records the lifetime of one ad in an LtvAd record and saves it to LtvDatabase as ad events
 * arrive. create builds the record only when LTV is enabled, and fillEventsData maps each event
 * type to a handler. Each handler stamps a field and starts a write on the IO dispatcher. The
 * close and block paths call finish only after their write completes. For native ads, params can
 * also arrive through a separate EventBus subscription that callers register and later remove.
 */
package com.mibefen.sdk.engine.features.ltv

import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import p.haeg.adapters.AdEventType
import p.haeg.adapters.AdFlow
import p.haeg.adapters.AdSdkRegistry
import p.haeg.adapters.AdapterRequestParams
import p.haeg.adapters.AhConfig
import p.haeg.adapters.BaseAdFlow
import p.haeg.adapters.CoroutineHolder
import p.haeg.adapters.EventBus
import p.haeg.adapters.EventListener
import p.haeg.adapters.GlobalParamsConfig
import p.haeg.adapters.LtvDatabase

class LtvAdFlow(
    private val adFormat: AdFormat? = null
) : BaseAdFlow(), AdFlow {

    private lateinit var eventsData: List<EventListener<*>>
    private var ltvAd: LtvAd? = null
    private var nativeAdParamsEvent: EventListener<AdapterRequestParams>? = null

    /**
     * No write is launched while imp_id is null or empty, and in that case the callback never runs
     * either. invokeOnCompletion runs the callback once the write coroutine ends, whether it
     * returned or threw.
     */
    private fun updateRecordInDB(dbUpdateCallback: () -> Unit) {
        ltvAd?.imp_id?.let { 
            if (it.isNotEmpty()) {
                CoroutineHolder.scope.launch(Dispatchers.IO) {
                    // ltvAd is read again inside the coroutine, so the saved record reflects its
                    // fields when the write runs, not when it was launched.
                    ltvAd?.let {ltvAd ->
                        LtvDatabase.updateRecord(ltvAd)
                    }
                }.invokeOnCompletion { dbUpdateCallback.invoke() }
            }
        }
    }

    /**
     * This fire-and-forget write is used for intermediate timestamps, and nothing waits for it to
     * finish.
     */
    private fun updateRecordInDB() {
        ltvAd?.imp_id?.let {
            if (it.isNotEmpty()) {
                CoroutineHolder.scope.launch(Dispatchers.IO) {
                    ltvAd?.let { ltvAd ->
                        LtvDatabase.updateRecord(ltvAd)
                    }
                }
            }
        }
    }

    private fun onAdClosed(ad: Any?) {
        ltvAd?.ad_close_ts = System.currentTimeMillis()
        updateRecordInDB {
            finish()
        }
    }

    private fun onAdDisplayed(ad: Any?) {
        ltvAd?.ad_display_ts = System.currentTimeMillis()

        updateRecordInDB()
    }

    override fun create(onDoneCallback: () -> Unit): BaseAdFlow? {
        // With LTV disabled, ltvAd stays null, so every handler's safe calls do nothing.
        if (!AhConfig.sdkConfig.isLtvEnabled) {
            return null
        }
        ltvAd = LtvAd(GlobalParamsConfig.sessionUuid.toString())
        return super.create(onDoneCallback)
    }

    override fun fillEventsData() {
        val data = mutableListOf<EventListener<*>>()
        // Native ads get no display or close listeners. Their display time is copied in
        // onParamsReady instead. A null adFormat is not NATIVE, so it gets both listeners.
        if (adFormat != AdFormat.NATIVE) {
            data.add(
                EventListener(
                    AdEventType.ON_AD_DISPLAYED, ::onAdDisplayed
                )
            )
            data.add(
                EventListener(
                    AdEventType.ON_AD_CLOSED, ::onAdClosed
                )
            )
        }
        data.add(
            EventListener(AdEventType.ON_AD_LOADED, ::onAdLoaded)
        )
        data.add(
            EventListener(AdEventType.ON_AD_BLOCKED, ::onAdBlocked)
        )
        data.add(
            EventListener(AdEventType.ON_PARAMS_READY, ::onParamsReady)
        )
        data.add(
            EventListener(
                AdEventType.ON_REVENUE_EXTRACTED,
                ::onRevenueExtracted
            )
        )
        eventsData = data
    }

    override fun getEventsData(): List<EventListener<*>> {
        return eventsData
    }

    @Synchronized
    fun onAdBlocked(reasons: Array<AdBlockReason>?) {
        // A null array is ignored. An empty array still records an empty trigger list and closes
        // the flow.
        reasons ?: return
        ltvAd?.blocked_triggers = reasons.map { it.id }

        // A block is treated as a close: the close time is stamped, and finish waits for the
        // write.
        ltvAd?.ad_close_ts = System.currentTimeMillis()
        updateRecordInDB {
            finish()
        }
    }

    fun onAdLoaded(ad: Any?) {
        ltvAd?.ad_loaded_ts = System.currentTimeMillis()
        updateRecordInDB()
    }

    fun onParamsReady(params: AdapterRequestParams?) {
        params?.let {
            ltvAd?.run {
                // Setting imp_id here allows the earlier and later updateRecordInDB calls to
                // actually write.
                imp_id = it.impressionUuid.toString()
                creative_id = it.creativeId
                padf = it.adFormat.id
                mediation = it.mediationSdk.id.toInt()
                mediation_ver = AdSdkRegistry.getInstance().getAdapterVersion(it.mediationSdk)
                ad_network = it.adNetworkSdk.id.toInt()
                ad_network_ver = AdSdkRegistry.getInstance().getAdapterVersion(it.adNetworkSdk)
                // A missing "revenue" key gives 0.0. A later onRevenueExtracted call overwrites
                // this value.
                it.revenueData?.let {
                    revenue = it.optDouble("revenue", 0.0)
                }
            }
            // Banner and native ads count as displayed once loaded
            val isBanner = ltvAd?.padf == AdFormat.BANNER.id
            // This copies whatever ad_loaded_ts holds when params arrive, so the order of the load
            // and params events decides the display time.
            if (isBanner || ltvAd?.padf == AdFormat.NATIVE.id) {
                ltvAd?.let { it.ad_display_ts = it.ad_loaded_ts }
            }

            updateRecordInDB()
        }
    }

    fun onRevenueExtracted(revenueData: JSONObject?) {
        ltvAd?.let { ltvAd ->
            if (revenueData != null) {
                ltvAd.revenue = revenueData.optDouble("revenue", 0.0)
                updateRecordInDB()
            }
        }
    }

    fun registerParamsForNativeAds(eventBus: EventBus) {
        if (AhConfig.sdkConfig.isLtvEnabled) {
            // The listener is kept in a field so that exactly this instance can be unsubscribed
            // later.
            nativeAdParamsEvent = EventListener(AdEventType.ON_PARAMS_READY, ::onParamsReady)
            nativeAdParamsEvent?.let { eventBus.subscribeData(it) }
        }
    }

    override fun releaseResources() {
        // A banner that was never closed is recorded as closed before finishing
        ltvAd?.padf.takeIf {
            it == AdFormat.BANNER.id
        }?.let {
            // For banners, an ad_close_ts of -1 counts as never closed: the close is recorded
            // first, and finish runs after the write. Other formats, or a null padf, finish
            // immediately.
            if (ltvAd?.ad_close_ts == -1L) {
                onAdClosed(null)
            } else {
                finish()
            }
        } ?: finish()
    }

    fun unregisterParamsForNativeAds(eventBus: EventBus) {
        if (AhConfig.sdkConfig.isLtvEnabled) {
            // Clearing the field makes a second unregister call do nothing.
            nativeAdParamsEvent?.let {
                eventBus.unsubscribeData(it)
                nativeAdParamsEvent = null
            }
        }
    }
}
