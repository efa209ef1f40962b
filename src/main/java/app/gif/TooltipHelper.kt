/*
 * Schedules tooltips on a main-looper Handler and shows them through the object returned by
 * ErrorTracker.getRestLogger(), attaching the optional anchor to its config first. Every public
 * show call first clears all callbacks this handler still holds, so only the latest request
 * survives its delay. The container variants require a non-null container.
 */
package app.gif

import javax.inject.Inject
import android.os.Handler
import android.app.Activity
import android.os.Looper
import android.view.View
import app.errorreport.ErrorTracker
import app.logging.SoftAssertions

class TooltipHelper @Inject constructor() {
    private val handler: Handler = Handler(Looper.getMainLooper())

    private fun postReplacing(notificationTask: Runnable, delay: Long) {
        // Clearing with a null token drops every pending tooltip of this instance, so a later call
        // replaces an earlier one even when its delay is longer.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(notificationTask, delay)
    }

    private fun showResourceTooltip(anchor: View?, activity: Activity, textId: Int) {
        ErrorTracker.getRestLogger().run {
            // The anchor is written to the logger's config when the posted task runs, not when the
            // request is made.
            config.anchor.attachTo(anchor)
            showResource(activity, textId, 0)
        }
    }

    private fun showTextTooltip(anchor: View?, activity: Activity, text: String) {
        ErrorTracker.getRestLogger().run {
            config.anchor.attachTo(anchor)
            showText(activity, text, 0)
        }
    }

    private fun showResourceInContainerTooltip(anchor: View?, container: View, textId: Int) {
        ErrorTracker.getRestLogger().run {
            config.anchor.attachTo(anchor)
            showResourceInContainer(container, textId, 0)
        }
    }

    private fun showTextInContainerTooltip(anchor: View?, container: View, text: String) {
        ErrorTracker.getRestLogger().run {
            config.anchor.attachTo(anchor)
            showTextInContainer(container, text, 0)
        }
    }

    /**
     * Drops only the tooltips still waiting on this handler; a tooltip already shown is not
     * touched here.
     */
    fun cancelPending() {
        handler.removeCallbacksAndMessages(null)
    }

    fun showResource(activity: Activity, textId: Int, delay: Long = 0L, anchor: View? = null) {
        postReplacing({ showResourceTooltip(anchor, activity, textId) }, delay)
    }

    fun showText(activity: Activity, text: String, delay: Long) {
        showTextAt(activity, text, delay)
    }

    fun showTextAt(activity: Activity, text: String, delay: Long = 0L, anchor: View? = null) {
        postReplacing({ showTextTooltip(anchor, activity, text) }, delay)
    }

    fun showInContainer(view: View?, textId: Int) {
        showResourceInContainer(view, textId)
    }

    fun showResourceInContainer(container: View?, textId: Int, delay: Long = 0L, anchor: View? = null) {
        // A null container reports a soft failure and posts nothing, leaving any pending tooltip
        // in place.
        if (container == null) {
            SoftAssertions.fail("container view must not be null")
        } else {
            postReplacing({ showResourceInContainerTooltip(anchor, container, textId) }, delay)
        }
    }

    fun showTextInContainer(container: View?, text: String, delay: Long = 0L, anchor: View? = null) {
        if (container == null) {
            SoftAssertions.fail("container view must not be null")
        } else {
            postReplacing({ showTextInContainerTooltip(anchor, container, text) }, delay)
        }
    }
}
