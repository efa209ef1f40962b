/*
 * Builds the list delegate for HeaderSliderAdapterItem rows, which show a ViewPager2 banner
 * carousel with tab indicators that advances itself every 4 seconds and wraps around by jumping
 * over the first and last pages. setupDelegate wires one holder: the same main-thread Handler and
 * AutoScrollRunnable are shared by the attach listener, the page-change callback and the payload
 * handler. All three go through startAutoScroll and stopAutoScroll, which clear pending posts
 * before acting. Tab styling, the wrap-around scroll listener and the centering padding read the
 * pager's adapter, so they follow its current page count.
 */
package app.paywall.ui

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.androidutil.dp
import co.telralio.subscriptions.paywall.impl.R
import app.slider.HeaderSliderAdapterItemPw2 as HeaderSliderAdapterItem
import adapter.AdapterDelegate
import adapter.BannerAdapter
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import explore.items.ItemDiffCallback
import explore.items.fitItemHeight
import kotlin.math.max

object BannerDelegate {

    /**
     * Selects this delegate for any HeaderSliderAdapterItem; the position argument is ignored.
     */
    private object BannerItemMatcher : (ListItem, Int) -> Boolean {
        override fun invoke(item: ListItem, position: Int): Boolean = item is HeaderSliderAdapterItem
    }

    /**
     * Inflates the layout id received as viewType with attachToRoot false, so the parent's layout
     * params are applied but the view is not added to it here.
     */
    private object BannerViewInflater : (ViewGroup, Int) -> View {
        override fun invoke(parent: ViewGroup, viewType: Int): View {
            return LayoutInflater
                .from(parent.context)
                .inflate(viewType, parent, false)
        }
    }

    fun createDelegate(): AdapterDelegate<HeaderSliderAdapterItem> = AdapterDelegateImpl(
        layoutId = R.layout.q,
        matcher = BannerItemMatcher,
        initializer = ::setupDelegate,
        inflater = BannerViewInflater
    )

    /**
     * The locals here are captured by the listeners below, so each holder keeps its own pager
     * adapter, handler, timer and first-bind flag for as long as it lives.
     */
    private fun setupDelegate(holder: DelegateViewHolder<HeaderSliderAdapterItem>) {
        holder.fitItemHeight()
        var isFirstItems = true
        val viewPager = holder.findViewById<ViewPager2>(R.id.K)
        val tabs = holder.findViewById<TabLayout>(R.id.g)
        // Posting on the main looper keeps the auto-scroll runnable on the UI thread, where
        // ViewPager2 may be touched.
        val handler = Handler(Looper.getMainLooper())
        val autoScrollRunnable = AutoScrollRunnable(viewPager, handler)
        val adapter = BannerAdapter(setOf(app.paywall.ui.createDelegate()), ItemDiffCallback())
        viewPager.adapter = adapter
        viewPager.setPageTransformer(MarginPageTransformer(16.dp))
        // The empty configuration leaves every tab without text or icon, so the tabs act only as
        // page dots, one per adapter page.
        TabLayoutMediator(tabs, viewPager) { tab, position -> }.attach()
        // The mediator rebuilds its tabs whenever the pages change, so tabs are styled each time a
        // tab view is added.
        (tabs.getChildAt(0) as ViewGroup).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) = styleTabs(tabs, viewPager, adapter)
            override fun onChildViewRemoved(parent: View, child: View) = Unit
        })
        // Runs once before the row's first draw, when its measured width is known. Example: a 2400
        // px row at density 2 gives 576.dp = 1152 px and side padding (2400 - 1152) / 2 = 624 px;
        // a 1080 px row at density 3 gives a negative value, so the 16.dp floor (48 px) is used.
        OneShotPreDrawListener.add(holder.itemView, CenterPaddingRunnable(holder.itemView, viewPager))
        // The cast relies on ViewPager2 hosting its pages in a RecyclerView at child index 0.
        val recyclerView = viewPager.getChildAt(0) as RecyclerView
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        recyclerView.addOnScrollListener(BannerScrollListener(layoutManager, adapter))
        viewPager.registerOnPageChangeCallback(BannerPageCallback(handler, autoScrollRunnable))
        // Auto-scroll runs only while the row is attached to a window.
        holder.itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = startAutoScroll(handler, autoScrollRunnable)
            override fun onViewDetachedFromWindow(v: View) = stopAutoScroll(handler, autoScrollRunnable)
        })
        // Each call reloads the pages and applies the item's auto-scroll flag before starting or
        // stopping, so a disabled item also cancels a timer that is already pending.
        holder.onPayloads {
            adapter.setItems(holder.item.items)
            autoScrollRunnable.isEnabled = holder.item.isAutoScrollEnabled
            if (holder.item.isAutoScrollEnabled) {
                startAutoScroll(handler, autoScrollRunnable)
            } else {
                stopAutoScroll(handler, autoScrollRunnable)
            }
            // The jump to page 1 happens only once, so later item updates keep the current page.
            if (isFirstItems) {
                isFirstItems = false
                viewPager.setCurrentItem(1, false)
            }
        }
    }

    /**
     * Removing first means repeated starts never stack timers; when the runnable is disabled, this
     * only cancels the pending post.
     */
    private fun startAutoScroll(handler: Handler, autoScrollRunnable: AutoScrollRunnable) {
        handler.removeCallbacks(autoScrollRunnable)
        if (autoScrollRunnable.isEnabled) {
            handler.postDelayed(autoScrollRunnable, 4_000L)
        }
    }

    private fun stopAutoScroll(handler: Handler, autoScrollRunnable: AutoScrollRunnable) {
        handler.removeCallbacks(autoScrollRunnable)
    }

    /**
     * Every tab is restyled on each call with 4.dp margins on both sides. Example: an adapter with
     * 5 pages shows tabs 1 to 3 and hides tabs 0 and 4.
     */
    private fun styleTabs(tabs: TabLayout, viewPager: ViewPager2, adapter: BannerAdapter) {
        val tabStrip = tabs.getChildAt(0) as ViewGroup
        tabStrip.children.forEachIndexed { index, tab ->
            val params = tab.layoutParams as LinearLayout.LayoutParams
            params.marginEnd = 4.dp
            params.marginStart = 4.dp
            tab.layoutParams = params
            // Tabs of the first and last pages are hidden
            tab.isVisible = index != 0 && index != adapter.itemCount - 1
        }
    }

    private class CenterPaddingRunnable(
        val view: View,
        val viewPager: ViewPager2,
    ) : Runnable {
        override fun run() {
            val parentWidth = view.measuredWidth
            val childWidthPx = 576.dp
            val parentPadding = max(16.dp, (parentWidth - childWidthPx) / 2)
            viewPager.setPadding(parentPadding, viewPager.paddingTop, parentPadding, viewPager.paddingBottom)
        }
    }

    private class AutoScrollRunnable(
        val viewPager: ViewPager2,
        val handler: Handler,
    ) : Runnable {
        // Set from the item on each bind; auto-scroll only starts while it is true.
        var isEnabled = false

        /**
         * Advances one page with a smooth scroll and reposts itself after 4 seconds. Example: with
         * 5 pages and current page 4, (4 + 1) % 5 gives page 0.
         */
        override fun run() {
            val itemsCount = viewPager.adapter!!.itemCount
            if (itemsCount >= 1) {
                val nextItem = (viewPager.currentItem + 1) % viewPager.adapter!!.itemCount
                viewPager.setCurrentItem(nextItem, true)
                handler.postDelayed(this, 4_000L)
            }
        }
    }

    private class BannerPageCallback(
        val handler: Handler,
        val autoScrollRunnable: AutoScrollRunnable,
    ) : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            // Idle restarts the 4 s timer when enabled, and dragging or settling cancels it, so an automatic
            // swipe never runs during a user scroll.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                startAutoScroll(handler, autoScrollRunnable)
            } else {
                stopAutoScroll(handler, autoScrollRunnable)
            }
        }
    }

    private class BannerScrollListener(
        val layoutManager: LinearLayoutManager,
        val adapter: BannerAdapter,
    ) : RecyclerView.OnScrollListener() {
        /**
         * Example with 5 pages: scrolling right until page 4 is the first visible page jumps to
         * page 1, and scrolling left until page 0 is the last visible page jumps to page 3, so the
         * edge pages are only passed through.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            // Jumps over the edge pages so that scrolling wraps around
            if (firstVisibleItem == adapter.itemCount - 1 && dx > 0) {
                recyclerView.scrollToPosition(1)
            } else if (lastVisibleItem == 0 && dx < 0) {
                recyclerView.scrollToPosition(adapter.itemCount - 2)
            }
        }
    }
}
