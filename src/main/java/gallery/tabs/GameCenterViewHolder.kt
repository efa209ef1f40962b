/*
 * Binds a toolbar row's views: a game center entry, a shuffle channel icon, a subscription badge
 * and an unread counter, each shown or hidden and given a tap callback by its own bind method. The
 * badge title's text is painted with a three-color horizontal gradient as wide as the title's
 * measured width. The shader is applied at once when the title is already laid out, and otherwise
 * waits for its next layout pass. Some views are looked up at construction and some on first use;
 * unbind clears the click listeners on the game center container, the shuffle icon and the badge
 * container.
 */
package gallery.tabs

import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.features.profile.SubscriptionBadgeState
import app.gif.DateFormatter
import app.util2.lazyNone
import co.briroto.x.R
import views.setVisible
import ui.view.base.ViewHolderBase

class GameCenterViewHolder(view: View) : ViewHolderBase(view) {

    /**
     * Lookups are nullable, so a layout without one of these ids gives null and every `?.` call on
     * that view is skipped.
     */
    private val shuffleChannelIcon: ImageView? = view.findViewById(R.id.imageViewShuffleChannel)

    private val premiumTitleContainer: View? = view.findViewById(R.id.premiumTitleColored)
    private val premiumTitle: TextView? = view.findViewById(R.id.tvPremiumTitle)
    private val premiumTitleIcon: ImageView? = view.findViewById(R.id.ivPremiumTitleIcon)
    private val premiumTrialTitle: View? = view.findViewById(R.id.premiumTrialTitleColored)

    /**
     * Colors are resolved once per holder from the view's context, and their order pairs index by
     * index with gradientPositions.
     */
    private val gradientColorsRes = intArrayOf(
        view.context.getColor(R.color.color_premium_gradient_1),
        view.context.getColor(R.color.color_premium_gradient_2),
        view.context.getColor(R.color.color_premium_gradient_3)
    )

    /**
     * Stops at the start, middle and end; this array must stay the same length as
     * gradientColorsRes, because LinearGradient rejects mismatched arrays.
     */
    private val gradientPositions = floatArrayOf(0f, 0.5f, 1f)

    /**
     * The gradient runs horizontally from x = 0 to textWidth. For width 200, color 1 is at x 0,
     * color 2 at 100 and color 3 at 200. With MIRROR, x 300 reflects back to color 2.
     */
    private fun buildGradient(textWidth: Float): LinearGradient {
        return LinearGradient(
            0f, 0f,
            textWidth, 0f,
            gradientColorsRes,
            gradientPositions,
            Shader.TileMode.MIRROR
        )
    }

    /**
     * These views are found on first access rather than at construction.
     */
    private val gameCenterContainer by lazyNone { view.findViewById<ViewGroup?>(R.id.containerGameCenter) }
    private val gameCenterIcon by lazyNone { view.findViewById<ImageView?>(R.id.imageViewGameCenter) }
    private val gameCenterTitle by lazyNone { view.findViewById<TextView?>(R.id.textViewGameCenter) }

    /**
     * Unlike the other lookups this one is typed non-null, so bindFeaturedCounter assumes the
     * layout has this id.
     */
    private val unreadCounter by lazyNone { view.findViewById<TextView>(R.id.unreadContentCounter) }

    init {
        // The gradient needs the measured title width, so wait for layout if it hasn't happened yet
        premiumTitle?.run {
            // A laid-out view with no pending layout already has its final width, so the shader
            // can be built now; otherwise width may be 0 or stale.
            if (isLaidOut && !isLayoutRequested) {
                paint.shader = buildGradient(width.toFloat())
            } else {
                val target = this
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // Removing the listener first makes it fire once, so later layouts don't
                        // rebuild the shader again and again.
                        v.removeOnLayoutChangeListener(this)
                        target.paint.shader = buildGradient(target.width.toFloat())
                    }
                })
            }
        }
    }

    override fun unbind() {
        gameCenterContainer?.setOnClickListener(null)
        shuffleChannelIcon?.setOnClickListener(null)
        premiumTitleContainer?.setOnClickListener(null)
    }

    fun bindGameCenter(
        onClick: () -> Unit,
        isImgVisible: Boolean,
        isTitleVisible: Boolean
    ) {
        // Icon and container share isImgVisible, while the title's visibility is set on its own.
        gameCenterIcon?.visibility = if (isImgVisible) View.VISIBLE else View.GONE
        gameCenterContainer?.visibility = if (isImgVisible) View.VISIBLE else View.GONE
        gameCenterTitle?.visibility = if (isTitleVisible) View.VISIBLE else View.GONE

        // The listener is attached even when the container is hidden, so it takes effect once the
        // container is shown.
        gameCenterContainer?.setOnClickListener { onClick() }
    }

    /**
     * Each badge state shows a different mix of views. Every branch except DisabledState also sets
     * or clears the title's gradient shader with the same laid-out-or-wait check used in init.
     */
    fun bindTitleStatus(onClick: () -> Unit, titleState: SubscriptionBadgeState) {
        when (titleState) {
            is SubscriptionBadgeState.TrialState -> {
                // The trial branch keeps the title's current text and shows the icon and the trial
                // view, which receives the tap callback.
                premiumTitle?.run {
                    if (isLaidOut && !isLayoutRequested) {
                        paint.shader = buildGradient(width.toFloat())
                    } else {
                        val target = this
                        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                v.removeOnLayoutChangeListener(this)
                                target.paint.shader = buildGradient(target.width.toFloat())
                            }
                        })
                    }
                }
                premiumTitleIcon?.visibility = View.VISIBLE
                premiumTrialTitle?.visibility =  View.VISIBLE
                premiumTrialTitle?.setOnClickListener {
                    onClick()
                }
            }

            is SubscriptionBadgeState.LtoState -> {
                // Text is set before the shader. If the new text triggers a layout request, the
                // deferred path builds the gradient from the width after that layout.
                premiumTitle?.text = titleState.title
                premiumTitle?.run {
                    if (isLaidOut && !isLayoutRequested) {
                        paint.shader = buildGradient(width.toFloat())
                    } else {
                        val target = this
                        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                v.removeOnLayoutChangeListener(this)
                                target.paint.shader = buildGradient(target.width.toFloat())
                            }
                        })
                    }
                }
                // For LTO the icon is hidden and the tap goes to the badge container instead of
                // the trial view.
                premiumTitleIcon?.visibility = View.GONE
                premiumTitleContainer?.visibility =  View.VISIBLE
                premiumTitleContainer?.setOnClickListener {
                    onClick()
                }
            }

            SubscriptionBadgeState.ColoredState -> {
                premiumTitle?.run {
                    if (isLaidOut && !isLayoutRequested) {
                        paint.shader = buildGradient(width.toFloat())
                    } else {
                        val target = this
                        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                v.removeOnLayoutChangeListener(this)
                                target.paint.shader = buildGradient(target.width.toFloat())
                            }
                        })
                    }
                }

                premiumTitleContainer?.visibility =  View.VISIBLE
                premiumTitle?.visibility =  View.VISIBLE
                premiumTitleContainer?.visibility = View.VISIBLE
                premiumTitleContainer?.setOnClickListener {
                    onClick()
                }
            }

            SubscriptionBadgeState.DefaultState -> {
                premiumTitle?.run {
                    if (isLaidOut && !isLayoutRequested) {
                        // Clearing the shader draws the title in the paint's plain color.
                        paint.shader = null
                    } else {
                        val target = this
                        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                v.removeOnLayoutChangeListener(this)
                                target.paint.shader = null
                            }
                        })
                    }
                }

                premiumTitleContainer?.visibility =  View.VISIBLE
                premiumTitle?.visibility =  View.VISIBLE
                premiumTitleContainer?.visibility = View.VISIBLE
                premiumTitleContainer?.setOnClickListener {
                    onClick()
                }
            }

            // Only the two containers are hidden here; the title's shader and earlier click
            // listeners are left as they were.
            SubscriptionBadgeState.DisabledState -> {
                premiumTitleContainer?.visibility =  View.GONE
                premiumTrialTitle?.visibility =  View.GONE
            }
        }
    }

    fun bindShuffleChannel(onClick: () -> Unit, isVisible: Boolean) {
        shuffleChannelIcon?.visibility = if (isVisible) View.VISIBLE else View.GONE
        // The listener is set whether or not the icon is visible.
        shuffleChannelIcon?.setOnClickListener { onClick() }
    }

    fun bindFeaturedCounter(featuredCounter: Int, isDotsEnabled: Boolean = false){
        unreadCounter.text = DateFormatter.formatCount(featuredCounter)
        // The counter shows only for a positive count with dots disabled: 5 with dots off shows, 5
        // with dots on hides, and 0 always hides.
        setVisible(arrayOf(unreadCounter), (featuredCounter > 0) && !isDotsEnabled)
    }
}
