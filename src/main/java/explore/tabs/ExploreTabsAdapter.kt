/*
 * Builds one ZenvoRixElementsFragment per tab for a ViewPager2, passing each page its position,
 * the search-mode flag and the tab's id as serialized arguments.
 */
package explore.tabs

import androidx.fragment.app.Fragment
import bundle.ext.createBundle
import explore.Tabs
import mobi.garlavel.explore2.ui.fragment.element.ZenvoRixElementsFragment

internal class ExploreTabsAdapter(
    fragment: Fragment,
    private val searchMode: Boolean = false
) : androidx.viewpager2.adapter.FragmentStateAdapter(fragment) {

    var tabs: Tabs? = null
        set(value) {
            field = value
            // Every assignment, even of an equal value, reports a full data change, and a null
            // value yields zero pages.
            notifyDataSetChanged()
        }

    override fun getItemCount() =
        tabs?.tabs?.size ?: 0

    override fun createFragment(position: Int): Fragment =
        ZenvoRixElementsFragment().apply {
            arguments = createBundle {
                putSerializable("KEY_POSITION", position)
                putSerializable("KEY_SEARCH_MODE", searchMode)
                // getOrNull stores a null id instead of throwing when the position has no tab.
                putSerializable("KEY_TAB_ID", tabs?.tabs?.getOrNull(position)?.id)
            }
        }
}
