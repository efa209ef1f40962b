/*
 * Delays inflating a ViewStub until one of its views is first requested. Every view getter calls
 * inflate, which inflates the stub once, caches the child views and attaches any stored listeners.
 * Listeners set after inflation are only stored; they are not attached to the views that already
 * exist.
 */
package app.comments.view

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import co.briroto.x.R
import mobi.garlavel.view.progress.DelayedProgressBar

class LazyContentHolder(private val contentViewStub: ViewStub) {

    private var rootView: View? = null
    private var imageView: ImageView? = null
    private var playView: ImageView? = null
    private var progressBar: DelayedProgressBar? = null
    private var reloadBackgroundView: View? = null
    private var reloadView: View? = null
    /**
     * Guards against inflating twice. After the first inflate the stub has left the view hierarchy
     * and cannot be inflated again.
     */
    private var inflated = false
    private var clickListener: View.OnClickListener? = null
    private var retryClickListener: View.OnClickListener? = null
    private var longClickListener: View.OnLongClickListener? = null

    private fun inflate() {
        if (!inflated) {
            val view = contentViewStub.inflate()
            imageView = view.findViewById(R.id.meme)
            playView = view.findViewById(R.id.play)
            progressBar = view.findViewById(R.id.progressBar)
            reloadView = view.findViewById(R.id.reloadAttachmentContent)
            reloadBackgroundView =
                view.findViewById(R.id.reloadAttachmentContentBackground)
            rootView = view
            // Set before the listeners are attached. The getRootView and getReloadView calls below
            // call inflate again, and with the flag set they return the cached views instead.
            inflated = true

            if (clickListener != null) {
                getRootView()!!.setOnClickListener(clickListener)
            }

            if (longClickListener != null) {
                getRootView()!!.setOnLongClickListener(longClickListener)
            }

            // The retry listener goes on both the reload icon and its background, so a tap on
            // either one retries.
            if (retryClickListener != null) {
                // Throws if the inflated layout lacks these reload views.
                getReloadView()!!.setOnClickListener(retryClickListener)
                getReloadBackgroundView()!!.setOnClickListener(retryClickListener)
            }
        }
    }

    fun getRootView(): View? {
        inflate()
        return rootView
    }

    fun getImageView(): ImageView? {
        inflate()
        return imageView
    }

    /**
     * Does not inflate, so callers can check the state without forcing inflation.
     */
    fun isInflated(): Boolean {
        return inflated
    }

    fun getPlayView(): ImageView? {
        inflate()
        return playView
    }

    fun getProgressBar(): DelayedProgressBar? {
        inflate()
        return progressBar
    }

    fun getReloadBackgroundView(): View? {
        inflate()
        return reloadBackgroundView
    }

    fun getReloadView(): View? {
        inflate()
        return reloadView
    }

    fun hide() {
        // Does nothing before inflation, so hiding never inflates content just to make it gone.
        if (inflated) {
            getRootView()?.visibility = View.GONE
        }
    }

    /**
     * Only stored here; it is attached during inflation.
     */
    fun setOnClickListener(clickListener: View.OnClickListener) {
        this.clickListener = clickListener
    }

    fun setOnLongClickListener(longClickListener: View.OnLongClickListener) {
        this.longClickListener = longClickListener
    }

    fun setOnRetryClickListener(retryClickListener: View.OnClickListener) {
        this.retryClickListener = retryClickListener
    }
}
