package mobi.garlavel.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * Row of tab views over a [ViewPager]: each [TabItem] inflates and styles its own view, the row
 * keeps the selection in step with the pager in both directions and tells its listener about
 * changes and re-selections (the profile tabs).
 */
class FragmentTabWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Hears the user's tab changes; a tap on the selected tab is a re-selection. */
    interface TabSelectionListener {
        fun onTabChanged(position: Int)
        fun onTabReselected(position: Int)
    }

    /**
     * One tab: its layout, title and the icons for the idle and the active state. Subclasses find
     * their inner views in [onCreateView] and put the title and icons on them.
     */
    open class TabItem(
        private val layoutId: Int,
        private val text: String?,
        private val icon: Drawable?,
        private val activeIcon: Drawable?
    ) {
        var view: View? = null
            private set

        open fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View =
            inflater.inflate(layoutId, container, false)

        open fun updateActiveState(active: Boolean, isInit: Boolean) {
            view?.isSelected = active
        }

        open fun setActiveIcon(view: View, drawable: Drawable?) {
        }

        open fun setTabIcon(view: View, drawable: Drawable?) {
            (view as? ImageView)?.setImageDrawable(drawable)
        }

        open fun setTabText(view: View, text: String) {
            (view as? TextView)?.text = text
        }

        internal fun create(container: ViewGroup): View {
            val created = onCreateView(LayoutInflater.from(container.context), container)
            view = created
            setTabIcon(created, icon)
            setActiveIcon(created, activeIcon)
            text?.let { setTabText(created, it) }
            return created
        }
    }

    private val tabs = ArrayList<TabItem>()
    private var selectedIndex = -1
    private var spreadTabs = false
    private var pager: ViewPager? = null
    private var listener: TabSelectionListener? = null

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            select(position, fromUser = false)
        }
    }

    init {
        orientation = HORIZONTAL
    }

    fun addTab(tab: TabItem) {
        val tabView = tab.create(this)
        val index = tabs.size
        tabs.add(tab)
        tabView.setOnClickListener { select(index, fromUser = true) }
        addView(tabView, tabLayoutParams())
        tab.updateActiveState(index == selectedIndex, true)
    }

    fun getTab(index: Int): TabItem = tabs[index]

    fun getTabsCount(): Int = tabs.size

    /** The selected tab, or -1 before any tab was selected. */
    fun getSelectedIndex(): Int = selectedIndex

    fun selectTab(index: Int) {
        select(index, fromUser = false)
    }

    /** True: the tabs share the row's width equally; false: each tab is as wide as its content. */
    fun setDynamicSpreadTabs(spread: Boolean) {
        spreadTabs = spread
        for (i in 0 until childCount) {
            getChildAt(i).layoutParams = tabLayoutParams()
        }
    }

    /** Binds the row to [viewPager], selecting [initialIndex]; [tabListener] hears later changes. */
    fun setupWithViewPager(viewPager: ViewPager, tabListener: TabSelectionListener?, initialIndex: Int) {
        pager?.removeOnPageChangeListener(pageListener)
        pager = viewPager
        listener = tabListener
        viewPager.addOnPageChangeListener(pageListener)
        val index = if (viewPager.adapter != null) viewPager.currentItem else initialIndex
        select(index, fromUser = false, init = true)
    }

    /** Lets go of the pager and the listener (the screen's view is going). */
    fun release() {
        pager?.removeOnPageChangeListener(pageListener)
        pager = null
        listener = null
    }

    private fun select(index: Int, fromUser: Boolean, init: Boolean = false) {
        if (index !in tabs.indices) return
        if (index == selectedIndex && !init) {
            if (fromUser) listener?.onTabReselected(index)
            return
        }
        val previous = selectedIndex
        selectedIndex = index
        if (previous in tabs.indices) tabs[previous].updateActiveState(false, init)
        tabs[index].updateActiveState(true, init)
        pager?.let { if (it.currentItem != index) it.currentItem = index }
        if (!init) listener?.onTabChanged(index)
    }

    private fun tabLayoutParams(): LayoutParams =
        if (spreadTabs) LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
        else LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
}
