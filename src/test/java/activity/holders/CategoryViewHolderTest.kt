package activity.holders

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.androidutil.DimensUtils
import co.briroto.x.R
import mobi.garlavel.profile.myactivity.holders.Category
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The header rows of the activity feed: the one that follows other rows keeps a gap above it, the
 * top one has none, and a reused row loses the gap of its previous header.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CategoryViewHolderTest {

    @Test
    fun headerShowsItsTitleAndOnlyALaterHeaderHasAGap() {
        val context = RuntimeEnvironment.getApplication()
        val row = FrameLayout(context)
        val title = TextView(context).apply { id = R.id.categoryText }
        row.addView(title)
        val holder = CategoryViewHolder(row)

        holder.bind(CategoryActivityItem(Category("Viewed", hasTopPadding = true)), 3)
        assertEquals("Viewed", title.text.toString())
        assertEquals(DimensUtils.dpToPx(12), row.paddingTop)

        holder.bind(CategoryActivityItem(Category("New", hasTopPadding = false)), 0)
        assertEquals("New", title.text.toString())
        assertEquals(0, row.paddingTop)
    }
}
