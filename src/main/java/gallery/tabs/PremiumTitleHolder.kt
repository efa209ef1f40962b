/*
 * Binds a premium badge row in a tab header: a game-center entry, plus a premium title whose look
 * follows a SubscriptionBadgeState. Each view is looked up by id and may be absent, so every
 * access is null-safe and a missing view is skipped. The title texts get a horizontal three-color
 * gradient shader sized to their measured width. When a view has not been laid out yet, a one-shot
 * layout listener applies the shader after the next layout pass. setupGameCenter and
 * bindTitleStatus attach click listeners, and unbind clears the container's and the colored title
 * row's listeners before the base unbind runs.
 */
package gallery.tabs

import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import co.briroto.x.R
import ui.view.base.ViewHolderBase
import app.features.profile.SubscriptionBadgeState
import app.util2.lazyNone

open class PremiumTitleHolder(view: View) : ViewHolderBase(view) {
    /**
     * The game-center container and image are found on first access through lazyNone and then
     * reused; both stay null if the layout lacks those ids.
     */
    private val gameCenterContainer by lazyNone {
        findContainer(view)
    }

    private val imageHolder by lazyNone {
        findImage(view)
    }

    private val gameCenterTitle: TextView? =
        view.findViewById(R.id.textViewGameCenter)

    private val premiumTitleColored: View? =
        view.findViewById(R.id.premiumTitleColored)

    private val premiumTrialTitleColored: View? =
        view.findViewById(R.id.premiumTrialTitleColored)

    private val premiumTitle: TextView? =
        view.findViewById(R.id.tvPremiumTitle)

    private val premiumTrialTitle: TextView? =
        view.findViewById(R.id.tvPremiumTrialTitle)

    private val premiumTrialIcon: ImageView? =
        view.findViewById(R.id.ivPremiumTrialTitleIcon)

    private val premiumIcon: ImageView? =
        view.findViewById(R.id.ivPremiumTitleIcon)

    /**
     * The colors are resolved once from the view's context at construction. They pair index by
     * index with gradientStops, so both arrays must keep the same length.
     */
    private val gradientColors = intArrayOf(
        view.context.getColor(R.color.color_premium_gradient_1),
        view.context.getColor(R.color.color_premium_gradient_2),
        view.context.getColor(R.color.color_premium_gradient_3),
    )

    /**
     * These stops put color 1 at the left edge, color 2 at the middle and color 3 at the right
     * edge of the gradient span.
     */
    private val gradientStops = floatArrayOf(
        0.0f, 0.5f, 1.0f
    )

    init {
        // The gradient needs the measured width, so wait for layout if it has not happened yet
        premiumTitle?.apply {
            // A view that is laid out and has no pending layout request already has its final
            // width. Otherwise width could be 0 or stale, which would give a zero-length or
            // wrongly sized gradient.
            if (isLaidOut && !isLayoutRequested) {
                paint.shader = buildGradient(width.toFloat())
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // The listener removes itself first, so it runs only once and later layout
                        // changes do not rebuild the shader. Inside it, width is the TextView's
                        // width through the apply receiver, read after layout.
                        v.removeOnLayoutChangeListener(this)
                        paint.shader = buildGradient(width.toFloat())
                    }
                }
                )
            }
        }

        // The trial title gets the same gradient handling as the premium title, either at once or
        // after its first layout.
        premiumTrialTitle?.apply {
            if (isLaidOut && !isLayoutRequested) {
                paint.shader = buildGradient(width.toFloat())
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        paint.shader = buildGradient(width.toFloat())
                    }
                }
                )
            }
        }
    }

    private fun findContainer(view: View): ViewGroup? {
        return view.findViewById(R.id.containerGameCenter)
    }

    private fun findImage(view: View): ImageView? {
        return view.findViewById(R.id.imageViewGameCenter)
    }

    private fun getContainer(): ViewGroup? {
        return gameCenterContainer
    }

    private fun getImage(): ImageView? {
        return imageHolder
    }

    /**
     * Builds a horizontal gradient from x=0 to x=width at y=0. For width 200, the colors sit at 0,
     * 100 and 200 px, and MIRROR reflects the pattern for any text drawn past 200. With width 0,
     * both ends of the gradient coincide.
     */
    private fun buildGradient(width: Float): LinearGradient {
        return LinearGradient(
            0f,
            0f,
            width,
            0f,
            gradientColors,
            gradientStops,
            Shader.TileMode.MIRROR
        )
    }

    /**
     * The image and the container share the isImgVisible flag, while the title follows
     * isTitleVisible on its own. The click is set on the container, so a GONE container receives
     * no taps.
     */
    fun setupGameCenter(onClick: () -> Unit, isImgVisible: Boolean, isTitleVisible: Boolean) {
        getImage()?.visibility = if (isImgVisible) View.VISIBLE else View.GONE
        getContainer()?.visibility = if (isImgVisible) View.VISIBLE else View.GONE
        gameCenterTitle?.visibility = if (isTitleVisible) View.VISIBLE else View.GONE

        getContainer()?.setOnClickListener { onClick() }
    }

    /**
     * Each state changes only the views it names and leaves the rest as an earlier bind left them.
     * The onClick lambda is attached to whichever colored row that state shows.
     */
    fun bindTitleStatus(onClick: () -> Unit, mainEntryTitleStatus: SubscriptionBadgeState) {
        when (mainEntryTitleStatus) {
            SubscriptionBadgeState.DefaultState -> {
                premiumTrialTitleColored?.visibility = View.GONE

                premiumTitle?.apply {
                    if (isLaidOut && !isLayoutRequested) {
                        // Clearing the shader makes the title draw in its plain text color instead
                        // of the gradient. The deferred branch does the same after the next
                        // layout.
                        paint.shader = null
                    } else {
                        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v: View, left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                            ) {
                                v.removeOnLayoutChangeListener(this)
                                paint.shader = null
                            }
                        }
                        )
                    }
                }

                premiumIcon?.visibility = View.VISIBLE
                premiumTitle?.visibility = View.VISIBLE
                premiumTitleColored?.visibility = View.VISIBLE
                premiumTitleColored?.setOnClickListener { onClick() }
            }

            SubscriptionBadgeState.ColoredState -> {
                premiumTrialTitleColored?.visibility = View.GONE

                premiumTitle?.apply {
                    if (isLaidOut && !isLayoutRequested) {
                        // ColoredState shows the same views as DefaultState but paints the
                        // gradient on the title.
                        paint.shader = buildGradient(width.toFloat())
                    } else {
                        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v: View, left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                            ) {
                                v.removeOnLayoutChangeListener(this)
                                paint.shader = buildGradient(width.toFloat())
                            }
                        }
                        )
                    }
                }

                premiumTitle?.visibility = View.VISIBLE
                premiumIcon?.visibility = View.VISIBLE
                premiumTitleColored?.visibility = View.VISIBLE
                premiumTitleColored?.setOnClickListener { onClick() }
            }

            SubscriptionBadgeState.TrialState -> {
                premiumTrialIcon?.visibility = View.VISIBLE
                premiumTrialTitle?.visibility = View.VISIBLE
                premiumTitleColored?.visibility = View.GONE
                premiumTrialTitleColored?.visibility = View.VISIBLE
                premiumTrialTitleColored?.setOnClickListener { onClick() }
            }

            is SubscriptionBadgeState.LtoState -> {
                // LtoState is the only state that changes the title text, taking it from the state
                // object. It also hides the premium icon and paints the gradient.
                premiumTitle?.text = mainEntryTitleStatus.title

                premiumTrialTitleColored?.visibility = View.GONE
                premiumIcon?.visibility = View.GONE

                premiumTitle?.apply {
                    if (isLaidOut && !isLayoutRequested) {
                        paint.shader = buildGradient(width.toFloat())
                    } else {
                        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v: View, left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                            ) {
                                v.removeOnLayoutChangeListener(this)
                                paint.shader = buildGradient(width.toFloat())
                            }
                        }
                        )
                    }
                }

                premiumTitleColored?.visibility = View.VISIBLE
                premiumTitleColored?.setOnClickListener { onClick() }
            }

            // DisabledState hides both colored rows and leaves their click listeners in place.
            SubscriptionBadgeState.DisabledState -> {
                premiumTitleColored?.visibility = View.GONE
                premiumTrialTitleColored?.visibility = View.GONE
            }
        }
    }

    /**
     * Clears the click listeners set by setupGameCenter and bindTitleStatus, so the held onClick
     * lambdas are no longer referenced by the views.
     */
    override fun unbind() {
        getContainer()?.setOnClickListener(null)
        premiumTitleColored?.setOnClickListener(null)
        super.unbind()
    }
}
