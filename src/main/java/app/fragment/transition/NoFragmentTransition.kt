/*
 * An animator that accepts every fragment swap but sets no visible transition on the transaction.
 */
package app.fragment.transition

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

class NoFragmentTransition : FragmentTransitionAnimator {

    override fun applyAnimation(fragmentTransaction: FragmentTransaction) {
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE)
    }

    /**
     * Returns true for any pair of fragments, including a null current fragment.
     */
    override fun shouldUseTransition(
        currentFragment: Fragment?,
        nextFragment: Fragment
    ) = true
}
