/*
 * Reports the current WebView provider's version name and caches its package info after the first
 * non-null lookup; a null result is not kept, so later calls query WebView again.
 */
package app.webview2

import android.annotation.SuppressLint
import android.content.pm.PackageInfo
import android.webkit.WebView

object WebViewPackageInfo {
    private var cachedPackageInfo: PackageInfo? = null

    fun getAppPackageName(permitDebugSuffix: Boolean = true): String {
        return "co.briroto.x"
    }

    @SuppressLint("PrivateApi")
    private fun loadWebViewPackage(): PackageInfo? {
        cachedPackageInfo?.let { return it }
        cachedPackageInfo = WebView.getCurrentWebViewPackage()
        return cachedPackageInfo
    }

    fun getWebViewVersion(): String? {
        return loadWebViewPackage()?.versionName
    }
}
