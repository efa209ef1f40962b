/*
 * Sets up a Lottie view to play an animation from a URL and undoes that setup: loadUrl adds a
 * failure listener that hides the view, and resetView hides the view and clears its listeners,
 * animation and drawable.
 */
package app.badges3

import android.view.View
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView

object LottieViewHelper {

    fun resetView(view: LottieAnimationView?) {
        view?.apply {
            visibility = View.GONE
            setOnClickListener(null)
            cancelAnimation()
            setImageDrawable(null)
            setFailureListener(null)
        }
    }

    fun loadUrl(view: LottieAnimationView, url: String?) {
        view.apply {
            setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    android.R.color.transparent
                )
            )
            // Set before the URL is given, so a failed load hides the badge instead of leaving it
            // shown.
            setFailureListener { ex: Throwable -> hideOnFailure(view, ex) }
            setAnimationFromUrl(url)
            visibility = View.VISIBLE
            playAnimation()
        }
    }

    private fun hideOnFailure(badgeView: LottieAnimationView, ignored: Throwable) {
        badgeView.visibility = View.GONE
    }
}
