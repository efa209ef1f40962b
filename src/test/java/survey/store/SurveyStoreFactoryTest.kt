/*
 * Tests SurveyStoreFactory against a real PrefsEditor file and a fixed ShareInfo. Each test sends
 * actions to the store and idles the main looper before reading the state or the saved progress.
 * Progress is read back from prefs under KEY, as the survey id's entry in
 * SurveyCacheInfo.cachedIds.
 */
package survey.store

import android.os.Looper
import androidx.activity.ComponentActivity
import app.mvi.store.MviStoreFactory
import cache.PrefsEditor
import com.google.gson.Gson
import coroutines.CoroutinesDispatchersProvider
import kotlinx.coroutines.runBlocking
import mobi.garlavel.survey.SurveyCacheInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import survey.ShareInfo
import viewmodel.retained.retainInstanceOwner

/** The survey sheet's store: the page's loading state, and the answered question and the end kept for the survey element. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SurveyStoreFactoryTest {

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * runBlocking waits for initPrefs, so the prefs are ready before any store writes to them.
     */
    private val prefs = PrefsEditor(Gson(), "survey-test").also { runBlocking { it.initPrefs(activity) } }
    private val survey = object : ShareInfo {
        override val type = "survey"
        override val id = "s1"
        override val link = "https://survey/s1"
    }

    private fun store() = SurveyStoreFactory(
        MviStoreFactory(), activity.retainInstanceOwner(true), survey, prefs, CoroutinesDispatchersProvider(),
    ).create()

    /**
     * Returns null when nothing is saved for s1; a missing key yields an empty default
     * SurveyCacheInfo.
     */
    private fun progress(): Int? =
        prefs.getObjectOrDefault(KEY, SurveyCacheInfo::class.java, SurveyCacheInfo()).cachedIds["s1"]

    @Test
    fun answeredQuestionThenEndAreKeptForTheSurveyElement() {
        val store = store()
        // The page's url is taken from the survey's link.
        assertEquals("https://survey/s1", store.state.url)

        // Selecting question index 2 saves 2 for s1; dismissing afterwards saves -1, which marks
        // the survey's end.
        store.accept(ScreenState.Action.QuestionSelected(index = 2))
        // Idling runs the store's work posted to the main looper, so the check sees the write.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, progress())

        store.accept(ScreenState.Action.Dismissed)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(-1, progress())
    }

    @Test
    fun failedPageShowsRetryUntilLoadingAgain() {
        val store = store()
        // A new store starts in the loading state.
        assertTrue(store.state.isLoading)

        // Failed clears loading and sets the error; a later Loading reverses both.
        store.accept(ScreenState.Action.Failed)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(store.state.isError)
        assertFalse(store.state.isLoading)

        store.accept(ScreenState.Action.Loading)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(store.state.isError)
        assertTrue(store.state.isLoading)
    }

    private companion object {
        /**
         * This must match the key the store writes under, or progress() reads only the default.
         */
        const val KEY = "mobi.garlavel.survey.surveyCacheInfoKey_v2"
    }
}
