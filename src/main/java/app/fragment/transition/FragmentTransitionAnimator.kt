/*
 * A strategy for fragment swaps: one method decides whether a swap should animate, and the other
 * configures a transaction's animation.
 */
package app.fragment.transition

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

interface FragmentTransitionAnimator {

    fun applyAnimation(fragmentTransaction: FragmentTransaction)

    fun shouldUseTransition(
        currentFragment: Fragment?,
        nextFragment: Fragment
    ): Boolean
}
