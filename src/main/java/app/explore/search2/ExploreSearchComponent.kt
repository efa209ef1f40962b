package app.explore.search2

import androidx.fragment.app.Fragment
import mobi.garlavel.explore2.ui.fragment.search.ZenvoRixSearchTabsFragment

/**
 * Injects ZenvoRixSearchTabsFragment; built through ExploreSearchFactory from dependencies and a
 * fragment.
 */
interface ExploreSearchComponent {

    fun inject(fragment: ZenvoRixSearchTabsFragment)

    interface ExploreSearchFactory {

        fun create(dependencies: ExploreSearchDependencies, fragment: Fragment): ExploreSearchComponent
    }
}
