/*
 * Labels each TabLayout tab from a list handed in through setTabs and forces every TextView
 * directly under the tab's view onto one line. TabLayoutMediator calls onConfigureTab per
 * position, so the list has to be set first.
 */
package explore.tabs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import mobi.garlavel.explore2.dto.Tab

/**
 * TabConfigurationStrategy для TabLayout.
 */
internal class ExploreTabConfigurator : TabLayoutMediator.TabConfigurationStrategy {

    private var tabs: List<Tab> = emptyList()

    fun setTabs(tabs: List<Tab>) {
        this.tabs = tabs
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val view = tab.view

        // Каждый отдельнальй таб не может содержать больше одной строки.
        // Никаких двух-трёх строк, только в одну строку.
        (view as? ViewGroup)?.children?.forEach { tabChild: View ->
            if (tabChild is TextView) {
                tabChild.maxLines = 1
                tabChild.setSingleLine()
            }
        }

        // Indexed directly, so the list must hold an entry for every position the pager reports,
        // or this throws.
        val tabName = tabs[position].title

        tab.text = tabName
    }
}
