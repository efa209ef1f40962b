/*
 * Runs the app's start screen by forwarding each lifecycle callback to a StartActivityController
 * delegate. On the way up, callbacks call super first and the delegate after. Pause, stop and
 * destroy call the delegate first, so the delegate acts while the framework still treats the
 * activity as live.
 */
package com.common.splash

import javax.inject.Inject
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.startup3.LifecycleActivity
import app.startup3.StartActivityController
import app.feed3.FeedTypeProvider
import app.core.LaunchTracker
import mobi.garlavel.app.GarlaVelActivity
import app.splash.DeepLinkRouter

class StartActivity : GarlaVelActivity() {
    @Inject
    lateinit var openSourceController: dagger.Lazy<LaunchTracker>

    @Inject
    lateinit var startIntentHandler: dagger.Lazy<DeepLinkRouter>

    @Inject
    lateinit var rootMenuItemProvider: dagger.Lazy<FeedTypeProvider>

    private var delegate: LifecycleActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // attach comes before super.onCreate, and create follows it with the same bundle.
        delegate = StartActivityController(this).apply { attach() }
        super.onCreate(savedInstanceState)
        delegate!!.create(savedInstanceState)
    }

    override fun onDestroy() {
        // The delegate is destroyed, then detached, and the field is nulled so no later callback
        // reuses the controller.
        delegate!!.destroy()
        delegate!!.detach()
        delegate = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        delegate!!.newIntent(intent)
    }

    override fun onPause() {
        delegate!!.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        delegate!!.resume()
    }

    override fun onStart() {
        super.onStart()
        delegate!!.start()
    }

    override fun onStop() {
        delegate!!.stop()
        super.onStop()
    }

    // Orientation requests are ignored on API 26
    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Only level 26 exactly is skipped. Level 27 and above reach the framework.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            super.setRequestedOrientation(requestedOrientation)
        }
    }
}
