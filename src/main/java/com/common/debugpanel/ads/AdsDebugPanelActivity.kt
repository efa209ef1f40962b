/*
 * Runs a debug panel screen that fills a DebugView with modules from the injected provider and
 * passes the activity's start, resume, pause and stop calls on to that view. The same debugModules
 * holder is read in setupDebugView to register the modules, in onDestroy to call onClosed on each
 * module, and in shutdownApp to call onDisabled on each module before the process exits. Injection
 * must set debugModulesProvider before onCreate reaches setupDebugView, because that is where the
 * module list is first read. Tapping the action view ends the whole process, not only this screen.
 */
package com.common.debugpanel.ads

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import co.briroto.x.R
import debug.DebugModulesProvider
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import io.palaima.debugdrawer.view.DebugView
import javax.inject.Inject
import kotlin.system.exitProcess
import mobi.garlavel.app.GarlaVelActivity
import ads.debug.DefaultAdListener
import app.util2.lazyNone

class AdsDebugPanelActivity : GarlaVelActivity() {

    private var debugView: DebugView? = null
    private var debugPanelRoot: View? = null
    private var toolbar: Toolbar? = null
    private var actionView: TextView? = null

    /**
     * The lambda reads the lateinit debugModulesProvider, so value must not be read before
     * injection has run, or the lateinit read will throw.
     */
    private val debugModules = lazyNone { debugModulesProvider.getModules() }

    @Inject
    lateinit var debugModulesProvider: DebugModulesProvider

    private fun setupDebugView() {
        // Spreads the module list into the vararg modules call, so every module from the provider
        // is registered on the view.
        debugView!!.modules(*debugModules.value.toTypedArray())
    }

    private fun setupToolbar() {
        val toolbar = this.toolbar!!
        setSupportActionBar(toolbar)
        val supportActionBar = this.supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true)
            supportActionBar.setDisplayShowHomeEnabled(true)
            supportActionBar.setDisplayShowTitleEnabled(false)
        }
        this.toolbar!!.setTitle(R.string.notification_ads_debug_panel_name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ads_debug_panel_view)
        debugView = findViewById(R.id.debug_view)
        debugPanelRoot = findViewById(R.id.debug_panel_root)
        toolbar = findViewById(R.id.toolbar)
        actionView = findViewById<TextView>(R.id.action_view).apply {
            setOnClickListener { shutdownApp() }
        }
        setupToolbar()
        setupDebugView()
        // SCREEN_ORIENTATION_SENSOR lets the panel rotate with the device instead of keeping one
        // fixed orientation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        debugView?.setBackgroundColor(resources.getColor(R.color.gray_1000))
        // The root gets bottom padding for the navigation bar and a top margin for the status bar,
        // so the content stays clear of both system bars.
        debugPanelRoot?.let { root ->
            Insetter.builder()
                .padding(windowInsetTypesOf(navigationBars = true))
                .margin(windowInsetTypesOf(statusBars = true))
                .applyToView(root)
        }

    }

    override fun onDestroy() {
        actionView!!.setOnClickListener(null)
        debugView = null
        toolbar = null
        actionView = null
        // Each module gets onClosed when the screen is destroyed; shutdownApp calls onDisabled
        // instead.
        debugModules.value.forEach {
            it.onClosed()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The debug view is started and resumed after super, and paused and stopped before super,
        // mirroring the activity's own lifecycle order.
        debugView!!.onResume()
    }

    override fun onPause() {
        debugView!!.onPause()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        debugView!!.onStart()
    }

    override fun onStop() {
        debugView!!.onStop()
        super.onStop()
    }

    private fun shutdownApp() {
        // Every module's onDisabled() has to run first: exitProcess(0) ends the process, so nothing after
        // it runs.
        debugModules.value.forEach { module: DefaultAdListener -> module.onDisabled() }
        exitProcess(0)
    }
}
