package app.fragment

import androidx.fragment.app.Fragment

/**
 * Helper class to safely remove fragment
 *
 * @param fragment - fragment to be removed
 */
class FragmentRemover(private val fragment: Fragment) {

    /**
     * Removes fragment if it is added
     */
    fun remove() {
        // parentFragmentManager throws when the fragment has no manager, so fragments that are not
        // added return early.
        if (!fragment.isAdded) {
            return
        }

        val fragmentManger = fragment.parentFragmentManager
        fragmentManger.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }
}
