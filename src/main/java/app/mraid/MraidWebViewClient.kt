/*
 * Drives an MRAID ad's web view: when a page finishes it opens the Open Measurement session,
 * pushes placement, size, position and state into the mraid JavaScript object, tells the load
 * listener and starts the countdown timers. Requests for mraid.js are answered from MraidView, and
 * each navigation is routed back to MraidView as a command, a native open, a close or a plain
 * open. The flags on the shared MraidView (loadNotified, overlayViewAdded, readyEventPending, the
 * impression flags) keep the one-time steps from repeating when a page finishes again. Auth
 * requests, SSL errors and redirect loops are cancelled.
 */
package app.mraid

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import app.countdown.CountdownStyle
import app.countdown.CountdownView
import app.countdown.SkipAdView
import app.countdown.SpinnerCountdownView
import app.countdown.TimerView
import app.tagging.OmidHelper
import app.timer.CountDownTimer2
import com.iab.omid.library.addapptr.adsession.AdEvents
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

internal class MraidWebViewClient(private val mraidView: MraidView) : WebViewClient() {

    override fun onPageCommitVisible(webView: WebView, url: String) {
    }

    override fun onPageFinished(webView: WebView, url: String) {
        super.onPageFinished(webView, url)
        // Locking on mraidView serialises session setup with other code locking the same object;
        // the null check means a session is created only on the first finished page.
        synchronized(mraidView) {
            if (mraidView.adSession == null) {
                try {
                    mraidView.adSession = OmidHelper.createAdSession(mraidView.currentWebView)
                    mraidView.adSession?.registerAdView(mraidView.currentWebView)
                    mraidView.adSession?.start()
                    mraidView.adEvents = AdEvents.createAdEvents(mraidView.adSession)
                    mraidView.adEvents?.loaded()
                    // An impression requested before the session existed is reported here once,
                    // and the pending flag is cleared only if the report succeeds.
                    if (!mraidView.impressionReported && mraidView.impressionPending) {
                        try {
                            mraidView.adEvents?.impressionOccurred()
                            mraidView.impressionReported = true
                            mraidView.impressionPending = false
                        } catch (e: Exception) {
                            Log.e("Acme-MRAID", "[s] Failed to report impression: $e")
                        }
                    }
                    // The close button is registered as a friendly obstruction so it does not
                    // count against viewability measurement.
                    if (mraidView.closeButton != null) {
                        mraidView.addFriendlyObstruction(mraidView.closeButton!!)
                    }
                } catch (e: Exception) {
                    Log.e("Acme-MRAID", "[s] Failed to create ad session: $e")
                }
            }
        }
        // The setup below runs only while the state is 0; setState(1) further down leaves that
        // state when fireReadyOnLoad is set.
        if (mraidView.state == 0) {
            mraidView.setLoaded(true)
            // With reportInlinePlacement a non-interstitial ad is announced as "inline"; without
            // it such an ad gets an empty placement type.
            if (mraidView.reportInlinePlacement) {
                MraidUtils.evaluateJs(
                    mraidView.currentWebView,
                    "mraid.setPlacementType('" + (if (mraidView.isInterstitial) "interstitial" else "inline") + "');"
                )
            } else {
                val placementTypeLastPart = if (mraidView.isInterstitial) "interstitial" else ""
                MraidUtils.evaluateJs(mraidView.currentWebView, "mraid.setPlacementType('$placementTypeLastPart');")
            }
            mraidView.setSupportedServices()
            mraidView.setDefaultPosition()
            mraidView.setMaxSize()
            // With fireReadyOnLoad off, the ready event is left to fireReady, which runs only when
            // readyEventPending is set.
            if (mraidView.fireReadyOnLoad) {
                mraidView.setScreenSize()
                mraidView.setCurrentPosition()
                mraidView.setLocation()
                mraidView.setViewable()
                mraidView.setState(1)
                mraidView.fireStateChangeEvent()
                mraidView.fireEvent("mraid.fireReadyEvent();")
                if (mraidView.hasSafeAreaInsets) {
                    mraidView.setSafeAreaInsets()
                }
            }
            // The overlay is added only for non-interstitial views and only once, guarded by
            // overlayViewAdded.
            if (!mraidView.isInterstitial && mraidView.overlayView != null && !mraidView.overlayViewAdded) {
                mraidView.addView(mraidView.overlayView)
                mraidView.overlayViewAdded = true
            }
            // loadNotified is set before onAdLoaded is called, so a listener that causes another
            // page finish gets no second load callback.
            if (mraidView.listener != null && !mraidView.loadNotified) {
                mraidView.loadNotified = true
                mraidView.listener!!.onAdLoaded()
                val viewContext = mraidView.viewContext
                // The countdown overlay and its placement depend on the countdown style
                val countdownView: CountdownView = when (CountdownStyle.SPINNER) {
                    CountdownStyle.SPINNER -> SpinnerCountdownView(viewContext).apply {
                        val params = FrameLayout.LayoutParams(
                            DisplayUtils.dpToPx(40f, viewContext).toInt(),
                            DisplayUtils.dpToPx(40f, viewContext).toInt()
                        )
                        val margin = DisplayUtils.dpToPx(5f, viewContext).toInt()
                        params.setMargins(margin, margin, margin, margin)
                        params.gravity = Gravity.TOP or Gravity.START
                        layoutParams = params
                    }
                    CountdownStyle.TIMER -> TimerView(viewContext).apply {
                        val params = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            DisplayUtils.dpToPx(35f, viewContext).toInt()
                        )
                        params.gravity = Gravity.TOP or Gravity.START
                        layoutParams = params
                    }
                    CountdownStyle.SKIP -> SkipAdView(viewContext).apply {
                        val params = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                        params.gravity = Gravity.BOTTOM or Gravity.START
                        params.setMargins(0, 0, 0, DisplayUtils.dpToPx(40f, viewContext).toInt())
                        layoutParams = params
                    }
                    else -> SpinnerCountdownView(viewContext)
                }
                mraidView.countdownView = countdownView
                mraidView.addView(mraidView.countdownView)
                // The countdown view starts hidden; startTimers shows it only when no custom
                // countdown is used.
                mraidView.countdownView?.visibility = View.GONE
                // Timers start 500 ms after the load callback, through the view's message queue.
                mraidView.postDelayed(Runnable {
                    startTimers(
                        mraidView
                    )
                }, 500)
            }
        }
        // The flag is cleared before posting, so fireReady is queued at most once per pending
        // request.
        if (mraidView.readyEventPending) {
            mraidView.readyEventPending = false
            mraidView.handler.post {
                fireReady(
                    mraidView
                )
            }
        }
    }

    override fun onPageStarted(webView: WebView, url: String, bitmap: Bitmap?) {
    }

    override fun onReceivedClientCertRequest(webView: WebView, clientCertRequest: ClientCertRequest) {
    }

    override fun onReceivedError(webView: WebView, webResourceRequest: WebResourceRequest, webResourceError: WebResourceError) {
        webResourceError.errorCode
        webResourceError.description?.toString()
    }

    override fun onReceivedError(webView: WebView, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(webView, errorCode, description, failingUrl)
    }

    override fun onReceivedHttpAuthRequest(webView: WebView, httpAuthHandler: HttpAuthHandler, host: String, realm: String) {
        // Authentication challenges are always cancelled, so pages that need HTTP auth fail
        // instead of prompting.
        httpAuthHandler.cancel()
    }

    override fun onReceivedHttpError(webView: WebView, webResourceRequest: WebResourceRequest, webResourceResponse: WebResourceResponse) {
    }

    override fun onReceivedLoginRequest(webView: WebView, realm: String, account: String?, args: String) {
    }

    override fun onReceivedSslError(webView: WebView, sslErrorHandler: SslErrorHandler, sslError: SslError) {
        // Any SSL error cancels the load rather than proceeding.
        sslErrorHandler.cancel()
    }

    /**
     * Returning true tells WebView the crash was handled, so the app process is not killed; the ad
     * is reported as failed instead.
     */
    override fun onRenderProcessGone(webView: WebView, renderProcessGoneDetail: RenderProcessGoneDetail): Boolean {
        mraidView.listener?.onAdFailed()
        return true
    }

    override fun onScaleChanged(webView: WebView, oldScale: Float, newScale: Float) {
    }

    override fun onTooManyRedirects(webView: WebView, cancelMsg: Message, continueMsg: Message) {
        cancelMsg.sendToTarget()
    }

    override fun shouldInterceptRequest(webView: WebView, url: String): WebResourceResponse? {
        // Any URL containing mraid.js, at any host or path, is answered with MraidView's script;
        // other requests load normally.
        if (!url.contains("mraid.js")) {
            return null
        }
        // Posted to the handler because WebView calls this method off the UI thread, where
        // evaluateJavascript cannot be used.
        mraidView.handler.post { enableDebugLogging(mraidView) }
        return WebResourceResponse("application/javascript", "UTF-8", MraidView.getMraidJs(mraidView))
    }

    override fun shouldOverrideKeyEvent(webView: WebView, keyEvent: KeyEvent): Boolean {
        return false
    }

    override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        if (url.startsWith("mraid://")) {
            MraidView.parseCommandUrl(mraidView, url)
        } else if (MraidView.shouldOpenNatively(mraidView, url)) {
            mraidView.openUrl(url, true)
        } else if (MraidView.isCloseUrl(mraidView, url)) {
            mraidView.close()
        } else {
            try {
                mraidView.open(URLEncoder.encode(url, "UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
        return true
    }

    companion object {
        /**
         * Sends the ready sequence for a delayed ready request: unlike the load path it always
         * names the placement interstitial or inline, skips the current position, location and
         * setState calls, and ends by reporting 100 percent exposure.
         */
        private fun fireReady(mraidView: MraidView) {
            MraidUtils.evaluateJs(
                mraidView.currentWebView,
                "mraid.setPlacementType('" + (if (mraidView.isInterstitial) "interstitial" else "inline") + "');"
            )
            mraidView.setDefaultPosition()
            mraidView.setSupportedServices()
            mraidView.setMaxSize()
            mraidView.setScreenSize()
            mraidView.setViewable()
            mraidView.fireStateChangeEvent()
            mraidView.fireEvent("mraid.fireReadyEvent();")
            if (mraidView.hasSafeAreaInsets) {
                mraidView.setSafeAreaInsets()
            }
            mraidView.updateExposure(100)
        }

        private fun enableDebugLogging(mraidView: MraidView) {
            MraidUtils.evaluateJs(mraidView.webView, "mraid.logLevel = mraid.LogLevelEnum.DEBUG;")
        }

        /**
         * With a custom countdown a timer ticking every second drives ExtraDetails and the
         * countdown view stays hidden; otherwise countdownDuration is used and the view is shown.
         */
        private fun startTimers(mraidView: MraidView) {
            var duration: Long
            if (mraidView.useCustomCountdown) {
                val customTimer = CountDownTimer2(mraidView.customCountdownDuration, ExtraDetails(mraidView), 1000L)
                mraidView.customCountdownTimer = customTimer
                synchronized(customTimer) {
                    customTimer.start()
                }
                duration = mraidView.customCountdownDuration
                mraidView.countdownView?.visibility = View.GONE
            } else {
                duration = mraidView.countdownDuration
                if (mraidView.countdownView != null) {
                    mraidView.countdownView!!.visibility = View.VISIBLE
                }
            }
            // A positive duration starts a 10 ms ticking timer only if countdowns are enabled;
            // exactly 0 finishes at once through the listener; a negative duration, or a disabled
            // positive one, starts nothing.
            if (duration > 0 && mraidView.countdownEnabled) {
                val timer = CountDownTimer2(duration, TimerListener(mraidView), 10L)
                mraidView.countdownTimer = timer
                timer.restart()
            } else if (duration.compareTo(0L) == 0 && mraidView.listener != null) {
                mraidView.listener!!.onCountdownFinished()
            }
            val secondaryDuration = mraidView.secondaryTimerDuration
            // The secondary timer runs on its own and is not stored on mraidView, so nothing can
            // reach it later through that object.
            if (secondaryDuration > 0) {
                CountDownTimer2(secondaryDuration, GalleryAdapterItemDao(mraidView), 10L).restart()
            }
        }
    }
}
