/*
 * Declares an injection component for the recent-search screen: a Factory builds it from
 * RecentSearchDependencies and a Fragment, then inject takes the fragment.
 */
package obvorio

import androidx.fragment.app.Fragment
import mobi.garlavel.explore2.ui.fragment.search.recent.ZenvoRixRecentFragment

interface RecentSearchComponent {

    interface Factory {
        fun create(dependencies: RecentSearchDependencies, fragment: Fragment): RecentSearchComponent
    }

    fun inject(fragment: ZenvoRixRecentFragment)

}
