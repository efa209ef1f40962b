/*
 * Draws a countdown as a progress bar plus a seconds counter. The bar is rotated -90 degrees about
 * its center once at construction, and its background is set lazily on the first update.
 */
package app.countdown

import android.content.Context
import android.view.animation.RotateAnimation
import android.widget.ProgressBar
import android.widget.TextView
import com.rtb.sdk.R

class SpinnerCountdownView(context: Context) : CountdownView(context) {

    @JvmField
    var initialized: Boolean = false
    @JvmField
    var progressBar: ProgressBar? = null
    @JvmField
    var counterText: TextView? = null

    init {
        init(context)
    }

    override fun update(passed: Long, total: Long) {
        // initialized makes the background drawable load only once, however often update runs.
        if (!initialized) {
            initialized = true
            progressBar!!.background = resources.getDrawable(R.drawable.a)
        }

        // Max and secondary progress both take the total, so the secondary track stays full while
        // progress follows elapsed time.
        progressBar!!.max = total.toInt()
        progressBar!!.secondaryProgress = total.toInt()
        progressBar!!.progress = passed.toInt()
        val secondsLeft = (total - passed) / 1000 + 1
        counterText!!.text = secondsLeft.toString()
    }

    fun init(context: Context) {
        val v = inflate(context, R.layout.b, this)
        progressBar = v.findViewById(R.id.g)
        counterText = v.findViewById(R.id.h)
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5 places the pivot at the view's
        // center; fillAfter keeps the rotated pose after the animation ends.
        val rotate = RotateAnimation(0F, -90F, 1, 0.5F, 1, 0.5F)
        rotate.fillAfter = true
        progressBar?.startAnimation(rotate)
    }
}
