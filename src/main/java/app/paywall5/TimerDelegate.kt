/*
 * Shows a countdown row: the labels come from the item, and a coroutine updates the hours, minutes
 * and seconds views once a second, starting from the item's whole hours. The single timerJob field
 * tracks the latest countdown for all holders, and each bind cancels it before launching a new
 * one. An attach-state listener, kept in the hours view's tag, pauses the countdown when the row
 * detaches and restarts it from the remaining seconds when it reattaches, but only while that
 * bind's job is still the current one.
 */
package app.paywall5

import ads.state.AdStateProvider
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.telralio.subscriptions.paywall.impl.R
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import subscription.ui.items.TimerAdapterItemLto as TimerAdapterItem
import java.util.concurrent.TimeUnit

object TimerDelegate {

    // Shared by all timer items, so only one countdown runs at a time
    private var timerJob: Job? = null

    /**
     * Only fallbackState of the provider is read; it becomes the context of each countdown's
     * CoroutineScope.
     */
    fun createTimerDelegate(
        coroutinesDispatchersProvider: AdStateProvider
    ): AdapterDelegate<TimerAdapterItem> =
        AdapterDelegateImpl<TimerAdapterItem>(
            layoutId = R.layout.item_paywall_timer,
            matcher = TimerItemMatcher,
            initializer = { initView(coroutinesDispatchersProvider, it) },
            inflater = TimerItemInflater
        )

    private fun initView(
        coroutinesDispatchersProvider: AdStateProvider,
        holder: DelegateViewHolder<TimerAdapterItem>
    ) {
        val timerTextStyleH = holder.findViewById<TextView>(R.id.timer_hours_label)
        val timerTextStyleM = holder.findViewById<TextView>(R.id.timer_minutes_label)
        val timerTextStyleS = holder.findViewById<TextView>(R.id.timer_seconds_label)

        val timerStyleH = holder.findViewById<TextView>(R.id.timer_hours)
        val timerStyleM = holder.findViewById<TextView>(R.id.timer_minutes)
        val timerStyleS = holder.findViewById<TextView>(R.id.timer_seconds)

        holder.onPayloads {
            bindItem(
                timerTextStyleH,
                holder,
                timerTextStyleM,
                timerTextStyleS,
                coroutinesDispatchersProvider,
                timerStyleH,
                timerStyleM,
                timerStyleS,
                it
            )
        }
    }

    private fun bindItem(
        timerTextStyleH: TextView,
        holder: DelegateViewHolder<TimerAdapterItem>,
        timerTextStyleM: TextView,
        timerTextStyleS: TextView,
        coroutinesDispatchersProvider: AdStateProvider,
        timerStyleH: TextView,
        timerStyleM: TextView,
        timerStyleS: TextView,
        payloads: List<Any>
    ) {
        val item = holder.item

        // Cancelling first stops a countdown left by any earlier bind, in this holder or another,
        // before this one starts.
        timerJob?.cancel()
        timerTextStyleH.text = item.timerTextHours
        timerTextStyleM.text = item.timerTextMinutes
        timerTextStyleS.text = item.timerTextSeconds

        // Only whole hours count; for example, timeH 2 gives 7200 seconds, first shown as
        // 02:00:00.
        var totalSeconds = item.timeH * 3600L

        // A fresh scope is made on every bind, and only the jobs launched in it are ever
        // cancelled.
        val scope = CoroutineScope(coroutinesDispatchersProvider.fallbackState)
        // Kept as a local function so the attach listener can restart the loop; it closes over
        // totalSeconds, so a restart continues from the remaining time.
        fun launchCountdown(): Job = scope.launch {

            // Zero is included, so 00:00:00 stays for one second before the job ends; for example,
            // 7199 seconds shows 01:59:59 (toHours 1, toMinutes 119 mod 60 is 59, seconds 59).
            while (totalSeconds >= 0) {

                val hours = TimeUnit.SECONDS.toHours(totalSeconds)
                val minutes = TimeUnit.SECONDS.toMinutes(totalSeconds)
                val seconds = totalSeconds % 60

                // These writes touch views from inside the coroutine, so fallbackState must
                // dispatch on the Android main thread.
                timerStyleH.text = String.format("%02d", hours)
                timerStyleM.text = String.format("%02d", minutes % 60L)
                timerStyleS.text = String.format("%02d", seconds)

                // A cancellation during delay stops the loop before the decrement, so a resumed
                // loop first redraws the same second.
                delay(1000)

                totalSeconds--
            }
        }
        // ownJob is a var so the listener can replace it after a restart and keep comparing
        // timerJob with the current job.
        var ownJob = launchCountdown()
        timerJob = ownJob

        // The countdown pauses while the row is detached and resumes from the remaining time
        // when it is attached again.
        (timerStyleH.tag as? View.OnAttachStateChangeListener)
            ?.let { timerStyleH.removeOnAttachStateChangeListener(it) }
        // Replaces the listener removed from the tag just above, so repeated binds do not stack
        // listeners on the same view.
        val attachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Restarts only if no later bind has taken over timerJob and this job is not
                // running; a finished countdown relaunches but exits at once, because totalSeconds
                // is below zero.
                if (timerJob === ownJob && !ownJob.isActive) {
                    ownJob = launchCountdown()
                    timerJob = ownJob
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Cancels only while this bind owns timerJob, so detaching an older row never
                // stops another row's countdown; timerJob keeps pointing at the cancelled job so
                // reattach can resume it.
                if (timerJob === ownJob) ownJob.cancel()
            }
        }
        timerStyleH.addOnAttachStateChangeListener(attachListener)
        // The tag holds the listener so the next bind of this view can find and remove it.
        timerStyleH.tag = attachListener
    }

    private object TimerItemMatcher : Function2<ListItem, Int, Boolean> {
        override fun invoke(item: ListItem, viewHolderType: Int): Boolean =
            item is TimerAdapterItem
    }

    private object TimerItemInflater : Function2<ViewGroup, Int, View> {
        override fun invoke(parent: ViewGroup, layoutId: Int): View =
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }
}
