/*
 * Dialog-style variant of the captcha screen that reports its outcome through captchaDelegate,
 * tagged with the code from the VERIFICATION_RESULT_CODE_EXTRA extra. Reaching the resolved URL
 * reports RESULT_OK. Backing out with no WebView history, tapping the root layout, or a
 * configuration change reports RESULT_CANCELED and finishes. After each page load, an injected
 * script measures the document and passes its height to the object registered as Captcha. The root
 * gets top and bottom window-inset padding.
 */
package com.common.captcha.presentation.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import hints.ExtraLayoutSpaceHint
import app.captcha.CaptchaResultObserver
import co.briroto.x.R
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import app.experiments2.ExperimentSettings
import mobi.garlavel.app.GarlaVelActivity
import views.ViewUtils
import web.WebViewLoader

class DialogCaptchaActivity : GarlaVelActivity() {

    companion object {
        private const val EXTRA_URL = "intent.url"
        private const val VERIFICATION_RESULT_CODE_EXTRA = "VERIFICATION_RESULT_CODE_EXTRA"
        private const val DEFAULT_VERIFICATION_RESULT_CODE = 0
        private const val CAPTCHA_RESOLVED_URL = "exampleapp://captcha_resolved"
    }

    /**
     * Must be assigned before onCreate, which registers it as a lifecycle observer and sends every
     * result to it.
     */
    lateinit var captchaDelegate: CaptchaResultObserver
    lateinit var captchaTracker: ExperimentSettings

    private var webView: WebView? = null
    private var rootLayout: FrameLayout? = null
    /**
     * Stays 0 when the intent has no VERIFICATION_RESULT_CODE_EXTRA, and is passed unchanged with
     * every result.
     */
    private var verificationResultCode: Int =
        DEFAULT_VERIFICATION_RESULT_CODE

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Swaps the lifecycle observer from captchaRequester to captchaDelegate, so only the
        // delegate follows this activity's lifecycle.
        lifecycle.removeObserver(captchaRequester.get())
        lifecycle.addObserver(captchaDelegate)
        setContentView(R.layout.activity_captcha_dialog)
        webView = findViewById(R.id.browser)
        rootLayout = findViewById(R.id.root)

        val url = intent.getStringExtra(EXTRA_URL)
        verificationResultCode =
            intent.getIntExtra(VERIFICATION_RESULT_CODE_EXTRA,
                DEFAULT_VERIFICATION_RESULT_CODE)

        applySamsungWebViewWorkaround()

        webView?.let {
            val layoutParams = it.layoutParams
            // Forces full height, whatever height the layout file gives the WebView.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.setLayoutParams(layoutParams)
        }
        webView?.let {
            it.settings.javaScriptEnabled = true
            it.settings.loadWithOverviewMode = true
            it.settings.useWideViewPort = true
            it.webViewClient = object : WebViewClient() {

                override fun onPageFinished(view: WebView, url: String) {
                    // Takes the largest of six height measurements. For example, body.scrollHeight
                    // 900 and documentElement.clientHeight 1200, with the rest smaller, gives
                    // Captcha.resize(1200).
                    view.loadUrl(
                        "javascript:Captcha.resize(Math.max(document.body.scrollHeight, document.body.offsetHeight, document.body.clientHeight, document.documentElement.scrollHeight, document.documentElement.offsetHeight, document.documentElement.clientHeight))")
                }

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

            // Exposes this activity to page scripts under the name Captcha, the object the
            // onPageFinished script calls.
            it.addJavascriptInterface(this, "Captcha")

            WebViewLoader.loadUrl(it, url)
        }
        // A tap that reaches the root layout counts as a user cancel and closes the dialog.
        rootLayout?.setOnClickListener {
            captchaDelegate.handleActivityResult(verificationResultCode, Activity.RESULT_CANCELED)
            finish()
        }

        val bannerBuild = Insetter.builder().paddingTop(
            windowInsetTypesOf(false, false, true, false, false, false, false, false),
            false)
        val adBanner = bannerBuild.paddingBottom(
            windowInsetTypesOf(false, true, false, false, false, false, false, false), false)
        // rootLayout was looked up earlier in onCreate; the !! throws if the layout has no
        // R.id.root.
        adBanner.applyToView(rootLayout!!)
    }

    // Samsung devices on Android 8.0 render the WebView with a software layer
    private fun applySamsungWebViewWorkaround() {
        if (Build.MANUFACTURER.equals("samsung", ignoreCase = true) && Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            webView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    override fun onBackPressed() {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            captchaDelegate.handleActivityResult(verificationResultCode, Activity.RESULT_CANCELED)
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        webView?.let {
            ViewUtils.detachFromParent(it)
            it.destroy()
        }
        webView = null
        rootLayout = null
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A configuration change delivered here abandons the captcha as cancelled instead of
        // laying out the page again.
        captchaDelegate.handleActivityResult(verificationResultCode, Activity.RESULT_CANCELED)
        finish()
    }

    private fun finishWithSuccess() {
        captchaDelegate.handleActivityResult(verificationResultCode, Activity.RESULT_OK)
        // Reported to the delegate first, then set as the activity result for a caller that
        // started this activity for a result.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
