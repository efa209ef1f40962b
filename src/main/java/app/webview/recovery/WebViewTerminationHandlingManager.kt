/*
 * Hands WebViews that appear in activity content views to `WebViewTerminationHandler`. Setting
 * `enabled` to true registers `WebViewHierarchyCallbacks` with the `ActivityTracker` and queues a
 * background check of the current activity's content view. Setting it to false unregisters them.
 * Each WebView added under a watched `ViewGroup` is passed to `loadIf`, and it also gets a
 * `RenderProcessClient` when render-process handling is on and the device is Q or later.
 * `setRenderProcessEnabled` affects only WebViews added after the call.
 */
package app.webview.recovery

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.androidutil.findContentView
import app.androidutil.AndroidVersion.isQOrHigher
import app.core.ActivityTracker
import app.core.RenderProcessClient
import app.executors.AppExecutors
import com.miteza.webview.WebViewTerminationHandler
import java.lang.ref.WeakReference
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import viewhierarchy.HierarchyChangeListener

internal class WebViewTerminationHandlingManager(
    private val activityManager: ActivityTracker
) {

    private var renderProcessEnabled = false
    /**
     * This one listener is shared by the activity callbacks and `attachHierarchyListener`.
     */
    private val hierarchyChangeListener = HierarchyChangeListener.create { parent, child -> onChildAdded(parent, child) }
    private val activityListener: WebViewHierarchyCallbacks = WebViewHierarchyCallbacks(hierarchyChangeListener)

    var enabled by EnabledProperty(
        initialValue = false,
        manager = this
    )

    private fun applyRenderProcessClient(webView: WebView) {
        // `setWebViewRenderProcessClient` exists only from API 29, hence the version check.
        if (renderProcessEnabled && isQOrHigher()) {
            webView.setWebViewRenderProcessClient(RenderProcessClient())
        }
    }

    private fun onChildAdded(parentView: View, child: View) {
        if (child is WebView) {
            WebViewTerminationHandler.loadIf(child)
            applyRenderProcessClient(child)
        }
    }

    /**
     * Search any WebView instance related with activity content
     */
    private fun scheduleWebViewCheck(activity: Activity?) {
        if (activity == null) return
        val contentView = activity.findContentView() ?: return
        // The weak reference lets the content view be collected if the activity goes away before
        // the background task runs.
        val activityViewReference = WeakReference(contentView)
        AppExecutors.getComputation().submit { refreshWebView(activityViewReference) }
    }

    private fun refreshWebView(reference: WeakReference<View>) {
        val rootView = reference.get() ?: return
        WebViewTerminationHandler.loadIf(rootView)
    }

    fun attachHierarchyListener(view: View) {
        // Does nothing while disabled, and views passed in before enabling are not revisited
        // later.
        if (enabled && view is ViewGroup) {
            view.setOnHierarchyChangeListener(hierarchyChangeListener)
        }
    }

    class EnabledProperty(
        initialValue: Boolean,
        private val manager: WebViewTerminationHandlingManager
    ) : ObservableProperty<Boolean>(initialValue) {

        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // Assigning the same value again does nothing, so the callbacks are not registered
            // twice in a row.
            if (oldValue == newValue) return
            if (newValue) {
                manager.activityManager.registerCallback(manager.activityListener)
                manager.scheduleWebViewCheck(manager.activityManager.currentActivity)
            } else {
                manager.activityManager.unregisterCallback(manager.activityListener)
            }
        }
    }

    fun setRenderProcessEnabled(value: Boolean) {
        renderProcessEnabled = value
    }
}
