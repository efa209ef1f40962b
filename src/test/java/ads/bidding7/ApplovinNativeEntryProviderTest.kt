/*
 * Builds the AppLovin native entry provider with a fixed floor of 1.5, no flags and an untrackable
 * user, then checks what selectEntry returns in three cases: no winner, a lower winner and a
 * higher winner. It also checks that an empty ad unit or the null provider yields no entry. Each
 * assertion makes a fresh provider, so nothing carries over from one selection to the next.
 */
package ads.bidding7

import ads.analytics2.AdTrackingOptions
import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdSource
import ads.nativefunpub.BooleanFlagsSource
import android.location.Location
import co.n11.InHouseMediationValsaNorProvider
import com.common.models.AdData
import com.miteza.waterfall.impl.WaterfallEntryImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The native waterfall's AppLovin entry bids at the experiment floor, or just above a higher header-bidding winner. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApplovinNativeEntryProviderTest {

    private val user = object : AdTrackingOptions {
        override val isTrackable = false
        override val location: Location? = null
    }
    private val noFlags = object : BooleanFlagsSource { override val flags = emptyMap<String, Boolean>() }
    /**
     * The floor is fixed at 1.5, so every price taken from it can be compared with that number
     * directly.
     */
    private val floor = object : InHouseMediationValsaNorProvider { override fun getValsaNor() = 1.5 }

    private fun provider(adUnit: String) = ApplovinNativeEntryProvider(
        floor, user, "co.milavia.bricks.ads.miteza.nativead.ApplovinNativeAd", "sdk-key", adUnit,
        MediationSource.InHouseNative, noFlags, NativeAdSource, isAspectRatioEnabled = true,
    )

    /**
     * A competing entry at the given price, with only its price and an ad unit id set.
     */
    private fun winner(price: Double) = WaterfallEntryImpl(price, AdData.Builder().adUnitId("hb").build())

    @Test
    fun floorsAtTheExperimentOrJustAboveTheWinner() {
        val alone = provider("unit-1").selectEntry(null)!!
        assertEquals(1.5, alone.getPrice(), 0.0)
        assertEquals("unit-1", alone.adData.adUnitId)
        // The provider was built with isAspectRatioEnabled = true, and that choice shows up as
        // this local extra on the entry's ad data.
        assertEquals(true, alone.adData.localExtras["ASPECT_RATIO"])

        // A winner at 1.0 sits under the 1.5 floor, so the floor still sets the price.
        assertEquals(1.5, provider("unit-1").selectEntry(winner(1.0))!!.getPrice(), 0.0)
        val overWinner = provider("unit-1").selectEntry(winner(3.0))!!.getPrice()
        // Against a 3.0 winner the price only has to land above it and within a thousandth of it,
        // not at one exact step.
        assertTrue(overWinner > 3.0 && overWinner < 3.001)
    }

    @Test
    fun noEntryWithoutAUnitOrWhenTheSourceIsOff() {
        // An empty ad unit id gives null even though a winner is offered.
        assertNull(provider("").selectEntry(winner(1.0)))
        assertNull(NullWaterfallProvider().selectEntry(winner(1.0)))
    }
}
