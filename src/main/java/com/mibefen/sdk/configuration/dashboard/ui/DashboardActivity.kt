/*
 * Shows a dashboard for one ad SDK. `start` launches the screen with the SDK's id as an extra, and
 * `onCreate` passes that selection to the view model and attaches the sections adapter to the
 * list. While the screen is started, a coroutine feeds each emitted section list into the adapter;
 * it is launched in `onStart` and cancelled in `onStop`.
 */
package com.mibefen.sdk.configuration.dashboard.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mibefen.sdk.R
import com.mibefen.sdk.engine.AdSdk
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import p.haeg.adapters.CoroutineHolder
import p.haeg.adapters.DashboardViewModel
import p.haeg.adapters.SectionsAdapter

class DashboardActivity : Activity() {
    private val viewModel by lazy { DashboardViewModel() }
    private val adapter by lazy { SectionsAdapter() }
    private var job: Job? = null
    private val doneButton by lazy { findViewById<TextView>(R.id.btn_done) }
    private val sections by lazy { findViewById<RecyclerView>(R.id.rv_sections) }

    companion object {
        private const val MEDIATION = "MEDIATION"

        fun start(context: Context, mediation: AdSdk) {
            val intent = Intent(context, DashboardActivity::class.java).apply {
                putExtra(MEDIATION, mediation.id)
                // This flag lets `start` be called with a non-Activity context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBar?.hide()
        setContentView(R.layout.activity_dashboard)
        // If the extra is absent, -1 is passed to `AdSdk.valueFrom`. The selection is set before
        // `initialize` runs.
        viewModel.setSelectedAdSdk(AdSdk.valueFrom(intent?.getIntExtra(MEDIATION, -1)))
        viewModel.initialize()
        setupViews()
    }

    private fun setupViews() {
        doneButton?.setOnClickListener {
            finish()
        }

        sections?.let {
            it.adapter = adapter
        }
    }

    override fun onStart() {
        super.onStart()
        setupObservers()
    }

    override fun onStop() {
        super.onStop()
        job?.cancel()
    }

    private fun setupObservers() {
        // The job is replaced on every `onStart`, so `onStop` cancels only the latest collector.
        job = CoroutineHolder.mainScope.launch {
            // `collectLatest` abandons an unfinished update when a newer list arrives.
            viewModel.sections.collectLatest {
                adapter.updateItems(it)
            }
        }
    }
}
