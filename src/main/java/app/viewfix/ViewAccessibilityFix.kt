/*
 * On API 28 only, install registers a view-detach listener and an activity lifecycle callback, and
 * each of them calls applyFromCallback. That call builds one FrameLayout holding 32 plain child
 * views and asks it to collect its children for accessibility into a list. The layout and the list
 * are created once, kept in cachedChildren, and reused by every later call. After the first thrown
 * error, workaroundApplied stays set and later calls do nothing. Detach events that arrive on
 * other threads are posted to the main handler, so the view work always runs on the main thread.
 */
package app.viewfix

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.attach.ProviderHolder
import app.attach.ViewDetachListener
import helpers.ActivityHelper
import helpers.ProxyHandlerFactory
import helpers.ThreadUtils
import holder.EmptyHolder
import java.lang.reflect.Proxy
import pairs.PairFactory

@SuppressLint("NewApi")
object ViewAccessibilityFix {
    /**
     * This is set only in the catch block; once it is true, addPlaceholderChildren returns without
     * touching any views.
     */
    private var workaroundApplied = false
    /**
     * Holds the layout with its 32 children, paired with the list that it fills. It is created
     * lazily on the first successful call and then kept by this object.
     */
    private var cachedChildren: Pair<ViewGroup, ArrayList<View>>? = null

    @JvmStatic
    fun applyFromCallback(context: Application) {
        addPlaceholderChildren(context)
    }

    private fun addPlaceholderChildren(context: Application) {
        if (!workaroundApplied){
            try {
                if (cachedChildren == null){
                    cachedChildren = PairFactory.create(FrameLayout(context).apply {
                        for (i in 0 until 32){
                            addView(View(context))
                        }
                    }, ArrayList())
                }
                cachedChildren!!.let {
                    it.first.addChildrenForAccessibility(it.second)
                }
            } catch (e: Throwable) {
                EmptyHolder.instance.item
                // Stop trying after the first failure
                workaroundApplied = true
            }
        }
    }

    @JvmStatic
    fun install(context: Application) {
        // Only API 28 gets the listeners; on any other version install returns without registering
        // anything.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            return
        }

        ProviderHolder.getItems().add(ViewVisibilityListener(context))
        context.registerActivityLifecycleCallbacks(ActivityLifecycleProxy(context))
    }

    private class ViewVisibilityListener(val context: Application) : ViewDetachListener {
        override fun onViewRemoved(view: View) {
            if (ThreadUtils.isMainThread()) {
                ViewAccessibilityFix.applyFromCallback(context)
            } else {
                ThreadUtils.mainHandler().post {
                    ViewAccessibilityFix.applyFromCallback(context)
                }
            }
        }
    }

    private class ActivityLifecycleProxy(val context: Application) : Application.ActivityLifecycleCallbacks {
        /**
         * Every callback except onActivityCreated is forwarded to this dynamic proxy, whose
         * handling comes from ProxyHandlerFactory.create().
         */
        private val proxy: Application.ActivityLifecycleCallbacks = Proxy.newProxyInstance(
                Application.ActivityLifecycleCallbacks::class.java.classLoader,
                arrayOf(Application.ActivityLifecycleCallbacks::class.java),
                ProxyHandlerFactory.create()) as Application.ActivityLifecycleCallbacks

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // The fix is handed to ActivityHelper.runAfterCreate instead of running directly
            // inside onActivityCreated.
            ActivityHelper.runAfterCreate(activity) { ViewAccessibilityFix.applyFromCallback(context) }
        }

        override fun onActivityStarted(activity: Activity) {
            proxy.onActivityStarted(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            proxy.onActivityResumed(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            proxy.onActivityPaused(activity)
        }

        override fun onActivityStopped(activity: Activity) {
            proxy.onActivityStopped(activity)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            proxy.onActivitySaveInstanceState(activity, outState)
        }

        override fun onActivityDestroyed(activity: Activity) {
            proxy.onActivityDestroyed(activity)
        }
    }
}
