/*
 * Base fragment that hosts a child navigation flow inside a single FragmentContainerView. The
 * container's id is generated once and saved in the instance state, so child fragments restored
 * after recreation find the same container. Subclasses supply the fragment factory, the navigator
 * holder and the router. A FragmentRouter built lazily on the activity, the container id and the
 * child fragment manager is attached to the holder only between onResume and onPause.
 */
package mobi.garlavel.navigation

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentFactory
import kotlinx.parcelize.Parcelize
import app.navigation2.NavigatorHolder
import app.navigation2.FragmentRouter
import app.navigation2.FlowRouter

abstract class NavigationFragment : Fragment() {

    /**
     * Holds View.NO_ID until onCreate assigns it. The lazy navigator reads it on first access, so
     * touching navigator before onCreate would capture NO_ID.
     */
    protected open var containerId: Int = View.NO_ID

    protected open val navigator: FragmentRouter by lazy { createNavigator(this) }

    abstract val fragmentFactory: FragmentFactory

    abstract val navigatorHolder: NavigatorHolder

    abstract val router: FlowRouter

    /** Back press offered to the hosted flow first; false lets the activity handle it. */
    open fun onBackPressed(): Boolean = false

    /**
     * The key includes the concrete class name, so each subclass stores its state under its own
     * name.
     */
    private val stateKey
        get() = "NAVIGATION_FRAGMENT_STATE_" + javaClass.name

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reuse the saved container id so restored child fragments find their container
        val parcelable = savedInstanceState?.getParcelable<SaveState>(stateKey)
        containerId = parcelable?.containerId ?: View.generateViewId()
        // The factory has to be in place before super.onCreate restores child fragments
        childFragmentManager.fragmentFactory = fragmentFactory
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentContainerView(requireContext()).apply {
            id = containerId
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Detaching on pause means navigation commands reach this fragment's container only while
        // it is resumed.
        navigatorHolder.removeNavigator()
    }

    override fun onResume() {
        super.onResume()
        navigatorHolder.setNavigator(navigator)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the id lets onCreate reuse it after recreation instead of generating a new one.
        outState.putParcelable(stateKey, SaveState(containerId))
    }

    @Parcelize
    protected data class SaveState(val containerId: Int) : Parcelable

    companion object {
        /**
         * Called from the lazy navigator, so it runs on first access and needs the fragment
         * attached for requireActivity to succeed.
         */
        private fun createNavigator(fragment: NavigationFragment): FragmentRouter {
            val containerId = fragment.containerId
            val childFragmentManager = fragment.childFragmentManager

            return FragmentRouter(fragment.requireActivity(), containerId, childFragmentManager)
        }
    }
}
