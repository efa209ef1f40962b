/*
 * Builds a bare FrameLayout whose children are plain TextViews carrying the ids the controller
 * looks for, binds the controller to it, then reads visibilities and text after showEmptyState and
 * again after showContent.
 */
package app.explore.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.info.ErrorStateView
import co.briroto.x.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The explore list's states: an empty answer swaps the list for the report area, content swaps it back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ZenvoRixViewStateControllerTest {

    private val context: android.content.Context = RuntimeEnvironment.getApplication()
    /**
     * Field initialisers run top to bottom, so root has to exist before the child calls below add
     * views to it.
     */
    private val root = FrameLayout(context)
    private val list = child(R.id.zenvoRixRootList)
    private val additional = child(R.id.additionalLayout)
    private val report = child(R.id.reportLayout)
    private val emoji = child(R.id.reportEmodji) as TextView
    private val message = child(R.id.reportText) as TextView
    private val retry = child(R.id.tryAgain)

    /**
     * Every child is a TextView with the wanted id, added to root so that bindViews finds it
     * there.
     */
    private fun child(id: Int): View = TextView(context).also {
        it.id = id
        root.addView(it)
    }

    @Test
    fun anEmptyAnswerShowsTheEmptyReportInsteadOfTheListAndContentBringsTheListBack() {
        val controller = ZenvoRixViewStateController(ErrorStateView())
        // bindViews comes before the show calls, which act on the views found under root.
        controller.bindViews(root)

        controller.showEmptyState()

        assertEquals(View.GONE, list.visibility)
        assertEquals(View.VISIBLE, additional.visibility)
        assertEquals(View.VISIBLE, report.visibility)
        assertEquals(View.VISIBLE, emoji.visibility)
        assertEquals(View.GONE, retry.visibility)
        // The expected text comes from the same string resource rather than a literal, so the
        // check holds whatever that resource says.
        assertEquals(context.getString(R.string.studio_source_websearch_empty), message.text.toString())

        controller.showContent()

        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, additional.visibility)
        assertEquals(View.GONE, report.visibility)
    }
}
