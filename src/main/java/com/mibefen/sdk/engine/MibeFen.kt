package com.mibefen.sdk.engine

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.ltv.LtvAdFlow
import com.mibefen.sdk.engine.listeners.AdIncidentInfo
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener
import com.mibefen.sdk.storage.AHStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import org.json.JSONObject
import com.applovin.mediation.ads.MaxInterstitialAd
import p.haeg.adapters.AdEventType
import p.haeg.adapters.AdHolder
import p.haeg.adapters.AppLovinAdAdapter
import p.haeg.adapters.AppLovinMetaDataExtractor
import p.haeg.adapters.MediatorExtraData
import p.haeg.adapters.AdFormatStatus
import p.haeg.adapters.ConfigRegistry
import p.haeg.adapters.DashboardData
import p.haeg.adapters.AdapterRequestParams
import p.haeg.adapters.AhConfig
import p.haeg.adapters.EventBus
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.util.Collections
import java.util.WeakHashMap

/**
 * The verification engine's entry point. The app starts it once, then hands it each full-screen ad with the
 * ad's own listener: the engine returns a listener of the same type that passes every callback on, and checks
 * the ad when it loads and before it shows. A blocked ad's display is not passed on; the app hears of it
 * through the block callback instead. Each followed ad gets its own event bus: what the listener hears is handed
 * to the engine's flows as events (the loaded ad's creative, network and revenue as [AdapterRequestParams]),
 * so the LTV flow records the ad in the SDK's storage.
 */
object MibeFen {
    private var context: Context? = null
    private var configuration: AHSdkConfiguration? = null
    private val states: MutableMap<Any, AdStateResult> = Collections.synchronizedMap(WeakHashMap())

    @JvmStatic
    fun initialize(context: Context, configuration: AHSdkConfiguration, listener: OnMibeFenInitializationCompleteListener?) {
        val failure = when {
            configuration.apiKey.isBlank() -> InitializationFailureReason.MISSING_API_KEY
            this.configuration != null -> InitializationFailureReason.ALREADY_INITIALIZED
            else -> null
        }
        if (failure == null) {
            this.context = context.applicationContext
            this.configuration = configuration
            AHStorage.getOrCreate(context.applicationContext)
            AhConfig.sdkConfig.load(null)
        }
        Handler(Looper.getMainLooper()).post {
            if (failure == null) listener?.onSuccess() else listener?.onFailure(failure)
        }
    }

    @JvmStatic
    fun isInitialized(): Boolean = configuration != null

    @JvmStatic
    fun getContext(): Context? = context

    /**
     * The engine's direct-mediation integration, where the app lets the engine pick between networks itself;
     * null while the app mediates on its own, as this app does.
     */
    @JvmStatic
    fun useAsDirectMediation(): DirectMediation? = null

    @JvmStatic
    fun getInterstitialResult(ad: Any): AdResult = AdResult(states[ad] ?: AdStateResult.UNKNOWN)

    /**
     * Follows the interstitial [ad] of [adSdk]: returns a listener of the type of [listener] that forwards all
     * calls to it. When the ad loads, the engine verifies it; when it is about to be displayed and is blocked,
     * the display callback is held back and [onBlocked] hears why. Following ends when [lifecycle] is destroyed.
     * Returns null when the engine was not started, so the app keeps its own listener.
     */
    @JvmStatic
    fun <T : Any> addInterstitial(
        adSdk: AdSdk,
        ad: Any,
        adView: Any?,
        listener: T,
        lifecycle: Lifecycle,
        onBlocked: (AdIncidentInfo?) -> Unit,
    ): T? {
        val config = configuration ?: return null
        states[ad] = AdStateResult.UNKNOWN
        ConfigRegistry.config.isInterstitialIntegrated = true
        DashboardData.initializationStatus[AdFormat.INTERSTITIAL] = AdFormatStatus.INITIALIZED
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                states.remove(ad)
            }
        })
        val type = listener.javaClass.interfaces.firstOrNull() ?: return null
        val bus = followWithFlows(lifecycle)
        val adapter = adapterOf(adSdk, ad, bus)
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                adapter?.destroy()
            }
        })
        val handler = InvocationHandler { _, method, args ->
            val name = method.name
            val loadedAd = args?.firstOrNull()
            if (name == "onAdLoaded") {
                adapter?.onAdLoaded(loadedAd)
                val creativeId = adapter?.getCreativeId(null) ?: creativeIdOf(loadedAd)
                states[ad] = verify(creativeId, config)
                bus.post(AdEventType.ON_PARAMS_READY, requestParamsOf(adSdk, loadedAd, creativeId))
                bus.post(AdEventType.ON_AD_LOADED, loadedAd)
                propertyOf<String>(loadedAd, "getAdUnitId")?.let { DashboardData.addAdUnitId(AdFormat.INTERSTITIAL, it) }
            }
            if (name == "onAdDisplayed" && states[ad] == AdStateResult.BLOCKED) {
                bus.post(AdEventType.ON_AD_BLOCKED, arrayOf(AdBlockReason.BLOCKED_CREATIVE))
                onBlocked(AdIncidentInfo(adapter?.getCreativeId(null) ?: creativeIdOf(loadedAd), listOf(AdBlockReason.BLOCKED_CREATIVE)))
                return@InvocationHandler null
            }
            if (name == "onAdDisplayed") {
                adapter?.startTracking()
                bus.post(AdEventType.ON_AD_DISPLAYED, loadedAd)
                DashboardData.impressionStatus[AdFormat.INTERSTITIAL] = AdFormatStatus.IMPRESSION
            }
            if (name == "onAdHidden") bus.post(AdEventType.ON_AD_CLOSED, loadedAd)
            try {
                method.invoke(listener, *(args ?: emptyArray()))
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }
        @Suppress("UNCHECKED_CAST")
        return Proxy.newProxyInstance(type.classLoader, arrayOf(type), handler) as T
    }

    /**
     * A bus whose events run one after another in the order posted, with the LTV flow subscribed; the flow lets
     * go of the bus when it has recorded the ad or the screen goes away.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun followWithFlows(lifecycle: Lifecycle): EventBus {
        val bus = EventBus(CoroutineScope(Dispatchers.Default.limitedParallelism(1)))
        val ltvFlow = LtvAdFlow(AdFormat.INTERSTITIAL)
        ltvFlow.create { bus.reset() }?.let { flow ->
            bus.subscribeDataList(flow.getEventsData())
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    flow.releaseResources()
                }
            })
        }
        return bus
    }

    /** What the adapter reads off a loaded ad for the engine: creative, serving network and revenue. */
    /**
     * The network adapter a followed ad's creative passes through; an ad of a network without one is read by
     * the getters its SDK's ad objects share.
     */
    private fun adapterOf(adSdk: AdSdk, ad: Any, bus: EventBus): AdHolder? = when (adSdk) {
        AdSdk.MAX, AdSdk.APPLOVIN -> AppLovinAdAdapter(
            ad, null, MediatorExtraData(adSdk, ad, AdFormat.INTERSTITIAL, (ad as? MaxInterstitialAd)?.adUnitId),
            null, AppLovinMetaDataExtractor(), bus,
        )
        else -> null
    }

    private fun requestParamsOf(adSdk: AdSdk, loadedAd: Any?, creativeId: String?) = AdapterRequestParams(creativeId, loadedAd).apply {
        adFormat = AdFormat.INTERSTITIAL
        mediationSdk = adSdk
        adNetworkSdk = propertyOf<String>(loadedAd, "getNetworkName")
            ?.let { network -> AdSdk.entries.firstOrNull { it.lowerCaseName == network.lowercase() } } ?: adSdk
        revenueData = propertyOf<Double>(loadedAd, "getRevenue")?.let { JSONObject().put("revenue", it) }
    }

    private inline fun <reified T> propertyOf(loadedAd: Any?, getter: String): T? = loadedAd?.let {
        runCatching { it.javaClass.getMethod(getter).apply { isAccessible = true }.invoke(it) as? T }.getOrNull()
    }

    /** An ad is blocked when its creative is on the configuration's block list; any other ad passes. */
    private fun verify(creativeId: String?, config: AHSdkConfiguration): AdStateResult {
        return if (creativeId != null && creativeId in config.blockedCreativeIds) AdStateResult.BLOCKED else AdStateResult.VERIFIED
    }

    /** Networks expose the creative id as a getCreativeId() method on their ad object. */
    private fun creativeIdOf(loadedAd: Any?): String? = propertyOf<String>(loadedAd, "getCreativeId")
}
