/*
 * Exercises FeedNativeAdsPositioningHelper with string feed items and an ItemFactory that names
 * each ad by its original position. A fake AdsProvider hands out DoubleAdItems and pushes its
 * fixed positions and interval to the listener when the stream starts. A full pass goes from
 * config to insertion point, then positions, ads taken from the stream, insertion into the list
 * and release. Each ad's presenter is a reflection proxy whose destroyed flag flips when destroy
 * is called.
 */
package ads.positioning

import ads.nativead.model.AdBaseItem
import ads.nativead.model.AdPositionPolicy
import ads.nativead.model.DoubleAdItem
import ads.nativead.model.NativeAdAdapter
import ads.nativead.model.NativeAdPresenter
import ads.nativead.model.NativeAdRenderer
import ads.stream.AdsProviderStreamInteractor
import app.ads.fraudsensor.AdsProvider
import comments.nativeads.factory.ItemFactory
import java.lang.reflect.Proxy
import java.util.LinkedList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FeedNativeAdsPositioningHelperTest {

    /**
     * The view type alternates between 0 and 1 across the four ads, which gives two view types.
     */
    private class Ad(override val viewType: Int) : AdBaseItem {
        var destroyed = false
        /**
         * Only isDestroyed and destroy get real answers; every other presenter method returns
         * null.
         */
        override val ad: NativeAdPresenter = proxy(NativeAdPresenter::class.java) { name ->
            when (name) {
                "isDestroyed" -> destroyed
                "destroy" -> { destroyed = true; null }
                else -> null
            }
        }
        override val customEvent: NativeAdAdapter? = null
        override val renderer: NativeAdRenderer<*> = proxy(NativeAdRenderer::class.java) { null }
    }

    /** Hands out its ads and, like the mediation's repository, its positioning config to the loaded listener. */
    private class Provider(private val ads: MutableList<DoubleAdItem>, private val fixed: List<Int>, private val interval: Int) : AdsProvider {
        /**
         * Takes up to count ads and removes them, so the stock shrinks as ads are handed out.
         */
        override fun getAds(count: Int): List<DoubleAdItem> = ads.take(count).also { ads.removeAll(it) }
        override fun setLoadedListener(loadedListener: AdPositionPolicy) {
            // The config is delivered at once, as soon as a listener is set.
            loadedListener.applyFixedPositions(fixed.toMutableList(), interval)
        }
        override fun detach() {}
    }

    private val creator = object : ItemFactory<String> {
        override fun createItem(originalPosition: Int) = "ad$originalPosition"
    }

    private fun feed(size: Int) = MutableList(size) { "item$it" }

    @Test
    fun streamPositionsPlaceAdsBeforeTheFixedItemsThenEveryInterval() {
        val helper = FeedNativeAdsPositioningHelper<String>()
        val stream = AdsProviderStreamInteractor()
        helper.setModelCreator(creator)
        val ads = MutableList(4) { DoubleAdItem(Ad(viewType = it % 2)) }
        // The unsorted fixed list 7, 2, 6 and the interval 4 are forwarded to the helper.
        stream.start(Provider(ads, listOf(7, 2, 6), 4)) { fixed, count -> helper.onFixedPositions(fixed, count) }
        helper.setElementsToInsertion(0)

        val items = feed(20)
        val positions = helper.getPositionsForInserting(0, items.size)
        // Sorted fixed slots 2, 6, 7 each shift by the ads before them, giving 2, 6+1 = 7 and 7+2
        // = 9. After that, each slot is interval plus one further on: 9+5 = 14 and 14+5 = 19.
        assertEquals(listOf(2, 7, 9, 14, 19), positions)

        val placed = mutableListOf<DoubleAdItem>()
        // Only four ads remain, so takeAds returns four for the five positions.
        helper.insertAds(LinkedList(stream.takeAds(positions.size)), items, positions, placed)
        // Four ads in stock: the fifth slot stays free. Each ad goes before a fixed feed item.
        assertEquals(4, placed.size)
        assertEquals(listOf("ad0", "item2"), items.subList(2, 4))
        assertEquals(listOf("ad1", "item6", "ad2", "item7"), items.subList(7, 11))
        assertEquals(listOf("ad3", "item11"), items.subList(14, 16))
        assertEquals(2, stream.viewTypesCount())
        // The next slot follows the last placed ad by the interval.
        assertEquals(listOf(19), helper.getPositionsForInserting(0, items.size))

        stream.releaseAds(placed)
        // Releasing the placed ads calls destroy on each one's presenter.
        assertTrue(placed.all { (it.primaryItem as Ad).destroyed })
    }

    @Test
    fun slotsAboveTheInsertionPointMoveBelowIt() {
        val helper = FeedNativeAdsPositioningHelper<String>()
        helper.setModelCreator(creator)
        helper.onFixedPositions(listOf(2), 3)
        helper.setElementsToInsertion(2)

        // Last visible item 9: the slot at 2 has been scrolled past, so the first ad goes to 12.
        assertEquals(listOf(12, 16), helper.getPositionsForInserting(10, 20))
    }

    @Test
    fun noPositionsBeforeTheConfigArrivesOrPastTheFixedOnesWithoutInterval() {
        val helper = FeedNativeAdsPositioningHelper<String>()
        helper.setModelCreator(creator)
        assertEquals(emptyList<Int>(), helper.findInsertPositions(feed(10), 0))

        helper.onFixedPositions(listOf(1, 4), 0)
        // With interval 0, no slot follows the fixed ones. The 4 moves to 5 because the ad at 1
        // sits before it.
        assertEquals(listOf(1, 5), helper.findInsertPositions(feed(10), 0))
        helper.detach()
        // After detach the helper has no config, so it finds no positions.
        assertEquals(emptyList<Int>(), helper.findInsertPositions(feed(10), 0))
    }

    private companion object {
        /**
         * Builds a dynamic proxy of the interface that answers every call from the method name
         * alone; the cast to T is unchecked.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T> proxy(type: Class<*>, answer: (String) -> Any?): T =
            Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> answer(method.name) } as T
    }
}
