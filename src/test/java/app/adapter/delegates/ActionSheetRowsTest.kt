/*
 * Drives a BannerAdapter built from two row delegates inside a real RecyclerView and checks what
 * each row shows and what a tap reports. Three items go in: two common rows with a title resource
 * and a text colour, and a boost row between them. The main looper is idled and the list is
 * measured and laid out at 1080 by 1920. The rows are then read as child views in adapter order
 * and tapped, and each tap adds its action to a shared list.
 */
package app.adapter.delegates

import adapter.AdapterDiffCallback
import adapter.BannerAdapter
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actionitems.BoostActionAdapterItem
import app.actionitems.CommonActionAdapterItem
import app.actionsheet.ActionSheetAction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The rows of a content item's action sheet: one list of several row types. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ActionSheetRowsTest {

    /**
     * Both delegates append here, so the list's order is the order of the taps, not of the rows.
     */
    private val actions = mutableListOf<ActionSheetAction>()
    private val adapter = BannerAdapter(
        setOf(iconTextItemDelegate { actions += it }, simpleItemDelegate { actions += it }),
        object : AdapterDiffCallback() {},
    )
    /**
     * Given an AppCompat-themed context, which is the context each row is inflated from.
     */
    private val list = RecyclerView(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat)
    ).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = this@ActionSheetRowsTest.adapter
    }

    @Test
    fun eachRowShowsItsActionAndATapReportsIt() {
        adapter.setItems(
            listOf(
                CommonActionAdapterItem(ActionSheetAction.COPY, 0, android.R.string.copy, Color.BLACK),
                BoostActionAdapterItem(ActionSheetAction.REPUBLISH),
                CommonActionAdapterItem(ActionSheetAction.SAVE, 0, android.R.string.ok, Color.RED),
            )
        )
        // Idling the main looper first lets any update that setItems posted take effect before
        // layout, so the children exist.
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
        )
        // There is no window, so measure and layout are called by hand; RecyclerView adds its
        // children only during layout.
        list.layout(0, 0, 1080, 1920)

        val rows = (0 until list.childCount).map(list::getChildAt)
        // The first row's text comes from android.R.string.copy, and the third row's text colour
        // is the Color.RED it was given.
        assertEquals("Copy", (rows[0] as TextView).text.toString())
        assertEquals(Color.RED, (rows[2] as TextView).currentTextColor)

        // Taps go to the third row, then the second, and the expected list follows that order:
        // SAVE, then REPUBLISH from the boost row.
        rows[2].performClick()
        rows[1].performClick()

        assertEquals(listOf(ActionSheetAction.SAVE, ActionSheetAction.REPUBLISH), actions)
    }
}
