/*
 * Puts a TextView with the counter's id inside a FrameLayout, wraps it in MapViewHolder and checks
 * the counter's text and visibility for 3, 1 and 0 requests.
 */
package app.geo.request

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.gif.TooltipHelper
import co.briroto.x.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The map's request counter words the count by the plurals and hides itself at zero. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MapViewHolderTest {

    @Test
    fun requestCounterShowsThePluralCountAndHidesAtZero() {
        val context = RuntimeEnvironment.getApplication()
        val counter = TextView(context).apply { id = R.id.tvRequestsCounter }
        val holder = MapViewHolder(FrameLayout(context).apply { addView(counter) }, TooltipHelper())

        holder.showRequestsCount(3)
        // 3 takes the plural form of the resource and 1 below takes the singular; the English
        // texts rely on the default locale Robolectric runs with.
        assertEquals("3 location requests", counter.text.toString())
        assertEquals(View.VISIBLE, counter.visibility)

        holder.showRequestsCount(1)
        assertEquals("1 location request", counter.text.toString())

        holder.showRequestsCount(0)
        // At zero, only the visibility is checked.
        assertEquals(View.GONE, counter.visibility)
    }
}
