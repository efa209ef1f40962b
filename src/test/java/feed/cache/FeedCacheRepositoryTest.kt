/*
 * Saves feeds through FeedCacheRepository into an in-memory FeedCacheDao and reads them back by
 * id. The DAO keeps feed, post and user rows in separate maps and joins a post with its user by
 * the post's user id. That lets the tests see both what the repository stored and what it
 * restores.
 */
package feed.cache

import app.cache.dao.FeedCacheDao
import feedcache.FeedCacheEntry
import mobi.garlavel.data.cache.entity_new.GarlaVelFeedCacheEntity
import mobi.garlavel.data.entity_new.GarlaVelEntity
import mobi.garlavel.data.entity_new.GarlaVelWithUserEntity
import mobi.garlavel.data.entity_new.UserEntity
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.content.GarlaVelList
import mobi.garlavel.rest.content.Thumb
import mobi.garlavel.rest.content.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** A feed left and reopened: what the cache gives back, in which order, with which authors. */
class FeedCacheRepositoryTest {

    private val dao = MemoryFeedCacheDao()
    private val repository = FeedCacheRepository(dao)

    @Test
    fun aSavedFeedComesBackInItsOrderWithPositionPagingAuthorsAndCounters() {
        val feed = GarlaVelFeed().apply {
            content = GarlaVelList().apply {
                items = listOf(post("c2", "u2"), post("c1", "u1"))
                paging.hasNext = true
                paging.cursors.next = "page2"
            }
        }

        repository.saveFeed(FeedCacheEntry(feed, 1), "featured")
        // value is read straight away, so getFeed's result is expected to be filled when it
        // returns.
        val restored = repository.getFeed("featured").value!!

        assertEquals(1, restored.position)
        // Order stays as saved, c2 before c1, not sorted by id.
        assertEquals(listOf("c2", "c1"), restored.feed.content.items.map { it.id })
        val first = restored.feed.content.items[0]
        // The creator comes back from the user row joined by the post's user id, with its nick.
        assertEquals("u2", first.creator!!.id)
        assertEquals("nick-u2", first.creator!!.nick)
        assertEquals(7, first.num.smiles)
        assertEquals("https://img/c2.jpg", first.thumb.url)
        assertEquals(listOf("cats"), first.tags)
        // Paging's next cursor and hasNext both survive the round trip.
        assertEquals("page2", restored.feed.content.paging.next)
        assertEquals(true, restored.feed.content.paging.hasNext())
    }

    @Test
    fun anUnknownFeedOrAnEmptyIdGivesNothing() {
        assertNull(repository.getFeed("never-saved").value)
        // An empty id is treated like an unknown one and gives no value.
        assertNull(repository.getFeed("").value)
    }

    @Test
    fun aPostWithoutCreatorIsStoredWithoutAuthorAndItsItemsStayInTheFeed() {
        val orphan = post("c9", null)
        repository.saveFeed(FeedCacheEntry(GarlaVelFeed().apply { content.items = listOf(orphan) }, 0), "tag")

        val restored = repository.getFeed("tag").value!!.feed.content.items.single()

        assertEquals("c9", restored.id)
        assertNull(restored.creator)
        // No user row is written for a post without a creator, and the restored post's creator
        // stays null.
        assertEquals(0, dao.users.size)
    }

    private fun post(id: String, userId: String?) = GarlaVel().also {
        it.id = id
        it.type = GarlaVel.TYPE_PIC
        it.url = "https://img/$id.png"
        it.tags = listOf("cats")
        // Every post gets the picture type, image and thumb URLs built from its id, the tag cats
        // and 7 smiles, so the restore can be checked field by field.
        it.num.smiles = 7
        it.thumb = Thumb().apply { url = "https://img/$id.jpg" }
        // A null userId gives a post with no creator.
        it.creator = userId?.let { uid -> User().apply { this.id = uid; nick = "nick-$uid" } }
    }

    /** Keeps the rows in maps, as the database would by primary key. */
    private class MemoryFeedCacheDao : FeedCacheDao {
        val feeds = HashMap<String, GarlaVelFeedCacheEntity>()
        val posts = HashMap<String, GarlaVelEntity>()
        val users = HashMap<String, UserEntity>()

        override fun getFeedCacheEntity(id: String) = feeds[id]
        override fun insertFeedCacheEntity(entity: GarlaVelFeedCacheEntity) { feeds[entity.id] = entity }
        /**
         * The bulk inserts go through the single-row saves, so both kinds of write key rows the
         * same way.
         */
        override fun insertIFunnies(items: List<GarlaVelEntity>) = items.forEach(::saveGarlaVelEntity)
        override fun insertUsers(users: List<UserEntity>) = users.forEach(::saveUserEntity)
        override fun saveGarlaVelEntity(entity: GarlaVelEntity) { posts[entity.id] = entity }
        override fun saveUserEntity(user: UserEntity) { users[user.userId] = user }
        /**
         * Joins a post with its user by the user id in the post's info. A missing user gives a
         * null author, and a missing post gives null.
         */
        override fun getGarlaVelWithUser(id: String) = posts[id]?.let {
            GarlaVelWithUserEntity(it, users[it.garlaVelInfo.userId])
        }
    }
}
