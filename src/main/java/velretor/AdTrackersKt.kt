/*
 * Helpers that decide whether an ad view's last touch-down landed inside a child WebView, and that
 * fire an ad's tracking URLs for an event in the background. Tracking failures are logged for each
 * URL rather than thrown.
 */
package velretor

import android.util.Log
import android.view.View
import android.webkit.WebView
import ads.core2.Fireable
import ads.core2.LogDispatcher
import ads.core2.RequestHandlers
import ads.core2.RequestSender
import ads.core2.TrackingScope
import ads4.AdEvent
import androidx.core.view.children
import app.ads4.Ad2
import app.ads4.AdsSdk
import com.adsbynimbus.render.NimbusAdView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * False when no down event is recorded or the view has zero size. Bounds are strict, so with
 * view.x = 10 and width = 100, a down x of 50 is inside (40), but 10 (0) or 110 (100) is outside.
 */
internal fun NimbusAdView.isDownEventInside(view: View) = downEvent?.let { downEvent ->
    view.width > 0 && view.height > 0 &&
            downEvent.x - view.x < view.width &&
            downEvent.y - view.y < view.height &&
            downEvent.x - view.x > 0 &&
            downEvent.y - view.y > 0
} ?: false

/**
 * Checks only direct children; a WebView nested deeper does not count.
 */
internal fun NimbusAdView.containsWebView() = children
    .any { view ->
        view is WebView
                && isDownEventInside(view)
    }

/**
 * Runs in a coroutine on TrackingScope, so the call returns right away; nothing is sent when
 * getTrackingUrls returns null.
 */
internal fun Ad2.trackEvent(
    adEvent: AdEvent,
    requestHandler: suspend (Fireable, Map<String, String>) -> Int = RequestHandlers.defaultHandler()
) = TrackingScope.getScope().launch(Dispatchers.b()) {
    getTrackingUrls(adEvent)?.map { url ->
        Fireable(url)
    }?.let { items ->
        val headers = if (adEvent == AdEvent.CLICKED) {
            mapOf("Nimbus-Session-Id" to AdsSdk.sessionId)
        } else emptyMap()
        RequestSender.send(items, headers, requestHandler, onError = { fireable ->
            LogDispatcher.log(Log.WARN, "Error firing ${adEvent.name} event tracker [${fireable.url}]")
        })
    }
}
