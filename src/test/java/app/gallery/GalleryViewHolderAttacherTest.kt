/*
 * Wires GalleryViewHolderAttacher with a real store and scroll notifier, a position holder at page
 * 5 and a prefetch config whose only nonzero value is getLoadInMemory of 2. It then binds holders
 * wrapping a recording GalleryItem at pages 6 and 9. The far page is checked again after the
 * notifier reports a page change.
 */
package app.gallery

import android.os.Bundle
import android.view.View
import org.robolectric.RuntimeEnvironment
import app.shorts.ShortsVisibilityChecker
import gallery.GalleryItem
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.app.features.criterion.prefetch.PrefetchConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import recycler.listeners.BindListenerDispatcher
import ui.nativead.holder.BaseAdViewHolder
import ui.recycler.plugin.PositionHolder
import welratec.PagerScrollNotifier

/** The gallery attaches a bound page only within reach of the current page, and a far one once the pager gets near it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GalleryViewHolderAttacherTest {

    /**
     * Records attach state in one flag: onAttach sets it, detach clears it and isAttached reports
     * it, while every other callback does nothing.
     */
    private class Page : GalleryItem {
        var attached = false
        override fun onAttach() { attached = true }
        override fun detach() { attached = false }
        override fun onAttachedToWindow() = Unit
        override fun onStarted() = Unit
        override fun onSaveState(outState: Bundle?) = Unit
        override fun onRestoreState(inState: Bundle) = Unit
        override fun setDetached(detached: Boolean) = Unit
        override fun setSavedState(savedState: Bundle?) = Unit
        override fun isAttached(): Boolean = attached
        override fun getAttachTimestamp(): Long = 1L
        override fun isVisible(): Boolean = false
        override fun changeVisibility(isVisible: Boolean) = Unit
    }

    private val store = GalleryViewHolderStore()
    private val notifier = PagerScrollNotifier()
    private val position = PositionHolder().apply { setPosition(5) }
    /**
     * Reports shorts as shown, so hidden shorts cannot be what keeps a page from attaching.
     */
    private val shortsShown = object : ShortsVisibilityChecker(ShortsCriterion()) {
        override fun isShortsHidden() = false
    }
    private val attacher = GalleryViewHolderAttacher(
        store, BindListenerDispatcher(), notifier, position,
        GalleryAttachCondition(1, shortsShown),
        object : PrefetchConfig {
            override fun getLoadInMemory() = 2
            override fun getFetchCount() = 0
            override fun getPrefetchCount() = 0
            override fun getMaxWeightSum() = 0
            override fun getMaxPoorConnectionWeightSum() = 0
            override fun getVideoWeight() = 0
            override fun getImageWeight() = 0
            override fun getMaxCacheSize() = 0L
        }
    )

    /**
     * A BaseAdViewHolder serves as the bound holder, carrying the page and a plain View.
     */
    private fun holder(page: Page) = BaseAdViewHolder(page, View(RuntimeEnvironment.getApplication()))

    @Test
    fun pageNearTheCurrentOneAttachesOnBind() {
        val page = Page()
        // Page 6 is one step from the current page 5.
        attacher.bindHolder(holder(page), 6, Bundle())

        assertTrue(page.attached)
        // The bound holder is kept in the store.
        assertEquals(1, store.holderCount)
    }

    @Test
    fun farPageWaitsUntilThePagerReachesIt() {
        val page = Page()
        // Page 9 is four steps from page 5, so binding alone leaves it detached.
        attacher.bindHolder(holder(page), 9, Bundle())
        assertFalse(page.attached)

        // The pager moves from page 5 to page 8, which brings page 9 within one step, and the
        // attacher attaches it without a new bind.
        notifier.notifyPageChanged(5, 8)

        assertTrue(page.attached)
    }
}
