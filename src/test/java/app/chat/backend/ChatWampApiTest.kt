/*
 * Runs the chat calls of ChatWampApi over a WAMP socket against a local chat server seeded with
 * one chat, ch1, which holds the message Hi all from u1. Each test instance builds new servers and
 * three signed-in clients through ChatStandIns, and stop shuts them down after each test. Calls
 * return Observables that the get extension blocks on. Subscription tests sleep for a second, so
 * the server already holds the subscription when the event is triggered.
 */
package app.chat.backend

import app.chat.text.ChatTextUtils
import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.messenger2.models.ChatUpdatedEvent
import mobi.garlavel.messenger2.socket.WampException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit

/** The chat jobs through ChatWampApi, over its WAMP socket, against the chat server stand-in. */
class ChatWampApiTest {
    private val standIns = ChatStandIns()
    private val server = standIns.server
    private val lena = standIns.api("lena") // u1, owner of the seeded chat ch1
    private val mark = standIns.api("mark") // u2, member of ch1
    private val zoe = standIns.api("zoe") // u3

    @After
    fun stop() {
        standIns.stop()
    }

    @Test
    fun chatListShowsTheSeededChats() {
        val chats = lena.listChats().get().chatList
        assertEquals(listOf("ch1"), chats.map { it.name })
        assertEquals("Memes of the day", chats[0].title)
        assertEquals("Hi all", chats[0].lastMessage?.text)
        assertTrue(zoe.listChats().get().chatList.isEmpty())
    }

    @Test
    fun aChatOpensWithItsMessagesNewestFirst() {
        lena.publishMessage("ch1", 1, "second", emptyMap()).get()
        mark.publishMessage("ch1", 1, "third", emptyMap()).get()
        // Long.MAX_VALUE with the prev direction anchors the page at the newest end, so up to 50
        // messages come back newest first.
        val page = mark.listMessages("ch1", Long.MAX_VALUE, "prev", 50).get()
        assertEquals(listOf("third", "second", "Hi all"), page.messages.map { it.text })
        assertEquals(listOf("u2", "u1", "u1"), page.messages.map { it.author?.id })
    }

    @Test
    fun aSentMessageIsStoredAndDeliveredToTheOtherMembers() {
        val events = mark.subscribeChatUpdates("ch1").test()
        Thread.sleep(1000) // the subscription is in place
        val sent = lena.publishMessage("ch1", 1, "hello mark", emptyMap()).get()
        assertTrue(sent.isSuccess)
        events.awaitCount(1)
        val event: ChatUpdatedEvent = events.values()[0]
        assertEquals(200, event.type)
        assertEquals("hello mark", event.message?.text)
        assertEquals("u1", event.message?.author?.id)
        // The server's own record shows the message was stored after the seeded one.
        assertEquals(listOf("Hi all", "hello mark"), server.messagesOf("ch1"))
    }

    @Test
    fun aDirectChatAndAGroupChatAreCreatedWithTheChosenMembers() {
        val direct = lena.getOrCreateDirectChat("u1", "u3").get()
        assertTrue(direct.isSuccess)
        // The ids are passed in the reverse order here, so the check shows the name does not
        // depend on which side opens the chat.
        assertEquals(ChatTextUtils.directChatName("u3", "u1"), direct.data!!.name)
        assertEquals("zoe", direct.data!!.user?.nick)
        // Zoe asking for the same pair from her side gets the same chat name, not a second chat.
        assertEquals(direct.data!!.name, zoe.getOrCreateDirectChat("u3", "u1").get().data!!.name)

        val group = lena.createChat(ChatType.GROUP, "cats", "Cat club", null, "", listOf("u2", "u3")).get()
        assertTrue(group.isSuccess)
        assertEquals(0, group.data!!.role)
        val zoeChats = zoe.listChats().get().chatList
        assertEquals(setOf(direct.data!!.name, "cats"), zoeChats.map { it.name }.toSet())
        // Three members: the creator plus the two invited users.
        assertEquals(3L, zoeChats.first { it.name == "cats" }.totalMembersCount)
    }

    @Test
    fun chatSettingsAndMembersChange() {
        lena.createChat(ChatType.GROUP, "cats", "Cat club", null, "", listOf("u2", "u3")).get()
        assertTrue(lena.editChat("cats", mutableMapOf("title" to "Cats only"), null, false).get().isSuccess)
        assertTrue(lena.kickMember("cats", "u3").get().isSuccess)
        assertTrue(lena.registerOperators("cats", listOf("u2")).get().isSuccess)
        lena.muteChat("cats", Long.MAX_VALUE).get()

        assertEquals("Cats only", mark.getChat("cats").get().data!!.title)
        val members = mark.listChatMembers("cats", null, 10).get().data!!.members
        // After the kick only u1 and u2 remain, and u2 has role 1 after registerOperators.
        assertEquals(listOf("u1" to 0, "u2" to 1), members.map { it.id to it.role })
        assertEquals(Long.MAX_VALUE, lena.getChat("cats").get().data!!.mutedUntil)
        // Zoe was kicked, so the group is no longer in her list.
        assertTrue(zoe.listChats().get().chatList.isEmpty())
    }

    @Test
    fun aContentItemIsSharedToAChat() {
        // The share goes to ch1 and, through users, to u3. Zoe starts with no chats and then has
        // exactly one, whose last message is the link.
        val shared = mark.shareMessage("https://127.0.0.1/fun/c1", chats = listOf("ch1"), users = listOf("u3")).get()
        assertTrue(shared.isSuccess)
        assertEquals("https://127.0.0.1/fun/c1", server.messagesOf("ch1").last())
        assertEquals("https://127.0.0.1/fun/c1", zoe.listChats().get().chatList.single().lastMessage?.text)
    }

    @Test
    fun unreadCountsFollowWhatEachMemberHasRead() {
        // Lena wrote the seeded message, so she has nothing unread, while mark has that one
        // message unread.
        assertEquals(0, lena.listChats().get().chatList[0].unreadsCount)
        assertEquals(1, mark.listChats().get().chatList[0].unreadsCount)

        val listUpdates = mark.subscribeChatsList("u2").test()
        Thread.sleep(1000)
        lena.publishMessage("ch1", 1, "anyone?", emptyMap()).get()
        listUpdates.awaitCount(1)
        // A new message from lena raises mark's unread count from 1 to 2 in the pushed list event.
        assertEquals(2, listUpdates.values()[0].chatList.single().unreadsCount)

        mark.listMessages("ch1", Long.MAX_VALUE, "prev", 50).get() // the newest page read
        // Reading the newest page brings mark's count back to 0.
        assertEquals(0, mark.listChats().get().chatList[0].unreadsCount)
        assertEquals(0, lena.listChats().get().chatList[0].unreadsCount) // own messages never count
    }

    @Test
    fun chatListEventsSayWhatChanged() {
        val listUpdates = lena.subscribeChatsList("u1").test()
        Thread.sleep(1000)
        lena.muteChat("ch1", Long.MAX_VALUE).get()
        mark.publishMessage("ch1", 1, "still here", emptyMap()).get()
        lena.deleteChat("ch1").get()
        listUpdates.awaitCount(3)
        // The three events arrive in the order of the three calls: mute, new message, delete.
        val (muted, updated, deleted) = listUpdates.values()
        // The mute event carries update type 102 and does not count as an update, while the
        // message event does and names ch1.
        assertEquals(102, muted.updateType)
        assertFalse(muted.isUpdate())
        assertTrue(updated.isUpdate() && updated.containsChat("ch1"))
        assertTrue(deleted.isDeleteEvent)
        assertEquals("ch1", deleted.chatName)
    }

    @Test
    fun olderPagesAreAnchoredByTimestamp() {
        // Four messages, m0 to m3, are added after the seeded one, and pages of two walk back from
        // the newest.
        repeat(4) { lena.publishMessage("ch1", 1, "m$it", emptyMap()).get() }
        val newest = lena.listMessages("ch1", Long.MAX_VALUE, "prev", 2).get()
        assertEquals(listOf("m3", "m2"), newest.messages.map { it.text })
        // The newest page has no down cursor, since nothing is newer.
        assertEquals(null, newest.down)
        // The up value of one page anchors the next older page.
        val older = lena.listMessages("ch1", newest.up!!, "prev", 2).get()
        assertEquals(listOf("m1", "m0"), older.messages.map { it.text })
        // Going next from the older page's down value returns the two later messages, m3 and m2,
        // still newest first.
        val after = lena.listMessages("ch1", older.down!!, "next", 10).get()
        assertEquals(listOf("m3", "m2"), after.messages.map { it.text })
    }

    @Test
    fun refusalsArriveAsFailedResultsOrErrors() {
        // ch1 already exists, so creating it again yields a failed result that carries a
        // WampException, not an error on the stream.
        val taken = lena.createChat(ChatType.GROUP, "ch1", "Again", null, "", emptyList()).get()
        assertFalse(taken.isSuccess)
        assertTrue(taken.error is WampException)
        // Mark, a member of ch1, has his title change refused.
        assertFalse(mark.editChat("ch1", mutableMapOf("title" to "mine now"), null, false).get().isSuccess)
        assertFalse(lena.checkChatNameAvailable("ch1").get())
        // Zoe is not in ch1, and this refusal arrives as an error on the stream, so it is awaited
        // through test() and assertError.
        zoe.listMessages("ch1", Long.MAX_VALUE, "prev", 5).test().awaitDone(15, TimeUnit.SECONDS).assertError(WampException::class.java)
    }

    /**
     * Takes the first value; the timeout fails the test after 15 seconds if the server never
     * answers, so it cannot hang.
     */
    private fun <T : Any> Observable<T>.get(): T = timeout(15, TimeUnit.SECONDS).blockingFirst()
}
