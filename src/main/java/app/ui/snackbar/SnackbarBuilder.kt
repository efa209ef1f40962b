package app.ui.snackbar

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar

/**
 * Snackbar builder.
 *
 */
class SnackbarBuilder(context: Context) {

    /**
     * Keeps the application context so the builder never holds an Activity alive.
     */
    private val context: Context = context.applicationContext
    private var text: String? = null
    /**
     * Stays NO_DURATION until setDuration is called, which makes show() fall back to LENGTH_LONG.
     */
    private var duration: Int = NO_DURATION
    private var actionText: String? = null
    private var actionListener: View.OnClickListener? = null
    /**
     * Zero means unset for all three colors, so a fully transparent color can never be applied.
     */
    private var backgroundColor: Int = 0
    private var textColor: Int = 0
    private var actionTextColor: Int = 0
    private var callback: Snackbar.Callback? = null
    private var bottomPadding: Int = 0

    /**
     * Sets snackbar text.
     *
     * @param text snackbar text to display.
     */
    fun setText(text: String?): SnackbarBuilder {
        this.text = text
        return this
    }

    /**
     * Sets the duration of the snackbar before it will be dismissed automatically.
     *
     * @param duration how long to display the snackbar, in milliseconds.
     */
    fun setDuration(duration: Int): SnackbarBuilder {
        this.duration = duration
        return this
    }

    /**
     * Sets the background color of the snackbar.
     *
     * @param backgroundColor to adjust the snackbar background to.
     */
    fun setBackgroundColor(backgroundColor: Int): SnackbarBuilder {
        this.backgroundColor = backgroundColor
        return this
    }

    /**
     * Sets the color of the snackbar text.
     *
     * @param textColor to adjust the snackbar text to.
     */
    fun setTextColor(textColor: Int): SnackbarBuilder {
        this.textColor = textColor
        return this
    }

    /**
     * Sets the color of the snackbar action text.
     *
     * @param actionTextColor to adjust the snackbar text to.
     */
    fun setActionTextColor(actionTextColor: Int): SnackbarBuilder {
        this.actionTextColor = actionTextColor
        return this
    }

    /**
     * Sets the fixed bottom padding of the snackbar
     *
     * @param bottomPadding to adjust the snackbar bottom padding to.
     */
    fun setBottomPadding(bottomPadding: Int): SnackbarBuilder {
        this.bottomPadding = bottomPadding
        return this
    }

    /**
     * Sets a callback to be called when the Snackbar is shown or dismissed.
     */
    fun setCallback(callback: Snackbar.Callback?): SnackbarBuilder {
        this.callback = callback
        return this
    }

    /**
     * Creates a snackbar with specified attributes.
     *
     * @return created `Snackbar`.
     */
    fun show(
        view: View?,
        anchorView: View?
    ): Snackbar {
        // The fallback is written into the field, so later show() calls on this builder reuse
        // LENGTH_LONG.
        if (!hasDuration()) {
            duration = Snackbar.LENGTH_LONG
        }
        // view and text must both be set, or this throws NullPointerException.
        val snackbar = Snackbar.make(view!!, text!!, duration)
        snackbar.addCallback(callback)
        if (anchorView != null) {
            snackbar.setAnchorView(anchorView)
        }
        val snackBarView = snackbar.view

        // The action and its color apply only for non-empty actionText; null counts as empty.
        if (!TextUtils.isEmpty(actionText)) {
            snackbar.setAction(actionText, actionListener)
            if (hasActionTextColor()) {
                snackbar.setActionTextColor(actionTextColor)
            }
        }
        // Replaces every padding side: left, top and right become 0, and bottom defaults to 0.
        snackBarView.setPadding(0, 0, 0, bottomPadding)

        if (hasBackgroundColor()) {
            snackBarView.setBackgroundColor(backgroundColor)
        }
        if (hasTextColor()) {
            val snackbarText = snackBarView
                .findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            snackbarText.setTextColor(textColor)
            // The three-line limit is applied only when a text color has been set.
            snackbarText.maxLines = 3
        }
        return snackbar
    }

    fun hasActionTextColor(): Boolean = actionTextColor != 0

    fun hasBackgroundColor(): Boolean = backgroundColor != 0

    fun hasDuration(): Boolean = duration != NO_DURATION

    fun hasTextColor(): Boolean = textColor != 0

    companion object {
        // Marks that no duration has been set yet
        private const val NO_DURATION = -100
    }
}
