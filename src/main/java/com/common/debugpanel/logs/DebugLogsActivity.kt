/*
 * Shows debug logs by inflating one root view and attaching two objects to it: a DebugLogsFragment
 * built from a logs provider and a logs config, and a DebugLogsPresenter built from a filters
 * provider. Both receive the launching intent's extras, or an empty Bundle when there are none. In
 * onDestroy they are detached in the reverse order of attaching, before super.onDestroy.
 */
package com.common.debugpanel.logs

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import co.briroto.x.R
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import app.debuglogs.ui.DebugLogsFragment
import app.debuglogs.ui.DebugLogsModule
import app.debuglogs.ui.DebugLogsPresenter

class DebugLogsActivity : AppCompatActivity() {

    private var logsPresenter: DebugLogsFragment? = null
    private var filterPresenter: DebugLogsPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflating with a null parent gives the single rootView reference that is passed to
        // setContentView, to both attach calls and to the insets setup.
        val rootView: View = layoutInflater.inflate(R.layout.activity_debug_logs, null, false)
        setContentView(rootView)
        logsPresenter = DebugLogsFragment(
            DebugLogsModule.createLogsProvider(this),
            DebugLogsModule.createLogsConfig()
        ).apply {
            attach(rootView, intent.extras ?: Bundle())
        }
        filterPresenter = DebugLogsPresenter(DebugLogsModule.createFiltersProvider(this)).apply {
            attach(rootView, intent.extras ?: Bundle())
        }
        // Pads the root for the navigation bar and adds a top margin for the status bar.
        Insetter.builder()
            .padding(windowInsetTypesOf(navigationBars = true))
            .margin(windowInsetTypesOf(statusBars = true))
            .applyToView(rootView)
    }

    override fun onDestroy() {
        filterPresenter?.detach()
        logsPresenter?.detach()
        super.onDestroy()
    }

    companion object
}
