/*
 * Decides whether an incoming Intent probably comes from an ad tap. It judges this against the ad
 * network shown last. classify runs its checks in a fixed order, and the first match wins. A
 * missing recent ad or a launcher relaunch gives TRUSTED. An ad extra or an ad-SDK component class
 * gives AD. View, web-search and chooser intents are then judged by tracking markers in their URL
 * and by whether they were fired from inside the app. Anything else is UNKNOWN. Two fixed lists
 * back the checks: component class prefixes and exact browser activity names.
 */
package app.ads.intent

import android.content.Intent
import android.text.TextUtils

object IntentAdClassifier {

    // package prefixes of ad SDKs
    private val adPackagePrefixes = listOf("com.inmobi", "com.google.android.gms.ads", "com.smaato",
            "com.amazon.device.ads", "com.fyber.inneractive",
            "com.facebook", "com.my.target", "co.milavia.bricks.ads.miteza", "com.miteza", "com.applovin")
    /**
     * Only isBrowserActivity uses this list; classify never consults it.
     */
    private val browserActivityClassNames = listOf("com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity",
            "com.fyber.inneractive.sdk.activities.InneractiveInternalBrowserActivity",
            "com.my.target.common.MyTargetActivity", "com.miteza.webview.MiteZaBrowser")

    @JvmStatic
    fun classify(intent: Intent, fromApplication: Boolean, lastShownAdNet: String?): AppealStatus {
        if (lastShownAdNet == null || lastShownAdNet.isEmpty()  // if no Ad has been shown lately
                // the app is being relaunched from the launcher
                || isMainLauncher(intent)) {
            return AppealStatus.TRUSTED
        }

        // hard evidence of an Ad tap:
        if (hasAdExtras(intent)) {
            return AppealStatus.AD
        }
        // a view, web search or chooser intent:
        if (isViewIntent(intent)) {
            // A null URL skips the marker test, so only fromApplication decides between
            // POSSIBLE_AD and UNDECIDED.
            var url = getUrl(intent)
            if (url != null) {
                // tracking parameters in the url mark an ad click
                url = url.lowercase()
                if (url.contains("referrer") ||
                        url.contains("ref=") ||
                        url.contains("utm_source") ||
                        url.contains("utm_campaign")) {
                    return AppealStatus.AD
                }
            }

            if (fromApplication) { // if this intent was fired off from within the application context
                return AppealStatus.POSSIBLE_AD
            }

            // This is a view-type intent with no URL markers, fired from outside the application.
            return AppealStatus.UNDECIDED
        }
        return AppealStatus.UNKNOWN
    }

    @JvmStatic
    fun getUrl(intent: Intent): String? {
        var url: String?
        if (intent.data != null) {
            url = intent.data.toString()
        } else if (intent.hasExtra("URL")) {
            url = intent.getStringExtra("URL")
        } else if (intent.hasExtra("extra_url")) {
            url = intent.getStringExtra("extra_url")
        } else {
            url = null
        }
        return url
    }

    @JvmStatic
    private fun hasAdExtras(intent: Intent): Boolean {
        // Only the presence of this extra counts; its value is never read.
        if (intent.hasExtra("miteza-dsp-creative-id")) {
            return true
        }
        // check intent class against popular ad package prefixes
        val className = intent.component?.className?.lowercase()
        if (className != null) {
            if (!className.isEmpty()) {
                for (adIndicator in adPackagePrefixes) {
                    if (className.startsWith(adIndicator)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    @JvmStatic
    fun isBrowserActivity(className: String): Boolean {
        // Exact, case-sensitive equality; a subclass or a different package does not match.
        return browserActivityClassNames.any { className == it }
    }

    @JvmStatic
    private fun isViewIntent(intent: Intent): Boolean {
        val action = intent.action
        // isEmpty is true for both a null and a "" action, so intents without an action never
        // count as view intents.
        if (TextUtils.isEmpty(action)) {
            return false
        }
        return Intent.ACTION_VIEW == action || Intent.ACTION_WEB_SEARCH == action || Intent.ACTION_CHOOSER == action
    }

    @JvmStatic
    private fun isMainLauncher(intent: Intent): Boolean {
        val action = intent.action
        if (TextUtils.isEmpty(action)) {
            return false
        }
        // ACTION_MAIN alone is not enough; the intent must also name an explicit component.
        return (Intent.ACTION_MAIN == action) && intent.component != null
    }

    enum class AppealStatus {
        UNKNOWN,
        UNDECIDED,
        TRUSTED,
        AD,
        POSSIBLE_AD
    }
}
