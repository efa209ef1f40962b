/*
 * Tab item with two visual states: inactive shows tabIcon, and active shows activeTabLayout, which
 * holds activeIcon and tabText. onCreateView caches the child views, and the icon, text and
 * indicator setters write into them. updateActiveState sets visibility instantly on the first
 * call. On later calls it cancels running animations and moves the two icons vertically past each
 * other over the distance between their centres. Whichever layer ends up hidden is made invisible
 * from an animation-end listener.
 */
package app.profile

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import animations.fadeIn
import animations.fadeOut
import animations.slideIn
import animations.slideOut
import animations.translateOut
import co.briroto.x.R
import mobi.garlavel.view.FragmentTabWidget

public class ProfileTabView(
    layoutId: Int,
    text: String?,
    icon: Drawable?,
    activeIcon: Drawable?
) : FragmentTabWidget.TabItem(layoutId, text, icon, activeIcon) {

    private var tabIcon: ImageView? = null
    private var tabIndicator: View? = null
    private var activeTabLayout: View? = null
    private var activeIcon: ImageView? = null
    private var tabText: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return super.onCreateView(inflater, container).apply {
            tabIcon = findViewById(R.id.tabIcon)
            tabIndicator = findViewById(R.id.tabIndicator)
            activeTabLayout = findViewById(R.id.activeTabLayout)
            activeIcon = findViewById(R.id.tabActiveIcon)
            tabText = findViewById(R.id.tabText)
        }
    }

    /**
     * On the first call only visibility is set, with no animation. Later calls require
     * onCreateView to have run, since they use !!.
     */
    override fun updateActiveState(active: Boolean, isInit: Boolean) {
        super.updateActiveState(active, isInit)
        if (isInit) {
            tabIcon?.visibility = if (active) View.INVISIBLE else View.VISIBLE
            activeTabLayout?.visibility = if (active) View.VISIBLE else View.INVISIBLE
            return
        }

        // This is the gap between the two icons' vertical centres. For example, tabIcon at y 40
        // with height 24 has its centre at 52, and activeIcon at y 10 with height 24 has it at 22,
        // so the gap is 30 and its negation is -30.
        val distanceInPx = tabIcon!!.y + tabIcon!!.height / 2 - (activeIcon!!.y + activeIcon!!.height / 2)
        val distanceInDps = distanceInPx * -1

        // Cancelling first stops an earlier toggle's animation from running against the new one.
        activeIcon!!.animate().cancel()
        tabIcon!!.animate().cancel()
        tabText!!.animate().cancel()

        // Both directions take the same two distances in swapped order, so one icon enters from
        // where the other leaves.
        if (active) {
            animateActivate(distanceInPx, distanceInDps)
        } else {
            animateDeactivate(distanceInDps, distanceInPx)
        }
    }

    override fun setActiveIcon(view: View, drawable: Drawable?) {
        activeIcon?.setImageDrawable(drawable)
    }

    override fun setTabIcon(view: View, drawable: Drawable?) {
        tabIcon?.setImageDrawable(drawable)
    }

    override fun setTabText(view: View, text: String) {
        tabText?.text = text
    }

    /**
     * Over 150 ms, the text fades, activeIcon slides out and tabIcon slides back to 0. The active
     * layout is hidden only once its slide ends.
     */
    private fun animateDeactivate(deltaIn: Float, deltaOut: Float) {
        tabIcon!!.visibility = View.VISIBLE
        tabText!!.fadeOut(150)
        activeIcon!!.slideOut(150, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                activeTabLayout!!.visibility = View.INVISIBLE
            }
        }, 0f, deltaOut)
        tabIcon!!.slideIn(150, null, deltaIn, 0f)
    }

    /**
     * This is the slower 300 ms direction: the active layout shows at once, and tabIcon is made
     * invisible after its translate-out finishes.
     */
    private fun animateActivate(deltaIn: Float, deltaOut: Float) {
        activeTabLayout!!.visibility = View.VISIBLE
        tabText!!.fadeIn(300)
        tabIcon!!.translateOut(300, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                tabIcon!!.visibility = View.INVISIBLE
            }
        }, 0f, deltaOut, 0.5f, 0f)
        activeIcon!!.slideIn(300, null, deltaIn, 0f)
    }

    /**
     * Reads as INVISIBLE before the view exists, and writes are dropped until then.
     */
    public var indicatorVisibility: Int
        get() = tabIndicator?.visibility ?: View.INVISIBLE
        set(visibility) {
            tabIndicator?.visibility = visibility
        }

    /**
     * Besides cancelling, this clears the listener on each view's animator, and it tolerates views
     * that are not created.
     */
    public fun cancelAnimations() {
        activeIcon?.animate()?.cancel()
        activeIcon?.animate()?.setListener(null)
        tabIcon?.animate()?.cancel()
        tabIcon?.animate()?.setListener(null)
        tabText?.animate()?.cancel()
        tabText?.animate()?.setListener(null)
    }
}
