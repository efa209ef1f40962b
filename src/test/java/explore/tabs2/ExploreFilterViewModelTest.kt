package explore.tabs2

import androidx.lifecycle.SavedStateHandle
import logtags.SearchParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Explore's search filters live in the saved state: a set filter is kept and announced, an unset one reads as empty. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExploreFilterViewModelTest {

    @Test
    fun filterIsSavedAndAnnounced() {
        val state = SavedStateHandle()
        val model = ExploreFilterViewModel(state)
        val changes = model.contentTypeChanges.test()

        model.contentType = "video"

        assertEquals("video", state.get<String>("KEY_CONTENT_TYPE"))
        assertEquals("video", ExploreFilterViewModel(state).contentType)
        assertEquals(listOf(SearchParams<String>(null), SearchParams("video")), changes.values())
        assertEquals(null, model.sort)
    }
}
