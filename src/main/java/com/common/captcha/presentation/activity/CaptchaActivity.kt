/*
 * Shows a captcha page in a JavaScript-enabled WebView loaded from the intent.url extra. It
 * finishes with RESULT_OK once the page navigates to the resolved URL. Back steps through the
 * WebView history before leaving. Leaving any other way sets no result, so the caller sees
 * Activity's default cancelled result.
 */
package com.common.captcha.presentation.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import hints.ExtraLayoutSpaceHint
import co.briroto.x.R
import mobi.garlavel.app.GarlaVelActivity
import views.ViewUtils
import web.WebViewLoader

class CaptchaActivity : GarlaVelActivity() {

    companion object {
        private const val EXTRA_URL = "intent.url"
        /**
         * Compared by exact string match, so a URL with extra query parameters or a trailing slash
         * is not treated as resolved.
         */
        private const val CAPTCHA_RESOLVED_URL = "exampleapp://captcha_resolved"
    }

    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.captcha)
        webView = findViewById(R.id.browser)

        val url = intent.getStringExtra(EXTRA_URL)
        webView?.settings?.javaScriptEnabled = true
        webView?.webViewClient = object : WebViewClient() {
            // Returning true tells the WebView the crash is handled, so the app process survives.
            // The dead view is detached and destroyed because it can't be reused.
            override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail): Boolean {
                if (view != null) {
                    ViewUtils.detachFromParent(view)
                    view.destroy()
                }
                return true
            }

            @ExtraLayoutSpaceHint
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (TextUtils.equals(url, CAPTCHA_RESOLVED_URL)) {
                    finishWithSuccess()
                    return true
                }
                return false
            }
        }

        WebViewLoader.loadUrl(webView, url)
    }

    override fun onBackPressed() {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Detached before destroy so the parent layout no longer holds a view that has been torn
        // down.
        webView?.let {
            ViewUtils.detachFromParent(it)
            it.destroy()
        }
        webView = null
        super.onDestroy()
    }

    private fun finishWithSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
