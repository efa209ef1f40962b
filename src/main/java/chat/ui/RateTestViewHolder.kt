/*
 * Drives a test panel that emits increasing tick numbers as strings into tickSubject, at a rate
 * chosen on a seek bar. Each startTicking creates a new run token and an interval subscription.
 * Ticks check that token under this holder's lock, so ticks from a stopped or replaced run are
 * dropped. stopTicking clears the token, disposes the intervals and resets the count, and unbind
 * stops ticking before dropping the view references.
 */
package chat.ui

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import io.reactivex.rxjava3.kotlin.addTo
import co.briroto.x.R
import logging.ErrorLogger
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.disposables.CompositeDisposable
import ui.view.base.ViewHolderBase

class RateTestViewHolder(view: View) : ViewHolderBase(view) {
    var rate = 1 // msgs per second
    private var tickCount: Int = 0
    private var tickSubject = PublishSubject.create<String>()

    private val subscriptions = CompositeDisposable()

    /**
     * Read each time ticking starts: rate 4 gives 250 ms and rate 3 gives 333 ms. Rate 0 gives
     * Infinity, which toLong turns into Long.MAX_VALUE.
     */
    private val tickIntervalMs: Long
        get() = ((1.0f/rate) * 1000).toLong()

    private var rateRunning: Boolean = false

    // Identifies the current ticking run; guarded by this holder's lock.
    private var tickRun: Any? = null


    private val letters = "abcdefghijklmnopqrstuvwxyz"
    private val digits = "0123456789"


    var rateText: TextView? = null
    private var rateSeekBar: SeekBar? = null
    private var startButton: Button? = null
    private var stopButton: Button? = null

    private var closeButton: ImageView? = null

    private var testChatContainer: View? = null

    init {
        rateText = view.findViewById(R.id.tvRate)
        rateSeekBar = view.findViewById(R.id.sbRate)
        startButton = view.findViewById(R.id.btnStart)
        stopButton = view.findViewById(R.id.btnStop)
        closeButton = view.findViewById(R.id.ivClose)
        testChatContainer = view.findViewById(R.id.testChatContainer)

        rateText?.text = "Rate per second: $rate"
        rateSeekBar?.max = 5

        rateSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                ErrorLogger.log("Progress: $progress")
                // The bar runs from 0 to 5. A change while ticking restarts it so the new interval
                // takes effect.
                rate = progress
                rateText?.text = "Rate per second: $progress"
                if (rateRunning) {
                    stopTicking()
                    startTicking()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        startButton?.setOnClickListener {
            startTicking()
        }

        stopButton?.setOnClickListener {
            stopTicking()
        }

        closeButton?.setOnClickListener {
            testChatContainer?.visibility = View.GONE
        }
    }

    fun startTicking() {
        rateRunning = true
        val run = Any()
        synchronized(this) { tickRun = run }
        // interval emits on RxJava's computation scheduler by default, so the tick body runs off
        // the main thread and touches tickRun and tickCount only under the lock. Calling this
        // twice without stopping leaves the older interval subscribed, but its ticks no longer
        // match tickRun.
        Observable.interval(tickIntervalMs, TimeUnit.MILLISECONDS)
            .map { Any() }
            .subscribe {
                val text = synchronized(this) {
                    if (tickRun !== run) null else {
                        tickCount++
                        tickCount.toString()
                    }
                }
                if (text != null) tickSubject.onNext(text)
            }
            .addTo(subscriptions)
    }

    fun stopTicking() {
        rateRunning = false
        synchronized(this) {
            tickRun = null
            subscriptions.clear()
            // Reset under the lock, so the first tick of the next run is 1.
            tickCount = 0
        }
    }

    override fun unbind() {
        stopTicking()
        rateText = null
        rateSeekBar = null
        startButton = null
        stopButton = null
        closeButton = null
        testChatContainer = null
    }
}
