/*
 * Opens every Room database the provider gives and exercises two DAOs reached through
 * DatabaseComponent. Asking each database for its writable connection forces it to actually open
 * and create its tables, which is where a schema problem would surface.
 */
package app.database

import android.content.Context
import app.unsent.UnsentIdEntity
import kotlinx.coroutines.runBlocking
import mobi.garlavel.orm.model.FrequencyState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app's Room databases open with the schemas Room's processor writes, and their DAOs keep what they are given. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RoomDatabasesTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun everyDatabaseOpensWithItsTables() = runBlocking {
        // getDatabases gives deferred results. Each is awaited and unwrapped with getOrThrow, so a
        // database that failed to build fails the test here. The three databases with their own
        // getters are appended after them.
        val databases = DatabasesProvider.getDatabases(context).map { it.await().getOrThrow() } + listOf(
            DatabasesProvider.getDebugLogsDatabase(context),
            DatabasesProvider.getFeedFeaturedActivityDatabase(context),
            DatabasesProvider.getMessengerDatabase(context)
        )

        databases.forEach { it.openHelper.writableDatabase }
        // Six come from getDatabases and three are added above, so adding or dropping a database
        // changes this count.
        assertEquals(9, databases.size)
    }

    @Test
    fun unsentIdsKeepOneRowPerIdAndSourceUntilDeleted() {
        val ids = DatabaseComponent(context).installationTertiary
        // The third entity repeats the first. Exactly two rows are expected, so the id and source
        // pair acts as the key and the duplicate insert adds no row.
        ids.insertIds(listOf(UnsentIdEntity("c1", "feed"), UnsentIdEntity("c1", "gallery"), UnsentIdEntity("c1", "feed")))
        assertEquals(setOf(UnsentIdEntity("c1", "feed"), UnsentIdEntity("c1", "gallery")), ids.getAllIds().toSet())
        assertEquals(2, ids.getAllIds().size)

        // Deleting by the pair removes only that row, and c1 with gallery stays.
        ids.deleteIds(listOf(UnsentIdEntity("c1", "feed")))
        assertEquals(listOf(UnsentIdEntity("c1", "gallery")), ids.getAllIds())
    }

    @Test
    fun aGalleryNeverStoredGetsAFreshFrequencyStateAndASavedOneComesBack() {
        val states = DatabaseComponent(context).userRepository
        // A gallery never saved still yields a FrequencyState built from its id alone, not an
        // error or an empty result.
        assertEquals(FrequencyState("g1"), states.getFrequencyState("g1").blockingGet())

        // After a save with firstLook set, the same id reads back equal, flag included.
        states.saveFrequencyState(FrequencyState("g1", firstLook = true)).blockingAwait()
        assertEquals(FrequencyState("g1", firstLook = true), states.getFrequencyState("g1").blockingGet())
    }
}
