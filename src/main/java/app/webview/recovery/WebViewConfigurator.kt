/*
 * Holds one process-wide WebView setup object, which `init` must create before
 * `getInstanceOrThrow` is called. `configure` runs once. It turns on hardware acceleration through
 * `WebViewUtils`. On Android P or later it also disables WebView in any process whose name differs
 * from the package name, first trying to give that process a data directory suffix.
 * `applyFeatures` pushes the criterion flags into `WebViewTerminationHandler` and the feature and
 * forced flags into the termination manager. `attachTo` hands a view to the manager's hierarchy
 * listener.
 */
package app.webview.recovery

import android.app.Application
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import ads.WebViewUtils
import app.androidutil.AndroidVersion.isPieOrHigher
import app.experiments2.FeatureSettings
import app.logging.SoftAssertions
import com.miteza.webview.WebViewTerminationHandler

internal class WebViewConfigurator private constructor(
    private val terminationManager: WebViewTerminationHandlingManager
) {

    companion object {
        /**
         * Set only by `init`; a second `init` is reported through `SoftAssertions` and keeps the
         * first instance.
         */
        private var instance: WebViewConfigurator? = null

        @JvmStatic
        fun getInstanceOrThrow(): WebViewConfigurator {
            // Throws `IllegalStateException` if `init` has not run yet.
            return checkNotNull(instance) { "WebViewConfigurator have to be inited first" }
        }

        fun init(webViewTerminationHandlingManager: WebViewTerminationHandlingManager) {
            if (instance != null) {
                SoftAssertions.fail("WebViewConfigurator already inited")
                return
            }
            instance = WebViewConfigurator(webViewTerminationHandlingManager)
        }
    }

    /**
     * Set before any work is done, so a `configure` call that fails partway still counts as done
     * and is never retried.
     */
    private var initialized = false

    /**
     * Prepares web view for use; runs only once
     */
    fun configure(packageName: String) {
        if (initialized) return
        initialized = true
        try {
            WebViewUtils.setHardwareAccelerationEnabled(true)
        } catch (throwable: Throwable) {
            // The failure is only reported; the process check below still runs.
            SoftAssertions.failWithException(throwable)
        }
        disableWebViewInOtherProcess(packageName)
    }

    private fun disableWebViewInOtherProcess(packageName: String) {
        if (isPieOrHigher()) {
            val process = Application.getProcessName()
            // A null process name counts as another process. For example, process "pkg:remote"
            // with package "pkg" is not equal, so WebView is disabled there.
            if (process == null || !TextUtils.equals(process, packageName)) {
                disableWebViewOnError()
            }
        }
    }

    private fun disableWebViewOnError() {
        try {
            // The suffix is tried before `disableWebView`; if it fails, only the message is
            // reported and the disable call still happens.
            setDataDirectorySuffix()
            WebView.disableWebView()
        } catch (throwable: Throwable) {
            SoftAssertions.failWithException(throwable)
        }
    }

    private fun setDataDirectorySuffix() {
        try {
            WebView.setDataDirectorySuffix(Process.myPid().toString())
        } catch (throwable: Throwable) {
            SoftAssertions.fail(throwable.message)
        }
    }

    /**
     * Applies web view termination handling settings.
     */
    fun applyFeatures(
        appFeaturesHelper: FeatureSettings,
        terminationHandlingV2Criterion: WebViewTerminationCriterion
    ) {
        val terminationApiParams = appFeaturesHelper.terminationApiParams
        WebViewTerminationHandler.configure(
            terminationHandlingV2Criterion.isTerminationHandlingAllowed,
            terminationHandlingV2Criterion.isRestartEnabled,
            terminationHandlingV2Criterion.isReloadEnabled,
            terminationHandlingV2Criterion.isRecoveryEnabled,
            terminationHandlingV2Criterion.isSkipEnabled()
        )
        // Assigning `enabled` fires the manager's property observer, which registers or
        // unregisters the activity callbacks.
        terminationManager.enabled = terminationApiParams.isEnabled
        terminationManager.setRenderProcessEnabled(terminationHandlingV2Criterion.isTerminationHandlingForced)
    }

    fun attachTo(view: View) {
        terminationManager.attachHierarchyListener(view)
    }
}
