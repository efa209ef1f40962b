/*
 * Builds the delegate for a header carousel: a ViewPager2 of banner items with tab indicators,
 * wrap-around scrolling and optional auto-advance every 4 seconds. Setup wires the pager, tabs,
 * listeners and a coroutine scope for the holder. Each bind pushes the items and starts or stops
 * the auto-scroll job held in a shared Ref, and recycling cancels that job.
 */
package paywall.adapters2

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import ads.state.AdStateProvider
import app.androidutil.DimensUtils
import app.billing5.HeaderSliderItem
import adapter.AdapterDelegate
import adapter.BannerAdapter
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import co.telralio.subscriptions.paywall.impl.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import feed.diff.ExtraElementItemDiffCallback as SliderItemDiffCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

private fun onTabConfigure(tab: TabLayout.Tab, position: Int) {
    // no-op: tabs need no configuration
}

/**
 * Gives every tab a 4 dp margin on each side and hides the tabs for the first and last adapter
 * positions. It then jumps without animation to position 1, the first visible tab. With 5 items,
 * only tabs 1 to 3 show.
 */
private fun ViewPager2.styleTabs(layout: TabLayout, adapter: BannerAdapter) {
    val tabStrip = layout.getChildAt(0) as ViewGroup
    tabStrip.children.forEachIndexed { index, tabView ->
        val params = tabView.layoutParams as LinearLayout.LayoutParams
        params.marginStart = DimensUtils.dp(4)
        params.marginEnd = DimensUtils.dp(4)
        tabView.layoutParams = params
        tabView.visibility = if (index == 0 || index == adapter.itemCount - 1) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
    setCurrentItem(1, false)
}

/**
 * Cancels any earlier job first, so jobHolder tracks a single loop. Every 4000 ms the loop
 * advances one page with a smooth scroll and wraps by modulo: at item 4 of 5 the next page is 0.
 * The loop ends if the adapter is gone and skips a tick while the adapter is empty.
 */
private fun ViewPager2.startAutoScroll(
    jobHolder: Ref.ObjectRef<Job?>,
    scope: CoroutineScope,
) {
    jobHolder.element?.cancel()
    jobHolder.element = scope.launch {
        while (isActive) {
            delay(4000)
            val adapter = this@startAutoScroll.adapter ?: break
            val total = adapter.itemCount
            if (total < 1) continue
            val nextPos = (currentItem + 1) % total
            setCurrentItem(nextPos, true)
        }
    }
}

private fun Ref.ObjectRef<Job?>.stopAutoScroll() {
    element?.cancel()
    element = null
}

private fun DelegateViewHolder<HeaderSliderItem>.initHeaderSlider(
    coroutinesDispatchersProvider: AdStateProvider,
) {
    // Captured by the bind lambda, so the flag lasts across this holder's binds and limits tab
    // styling to the first bind.
    var firstBind = true

    val viewPager = findViewById<ViewPager2>(R.id.K)
    val tabLayout = findViewById<TabLayout>(R.id.g)

    // Coroutine scope tied to viewHolder lifecycle
    val viewScope = CoroutineScope(coroutinesDispatchersProvider.fallbackState + SupervisorJob())
    // Shared by bind, the page callback and recycle, so each of them can cancel the same running
    // job.
    val autoScrollJob = Ref.ObjectRef<Job?>()

    // Create adapter with icon delegate
    val innliDelegate = iconDelegate()

    val adapter = BannerAdapter(
        delegates = setOf(innliDelegate),
        diffCallback = SliderItemDiffCallback(),
    )
    viewPager.adapter = adapter

    viewPager.setPageTransformer(MarginPageTransformer(DimensUtils.dp(16)))

    TabLayoutMediator(tabLayout, viewPager, ::onTabConfigure).attach()

    // ViewPager2's first child is its internal RecyclerView, which is needed here to read the
    // visible positions.
    val recyclerView = viewPager.getChildAt(0) as RecyclerView
    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
    recyclerView.addOnScrollListener(
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                val firstPos = layoutManager.findFirstVisibleItemPosition()
                val lastPos = layoutManager.findLastVisibleItemPosition()

                val itemsCount = adapter.itemCount

                // Wrap-around: reaching the last position while moving forward jumps to 1, and
                // reaching 0 while moving back jumps to itemsCount - 2. With 5 items, 4 goes to 1
                // and 0 goes to 3, matching the tabs styleTabs leaves visible.
                if (firstPos == itemsCount - 1 && dx > 0) {
                    rv.scrollToPosition(1)
                } else if (lastPos == 0 && dx < 0) {
                    rv.scrollToPosition(itemsCount - 2)
                }
            }
        },
    )

    viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                // Reads the current item when the callback fires, so the latest bind's flag
                // decides whether auto-scroll resumes after a drag.
                if ((item as HeaderSliderItem).isAutoScrollEnabled) {
                    viewPager.startAutoScroll(autoScrollJob, viewScope)
                }
            } else {
                autoScrollJob.stopAutoScroll()
            }
        }

    })

    bind {
        val slider = item as HeaderSliderItem
        adapter.setItems(slider.items)

        if (slider.isAutoScrollEnabled) {
            viewPager.startAutoScroll(autoScrollJob, viewScope)
        } else {
            autoScrollJob.stopAutoScroll()
        }

        // Styling runs after setItems so that itemCount decides which tabs to hide. Later binds do
        // not restyle the tabs.
        if (firstBind) {
            firstBind = false
            viewPager.styleTabs(tabLayout, adapter)
        }
    }

    // cleanup on recycle
    onViewRecycled {
        autoScrollJob.stopAutoScroll()
        // Cancels every child coroutine too, so none outlives the recycle; the scope stays usable.
        viewScope.coroutineContext.cancelChildren()
    }
}

fun createHeaderSliderDelegate(
    coroutinesDispatchersProvider: AdStateProvider,
): AdapterDelegate<HeaderSliderItem> = AdapterDelegateImpl(
    layoutId = R.layout.E,
    matcher = HeaderSliderItemCheck,
    initializer = {
        it.initHeaderSlider(coroutinesDispatchersProvider)
    },
    inflater = HeaderSliderInflater,
)
