/*
 * Polls on the main thread instead of listening to layout changes: addView stores a view and ad
 * pair in a weak-keyed map and posts a check every 100 ms. Each check advances or restarts each
 * view's timer and reposts itself while any view is left. Views that are garbage-collected drop
 * out of the map without a removeView call, and destroy drops every view and the pending check.
 */
package com.miteza.native_ad

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

/**
 * Counts a native ad as seen the way the app defines it rather than the network: while a bound view shows at
 * least [StaticNativeAd.impressionMinPercentageViewed] percent of its area for
 * [StaticNativeAd.impressionMinTimeViewed] ms, the ad's [StaticNativeAd.recordImpression] runs, once per ad.
 */
class ImpressionTracker(context: Context) {

    /**
     * visibleSince holds the uptime at which the view last became visible enough, or NOT_VISIBLE
     * while it is not.
     */
    private class Tracked(val ad: StaticNativeAd, var visibleSince: Long = NOT_VISIBLE)

    private val handler = Handler(context.mainLooper ?: Looper.getMainLooper())
    private val views = WeakHashMap<View, Tracked>()
    private val rect = Rect()
    /**
     * Guards against posting a second check while one is already pending.
     */
    private var scheduled = false

    private val check = object : Runnable {
        override fun run() {
            // Cleared first, so the schedule() call at the end of this run can post the next
            // check.
            scheduled = false
            val now = SystemClock.uptimeMillis()
            // Iterates over a copy because entries are removed inside the loop.
            for ((view, tracked) in views.entries.toList()) {
                if (tracked.ad.isImpressionRecorded) {
                    views.remove(view)
                } else if (!isVisibleEnough(view, tracked.ad.impressionMinPercentageViewed)) {
                    // A single check below the threshold restarts the timer, so the time must be
                    // continuous. With a 1000 ms minimum, a view visible from 0 that drops out at
                    // 600 and returns at 700 needs until about 1700.
                    tracked.visibleSince = NOT_VISIBLE
                } else if (tracked.visibleSince == NOT_VISIBLE) {
                    tracked.visibleSince = now
                } else if (now - tracked.visibleSince >= tracked.ad.impressionMinTimeViewed) {
                    // Marked before the callback, so an addView made during recordImpression
                    // returns early.
                    tracked.ad.markImpressionRecorded()
                    tracked.ad.recordImpression(view)
                    views.remove(view)
                }
            }
            if (views.isNotEmpty()) schedule()
        }
    }

    fun addView(view: View, ad: StaticNativeAd) {
        // Re-adding the same pair keeps its running timer; the same view with another ad restarts
        // it.
        if (ad.isImpressionRecorded || views[view]?.ad === ad) return
        views[view] = Tracked(ad)
        schedule()
    }

    fun removeView(view: View) {
        views.remove(view)
    }

    fun destroy() {
        views.clear()
        handler.removeCallbacks(check)
        scheduled = false
    }

    private fun schedule() {
        if (scheduled) return
        scheduled = true
        handler.postDelayed(check, CHECK_INTERVAL_MS)
    }

    private fun isVisibleEnough(view: View, minPercent: Int): Boolean {
        if (!view.isShown || view.windowToken == null || !view.getGlobalVisibleRect(rect)) return false
        // Long arithmetic avoids Int overflow. For a 400x300 view with a 400x150 visible part:
        // 60000*100 >= 120000*50, so a 50% minimum passes exactly.
        val total = view.width.toLong() * view.height
        if (total <= 0) return false
        val visible = rect.width().toLong() * rect.height()
        return visible * 100 >= total * minPercent
    }

    private companion object {
        const val CHECK_INTERVAL_MS = 100L
        const val NOT_VISIBLE = -1L
    }
}
