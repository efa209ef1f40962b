/*
 * Shows a two-line skip prompt counting down whole seconds, revealing its container on the first
 * update.
 */
package app.countdown

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.rtb.sdk.R

class SkipAdView(context: Context) : CountdownView(context) {

    @JvmField
    var messageText: TextView? = null
    @JvmField
    var container: RelativeLayout? = null

    init {
        init(context)
    }

    override fun update(passed: Long, total: Long) {
        if (container!!.visibility == View.GONE)
            container!!.visibility = View.VISIBLE

        // Adding one rounds up: total 5000, passed 1200 gives 3800 / 1000 = 3, shown as 4s; passed
        // equal to total still shows 1s.
        val secondsLeft = (total - passed) / 1000 + 1
        messageText!!.text = """
            You can skip
            ad in ${secondsLeft}s
            """.trimIndent()
    }

    fun init(context: Context) {
        val v = inflate(context, R.layout.c, this)
        messageText = v.findViewById(R.id.h)
        container = v.findViewById(R.id.e)
    }
}
