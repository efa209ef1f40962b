/*
 * Binds an explore section header view: it sets the section name text, puts a click listener on
 * the whole header container, and can hide the see-all label.
 */
package app.explore.sections

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import co.briroto.x.R
import ui.recycler.capitalize

class ExploreHeaderHolder(view: View) {

    private val header: ViewGroup = view.findViewById(R.id.zenvoRixElementHeader)
    private val sectionName: TextView = view.findViewById(R.id.zenvoRixElementSectionName)

    /**
     * The see-all label keeps its layout text, capitalized once at construction.
     */
    private val seeAll: TextView =
        view.findViewById<TextView>(R.id.zenvoRixElementSeeAll).apply {
            text = text.toString().capitalize()
        }

    private fun setSeeAllVisible(isVisible: Boolean) {
        seeAll.isVisible = isVisible
    }

    fun setHeaderClickListener(listener: View.OnClickListener?) {
        header.setOnClickListener(listener)
    }

    fun setSectionName(header: String) {
        sectionName.text = header
    }

    fun hideSeeAll() {
        setSeeAllVisible(false)
    }
}
