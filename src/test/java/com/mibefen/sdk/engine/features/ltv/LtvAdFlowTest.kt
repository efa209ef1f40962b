/*
 * Drives an LtvAdFlow by posting ad events on an EventBus the flow subscribes to, then checks the
 * LtvAd record stored when the flow finishes. Each test resets AHStorage and LtvDatabase, loads an
 * empty config and posts the params before any lifecycle event. A shown and closed ad must be
 * recorded with ordered timestamps. A blocked ad must be recorded with its reasons and a close
 * time. With ltv_enabled set to false, no flow is created.
 */
package com.mibefen.sdk.engine.features.ltv

import org.robolectric.RuntimeEnvironment
import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.storage.AHStorage
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import p.haeg.adapters.AdEventType
import p.haeg.adapters.AdapterRequestParams
import p.haeg.adapters.AhConfig
import p.haeg.adapters.EventBus
import p.haeg.adapters.LtvDatabase

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LtvAdFlowTest {

    /**
     * Delivery happens on Dispatchers.Default threads, so the tests wait on latches instead of
     * idling the main looper.
     */
    private val bus = EventBus(CoroutineScope(Dispatchers.Default))
    /**
     * Counted down by the flow's completion callback. JUnit builds a new instance for each test,
     * so each test gets a fresh latch.
     */
    private val done = CountDownLatch(1)

    @Before
    fun setUp() {
        // Nulls the storage singleton before getOrCreate, so each test's storage is bound to its
        // own Robolectric application.
        AHStorage.instance = null
        AHStorage.getOrCreate(RuntimeEnvironment.getApplication())
        LtvDatabase.clear()
        // An empty config still lets create return a flow, which startFlow requires through its
        // !!.
        AhConfig.sdkConfig.load(JSONObject())
    }

    private fun params() = AdapterRequestParams("creative-7", null).apply {
        adFormat = AdFormat.INTERSTITIAL
        mediationSdk = AdSdk.MAX
        adNetworkSdk = AdSdk.ADMOB
        revenueData = JSONObject().put("revenue", 0.004)
    }

    private fun startFlow() {
        // create's lambda runs when the flow finishes. The !! fails the test if the config stops
        // the flow from being created.
        val flow = LtvAdFlow(AdFormat.INTERSTITIAL).create { done.countDown() }!!
        bus.subscribeDataList(flow.getEventsData())
    }

    private fun post(event: AdEventType, data: Any?) {
        val posted = CountDownLatch(1)
        // Each post waits up to five seconds for the bus to confirm delivery before the next one,
        // so the flow receives events in the order they are posted.
        bus.postWithCallback(event, data) { posted.countDown() }
        assertTrue(posted.await(5, TimeUnit.SECONDS))
    }

    @Test
    fun anInterstitialShownAndClosedIsRecordedInTheSdkStorage() {
        startFlow()
        post(AdEventType.ON_PARAMS_READY, params())
        post(AdEventType.ON_AD_LOADED, "ad")
        post(AdEventType.ON_AD_DISPLAYED, "ad")
        post(AdEventType.ON_AD_CLOSED, "ad")
        assertTrue(done.await(5, TimeUnit.SECONDS))

        val record = LtvDatabase.getRecords().single()
        assertEquals("creative-7", record.creative_id)
        assertEquals(AdFormat.INTERSTITIAL.id, record.padf)
        assertEquals(AdSdk.MAX.id, record.mediation)
        assertEquals(AdSdk.ADMOB.id, record.ad_network)
        assertEquals(0.004, record.revenue, 1e-9)
        // Load, display and close timestamps must not decrease over the ad's life.
        assertTrue(record.ad_loaded_ts <= record.ad_display_ts && record.ad_display_ts <= record.ad_close_ts)
    }

    @Test
    fun aBlockedAdIsClosedWithItsReasonsAndNoFlowRunsWhenLtvIsOff() {
        startFlow()
        post(AdEventType.ON_PARAMS_READY, params())
        post(AdEventType.ON_AD_BLOCKED, arrayOf(AdBlockReason.BLOCKED_CREATIVE))
        assertTrue(done.await(5, TimeUnit.SECONDS))
        val record = LtvDatabase.getRecords().single()
        assertEquals(listOf(AdBlockReason.BLOCKED_CREATIVE.id), record.blocked_triggers)
        assertTrue(record.ad_close_ts > 0)

        AhConfig.sdkConfig.load(JSONObject().put("ltv_enabled", false))
        assertNull(LtvAdFlow(AdFormat.BANNER).create {})
    }
}
