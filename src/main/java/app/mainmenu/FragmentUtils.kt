package app.mainmenu

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Which screen the menu activity shows now: the last fragment its manager holds that is added and
 * not hidden (the navigator adds or replaces screens in one container, so the newest is on top).
 */
object FragmentUtils {

    @JvmStatic
    fun getTopFragment(fragmentManager: FragmentManager): Fragment? =
        fragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden }
}
