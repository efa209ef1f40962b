/*
 * Shows remaining time as zero-padded minutes and seconds, revealing its container on the first
 * update.
 */
package app.countdown

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.rtb.sdk.R

class TimerView(context: Context) : CountdownView(context) {

    @JvmField
    var timeText: TextView? = null
    @JvmField
    var container: RelativeLayout? = null

    init {
        init(context)
    }

    override fun update(passed: Long, total: Long) {
        if (container!!.visibility == View.GONE)
            container!!.visibility = View.VISIBLE
        // Example: total 125000, passed 0 gives 126 seconds, so 2 minutes and 6 seconds, shown as
        // 02:06; minutes above 99 print all their digits.
        val secondsLeft = (total - passed) / 1000 + 1
        val minutesText = (secondsLeft / 60).let { if (it < 10) "0$it" else "$it" }
        val secondsText = (secondsLeft % 60).let { if (it < 10) "0$it" else "$it" }
        timeText!!.text = "$minutesText:$secondsText"
    }

    fun init(context: Context) {
        val v = inflate(context, R.layout.d, this)
        timeText = v.findViewById(R.id.h)
        container = v.findViewById(R.id.f)
    }
}
