package paywall.adapters

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.androidutil.dpToPx
import app.billing5.HeaderSliderItem
import adapter.AdapterDelegate
import adapter.BannerAdapter
import adapter.ListItem
import dsl.AdapterDelegateImpl
import co.telralio.subscriptions.paywall.impl.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import feed.diff.ExtraElementItemDiffCallback

object BannerDelegate {

	private val BannerMatcher = { item: ListItem, _: Int ->
		item is HeaderSliderItem
	}

	private val BannerInflater: (ViewGroup, Int) -> View = { parent, layoutId ->
		LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
	}

	fun create(): AdapterDelegate<HeaderSliderItem> {
		return AdapterDelegateImpl(
			layoutId = R.layout.item_paywall_banner,
			matcher = BannerMatcher,
			inflater = BannerInflater,
			initializer = { holder ->
				var isFirstInit = true

				val bannerPager = holder.findViewById<ViewPager2>(R.id.banner_pager)
				val tabLayout = holder.findViewById<TabLayout>(R.id.banner_tabs)

				val looperHandler = Handler(Looper.getMainLooper())
				val autoScroll = AutoScrollRunnable(bannerPager, looperHandler)

				val bannersAdapter = BannerAdapter(
					delegates = setOf(
						IconDelegate.create()
					),
					diffCallback = ExtraElementItemDiffCallback()
				)

				with(bannerPager) {
					adapter = bannersAdapter

					setPageTransformer(
						MarginPageTransformer(16.dpToPx())
					)

					// The configuration is empty because the tabs serve only as page dots without
					// text.
					TabLayoutMediator(tabLayout, bannerPager) { _, _ -> }.attach()
					// The mediator rebuilds its tabs whenever the pages change, so the tabs are styled
					// each time a tab view is added.
					(tabLayout.getChildAt(0) as ViewGroup).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
						override fun onChildViewAdded(parent: View, child: View) = styleTabs(tabLayout, bannersAdapter)
						override fun onChildViewRemoved(parent: View, child: View) = Unit
					})

					(getChildAt(0) as RecyclerView).apply {
						// ViewPager2's first child is its internal RecyclerView, and the loop jump
						// needs its LinearLayoutManager.
						val recyclerLayoutManager = layoutManager as LinearLayoutManager

						addOnScrollListener(LoopScrollListener(recyclerLayoutManager, bannersAdapter))
					}

					registerOnPageChangeCallback(PageStateListener(looperHandler, autoScroll))
				}

				// Auto scroll runs only while the row is attached to a window.
				holder.itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
					override fun onViewAttachedToWindow(v: View) = looperHandler.scheduleAutoScroll(autoScroll)
					override fun onViewDetachedFromWindow(v: View) = looperHandler.cancelAutoScroll(autoScroll)
				})

				holder.onPayloads {
					bannersAdapter.setItems(holder.item.items)

					autoScroll.isEnabled = holder.item.isAutoScrollEnabled
					if (holder.item.isAutoScrollEnabled) looperHandler.scheduleAutoScroll(autoScroll)
					else looperHandler.cancelAutoScroll(autoScroll)

					// This runs once per holder, so later rebinds keep the user's current page.
					// Page 1 is the first inner page; index 0 and the last index exist only for
					// looping.
					if (isFirstInit) {
						isFirstInit = false
						bannerPager.setCurrentItem(1, false)
					}
				}
			}
		)
	}

	private fun styleTabs(tabLayout: TabLayout, bannersAdapter: BannerAdapter) {
		// Tabs of the first and last pages are hidden; those pages only serve the looping
		(tabLayout.getChildAt(0) as ViewGroup).apply {
			children.forEachIndexed { index, view ->
				(view.layoutParams as LinearLayout.LayoutParams).apply {
					marginStart = 4.dpToPx()
					marginEnd = 4.dpToPx()

					view.layoutParams = this
				}

				// The tabs are rebuilt after the new list is applied, so tab visibility matches it.
				view.visibility =
					if (index != 0 && index != bannersAdapter.itemCount - 1) View.VISIBLE
					else View.GONE
			}
		}
	}

	private class PageStateListener(
		private val handler: Handler,
		private val autoScrollRunnable: AutoScrollRunnable
	) : ViewPager2.OnPageChangeCallback() {
		override fun onPageScrollStateChanged(state: Int) {
			if (state == ViewPager2.SCROLL_STATE_IDLE) {
				// Idle restarts the 4000 ms countdown when enabled, and dragging or settling cancels
				// it, so auto scroll waits a full interval after a manual swipe.
				handler.scheduleAutoScroll(autoScrollRunnable)
			} else {
				handler.cancelAutoScroll(autoScrollRunnable)
			}
		}
	}

	private class AutoScrollRunnable(
		private val pager: ViewPager2,
		private val handler: Handler
	) : Runnable {
		// Set from the item on each bind; auto scroll is only scheduled while it is true.
		var isEnabled = false

		override fun run() {
			// Guards the modulo below against a zero item count.
			if (pager.adapter!!.itemCount < 1) return

			// With 5 items, page 3 goes to 4 and page 4 wraps to 0.
			val nextPage = (pager.currentItem + 1) % pager.adapter!!.itemCount
			pager.setCurrentItem(nextPage, true)
			handler.postDelayed(this, AutoScrollInterval)
		}
	}

	// Jumps back into the inner pages when scrolling past either end, so the pager loops
	private class LoopScrollListener(
		private val manager: LinearLayoutManager,
		private val adapter: BannerAdapter
	) : RecyclerView.OnScrollListener() {
		override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
			val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
			val lastVisibleItemPosition = manager.findLastVisibleItemPosition()

			when {
				// With 5 items (3 inner pages), reaching index 4 while moving right jumps to 1,
				// and reaching index 0 while moving left jumps to 3.
				firstVisibleItemPosition == adapter.itemCount - 1 && dx > 0 -> {
					recyclerView.scrollToPosition(1)
				}

				lastVisibleItemPosition == 0 && dx < 0 -> {
					recyclerView.scrollToPosition(adapter.itemCount - 2)
				}
			}
		}
	}

	private const val AutoScrollInterval = 4000L

	private fun Handler.scheduleAutoScroll(runnable: AutoScrollRunnable) {
		removeCallbacks(runnable)
		if (runnable.isEnabled) postDelayed(runnable, AutoScrollInterval)
	}

	private fun Handler.cancelAutoScroll(runnable: AutoScrollRunnable) {
		removeCallbacks(runnable)
	}
}
