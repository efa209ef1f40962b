/*
 * An animator that slides fragments horizontally and accepts a swap only when the incoming
 * fragment implements FeedMarker.
 */
package app.fragment.transition

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.feed3.FeedMarker
import co.briroto.x.R

class SlideFragmentTransition : FragmentTransitionAnimator {

    override fun applyAnimation(fragmentTransaction: FragmentTransaction) {
        // The four resources are enter, exit, pop-enter and pop-exit, so popping the back stack
        // plays the rightward pair.
        fragmentTransaction.setCustomAnimations(
            R.anim.slide_in_to_left,
            R.anim.slide_out_to_left,
            R.anim.slide_in_to_right,
            R.anim.slide_out_to_right
        )
    }

    /**
     * The current fragment is ignored; only the type of the next one decides.
     */
    override fun shouldUseTransition(
        currentFragment: Fragment?,
        nextFragment: Fragment
    ) = nextFragment is FeedMarker
}
