/*
 * Checks that PagedLayoutValidator fails a tab whose layout is grid_paged and passes one whose
 * layout is grid.
 */
package app.tabs.validation

import explore.Data
import explore.Value
import feed.source.FeedProvider
import mobi.garlavel.rest.content.Feed
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PagedLayoutValidatorTest {

    private val provider = object : FeedProvider<Any> {
        // Throws if asked for a feed, so the test also shows that validation decides from the
        // layout string without loading any feed.
        override fun getFeed(): Feed<Any> = throw UnsupportedOperationException()
    }

    /**
     * Only the layout string differs between the two tabs; the value part is the same in both.
     */
    private fun tab(layout: String) = Data(layout, Value("1", "tag", "Hot", "", null, provider))

    @Test
    fun rejectsOnlyPagedLayouts() {
        assertFalse(PagedLayoutValidator().validate(tab("grid_paged")))
        assertTrue(PagedLayoutValidator().validate(tab("grid")))
    }
}
