package ads.banner3

import ads.analytics2.AdAnalyticData
import ads.analytics2.AdManager
import ads.banner.BannerAdView
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.activityresult.InitializationRunner
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdViewTrackerTest {

    /** A placement whose SDK start-up the test finishes by hand. */
    private class Placement(startUp: PublishSubject<Any>) : AdManager(
        object : InitializationRunner {
            override fun runInitialization(extras: Bundle): Observable<Any> = startUp
        },
        false,
    ) {
        val loads = mutableListOf<Boolean>()
        override fun createView(parent: ViewGroup): View? = null
        override fun onLoadAd(isForced: Boolean) { loads += isForced }
    }

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun theDebugPanelKeepsTheLastShownBannerPerViewWhileThePlacementIsResumed() {
        val startUp = PublishSubject.create<Any>()
        val placement = Placement(startUp)
        val tracker = AdViewTracker().apply { attach(placement) }
        val first = BannerAdView(activity)
        val second = BannerAdView(activity)

        placement.onStart()
        placement.loadAd(true)
        placement.onResume()
        placement.onShownSdk(AdAnalyticData(first, "Nimbus", "Nimbus Banner HB"))
        assertEquals("SHOW", tracker.dataByView[first]?.value)
        assertEquals("Nimbus Banner HB", tracker.dataByView[first]?.subtitle)

        placement.onBackgroundStateChanged(true)
        placement.onShownSdk(AdAnalyticData(second, "Prebid", "Prebid Banner HB"))
        assertNull(tracker.dataByView[second])

        // The load asked for before the SDKs started runs once they have.
        assertEquals(emptyList<Boolean>(), placement.loads)
        startUp.onComplete()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(true), placement.loads)

        tracker.detach(placement)
        placement.onForeground()
        placement.onShownSdk(AdAnalyticData(second, "Prebid", "Prebid Banner HB"))
        assertNull(tracker.dataByView[second])
    }
}
