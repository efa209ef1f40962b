// Stands in for the app's chat server (the WAMP router behind app.messenger.socket.ChatSocketClient
// and app.chat.backend.ChatWampApi), which cannot be had: a WebSocket server on 127.0.0.1 speaking
// WAMP v2 in JSON. It keeps chats, members, invites and messages in memory (seeded from the chats of
// stubs/backend/seed.json), answers the co.milavia.chat.* procedures from what is stored, stores a
// published message and delivers it to every subscriber of the chat's topic and to the members'
// chat-list topics. A connection is the user whose session token (issued by BackendServer) it
// carries in its Authorization header.
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import mobi.garlavel.rest.domain.BackendDomains
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.net.InetAddress
import java.util.UUID

/**
 * The chat server stand-in. [start] binds a free port; [url] is what the app's chat socket opens.
 * [authenticate] maps a session token to its user (BackendServer.userOf).
 */
class ChatServer(
    private val authenticate: (String) -> String?,
    seed: String = File(System.getProperty("garlavel.backend.seed", "stubs/backend/seed.json")).readText(),
) {
    private class Message(val id: String, val type: Int, val text: String?, val author: String?, val timestamp: Long, val payload: JsonElement?, val files: JsonElement? = null, val changes: JsonArray? = null)

    private class Room(val name: String, var type: Int, var title: String, var description: String?, var cover: String?) {
        val members = LinkedHashMap<String, Int>() // user -> role (0 owner, 1 admin, 2 member)
        val invited = LinkedHashMap<String, String>() // user -> inviter
        val messages = ArrayList<Message>()
        val read = HashMap<String, Int>() // user -> how many messages were read
        val muted = HashMap<String, Long>()
        val hidden = HashSet<String>()
        var frozen = false
    }

    private class Peer(val user: String?) {
        var joined = false
        val subscriptions = HashMap<Long, String>() // subscription id -> topic
    }

    private class Refusal(val uri: String) : Exception(uri)

    private val gson = Gson()
    private val lock = Any()
    private val users = LinkedHashMap<String, JsonObject>()
    private val rooms = LinkedHashMap<String, Room>()
    private val peers = HashMap<WebSocket, Peer>()
    private var nextId = 1L
    private var clock = 1_765_000_000_000L
    private var socket: MockWebServer? = null

    init {
        val root = JsonParser.parseString(seed).asJsonObject
        root.getAsJsonArray("users").forEach { users[it.asJsonObject.get("id").asString] = it.asJsonObject }
        root.getAsJsonArray("chats")?.forEach {
            val chat = it.asJsonObject
            val room = Room(chat.get("id").asString, chat.get("type")?.asInt ?: GROUP, chat.get("title").asString, null, null)
            chat.getAsJsonArray("members").forEachIndexed { i, m -> room.members[m.asString] = if (i == 0) 0 else 2 }
            chat.getAsJsonArray("messages")?.forEach { m ->
                val o = m.asJsonObject
                val author = o.get("user").asString
                // A seeded message with files (type, url) is a media message
                room.messages.add(Message(newId("m"), if (o.has("files")) MEDIA else TEXT, o.get("text")?.asString, author, tick(), null, o.get("files")))
                room.read[author] = room.messages.size
            }
            rooms[room.name] = room
        }
    }

    val url: String get() = "ws://127.0.0.1:${requireNotNull(socket) { "not started" }.port}/ws"

    /** The texts of a chat's stored messages, oldest first (for looking at what the app sent). */
    fun messagesOf(chat: String): List<String?> = synchronized(lock) { rooms[chat]?.messages?.map { it.text }.orEmpty() }

    /** How many messages of others [user] has not read in the chats they are a member of. */
    fun unreadOf(user: String): Int = synchronized(lock) {
        rooms.values.filter { user in it.members }.sumOf { room -> room.messages.drop(room.read[user] ?: 0).count { it.author != user } }
    }

    fun start(): ChatServer = apply {
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val token = request.getHeader("Authorization").orEmpty().removePrefix("Bearer ").trim()
                val user = token.takeIf { it.isNotEmpty() }?.let(authenticate)
                // Every upgrade is answered with the wamp.2.json subprotocol whatever the client
                // offered, where a WAMP router picks one of the subprotocols the client lists.
                return MockResponse().setHeader("Sec-WebSocket-Protocol", "wamp.2.json").withWebSocketUpgrade(object : WebSocketListener() {
                    override fun onOpen(webSocket: WebSocket, response: Response) {
                        synchronized(lock) { peers[webSocket] = Peer(user) }
                    }

                    override fun onMessage(webSocket: WebSocket, text: String) {
                        synchronized(lock) { receive(webSocket, JsonParser.parseString(text).asJsonArray) }
                    }

                    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                        webSocket.close(1000, null)
                        synchronized(lock) { peers.remove(webSocket) }
                    }

                    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                        synchronized(lock) { peers.remove(webSocket) }
                    }
                })
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        socket = server
    }

    /** Sets the app's chat setting to this server. */
    fun pointAppAtIt(): ChatServer = apply { System.setProperty(BackendDomains.CHAT_PROPERTY, url) }

    fun stop() {
        socket?.shutdown()
        socket = null
    }

    private fun receive(conn: WebSocket, frame: JsonArray) {
        val peer = peers[conn] ?: return
        val type = frame[0].asInt
        if (type == HELLO) {
            if (peer.user == null) send(conn, 3, JsonObject(), "wamp.error.not_authorized")
            else {
                peer.joined = true
                // The WELCOME details hold only authid and authrole, while WAMP v2 has the router
                // announce its roles (such as broker and dealer) in them; this stub leaves the
                // roles out.
                send(conn, 2, nextId++, JsonObject().apply { addProperty("authid", peer.user); addProperty("authrole", "user") })
            }
            return
        }
        if (!peer.joined) {
            conn.close(1000, null)
            return
        }
        val me = peer.user!!
        val request = frame[1].asLong
        try {
            // Only GOODBYE, CALL, SUBSCRIBE, UNSUBSCRIBE and PUBLISH are answered after the
            // handshake. Any other frame, such as REGISTER or YIELD, gets neither a reply nor an
            // error here, unlike a WAMP router acting as dealer, which serves registrations.
            when (type) {
                // The GOODBYE reply has WAMP's form, but the peer stays joined here, so later CALL
                // and PUBLISH frames on the same connection are still served. In WAMP the session
                // ends with GOODBYE, and a new HELLO is needed first.
                GOODBYE -> send(conn, GOODBYE, JsonObject(), "wamp.close.goodbye_and_out")
                CALL -> send(conn, 50, request, JsonObject(), JsonArray(), call(me, frame[3].asString, frame.list(4), frame.obj(5)))
                SUBSCRIBE -> {
                    val topic = frame[3].asString
                    if (!maySubscribe(me, topic)) throw Refusal("wamp.error.not_authorized")
                    // Each SUBSCRIBE makes a fresh subscription id, even for a topic the session
                    // already holds, so a repeated subscription gets every event once per id. A
                    // WAMP broker answers a repeat with the existing subscription id instead.
                    val id = nextId++
                    peer.subscriptions[id] = topic
                    send(conn, 33, request, id)
                }
                UNSUBSCRIBE -> {
                    peer.subscriptions.remove(frame[2].asLong) ?: throw Refusal("wamp.error.no_such_subscription")
                    send(conn, 35, request)
                }
                PUBLISH -> {
                    publish(me, conn, frame[3].asString, frame.list(4), frame.obj(2))
                    if (frame.obj(2).get("acknowledge")?.asBoolean == true) send(conn, 17, request, nextId++)
                }
            }
        } catch (e: Refusal) {
            send(conn, 8, type, request, JsonObject(), e.uri)
        }
    }

    private fun call(me: String, procedure: String, args: JsonArray, kwargs: JsonObject): JsonObject {
        val name = { args.str(0) ?: kwargs.str("chat_name") ?: throw Refusal("wamp.error.invalid_argument") }
        return when (procedure.removePrefix("co.milavia.chat.")) {
            "list_chats" -> chatsOf(me, rooms.values.filter { me in it.members && me !in it.hidden })
            "invite.list" -> chatsOf(me, rooms.values.filter { me in it.invited })
            "get_chat" -> result("chat", view(visible(me, name()), me))
            "check_chat_name" -> JsonObject().apply { addProperty("available", name() !in rooms) }
            "get_or_create_chat" -> {
                val other = args.list(5).map { it.asString }.single().also { user(it) }
                val chatName = args.str(1) ?: throw Refusal("wamp.error.invalid_argument")
                val room = rooms.getOrPut(chatName) { Room(chatName, DIRECT, "", null, null).apply { members[me] = 2; members[other] = 2 } }
                if (me !in room.members) throw Refusal("co.milavia.chat.error.not_member")
                room.hidden.remove(me)
                result("chat", view(room, me))
            }
            "new_chat" -> {
                val chatName = args.str(1) ?: throw Refusal("wamp.error.invalid_argument")
                if (chatName in rooms) throw Refusal("co.milavia.chat.error.name_taken")
                val room = Room(chatName, args[0].asInt, args.str(2) ?: "", args.str(4), args.str(3))
                room.members[me] = 0
                args.list(5).forEach { room.members.putIfAbsent(user(it.asString), 2) }
                rooms[chatName] = room
                service(room, me, CREATED, "created the chat")
                result("chat", view(room, me))
            }
            "join_chat" -> joined(me, visible(me, name()).also { if (it.type != OPEN && me !in it.invited) throw Refusal("wamp.error.not_authorized") })
            "invite.accept" -> joined(me, room(name()).also { it.invited.remove(me) ?: throw Refusal("co.milavia.chat.error.not_invited") })
            "invite.decline" -> { room(name()).invited.remove(me); JsonObject() }
            "invite.invite" -> {
                val room = member(me, name())
                args.list(1).forEach { if (user(it.asString) !in room.members) room.invited[it.asString] = me }
                room.invited.keys.forEach { pushChatList(it, room) }
                JsonObject()
            }
            "hide_chat" -> { member(me, name()).hidden.add(me); JsonObject() }
            "mute_chat" -> { member(me, name()).also { it.muted[me] = args[1].asLong; pushChatList(me, it, MUTED) }; JsonObject() }
            "unmute_chat" -> { member(me, name()).also { it.muted.remove(me); pushChatList(me, it, MUTED) }; JsonObject() }
            "edit_chat" -> {
                val room = operator(me, name())
                val changes = args.obj(1)
                changes.str("title")?.let { room.title = it }
                changes.get("description")?.let { room.description = it.takeUnless { d -> d.isJsonNull }?.asString }
                changes.str("cover")?.let { room.cover = it }
                if (args.list(2).any { it.asString == "cover" }) room.cover = null
                val changed = JsonArray().apply {
                    changes.entrySet().forEach { (field, value) -> add(JsonObject().apply { addProperty("field", field); add("value", value) }) }
                    args.list(2).forEach { add(JsonObject().apply { add("field", it) }) }
                }
                service(room, me, SERVICE, "edited the chat", changed)
                JsonObject()
            }
            "leave_chat" -> {
                val room = member(me, name())
                val heir = args.str(1)
                if (room.members[me] == 0 && heir != null && heir in room.members) room.members[heir] = 0
                room.members.remove(me)
                service(room, me, LEFT, "left the chat")
                JsonObject()
            }
            "kick_member" -> {
                val room = operator(me, name())
                val who = args.str(1)
                if (room.members[who] == 0) throw Refusal("wamp.error.not_authorized")
                room.members.remove(who) ?: throw Refusal("co.milavia.chat.error.not_member")
                // The app has no line for a removal: it shows as the removed member leaving
                service(room, who!!, LEFT, "was removed")
                room.read[me] = room.messages.size
                JsonObject()
            }
            "register_operators", "unregister_operators" -> {
                val room = room(name())
                if (room.members[me] != 0) throw Refusal("wamp.error.not_authorized")
                val role = if (procedure.endsWith(".register_operators")) 1 else 2
                args.list(1).forEach { id -> if (room.members[id.asString] != null && room.members[id.asString] != 0) room.members[id.asString] = role }
                room.members.keys.forEach { pushChatList(it, room) }
                JsonObject()
            }
            "delete_chat" -> {
                val room = room(name())
                if (room.members[me] != 0) throw Refusal("wamp.error.not_authorized")
                rooms.remove(room.name)
                val deleted = JsonObject().apply { addProperty("update_type", DELETED); addProperty("chat_name", room.name) }
                room.members.keys.forEach { deliver("co.milavia.chat.user.$it.chats", JsonArray(), deleted, null) }
                JsonObject()
            }
            "freeze_chat", "unfreeze_chat" -> { operator(me, name()).frozen = procedure.endsWith(".freeze_chat"); JsonObject() }
            "list_members", "list_operators" -> {
                val room = visible(me, name())
                val query = kwargs.str("query")?.lowercase()
                val all = room.members.filter { procedure.endsWith("members") || it.value < 2 }
                    .filter { query == null || nick(it.key).lowercase().contains(query) }.toList()
                val from = kwargs.str("next")?.toInt() ?: 0
                val limit = kwargs.get("limit")?.asInt ?: 100
                val page = all.drop(from).take(limit)
                JsonObject().apply {
                    add(if (procedure.endsWith("members")) "members" else "operators", JsonArray().apply { page.forEach { add(userView(it.first, it.second)) } })
                    addProperty("next", if (from + limit < all.size) (from + limit).toString() else null)
                }
            }
            "list_contacts", "search_contacts" -> {
                val inChat = kwargs.str("chat_name")?.let { rooms[it]?.members?.keys }.orEmpty()
                val query = kwargs.str("query")?.lowercase() ?: ""
                JsonObject().apply {
                    add("users", JsonArray().apply {
                        users.keys.filter { it != me && it !in inChat && nick(it).lowercase().contains(query) }
                            .take(kwargs.get("limit")?.asInt ?: 100).forEach { add(userView(it, 2)) }
                    })
                }
            }
            "list_messages" -> listMessages(me, member(me, name()), kwargs)
            "message.create_empty" -> JsonObject().apply { member(me, name()); addProperty("message_id", newId("m")) }
            "get_message" -> {
                val id = kwargs.str("message_id")
                val (room, message) = rooms.values.filter { me in it.members }
                    .firstNotNullOfOrNull { r -> r.messages.firstOrNull { it.id == id }?.let { r to it } } ?: throw Refusal("co.milavia.chat.error.not_found")
                result("message", messageView(room, message))
            }
            "share_message" -> {
                val text = args.str(0)
                val targets = args.list(2).map { member(me, it.asString) } + args.list(3).map { other ->
                    val chatName = listOf(me, user(other.asString)).sorted().joinToString("_", prefix = "direct_")
                    rooms.getOrPut(chatName) { Room(chatName, DIRECT, "", null, null).apply { members[me] = 2; members[other.asString] = 2 } }
                }
                targets.forEach { post(it, me, TEXT, text, args.obj(1)) }
                JsonObject().apply { add("chats", JsonArray().apply { targets.forEach { add(it.name) } }) }
            }
            else -> throw Refusal("wamp.error.no_such_procedure")
        }
    }

    /**
     * Messages before "prev", or after "next" (the anchor itself left out; newest page without either), newest first,
     * as the chat screen lays them from its bottom row up; up is the page's oldest timestamp while older ones remain,
     * down its newest while newer ones remain.
     */
    private fun listMessages(me: String, room: Room, kwargs: JsonObject): JsonObject {
        val limit = kwargs.get("limit")?.asInt ?: 50
        val all = room.messages
        val page = when {
            kwargs.has("next") -> all.filter { it.timestamp > kwargs.get("next").asLong }.take(limit)
            kwargs.has("prev") -> all.filter { it.timestamp < kwargs.get("prev").asLong }.takeLast(limit)
            else -> all.takeLast(limit)
        }.asReversed()
        if (page.isNotEmpty() && page.first() === all.last()) room.read[me] = all.size
        return JsonObject().apply {
            add("messages", JsonArray().apply { page.forEach { add(messageView(room, it)) } })
            addProperty("up", page.lastOrNull()?.takeIf { it !== all.first() }?.timestamp)
            addProperty("down", page.firstOrNull()?.takeIf { it !== all.last() }?.timestamp)
        }
    }

    private fun publish(me: String, conn: WebSocket, topic: String, args: JsonArray, options: JsonObject) {
        val room = rooms[topic.removePrefix(CHAT_TOPIC)]?.takeIf { topic.startsWith(CHAT_TOPIC) && me in it.members }
            ?: throw Refusal("wamp.error.not_authorized")
        if (args[0].asInt != 200) return deliver(topic, args, JsonObject(), if (options.get("exclude_me")?.asBoolean == false) null else conn)
        if (room.frozen && (room.members[me] ?: 2) > 1) throw Refusal("co.milavia.chat.error.frozen")
        post(room, me, args[1].asInt, args.str(2), args.obj(3), if (options.get("exclude_me")?.asBoolean == false) null else conn)
    }

    /** Stores a message, hands it to the chat's subscribers and updates the members' chat lists. */
    private fun post(room: Room, author: String?, type: Int, text: String?, payload: JsonElement?, skip: WebSocket? = null, changes: JsonArray? = null) {
        val message = Message(newId("m"), type, text, author, tick(), payload, changes = changes)
        room.messages.add(message)
        author?.let { room.read[it] = room.messages.size }
        room.hidden.clear()
        val args = JsonArray().apply { add(200); add(type); add(text); add(payload ?: JsonObject()) }
        deliver(CHAT_TOPIC + room.name, args, result("message", messageView(room, message)), skip)
        room.members.keys.forEach { pushChatList(it, room) }
    }

    /** A service line of the kind the app reads from its type: 3 changed (with the fields changed), 4 joined, 5 created, 6 left. */
    private fun service(room: Room, author: String, type: Int, text: String, changes: JsonArray? = null) =
        post(room, author, type, "${nick(author)} $text", null, changes = changes)

    private fun pushChatList(user: String, room: Room, updateType: Int = UPDATED) =
        deliver("co.milavia.chat.user.$user.${if (user in room.members) "chats" else "invites"}", JsonArray(),
            chatsOf(user, listOf(room)).apply { addProperty("update_type", updateType) }, null)

    private fun deliver(topic: String, args: JsonArray, kwargs: JsonObject, skip: WebSocket?) {
        peers.forEach { (conn, peer) ->
            if (conn === skip) return@forEach
            peer.subscriptions.filterValues { it == topic }.keys.forEach { send(conn, 36, it, nextId++, JsonObject(), args, kwargs) }
        }
    }

    private fun maySubscribe(me: String, topic: String): Boolean = when {
        topic.startsWith(CHAT_TOPIC) -> rooms[topic.removePrefix(CHAT_TOPIC)]?.let { me in it.members || it.type == OPEN } == true
        else -> topic == "co.milavia.chat.user.$me.chats" || topic == "co.milavia.chat.user.$me.invites"
    }

    private fun joined(me: String, room: Room): JsonObject {
        room.members.putIfAbsent(me, 2)
        service(room, me, JOINED, "joined the chat")
        return JsonObject()
    }

    /** The chat as [me] sees it: my role, join state, unread count and mute. */
    private fun view(room: Room, me: String): JsonObject = JsonObject().apply {
        addProperty("id", room.name)
        addProperty("name", room.name)
        addProperty("title", room.title.ifEmpty { room.members.keys.firstOrNull { it != me }?.let(::nick) ?: "" })
        addProperty("description", room.description)
        addProperty("type", room.type)
        addProperty("cover", room.cover)
        addProperty("unreads_count", room.messages.drop(room.read[me] ?: 0).count { it.author != me })
        addProperty("total_members_count", room.members.size)
        addProperty("operators_count", room.members.values.count { it < 2 })
        addProperty("join_state", if (me in room.members) 2 else if (me in room.invited) 1 else 0)
        addProperty("role", room.members[me] ?: 2)
        addProperty("is_frozen", room.frozen)
        room.muted[me]?.let { addProperty("muted_until", it) }
        if (room.type == DIRECT) room.members.keys.firstOrNull { it != me }?.let { add("user", userView(it, 2)) }
        room.invited[me]?.let { add("inviter", userView(it, 2)) }
        room.messages.lastOrNull()?.let { add("last_message", messageView(room, it)) }
    }

    private fun messageView(room: Room, message: Message): JsonObject = JsonObject().apply {
        addProperty("id", message.id)
        addProperty("type", message.type)
        addProperty("text", message.text)
        message.author?.let { add("author", userView(it, room.members[it] ?: 2)) }
        addProperty("timestamp", message.timestamp)
        addProperty("chat_name", room.name)
        addProperty("status", 1)
        message.payload?.let { add("payload", it) }
        message.files?.let { add("mediaFiles", it) }
        message.changes?.let { add("serviceMessageChanges", it) }
    }

    private fun userView(id: String, role: Int): JsonObject = JsonObject().apply {
        addProperty("id", id)
        addProperty("nick", nick(id))
        users[id]?.getAsJsonObject("photo")?.let { addProperty("avatar_url", it.get("url").asString) }
        addProperty("role", role)
    }

    private fun chatsOf(me: String, list: Collection<Room>) = JsonObject().apply {
        add("chats", JsonArray().apply {
            list.sortedByDescending { it.messages.lastOrNull()?.timestamp ?: 0 }.forEach { add(view(it, me)) }
        })
    }

    private fun room(name: String) = rooms[name] ?: throw Refusal("co.milavia.chat.error.not_found")
    private fun visible(me: String, name: String) = room(name).also { if (me !in it.members && me !in it.invited && it.type != OPEN) throw Refusal("wamp.error.not_authorized") }
    private fun member(me: String, name: String) = room(name).also { if (me !in it.members) throw Refusal("co.milavia.chat.error.not_member") }
    private fun operator(me: String, name: String) = member(me, name).also { if (it.members.getValue(me) > 1) throw Refusal("wamp.error.not_authorized") }
    private fun user(id: String) = id.also { if (it !in users) throw Refusal("co.milavia.chat.error.no_such_user") }
    private fun nick(id: String) = users[id]?.get("nick")?.asString ?: id
    private fun newId(prefix: String) = prefix + UUID.randomUUID().toString().substring(0, 8)
    private fun tick(): Long { clock = maxOf(clock + 1, System.currentTimeMillis()); return clock }
    private fun result(key: String, value: JsonElement) = JsonObject().apply { add(key, value) }

    private fun send(conn: WebSocket, vararg parts: Any?) {
        conn.send(gson.toJson(JsonArray().apply { parts.forEach { add(gson.toJsonTree(it ?: JsonNull.INSTANCE)) } }))
    }

    private fun JsonArray.str(i: Int): String? = if (size() > i && !this[i].isJsonNull) this[i].asString else null
    private fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString
    private fun JsonArray.list(i: Int): JsonArray = if (size() > i && this[i].isJsonArray) this[i].asJsonArray else JsonArray()
    private fun JsonArray.obj(i: Int): JsonObject = if (size() > i && this[i].isJsonObject) this[i].asJsonObject else JsonObject()

    private companion object {
        const val HELLO = 1
        const val GOODBYE = 6
        const val PUBLISH = 16
        const val SUBSCRIBE = 32
        const val UNSUBSCRIBE = 34
        const val CALL = 48
        const val DIRECT = 1
        const val GROUP = 2
        const val OPEN = 3
        const val TEXT = 1
        const val MEDIA = 2
        const val SERVICE = 3
        const val JOINED = 4
        const val CREATED = 5
        const val LEFT = 6
        const val CHAT_TOPIC = "co.milavia.chat.chat."
        // The kinds of a chat-list event (update_type), as the app's chat list tells them apart.
        const val UPDATED = 100
        const val DELETED = 101
        const val MUTED = 102
    }
}
