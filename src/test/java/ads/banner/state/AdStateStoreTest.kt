package ads.banner.state

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AdStateStoreTest {

    @Test
    fun bannerEventsFoldIntoTheUiStateAndStreamEachChange() {
        val store = AdStateStore()
        val states = store.stateStream.test()

        store.dispatch(AdState.unknown())
        store.dispatch(AdState.bannerAdShowed(true))
        store.dispatch(AdState.bannerLastShownAdNet("AmazonMREC"))

        assertTrue(store.state.isBannerAdClicked)
        assertTrue(store.state.isBannerAdShowed)
        assertEquals("AmazonMREC", store.state.bannerLastShownAdNet)
        states.assertValueCount(3)

        // A hidden banner clears both banner flags but keeps the last network.
        store.dispatch(AdState.bannerAdShowed(false))
        assertFalse(store.state.isBannerAdShowed)
        assertFalse(store.state.isBannerAdClicked)
        assertEquals("AmazonMREC", store.state.bannerLastShownAdNet)
    }

    @Test
    fun anEventThatChangesNothingIsNotStreamedAgain() {
        val store = AdStateStore()
        val states = store.stateStream.test()

        store.dispatch(AdState.nativeAdShowed(true))
        store.dispatch(AdState.nativeAdShowed(true))

        assertTrue(store.state.isNativeAdShowed)
        states.assertValueCount(1)
    }
}
