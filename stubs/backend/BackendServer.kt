// Stands in for the app's own backend (the server behind mobi.garlavel.rest.retrofit.Retrofit and
// the *Api interfaces), which cannot be had: a small HTTP server on 127.0.0.1 that keeps its data
// in memory, seeded from stubs/backend/seed.json, and computes each answer from what is stored or
// sent. It serves the API under /v4/, the geo lookup at /geoip, plain placeholder images and the Nimbus auction.
package backend

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import demand.RequestManager
import mobi.garlavel.rest.domain.BackendDomains
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.CRC32
import java.util.zip.Deflater
import javax.imageio.ImageIO

/**
 * The backend stand-in. [start] binds a free port; [url] is the origin to put into the app's
 * backend setting (system property garlavel.backend.url, see [pointAppAtIt]).
 */
class BackendServer(seed: String = File(System.getProperty(SEED_PROPERTY, DEFAULT_SEED)).readText()) {

    /** One request as the server saw it: method, path (without query) and headers (lower-case). */
    class Seen(val method: String, val path: String, val headers: Map<String, String>)

    private class Answer(val code: Int, val body: JsonElement?)

    private class HttpError(val code: Int, val error: String, val description: String, val data: JsonElement? = null) : Exception(description)

    private val gson = Gson()
    private val lock = Any()
    private val users = LinkedHashMap<String, JsonObject>()
    private val passwords = HashMap<String, String>()
    private val content = ArrayList<JsonObject>()
    private val comments = ArrayList<JsonObject>()
    private val tokens = HashMap<String, String?>()
    private val subscriptions = HashMap<String, MutableSet<String>>()
    private val smiles = HashMap<String, MutableSet<String>>()
    private val boosts = HashMap<String, Int>()
    private val commentSmiles = HashMap<String, MutableSet<String>>()
    private val badges = JsonArray()
    private val userBadges = HashMap<String, String>()
    private val purchases = LinkedHashMap<String, JsonObject>() // billing: by store token
    private val offers = ArrayList<JsonObject>() // billing: the offers each user has (limited-time offers)
    private val tags = ArrayList<JsonObject>()
    private val chats = ArrayList<JsonObject>()
    private val news = ArrayList<JsonObject>()
    private val bans = ArrayList<JsonObject>() // accounts
    private val appeals = ArrayList<JsonObject>() // accounts
    private val blocked = HashMap<String, MutableSet<String>>() // core: blocked users by who blocked them
    private val reads = HashMap<String, MutableSet<String>>() // core: "feed:content id" read marks by user
    private val disabledTypes = HashMap<String, List<String>>() // core: notification types switched off, "anon" or user id
    private val disabledNewsTypes = HashMap<String, List<String>>() // profile: the news types each user has turned off, by user id
    private val defaultCovers = ArrayList<JsonObject>() // profile: the covers a user may pick (account/default_covers)
    private val consents = HashMap<String, MutableSet<String>>() // privacy: permissions granted, "anon" or user id
    private val pushTokens = HashMap<String, String>() // push: the push token sent, by "user:type" ("anon" for a guest)
    private val socialAccounts = HashMap<String, String>() // social sign-in: the user a network account is linked to, by "network:network token"
    private val region: String
    private val gvl: JsonElement? // privacy: the global vendor list the consent screens read
    private val nonTcfVendors: JsonElement? // privacy
    private val settings: JsonElement? // chat: the app settings answer (the new chats experiment)
    private var server: HttpServer? = null
    private val phoneCodeRandom = java.util.Random() // profile phone

    /** The emails a password reset was asked for, in order (the mail itself is not sent). */
    val passwordResets: MutableList<String> = CopyOnWriteArrayList()

    /** One report: the content item, the comment (null for the item itself), who sent it and its type. */
    data class Abuse(val cid: String, val commentId: String?, val user: String, val type: String)

    /** The reports received, in order. */
    val abuses: MutableList<Abuse> = CopyOnWriteArrayList()

    /** The data deletion requests received, in order: a user id, or the email of someone without an account. */
    val deletionRequests: MutableList<String> = CopyOnWriteArrayList() // privacy

    /** The nonces handed out for attestations (attestations/nonce), in order. */ // attestation
    val attestationNonces: MutableList<String> = CopyOnWriteArrayList() // attestation

    /** One attestation (POST attestations): the token sent and the service it names ("pi": Play Integrity). */ // attestation
    data class Attestation(val data: String, val type: String) // attestation

    /** The attestations received, in order. */ // attestation
    val attestations: MutableList<Attestation> = CopyOnWriteArrayList() // attestation

    /** The time zone each client sent last (PUT clients/my/timezone), by user id ("anon" for a guest). */ // works
    val timezones: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap() // works

    /** The inner stats events received (POST dwh/events), in order, each as the app sent it. */ // works
    val dwhEvents: MutableList<JsonObject> = CopyOnWriteArrayList() // works

    /** One support message (app/feedback): who sent it (null for a guest) and its form parts by name. */ // support
    data class Feedback(val user: String?, val parts: Map<String, String>) // support

    /** The support messages received, in order. */ // support
    val feedbacks: MutableList<Feedback> = CopyOnWriteArrayList() // support

    /** One phone change (PUT account/phone): who asked, the number and the code its SMS would carry (the SMS is not sent). */ // profile phone
    data class PhoneCode(val user: String, val phone: String, val code: String) // profile phone

    /** The phone codes handed out, in order; a user's last one makes its number the account's (POST account/phone/confirmation). */ // profile phone
    val phoneCodes: MutableList<PhoneCode> = CopyOnWriteArrayList() // profile phone

    /** Every request served, in order (for looking at what the app sent). */
    val requests: MutableList<Seen> = CopyOnWriteArrayList()

    /** A test's switch: the next password sign-in or sign-up answers that a captcha is needed (403 captcha_required with the url of the captcha page); the one after goes through, as once it is solved. */ // captcha
    @Volatile var captchaNext = false // captcha

    init {
        val root = JsonParser.parseString(seed).asJsonObject
        region = root.get("region")?.asString ?: "US"
        gvl = root.get("gvl") // privacy
        nonTcfVendors = root.get("non_tcf_vendors") // privacy
        settings = root.get("settings") // chat
        root.getAsJsonArray("users").forEach {
            val user = it.asJsonObject
            passwords[user.get("id").asString] = user.remove("password")?.asString ?: ""
            users[user.get("id").asString] = user
        }
        root.getAsJsonArray("content").forEach { content.add(it.asJsonObject) }
        root.getAsJsonArray("comments")?.forEach { comments.add(it.asJsonObject) }
        root.getAsJsonArray("badges")?.forEach { badges.add(it) }
        root.getAsJsonArray("tags")?.forEach { tags.add(it.asJsonObject) }
        root.getAsJsonArray("chats")?.forEach { chats.add(it.asJsonObject) }
        root.getAsJsonArray("notifications")?.forEach { news.add(it.asJsonObject) }
        root.getAsJsonArray("bans")?.forEach { bans.add(it.asJsonObject) } // accounts
        root.getAsJsonArray("offers")?.forEach { offers.add(it.asJsonObject) } // billing
        root.getAsJsonArray("sessions")?.forEach { tokens[it.asJsonObject.get("token").asString] = it.asJsonObject.get("user").asString } // billing: sessions issued on an earlier start, which the app keeps
        root.getAsJsonArray("social_accounts")?.forEach { val a = it.asJsonObject; socialAccounts[a.get("network").asString + ":" + a.get("token").asString] = a.get("user").asString } // social sign-in
        root.getAsJsonObject("boosts")?.entrySet()?.forEach { boosts[it.key] = it.value.asInt }
        root.getAsJsonObject("disabled_news_types")?.entrySet()?.forEach { e -> disabledNewsTypes[e.key] = e.value.asJsonArray.map { it.asString } } // profile
        root.getAsJsonArray("default_covers")?.forEach { defaultCovers.add(it.asJsonObject) } // profile
        root.getAsJsonObject("subscriptions")?.entrySet()?.forEach { e -> subscriptions[e.key] = e.value.asJsonArray.mapTo(HashSet()) { it.asString } } // feeds: whom each user follows
    }

    val url: String get() = "http://127.0.0.1:${requireNotNull(server) { "not started" }.address.port}/"

    fun start(): BackendServer = apply {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { exchange -> serve(exchange) }
        http.start()
        server = http
    }

    /** Sets the app's backend setting to this server. */
    fun pointAppAtIt(): BackendServer = apply {
        System.setProperty(BackendDomains.PROPERTY, url)
        System.setProperty(RequestManager.ENDPOINT_PROPERTY, url + NIMBUS_PATH.drop(1)) // nimbus: the auction setting
    }

    /** A user's unread chat messages, as the chat server beside this one counts them (none while no chat server is joined). */ // chat
    var chatUnreads: (String) -> Int = { 0 } // chat

    /** The user a session token was issued to (null for a guest token or an unknown one). */ // chat
    fun userOf(token: String): String? = synchronized(lock) { tokens[token] } // chat

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun serve(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.rawPath
        requests.add(Seen(method, path, exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }))
        if (path.startsWith("/images/")) {
            // a post's picture has the post's own size (the app trims its bottom watermark bar off what it decodes); a GIF post's is a GIF,
            // a video clip's a one-frame MP4
            val size = synchronized(lock) { content.firstOrNull { path.substringBeforeLast('.') == "/images/${it.get("id").asString}" }?.getAsJsonObject("size") }
            val gif = path.endsWith(".gif")
            val mp4 = path.endsWith(".mp4")
            val (w, h) = (size?.get("w")?.asInt ?: 16) to (size?.get("h")?.asInt ?: 16)
            val png = if (mp4) placeholderMp4(path.hashCode()) else if (gif) placeholderGif(path.hashCode(), w, h) else placeholderPng(path.hashCode(), w, h)
            exchange.responseHeaders.add("Content-Type", if (mp4) "video/mp4" else if (gif) "image/gif" else "image/png")
            exchange.sendResponseHeaders(200, png.size.toLong())
            exchange.responseBody.use { it.write(png) }
            return
        }
        if (path == "/captcha") { // captcha: the page, whose link is the app's resolved link
            val page = "<a href=\"exampleapp://captcha_resolved\">I am not a robot</a>".toByteArray() // captcha
            exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8") // captcha
            exchange.sendResponseHeaders(200, page.size.toLong()) // captcha
            exchange.responseBody.use { it.write(page) } // captcha
            return // captcha
        } // captcha
        val params = HashMap<String, String>()
        parseForm(exchange.requestURI.rawQuery, params)
        val sent = exchange.requestBody.readBytes()
        val body = sent.toString(Charsets.UTF_8)
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        if (type.startsWith("application/x-www-form-urlencoded")) parseForm(body, params)
        if (type.startsWith("multipart/form-data")) studioParts(sent, type, params) // studio
        val json = if (type.startsWith("application/json") && body.isNotBlank()) JsonParser.parseString(body) else null
        val me = exchange.requestHeaders.getFirst("Authorization")
            ?.takeIf { it.startsWith("Bearer ") }
            ?.let { synchronized(lock) { tokens[it.removePrefix("Bearer ")] } }
        val answer = if (path == NIMBUS_PATH) nimbusBid(json) else try { // nimbus
            synchronized(lock) { route(method, path.split('/').filter { it.isNotEmpty() }, params, json, me) }
        } catch (e: HttpError) {
            Answer(e.code, JsonObject().apply {
                addProperty("status", e.code)
                addProperty("error", e.error)
                addProperty("error_description", e.description)
                e.data?.let { add("data", it) } // accounts
            })
        }
        val bytes = answer.body?.let { gson.toJson(it).toByteArray() } ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(answer.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(method: String, p: List<String>, q: Map<String, String>, json: JsonElement?, me: String?): Answer {
        if (p == listOf("geoip")) return ok(JsonObject().apply { addProperty("code", region) })
        if (method == "POST" && p == listOf("dwh", "events")) { // works: the status work's batch, each event named
            val events = json?.asJsonObject?.getAsJsonArray("events")?.map { it.asJsonObject } ?: throw HttpError(400, "invalid_request", "events are required") // works
            if (events.any { it.get("event")?.asString.isNullOrBlank() }) throw HttpError(400, "invalid_request", "an event has no name") // works
            return ok(null).also { dwhEvents.addAll(events) } // works
        } // works
        if (p.firstOrNull() != "v4") throw notFound("no such endpoint")
        studioPublishDue() // studio
        val s = p.drop(1)
        val key = "$method ${s.joinToString("/")}"
        return when {
            captchaNext && (key == "POST oauth2/token" && q["grant_type"] == "password" || key == "POST users") -> { // captcha
                captchaNext = false // captcha
                throw HttpError(403, "captcha_required", "confirm that you are not a robot", JsonObject().apply { addProperty("captcha_url", url + "captcha") }) // captcha
            } // captcha
            key == "POST oauth2/token" -> token(q)
            key == "POST oauth2/revoke" -> { tokens.remove(q["token"]); ok(null) }
            key == "POST users" -> register(q)
            key == "GET users/nicks_available" -> available(q["nick"]) { it.get("nick").asString } // signup
            key == "GET users/emails_available" -> available(q["email"]) { it.get("email")?.asString } // signup
            key == "POST account/password_change_request" -> {
                val email = q["email"]?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "invalid_request", "email is missing")
                if (users.values.none { it.get("email")?.asString == email }) throw notFound("no account with this email")
                passwordResets.add(email)
                ok(null)
            }
            key == "GET account" -> ok(userJson(requireMe(me), me))
            key == "GET feeds/channels" -> ok(JsonArray().apply { // menu channels: the most used tags
                tags.sortedByDescending { it.get("uses").asInt }.take(q["limit"]?.toIntOrNull() ?: Int.MAX_VALUE)
                    .forEach { t -> add(JsonObject().apply { addProperty("id", t.get("tag").asString); addProperty("title", t.get("tag").asString) }) }
            })
            key == "PUT account" -> {
                val user = users.getValue(requireMe(me))
                q["messaging_privacy_status"]?.let { if (it !in PRIVACY_STATUSES) throw HttpError(400, "invalid_request", "unknown privacy status") } // profile privacy
                for (field in ACCOUNT_FIELDS) q[field]?.let { user.addProperty(field, it) }
                ok(null)
            }
            key == "PUT account/email" -> { // profile settings: refused when it is not an email (400) or another account has it (403)
                val mine = requireMe(me)
                val email = q["email"]?.trim()?.takeIf { it.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) }
                    ?: throw HttpError(400, "invalid_request", "a valid email is required")
                if (users.any { it.key != mine && it.value.get("email")?.asString == email }) throw HttpError(403, "forbidden", "the email is in use")
                users.getValue(mine).addProperty("email", email)
                ok(null)
            }
            key == "DELETE account/phone" -> { users.getValue(requireMe(me)).remove("phone"); ok(null) } // profile settings
            key == "PUT account/phone" -> { // profile phone: a code for the number, which is the account's once the code comes back
                val mine = requireMe(me)
                val phone = q["phone"]?.trim()?.takeIf { it.matches(Regex("\\+?[0-9]{5,15}")) }
                    ?: throw HttpError(400, "invalid_request", "a valid phone number is required")
                if (users.any { it.key != mine && it.value.get("phone")?.asString == phone }) throw HttpError(403, "forbidden", "the phone is in use")
                phoneCodes.add(PhoneCode(mine, phone, (1000 + phoneCodeRandom.nextInt(9000)).toString()))
                ok(null)
            }
            key == "POST account/phone/confirmation" -> { // profile phone: the code of the user's last phone change
                val mine = requireMe(me)
                val sent = phoneCodes.lastOrNull { it.user == mine } ?: throw HttpError(403, "forbidden", "no phone to confirm")
                if (q["code"]?.trim() != sent.code) throw HttpError(400, "invalid_request", "the code is not the one sent")
                users.getValue(mine).addProperty("phone", sent.phone)
                ok(null)
            }
            key == "PUT app/push_token" -> { // push
                val token = q["token"]?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "invalid_request", "token is missing")
                pushTokens["${me ?: "anon"}:${q["type"]}"] = token
                ok(null)
            }
            key == "PUT clients/my/timezone" -> { // works: a zone id the JVM knows is required
                val zone = q["timezone"]?.takeIf { it in java.util.TimeZone.getAvailableIDs() } ?: throw HttpError(400, "invalid_request", "an unknown time zone")
                timezones[me ?: "anon"] = zone
                ok(null)
            }
            key == "POST purchase" -> purchase(requireMe(me), json?.asJsonObject) // billing
            key == "POST purchase/receipt" -> receipt(requireMe(me), q) // billing
            key == "GET purchase" -> { // billing
                val mine = requireMe(me)
                ok(JsonObject().apply { add("items", JsonArray().apply { purchases.values.filter { it.get("user").asString == mine }.forEach { add(it.deepCopy().apply { remove("user") }) } }) })
            }
            key == "GET offers" -> { // billing: the user's offers
                val mine = requireMe(me)
                ok(JsonObject().apply { add("offerResponseList", JsonArray().apply { offers.filter { it.get("user").asString == mine }.forEach { add(it.deepCopy().apply { remove("user") }) } }) })
            }
            key == "POST privacy/user_data_delete_request" -> { deletionRequests.add(requireMe(me)); ok(null) } // privacy
            key == "POST privacy/no_account_data_delete_request" -> { // privacy
                val email = q["email"]?.trim()?.takeIf { it.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) }
                    ?: throw HttpError(400, "invalid_request", "a valid email is required")
                deletionRequests.add(email)
                ok(null)
            }
            key == "GET privacy/no_account_data_delete_request" -> ok(null) // privacy
            key == "GET attestations/nonce" -> { // attestation: a new nonce each time
                val nonce = UUID.randomUUID().toString().also { attestationNonces.add(it) }
                ok(JsonObject().apply { addProperty("nonce", nonce) })
            }
            key == "POST attestations" -> { // attestation: a token and the service that gave it are required
                val data = q["data"]?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "invalid_request", "data is required")
                val type = q["type"]?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "invalid_request", "type is required")
                attestations.add(Attestation(data, type))
                ok(null)
            }
            key == "POST app/feedback" -> { // support: a message and a valid email are required
                q["message"]?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "invalid_request", "the message is empty")
                q["email"]?.trim()?.takeIf { it.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) }
                    ?: throw HttpError(400, "invalid_request", "a valid email is required")
                feedbacks.add(Feedback(me, q.toMap()))
                ok(null)
            }
            key == "GET app/privacy_v2" -> ok(JsonObject().apply { // privacy: the laws of the request's region and what PUT/DELETE app/privacy stored
                add("laws", gson.toJsonTree(lawsOf(region)))
                consents[me ?: "anon"]?.let { addProperty("status", "accepted"); add("permissions", gson.toJsonTree(it.toList())) }
            })
            key == "GET users/my/unread_chat_messages" -> ok(JsonObject().apply { addProperty("unreads", chatUnreads(requireMe(me))) }) // chat
            key == "GET app/settings" -> Answer(200, settingsFor(me)) // chat: read raw, as AppSettings
            key == "GET app/gvl_v3" -> ok(gvl ?: throw notFound("no vendor list")) // privacy
            key == "GET app/gvl_v3/non_tcf_vendors" -> ok(nonTcfVendors ?: JsonArray()) // privacy
            key == "PUT app/privacy" -> { consents.getOrPut(me ?: "anon") { LinkedHashSet() }.addAll(q["permissions"].orEmpty().split(',').filter { it.isNotBlank() }); ok(null) }
            key == "DELETE app/privacy" -> { consents[me ?: "anon"]?.removeAll(q["permissions"].orEmpty().split(',').toSet()); ok(null) }
            key == "GET tags/suggested" -> ok(JsonObject().apply {
                val q = q["q"].orEmpty().lowercase()
                add("tags", page(tags.filter { it.get("tag").asString.startsWith(q) }.sortedByDescending { it.get("uses").asInt }, emptyMap()) { it })
            })
            key == "GET news/my" -> {
                val uid = requireMe(me)
                ok(JsonObject().apply { add("news", page(news.filter { it.get("user").asString == uid }, q) { newsJson(it) }) })
            }
            key == "GET news/my/disabled_types" -> ok(JsonObject().apply { add("disabled_types", gson.toJsonTree(disabledNewsTypes[requireMe(me)].orEmpty())) }) // profile: my news settings
            key == "PUT news/my/disabled_types" -> { // profile: my news settings, the whole turned-off list, comma-separated
                disabledNewsTypes[requireMe(me)] = q["types"].orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
                ok(null)
            }
            key == "GET account/default_covers" -> { requireMe(me); ok(JsonObject().apply { add("covers", page(defaultCovers, q) { coverJson(it) }) }) } // profile: choose cover
            key == "PUT account/cover" -> { // profile: choose cover, one of the default covers by its hash
                val user = users.getValue(requireMe(me))
                val cover = defaultCovers.firstOrNull { it.get("hash").asString == q["hash"] } ?: throw HttpError(400, "invalid_request", "no default cover with this hash")
                user.addProperty("cover_url", cover.get("url").asString)
                user.addProperty("cover_bg_color", cover.get("bg_color")?.asString)
                ok(JsonObject().apply { addProperty("cover_url", origin() + cover.get("url").asString); addProperty("cover_bg_color", cover.get("bg_color")?.asString) })
            }
            key == "GET chats/open_channels" -> ok(JsonObject().apply {
                val text = q["q"].orEmpty().lowercase()
                add("channels", page(chats.filter { it.get("title").asString.lowercase().contains(text) }, q) { chatJson(it) })
            })
            key == "POST contenthub" -> studioUpload(requireMe(me), q) // studio
            key == "POST content/crop/boundaries" -> studioBoundaries(q) // studio
            s.size == 2 && s[0] == "tasks" && method == "GET" -> studioTask(s[1]) // studio
            s.size == 2 && s[0] == "content" && method == "PATCH" -> studioPatch(s[1], requireMe(me), q) // studio
            s.size == 2 && s[0] == "content" && method == "DELETE" -> studioDelete(s[1], requireMe(me)) // studio
            key == "GET feeds/featured" -> { // a post named by "contentId" (a push's, a link's) that is not featured comes first, before the feed's first page
                val featured = content.filter { it.get("featured")?.asBoolean == true }
                val named = q["contentId"]?.let { id -> content.firstOrNull { it.get("id").asString == id } }?.takeIf { it !in featured }
                ok(feed(featured, q, me).apply {
                    val page = getAsJsonObject("content")
                    if (named != null) page.add("items", JsonArray().apply { add(contentJson(named, me)); addAll(page.getAsJsonArray("items")) })
                })
            }
            key == "GET counters" -> ok(JsonObject().apply { // feeds: the posts a user has not marked read in any feed (a guest, all), the user's news
                val read = me?.let { reads[it] }.orEmpty().map { it.substringAfter(':') }.toSet()
                val unread = content.filter { it.get("id").asString !in read }
                addProperty("featured", unread.count { it.get("featured")?.asBoolean == true })
                addProperty("subscriptions", unread.count { it.get("creator").asString in me?.let { subscriptions[it] }.orEmpty() })
                addProperty("collective", unread.size)
                addProperty("news", news.count { it.get("user").asString == me })
            })
            key == "POST feeds/collective" -> ok(feed(content, q, me))
            key == "GET timelines/home" -> ok(feed(content.filter { it.get("creator").asString in subscriptions[requireMe(me)].orEmpty() }, q, me)) // feeds: the posts of the users followed
            s.size == 3 && s[0] == "timelines" && s[1] == "users" && method == "GET" ->
                ok(feed(content.filter { it.get("creator").asString == user(s[2]).get("id").asString }, q, me))
            s.size == 2 && s[0] == "content" && method == "GET" -> ok(contentJson(item(s[1]), me))
            s.size == 3 && s[0] == "content" && s[2] == "smiles" -> smile(item(s[1]), requireMe(me), method == "PUT")
            s.size == 3 && s[0] == "content" && s[2] == "comments" && method == "GET" -> {
                val cid = item(s[1]).get("id").asString
                ok(JsonObject().apply { add("comments", page(comments.filter { it.get("cid").asString == cid && it.get("root_comm_id") == null }, q) { commentJson(it, me) }) })
            }
            s.size >= 3 && s[0] == "content" && s[2] == "comments" && method == "POST" && activeBan(me, "comment") != null -> // accounts
                throw HttpError(403, "forbidden_for_banned", "commenting is banned", activeBan(me, "comment"))
            key == "GET users/my/bans" -> ok(JsonObject().apply { add("bans", JsonArray().apply { myBans(me).forEach { add(it) } }) }) // accounts
            s.size == 4 && s[0] == "users" && s[2] == "bans" && method == "GET" -> ok(JsonObject().apply { add("ban", myBan(me, s[3])) }) // accounts
            s.size == 4 && s[0] == "users" && s[2] == "bans" && method == "PUT" -> { myBan(me, s[3]).addProperty("is_viewed", q["viewed"] == "true"); ok(null) } // accounts
            s.size == 5 && s[0] == "users" && s[2] == "bans" && s[4] == "appeals" && method == "POST" -> appeal(myBan(me, s[3])) // accounts
            key == "GET users/my/appeals" -> ok(JsonObject().apply { add("appeals", JsonArray().apply { appeals.filter { it.get("user").asString == requireMe(me) }.forEach { add(it) } }) }) // accounts
            s.size == 3 && s[0] == "content" && s[2] == "comments" && method == "POST" -> addComment(item(s[1]), requireMe(me), q)
            s.size == 3 && s[0] == "content" && s[2] == "abuses" && method == "PUT" -> abuse(item(s[1]).get("id").asString, null, requireMe(me), q)
            s.size == 5 && s[0] == "content" && s[2] == "comments" && s[4] == "replies" && method == "GET" -> {
                val parent = comment(s[1], s[3])
                ok(JsonObject().apply { add("replies", page(replies(parent), q) { commentJson(it, me) }) })
            }
            s.size == 5 && s[0] == "content" && s[2] == "comments" && s[4] == "replies" && method == "POST" ->
                addComment(item(s[1]), requireMe(me), q, comment(s[1], s[3]))
            s.size == 5 && s[0] == "content" && s[2] == "comments" && s[4] == "smiles" && (method == "PUT" || method == "DELETE") -> {
                val comment = comment(s[1], s[3])
                val set = commentSmiles.getOrPut(comment.get("id").asString) { HashSet() }
                if (method == "PUT") set.add(requireMe(me)) else set.remove(requireMe(me))
                ok(JsonObject().apply { addProperty("num_smiles", set.size); addProperty("num_unsmiles", 0) })
            }
            s.size == 5 && s[0] == "content" && s[2] == "comments" && s[4] == "abuses" && method == "PUT" ->
                abuse(s[1], comment(s[1], s[3]).get("id").asString, requireMe(me), q)
            s.size == 3 && s[0] == "content" && s[2] == "boost" && method == "POST" -> boost(item(s[1]), requireMe(me), json)
            s.size == 3 && s[0] == "users" && s[1] == "by_nick" && method == "GET" ->
                ok(userJson(users.values.firstOrNull { it.get("nick").asString == s[2] }?.get("id")?.asString
                    ?: throw notFound("no user with this nick"), me))
            s.size == 2 && s[0] == "users" && method == "GET" -> ok(userJson(user(s[1]).get("id").asString, me))
            s.size == 3 && s[0] == "users" && s[2] == "subscribers" && (method == "PUT" || method == "DELETE") -> {
                val uid = user(s[1]).get("id").asString
                val mine = subscriptions.getOrPut(requireMe(me)) { HashSet() }
                if (method == "PUT") mine.add(uid) else mine.remove(uid)
                ok(null)
            }
            s.size == 3 && s[0] == "users" && s[2] == "boost_count" && method == "GET" ->
                ok(JsonObject().apply { addProperty("count", boosts[user(s[1]).get("id").asString] ?: 0) })
            s.size == 4 && s[0] == "users" && s[2] == "badge" && s[3] == "available" && method == "GET" ->
                ok(JsonObject().apply { user(s[1]); add("badges", badges.deepCopy()) })
            s.size == 3 && s[0] == "users" && s[2] == "badge" && method == "PUT" -> {
                val id = json?.asJsonObject?.get("id")?.asString ?: throw HttpError(400, "invalid_request", "badge id is missing")
                if (badges.none { it.asJsonObject.get("id").asString == id }) throw notFound("no such badge")
                userBadges[user(s[1]).get("id").asString] = id
                ok(null)
            }
            s.size == 3 && s[0] == "users" && s[2] == "nick_color" && method == "PUT" -> {
                val uid = user(s[1]).get("id").asString
                if (requireMe(me) != uid) throw HttpError(403, "forbidden", "only the user may change the nick colour")
                val color = json?.asJsonObject?.get("color")?.asString?.takeIf { it.matches(Regex("[0-9a-fA-F]{6}")) }
                    ?: throw HttpError(400, "invalid_request", "color must be six hex digits")
                users.getValue(uid).addProperty("nick_color", color)
                ok(null)
            }
            s.size == 3 && s[0] == "users" && s[2] == "badge" && method == "DELETE" -> { userBadges.remove(user(s[1]).get("id").asString); ok(null) }
            // core: the calls of GarlaVelRestRequestRx (blocks, shares, reads, notification preferences, own content)
            s.size == 4 && s[0] == "users" && s[1] == "my" && s[2] == "blocked" && method == "PUT" -> {
                q["type"]?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "invalid_request", "block type is missing")
                blocked.getOrPut(requireMe(me)) { LinkedHashSet() }.add(user(s[3]).get("id").asString)
                ok(null)
            }
            s.size == 4 && s[0] == "users" && s[1] == "my" && s[2] == "blocked" && method == "DELETE" -> {
                blocked[requireMe(me)]?.remove(user(s[3]).get("id").asString); ok(null)
            }
            s.size == 4 && s[0] == "users" && s[2] == "blocked" && s[3] == "data" && method == "GET" ->
                ok(JsonObject().apply { add("ids", gson.toJsonTree(blocked[user(s[1]).get("id").asString].orEmpty().toList())) })
            s.size == 3 && s[0] == "users" && s[2] == "shares" && method == "POST" -> {
                val shared = user(s[1])
                shared.addProperty("shares", (shared.get("shares")?.asInt ?: 0) + 1)
                ok(null)
            }
            s.size == 2 && s[0] == "reads" && method == "PUT" -> {
                val from = q["from"]?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "invalid_request", "from is missing")
                val ids = if (s[1] == "all") content.map { it.get("id").asString } else s[1].split(',').map { item(it).get("id").asString }
                reads.getOrPut(requireMe(me)) { LinkedHashSet() }.addAll(ids.map { "$from:$it" })
                ok(null)
            }
            (key == "GET installations/my/notification_preferences" || key == "GET users/my/notification_preferences") ->
                ok(JsonObject().apply { add("disabled_types", gson.toJsonTree(disabledTypes[if (s[0] == "users") requireMe(me) else "anon"].orEmpty())) })
            (key == "PUT installations/my/notification_preferences" || key == "PUT users/my/notification_preferences") -> {
                val types = (q["disabled_types"] ?: "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
                disabledTypes[if (s[0] == "users") requireMe(me) else "anon"] = types
                ok(null)
            }
            s.size == 2 && s[0] == "content" && method == "DELETE" -> {
                val item = item(s[1])
                if (item.get("creator").asString != requireMe(me)) throw HttpError(403, "forbidden", "only the author may delete the content")
                content.remove(item)
                ok(null)
            }
            s.size == 3 && s[0] == "content" && s[2] == "pinned" && (method == "PUT" || method == "DELETE") -> {
                val item = item(s[1])
                if (item.get("creator").asString != requireMe(me)) throw HttpError(403, "forbidden", "only the author may pin the content")
                item.addProperty("is_pinned", method == "PUT")
                ok(null)
            }
            key == "GET explore" -> ok(JsonObject().apply { // explore: the tabs, the first one loaded
                add("tabs", tabsJson(EXPLORE_TABS))
                add("active_tab", exploreTab(EXPLORE_TABS.keys.first(), q, me))
            })
            s.size == 3 && s[0] == "explore" && s[1] == "tab" && method == "GET" -> ok(exploreTab(s[2].toIntOrNull() ?: -1, q, me)) // explore
            s.size == 3 && s[0] == "explore" && s[1] == "compilation" && method == "POST" -> ok(exploreCompilation(s[2], q, me)) // explore
            key == "GET explore/search" -> ok(JsonObject().apply { // explore: the search's tabs for q, the first one loaded
                add("tabs", tabsJson(SEARCH_TABS))
                add("active_tab", searchTab(SEARCH_TABS.keys.first(), q, me))
            })
            s.size == 4 && s[0] == "explore" && s[1] == "search" && s[2] == "tab" && method == "GET" -> ok(searchTab(s[3].toIntOrNull() ?: -1, q, me)) // explore
            key == "GET search/content" -> { // explore: the posts carrying a tag, in stored order
                val tag = q["tag"]?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "invalid_request", "tag is missing")
                ok(feed(content.filter { tag in it.getAsJsonArray("tags")?.map { t -> t.asString }.orEmpty() }, q, me))
            }
            else -> throw notFound("no such endpoint: $key")
        }
    }

    // explore: a tab's compilations, each a page of stored posts or tags ("value.context" in the app's
    // items/paging shape) with the layout that the app's explore screen lays it out by.
    private fun tabsJson(tabs: Map<Int, String>) = JsonArray().apply {
        tabs.forEach { (id, title) -> add(JsonObject().apply { addProperty("id", id); addProperty("title", title) }) }
    }

    private fun compilation(id: String, type: String, title: String, layout: String, tabId: Int?, context: JsonObject) = JsonObject().apply {
        addProperty("layout", layout)
        add("value", JsonObject().apply {
            addProperty("id", id); addProperty("type", type); addProperty("title", title)
            addProperty("share_url", "${origin()}explore/compilation/$id")
            tabId?.let { addProperty("tab_id", it) }
            add("context", context)
        })
    }

    private fun activeTab(id: Int, name: String, compilations: List<JsonObject>) = JsonObject().apply {
        addProperty("id", id); addProperty("name", name)
        add("compilations_set", JsonArray().apply { compilations.forEach { add(it) } })
    }

    private fun tagsByUses() = tags.sortedByDescending { it.get("uses").asInt }

    private fun exploreTab(id: Int, q: Map<String, String>, me: String?): JsonObject = when (id) {
        1 -> activeTab(id, EXPLORE_TABS.getValue(id), listOf(exploreCompilation("featured", q, me), exploreCompilation("top_tags", q, me)))
        2 -> activeTab(id, EXPLORE_TABS.getValue(id), listOf(exploreCompilation("tags", q, me)))
        else -> throw notFound("no explore tab $id")
    }

    /** An explore tab's compilation by its id; its page starts at "contentId" when that is given (a tapped tile). */
    private fun exploreCompilation(id: String, q: Map<String, String>, me: String?): JsonObject = when (id) {
        "featured" -> compilation(id, "content", "Featured", "content_list", null,
            page(content.filter { it.get("featured")?.asBoolean == true }, q) { contentJson(it, me) })
        "top_tags" -> compilation(id, "tag", "Top tags", "tags_list_vertical_short", 2, page(tagsByUses(), q) { it })
        "tags" -> compilation(id, "tag", "Tags", "tags_list_vertical", 2, page(tagsByUses(), q) { it })
        else -> throw notFound("no explore compilation $id")
    }

    /** The search's tabs for q: the tags whose name holds it; the posts whose title or tags hold it. */
    private fun searchTab(id: Int, q: Map<String, String>, me: String?): JsonObject {
        val text = q["q"]?.trim()?.lowercase()?.takeIf { it.isNotEmpty() } ?: throw HttpError(400, "invalid_request", "q is missing")
        return when (id) {
            1 -> activeTab(id, SEARCH_TABS.getValue(id), listOf(compilation("search_tags", "tag", "Tags", "tags_list_vertical", id,
                page(tagsByUses().filter { it.get("tag").asString.lowercase().contains(text) }, q) { it })))
            2 -> activeTab(id, SEARCH_TABS.getValue(id), listOf(compilation("search_posts", "content", "Posts", "content_list", id,
                page(content.filter { c -> c.get("title").asString.lowercase().contains(text) ||
                    c.getAsJsonArray("tags")?.any { it.asString.lowercase().contains(text) } == true }, q) { contentJson(it, me) })))
            else -> throw notFound("no search tab $id")
        }
    }

    /**
     * nimbus: a Nimbus auction (the request as RequestManager posts it): one bid for its first impression, a video ad
     * when it takes video, else a static one of the first size it accepts (or, with none, of its full-screen size, as
     * an interstitial); an impression whose ad unit names no_fill gets no bid (404, the SDK's no-bid answer).
     */
    private fun nimbusBid(request: JsonElement?): Answer {
        val imp = request?.asJsonObject?.getAsJsonArray("imps")?.firstOrNull()?.asJsonObject ?: return Answer(400, null)
        val ext = imp.getAsJsonObject("extension") ?: JsonObject()
        if (ext.getAsJsonObject("extras")?.entrySet()?.any { it.value.asString.contains("no_fill") } == true) return Answer(404, null)
        val type = if (imp.has("video")) "video" else "static"
        val size = ext.getAsJsonArray("formats")?.firstOrNull()?.asJsonObject
        val (w, h) = (size ?: ext).let { (it.get("width")?.asInt ?: 0) to (it.get("height")?.asInt ?: 0) }
        return Answer(200, JsonObject().apply {
            addProperty("type", type)
            addProperty("auction_id", UUID.randomUUID().toString())
            addProperty("crid", "nimbus-$type-${w}x$h")
            addProperty("width", w)
            addProperty("height", h)
            addProperty("is_interstitial", if (size == null) 1 else 0)
            addProperty("markup", if (type == "video") "<VAST version=\"4.0\"/>" else "<div>Nimbus $type ${w}x$h</div>")
            addProperty("bid_raw", 1.0)
            addProperty("network", "nimbus")
            addProperty("exp", 300)
        })
    }

    // billing: a store purchase is checked field by field, then asked of the store: the Play Billing stand-in holds
    // only what a test's own call put in, so any other token is refused as unpaid (402, which the app does not retry).
    // One it holds is booked for the user, and a subscription grants the premium entitlement.
    private fun purchase(me: String, body: JsonObject?): Answer {
        fun field(name: String) = body?.get(name)?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotBlank() }
        val token = field("txnId") ?: throw HttpError(400, "invalid_request", "txnId is missing")
        if (field("platform") != "GOOGLE") throw HttpError(400, "invalid_request", "unknown platform")
        field("bundleId") ?: throw HttpError(400, "invalid_request", "bundleId is missing")
        val type = field("purchaseType")
        if (type != "SUBSCRIPTION" && type != "CONSUMABLE") throw HttpError(400, "invalid_request", "unknown purchaseType")
        if (type == "CONSUMABLE" && field("productId") == null) throw HttpError(400, "invalid_request", "productId is missing")
        val store = if (type == "SUBSCRIPTION") BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP
        val bought = BillingStandIn.purchases(store).firstOrNull { it.purchaseToken == token && it.purchaseState == Purchase.PurchaseState.PURCHASED }
            ?: throw HttpError(402, "payment_required", "the store has no purchase $token")
        purchases[token] = JsonObject().apply { addProperty("user", me); addProperty("orderId", bought.orderId); addProperty("purchaseType", type) }
        if (type == "SUBSCRIPTION") user(me).add("entitlements", JsonArray().apply { add(JsonObject().apply { addProperty("name", "premium"); add("props", planProps(bought)) }) })
        return ok(null)
    }

    // billing: the entitlement names the tariff and period of the base plan the store's record of the purchase holds
    // ("premium-subscription-<basic|plus>-<weekly|monthly|yearly>-v1", as Play's subscription record names it); none
    // for a record without one.
    private fun planProps(bought: Purchase): JsonObject = JsonObject().apply {
        val plan = JsonParser.parseString(bought.originalJson).asJsonObject.get("basePlanId")?.asString?.split("-") ?: return@apply
        if (plan.size < 4) return@apply
        addProperty("subscriptionType", plan[2])
        addProperty("planType", mapOf("weekly" to "week", "monthly" to "month", "yearly" to "year")[plan[3]])
    }

    // billing: the older receipt form; the receipt must be Base64.
    private fun receipt(me: String, q: Map<String, String>): Answer {
        val receipt = q["receipt"]?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "invalid_request", "receipt is missing")
        val decoded = try { java.util.Base64.getMimeDecoder().decode(receipt.trim()) } catch (e: IllegalArgumentException) { null }
        if (decoded == null || decoded.isEmpty()) throw HttpError(400, "invalid_request", "receipt is not Base64")
        if (q["store"] != "google") throw HttpError(400, "invalid_request", "unknown store")
        if (q["product_id"].isNullOrBlank()) throw HttpError(400, "invalid_request", "product_id is missing")
        throw HttpError(402, "payment_required", "the store has no purchase for this receipt")
    }

    private fun token(q: Map<String, String>): Answer {
        val uid = when (q["grant_type"]) {
            "password" -> users.values.firstOrNull { it.get("email")?.asString == q["username"] || it.get("nick").asString == q["username"] }
                ?.get("id")?.asString
                ?.takeIf { passwords[it] == q["password"] }
                ?: throw HttpError(400, "invalid_grant", "wrong login or password")
            "client_credentials" -> null
            in SOCIAL_NETWORKS.values -> socialAccounts[q["grant_type"] + ":" + q["client_token"]] // social sign-in: the network's token stands for its account (the network is not asked)
                ?: throw HttpError(400, "invalid_grant", "no account is registered with this ${q["grant_type"]} account") // social sign-in
            else -> throw HttpError(400, "unsupported_grant_type", "unsupported grant type")
        }
        val token = UUID.randomUUID().toString()
        tokens[token] = uid
        return Answer(200, JsonObject().apply {
            addProperty("access_token", token)
            addProperty("token_type", "bearer")
            addProperty("expires_in", 3600)
        })
    }

    /**
     * A sign-up: nick and email must be free; the new user can then get a password token, or, signed up with a social
     * network's token (reg_type the network's code), that network's token.
     */
    private fun register(q: Map<String, String>): Answer {
        val nick = q["nick"]?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "invalid_request", "nick is missing")
        val email = q["email"]?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "invalid_request", "email is missing")
        val network = SOCIAL_NETWORKS[q["reg_type"]] // social sign-up
        val socialToken = network?.let { q["client_token"]?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "invalid_request", "client_token is missing") } // social sign-up
        val password = if (network != null) UUID.randomUUID().toString() /* no password sign-in */ else q["password"]?.takeIf { it.isNotEmpty() } ?: throw HttpError(400, "invalid_request", "password is missing")
        if (users.values.any { it.get("nick").asString.equals(nick, ignoreCase = true) }) throw HttpError(409, "nick_busy", "this nick is taken")
        if (users.values.any { it.get("email")?.asString.equals(email, ignoreCase = true) }) throw HttpError(409, "email_busy", "this email is taken")
        val id = "u" + (users.size + 1) + "-" + UUID.randomUUID().toString().take(4)
        users[id] = JsonObject().apply {
            addProperty("id", id)
            addProperty("nick", nick)
            addProperty("email", email)
        }
        passwords[id] = password
        if (network != null) socialAccounts["$network:$socialToken"] = id // social sign-up
        return ok(null)
    }

    /** signup: whether no user has [value] (a nick or email, compared as the sign-up compares them). */
    private fun available(value: String?, of: (JsonObject) -> String?): Answer {
        val asked = value?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "invalid_request", "nothing to check")
        return ok(JsonObject().apply { addProperty("available", users.values.none { of(it).equals(asked, ignoreCase = true) }) })
    }

    private fun smile(item: JsonObject, me: String, add: Boolean): Answer {
        val set = smiles.getOrPut(item.get("id").asString) { HashSet() }
        if (add) set.add(me) else set.remove(me)
        return ok(JsonObject().apply { addProperty("num_smiles", set.size); addProperty("num_unsmiles", 0) })
    }

    /** A comment, or with [parent] a reply in its thread (root, parent and depth set from the parent). */
    private fun addComment(item: JsonObject, me: String, q: Map<String, String>, parent: JsonObject? = null): Answer {
        val text = q["text"]?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "invalid_request", "text is empty")
        val comment = JsonObject().apply {
            addProperty("id", "m" + (comments.size + 1) + "-" + UUID.randomUUID().toString().take(4))
            addProperty("cid", item.get("id").asString)
            addProperty("user", me)
            addProperty("text", text)
            addProperty("date", System.currentTimeMillis() / 1000)
            if (parent != null) {
                addProperty("is_reply", true)
                addProperty("root_comm_id", (parent.get("root_comm_id") ?: parent.get("id")).asString)
                addProperty("parent_comm_id", parent.get("id").asString)
                addProperty("depth", (parent.get("depth")?.asInt ?: 0) + 1)
            }
        }
        comments.add(comment)
        return ok(JsonObject().apply { addProperty("id", comment.get("id").asString); add("comment", commentJson(comment, me)) })
    }

    /** A report on a content item or (with [commentId]) on one of its comments; the type must be given. */
    private fun abuse(cid: String, commentId: String?, me: String, q: Map<String, String>): Answer {
        val type = q["type"]?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "invalid_request", "abuse type is missing")
        abuses.add(Abuse(cid, commentId, me, type))
        return ok(null)
    }

    private fun comment(cid: String, id: String) =
        comments.firstOrNull { it.get("cid").asString == cid && it.get("id").asString == id } ?: throw notFound("no comment $id")

    private fun replies(root: JsonObject) = comments.filter { it.get("root_comm_id")?.asString == root.get("id").asString }

    private fun boost(item: JsonObject, me: String, json: JsonElement?): Answer {
        val count = json?.asJsonObject?.get("count")?.asInt ?: 1
        val left = boosts[me] ?: 0
        if (count <= 0 || count > left) throw HttpError(422, "not_enough_boosts", "only $left boosts left")
        boosts[me] = left - count
        item.addProperty("boosted", (item.get("boosted")?.asInt ?: 0) + count)
        return ok(null)
    }

    /** A page of [items] in their stored order: "next" starts after, "prev" ends before a cursor. */
    private fun <T> page(items: List<T>, q: Map<String, String>, map: (T) -> JsonElement): JsonObject {
        val limit = q["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: DEFAULT_LIMIT
        val from = q["next"]?.toIntOrNull()
            ?: q["prev"]?.toIntOrNull()?.let { maxOf(0, it - limit) }
            ?: (q["contentId"]?.let { id -> items.indexOfFirst { (it as? JsonObject)?.get("id")?.asString == id } }?.takeIf { it >= 0 } ?: 0)
        val start = from.coerceIn(0, items.size)
        val end = minOf(items.size, start + limit)
        return JsonObject().apply {
            add("items", JsonArray().apply { items.subList(start, end).forEach { add(map(it)) } })
            add("paging", JsonObject().apply {
                add("cursors", JsonObject().apply {
                    if (end < items.size) addProperty("next", end.toString())
                    if (start > 0) addProperty("prev", start.toString())
                })
                addProperty("hasNext", end < items.size)
                addProperty("hasPrev", start > 0)
            })
        }
    }

    private fun feed(items: List<JsonObject>, q: Map<String, String>, me: String?) =
        JsonObject().apply { add("content", page(items, q) { contentJson(it, me) }) }

    private fun contentJson(item: JsonObject, me: String?): JsonObject = item.deepCopy().apply {
        val id = get("id").asString
        remove("featured")
        addProperty("url", "${origin()}images/$id.${when (get("type").asString) { "gif" -> "gif"; "video_clip" -> "mp4"; else -> "png" }}")
        addProperty("share_url", "${origin()}content/$id")
        add("creator", userJson(get("creator").asString, me))
        val smilers = smiles[id].orEmpty()
        add("num", JsonObject().apply {
            addProperty("smiles", smilers.size)
            addProperty("comments", comments.count { it.get("cid").asString == id })
        })
        addProperty("is_smiled", me != null && me in smilers)
    }

    private fun coverJson(cover: JsonObject): JsonObject = cover.deepCopy().apply { // profile: choose cover
        addProperty("url", origin() + get("url").asString)
        addProperty("thumb_url", origin() + get("thumb_url").asString)
    }

    private fun newsJson(item: JsonObject): JsonObject = item.deepCopy().apply {
        remove("user")
        remove("from")
        add("user", userJson(item.get("from").asString, null))
        item.get("cid")?.let { cid -> add("content", contentJson(item(cid.asString), null)) }
    }

    private fun chatJson(chat: JsonObject): JsonObject = chat.deepCopy().apply {
        remove("messages")
        addProperty("members_total", chat.getAsJsonArray("members").size())
        chat.getAsJsonArray("messages").lastOrNull()?.let { add("last_message", it) }
    }

    private fun commentJson(comment: JsonObject, me: String?): JsonObject = comment.deepCopy().apply {
        add("user", userJson(comment.get("user").asString, null))
        val smilers = commentSmiles[comment.get("id").asString].orEmpty()
        add("num", JsonObject().apply {
            addProperty("smiles", smilers.size)
            addProperty("replies", if (comment.get("root_comm_id") == null) replies(comment).size else 0)
        })
        addProperty("is_smiled", me != null && me in smilers)
    }

    private fun userJson(uid: String, me: String?): JsonObject = users.getValue(uid).deepCopy().apply {
        get("photo")?.asJsonObject?.let { photo -> photo.addProperty("url", origin() + photo.get("url").asString) }
        get("cover_url")?.let { addProperty("cover_url", origin() + it.asString) } // profile: choose cover
        add("num", JsonObject().apply {
            addProperty("subscribers", subscriptions.values.count { uid in it })
            addProperty("subscriptions", subscriptions[uid]?.size ?: 0)
            addProperty("total_posts", content.count { it.get("creator").asString == uid })
        })
        addProperty("is_in_subscriptions", me != null && uid in subscriptions[me].orEmpty())
        userBadges[uid]?.let { badge -> add("badge", badges.first { it.asJsonObject.get("id").asString == badge }) }
        if (uid != me) { remove("email"); remove("phone") }
    }

    private fun origin() = server?.let { "http://127.0.0.1:${it.address.port}/" } ?: ""

    private fun item(id: String) = content.firstOrNull { it.get("id").asString == id } ?: throw notFound("no content $id")

    private fun user(id: String) = users[id] ?: throw notFound("no user $id")

    // accounts: the signed-in user's bans; an active one of a type blocks that action.
    private fun myBans(me: String?) = bans.filter { it.get("user").asString == requireMe(me) }

    private fun myBan(me: String?, id: String) = myBans(me).firstOrNull { it.get("id").asString == id } ?: throw notFound("no such ban")

    private fun activeBan(me: String?, type: String) = me?.let { myBans(it) }?.firstOrNull { it.get("type").asString == type && it.get("is_active")?.asBoolean == true }

    private fun appeal(ban: JsonObject): Answer {
        if (ban.get("is_appealable")?.asBoolean != true) throw HttpError(403, "forbidden", "this ban cannot be appealed")
        if (ban.get("has_appeal")?.asBoolean == true) throw HttpError(409, "already_exists", "an appeal is open")
        ban.addProperty("has_appeal", true)
        appeals.add(JsonObject().apply {
            addProperty("id", "a${appeals.size + 1}"); addProperty("ban_id", ban.get("id").asString)
            addProperty("user", ban.get("user").asString); addProperty("type", ban.get("type").asString)
            addProperty("ban_reason", ban.get("ban_reason").asString); addProperty("created_at", System.currentTimeMillis() / 1000)
            addProperty("status", "pending")
        })
        return ok(null)
    }

    /** The app settings as [me] gets them: an experiment that names its "users" runs only for those (billing: the limited-time offer). */
    private fun settingsFor(me: String?): JsonElement = (settings?.deepCopy() ?: JsonObject()).also { root ->
        (root as? JsonObject)?.getAsJsonArray("experiments")?.let { experiments ->
            experiments.filter { e -> e.asJsonObject.getAsJsonArray("users")?.none { it.asString == me } == true }.forEach { experiments.remove(it) }
            experiments.forEach { it.asJsonObject.remove("users") }
        }
    }

    private fun requireMe(me: String?) = me ?: throw HttpError(401, "invalid_grant", "authorization required")

    private fun ok(data: JsonElement?) = Answer(200, JsonObject().apply {
        addProperty("status", 200)
        add("data", data ?: JsonNull.INSTANCE)
    })

    private fun notFound(description: String) = HttpError(404, "not_found", description)

    private fun parseForm(raw: String?, into: MutableMap<String, String>) {
        raw?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val i = it.indexOf('=')
            val name = URLDecoder.decode(if (i < 0) it else it.substring(0, i), "UTF-8")
            into[name] = if (i < 0) "" else URLDecoder.decode(it.substring(i + 1), "UTF-8")
        }
    }

    /** A GIF of one colour (one frame), written by the JDK's GIF writer. */
    private fun placeholderGif(seed: Int, w: Int, h: Int): ByteArray {
        val image = java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_BYTE_INDEXED)
        image.setRGB(0, 0, w, h, IntArray(w * h) { seed or 0xFF000000.toInt() }, 0, w)
        return ByteArrayOutputStream().also { ImageIO.write(image, "gif", it) }.toByteArray()
    }

    /**
     * A one-second MP4 of one 16x16 H.264 frame in one colour from [seed]: the frame is a single I_PCM macroblock (its
     * samples written raw), so no encoder is needed; the boxes are the fewest a player reads (moov ahead of mdat).
     */
    private fun placeholderMp4(seed: Int): ByteArray {
        class Bits {
            val out = ByteArrayOutputStream()
            private var byte = 0
            private var count = 0
            fun u(bits: Int, v: Int) = apply {
                for (i in bits - 1 downTo 0) {
                    byte = byte shl 1 or (v shr i and 1)
                    if (++count == 8) { out.write(byte); byte = 0; count = 0 }
                }
            }
            fun ue(v: Int) = apply { val len = 32 - Integer.numberOfLeadingZeros(v + 1); u(len - 1, 0).u(len, v + 1) }
            fun align() = apply { while (count != 0) u(1, 0) }
            // The RBSP's stop bit, then the start-code emulation prevention bytes of a NAL unit.
            fun nal(header: Int): ByteArray {
                u(1, 1).align()
                val nal = ByteArrayOutputStream().apply { write(header) }
                var zeros = 0
                for (b in out.toByteArray()) {
                    val v = b.toInt() and 0xFF
                    if (zeros == 2 && v <= 3) { nal.write(3); zeros = 0 }
                    nal.write(v)
                    zeros = if (v == 0) zeros + 1 else 0
                }
                return nal.toByteArray()
            }
        }
        // Baseline profile, level 1.0, one macroblock wide and high, picture order count type 2
        val sps = Bits().u(8, 66).u(8, 0).u(8, 10).ue(0).ue(0).ue(2).ue(1).u(1, 0).ue(0).ue(0).u(4, 0b1100).nal(0x67)
        val pps = Bits().ue(0).ue(0).u(2, 0).ue(0).ue(0).ue(0).u(3, 0).ue(0).ue(0).ue(0).u(3, 0).nal(0x68)
        // An IDR slice of type I: its header, then mb_type 25 (I_PCM), the alignment and 256 luma and 2 x 64 chroma samples
        val slice = Bits().ue(0).ue(7).ue(0).u(4, 0).ue(0).u(2, 0).ue(0).ue(25).align().apply {
            listOf(seed shr 16, seed shr 8, seed).forEachIndexed { i, c -> repeat(if (i == 0) 256 else 64) { u(8, (c and 0xFF).coerceAtLeast(1)) } }
        }.nal(0x65)
        fun box(type: String, vararg parts: ByteArray) = parts.fold(int(8 + parts.sumOf { it.size }) + type.toByteArray()) { a, b -> a + b }
        fun u16(v: Int) = byteArrayOf((v shr 8).toByte(), v.toByte())
        fun ints(vararg v: Int) = v.fold(ByteArray(0)) { a, b -> a + int(b) }
        val matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)
        val avcC = byteArrayOf(1, 66, 0, 10, 0xFF.toByte(), 0xE1.toByte()) + u16(sps.size) + sps + byteArrayOf(1) + u16(pps.size) + pps
        val avc1 = box("avc1", ByteArray(6), u16(1), ByteArray(16), u16(16), u16(16), ints(0x480000, 0x480000, 0), u16(1),
            ByteArray(32), u16(24), u16(0xFFFF), box("avcC", avcC))
        val ftyp = box("ftyp", "isom".toByteArray(), int(512), "isomiso2avc1mp41".toByteArray())
        fun moov(offset: Int) = box("moov",
            box("mvhd", ints(0, 0, 0, 1000, 1000, 0x10000), u16(0x100), ByteArray(10), matrix, ByteArray(24), int(2)),
            box("trak",
                box("tkhd", ints(3, 0, 0, 1, 0, 1000, 0, 0), ByteArray(8), matrix, ints(16 shl 16, 16 shl 16)),
                box("mdia",
                    box("mdhd", ints(0, 0, 0, 1000, 1000), u16(0x55C4), u16(0)),
                    box("hdlr", ints(0, 0), "vide".toByteArray(), ByteArray(12), "Video\u0000".toByteArray()),
                    box("minf",
                        box("vmhd", int(1), ByteArray(8)),
                        box("dinf", box("dref", ints(0, 1), box("url ", int(1)))),
                        box("stbl",
                            box("stsd", ints(0, 1), avc1),
                            box("stts", ints(0, 1, 1, 1000)),
                            box("stsc", ints(0, 1, 1, 1, 1)),
                            box("stsz", ints(0, 0, 1, 4 + slice.size)),
                            box("stco", ints(0, 1, offset)))))))
        val offset = ftyp.size + moov(0).size + 8
        return ftyp + moov(offset) + box("mdat", int(slice.size), slice)
    }

    /** A [w]x[h] PNG of one solid colour taken from [seed]: the plain placeholder art. */
    private fun placeholderPng(seed: Int, w: Int, h: Int): ByteArray {
        val rgb = byteArrayOf((seed shr 16).toByte(), (seed shr 8).toByte(), seed.toByte())
        val raw = ByteArrayOutputStream()
        repeat(h) { raw.write(0); repeat(w) { raw.write(rgb) } }
        val deflater = Deflater().apply { setInput(raw.toByteArray()); finish() }
        val idat = ByteArrayOutputStream().apply {
            val buf = ByteArray(1024)
            while (!deflater.finished()) write(buf, 0, deflater.deflate(buf))
        }.toByteArray()
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, data: ByteArray) {
            out.write(int(data.size))
            val typed = type.toByteArray() + data
            out.write(typed)
            out.write(int(CRC32().apply { update(typed) }.value.toInt()))
        }
        chunk("IHDR", int(w) + int(h) + byteArrayOf(8, 2, 0, 0, 0))
        chunk("IDAT", idat)
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    // studio: uploads from the studio (POST contenthub, multipart), a picture's crop boundaries (POST
    // content/crop/boundaries), their tasks (GET tasks/{id}), and a
    // post's own edits (PATCH/DELETE content/{id}). A post with a publish time still ahead is held out
    // of every feed in [scheduledPosts] until that time.
    private val scheduledPosts = ArrayList<JsonObject>()
    private val studioTasks = HashMap<String, String>()

    /** The posts waiting for their publish time (a copy, for looking at). */
    val scheduled: List<JsonObject> get() = synchronized(lock) { scheduledPosts.map { it.deepCopy() } }

    /**
     * Puts each multipart part into [into]: text parts by name, a file part as "<name>.type" and "<name>.name", and an
     * image file's pixel size as "<name>.w" and "<name>.h". The body is read byte for byte (ISO-8859-1), text parts as UTF-8.
     */
    private fun studioParts(bytes: ByteArray, type: String, into: MutableMap<String, String>) {
        val boundary = type.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() } ?: return
        for (part in bytes.toString(Charsets.ISO_8859_1).split("--$boundary")) {
            val head = part.substringBefore("\r\n\r\n", "").takeIf { it.isNotBlank() } ?: continue
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            val value = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            if (file == null) into[name] = value.toString(Charsets.UTF_8) else {
                into["$name.name"] = file
                into["$name.type"] = Regex("(?i)content-type:\\s*(\\S+)").find(head)?.groupValues?.get(1) ?: "application/octet-stream"
                runCatching { ImageIO.read(value.inputStream()) }.getOrNull()?.let { into["$name.w"] = it.width.toString(); into["$name.h"] = it.height.toString(); into["$name.box"] = studioContentBox(it) }
            }
        }
    }

    /**
     * A picture's content box as "left,top,right,bottom" (right and bottom exclusive): the edge rows and columns of the
     * corner's colour (a letterbox, a frame) left off, within a JPEG's noise; the whole picture when it is all one colour.
     */
    private fun studioContentBox(image: java.awt.image.BufferedImage): String {
        val corner = image.getRGB(0, 0)
        fun blank(x: Int, y: Int) = image.getRGB(x, y).let { p -> (0..16 step 8).all { Math.abs((p shr it and 255) - (corner shr it and 255)) < 32 } }
        fun blankRow(y: Int) = (0 until image.width).all { blank(it, y) }
        fun blankColumn(x: Int) = (0 until image.height).all { blank(x, it) }
        var top = 0; var bottom = image.height; var left = 0; var right = image.width
        while (top < bottom && blankRow(top)) top++
        if (top == bottom) return "0,0,${image.width},${image.height}"
        while (blankRow(bottom - 1)) bottom--
        while (blankColumn(left)) left++
        while (blankColumn(right - 1)) right--
        return "$left,$top,$right,$bottom"
    }

    /** The crop boundaries of a picture the studio sends (its "image" part): its content box, vertical and horizontal. */
    private fun studioBoundaries(q: Map<String, String>): Answer {
        val (left, top, right, bottom) = (q["image.box"] ?: throw HttpError(400, "invalid_request", "no picture")).split(',').map { it.toInt() }
        fun size(min: Int, max: Int) = JsonObject().apply { addProperty("min", min); addProperty("max", max) }
        return ok(JsonObject().apply { add("v", size(top, bottom)); add("h", size(left, right)) })
    }

    private fun studioJson(q: Map<String, String>, name: String) =
        q[name]?.takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it) }?.takeIf { it.isJsonObject }?.asJsonObject

    private fun studioUpload(me: String, q: Map<String, String>): Answer {
        val mime = q["type"] ?: q["file.type"]
        val text = studioJson(q, "text_post")
        val title = text?.get("title")?.takeIf { !it.isJsonNull }?.asString
        val description = text?.get("description")?.takeIf { !it.isJsonNull }?.asString
        val kind = when {
            q["file.name"] == null && mime == null -> if (title.isNullOrBlank() && description.isNullOrBlank())
                throw HttpError(400, "invalid_request", "nothing to publish") else "text"
            mime == "image/gif" -> "gif"
            mime?.startsWith("image/") == true -> "pic"
            mime?.startsWith("video/") == true -> "video"
            else -> throw HttpError(415, "unsupported_media", "unsupported type $mime")
        }
        val publish = studioJson(q, "publish")
        val now = System.currentTimeMillis() / 1000
        val publishAt = publish?.get("publish_at")?.takeIf { !it.isJsonNull }?.asLong
        val id = "c${content.size + scheduledPosts.size + 1}"
        val post = JsonObject().apply {
            addProperty("id", id)
            addProperty("type", kind)
            title?.let { addProperty("title", it) }
            description?.let { addProperty("description", it) }
            addProperty("creator", me)
            add("tags", JsonArray().apply {
                q["tags"]?.takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it) }?.asJsonArray?.forEach { add(it) }
            })
            addProperty("visibility", publish?.get("visibility")?.takeIf { !it.isJsonNull }?.asString ?: "public")
            studioJson(q, "coordinates")?.let { add("coordinates", it) }
            q["file.w"]?.let { w -> add("size", JsonObject().apply { addProperty("w", w.toInt()); addProperty("h", q["file.h"]!!.toInt()) }) }
            addProperty("date", publishAt ?: now)
            if (publishAt != null) addProperty("publish_at", publishAt)
        }
        if (publishAt != null && publishAt > now) scheduledPosts.add(post) else content.add(0, post)
        val task = "t${studioTasks.size + 1}"
        studioTasks[task] = id
        return ok(JsonObject().apply {
            addProperty("id", task)
            addProperty("state", "completed")
            addProperty("retry_after", 0)
        })
    }

    private fun studioTask(id: String): Answer {
        val post = studioTasks[id] ?: throw notFound("no task $id")
        return ok(JsonObject().apply { addProperty("id", id); addProperty("state", "completed"); addProperty("retry_after", 0); addProperty("result", post) })
    }

    private fun studioOwnPost(id: String, me: String): JsonObject {
        val post = content.firstOrNull { it.get("id").asString == id } ?: scheduledPosts.firstOrNull { it.get("id").asString == id }
            ?: throw notFound("no content $id")
        if (post.get("creator").asString != me) throw HttpError(403, "forbidden", "only the author may change a post")
        return post
    }

    private fun studioPatch(id: String, me: String, q: Map<String, String>): Answer {
        val post = studioOwnPost(id, me)
        q["tags"]?.let { tags -> post.add("tags", JsonArray().apply { tags.split(',').filter { it.isNotBlank() }.forEach { add(it.trim()) } }) }
        q["visibility"]?.let { post.addProperty("visibility", it) }
        q["description"]?.let { post.addProperty("description", it) }
        q["publish_at"]?.toLongOrNull()?.let { at ->
            post.addProperty("publish_at", at)
            post.addProperty("date", at)
            content.remove(post); scheduledPosts.remove(post)
            if (at > System.currentTimeMillis() / 1000) scheduledPosts.add(post) else content.add(0, post)
        }
        return ok(null)
    }

    private fun studioDelete(id: String, me: String): Answer {
        val post = studioOwnPost(id, me)
        content.remove(post); scheduledPosts.remove(post)
        return ok(null)
    }

    /** Moves the posts whose publish time has come into the feeds. */
    private fun studioPublishDue() {
        val now = System.currentTimeMillis() / 1000
        scheduledPosts.filter { it.get("publish_at").asLong <= now }.forEach { scheduledPosts.remove(it); content.add(0, it) }
    }
    // end studio

    private fun int(v: Int) = byteArrayOf((v ushr 24).toByte(), (v ushr 16).toByte(), (v ushr 8).toByte(), v.toByte())

    companion object {
        const val SEED_PROPERTY = "garlavel.backend.seed"
        const val DEFAULT_SEED = "stubs/backend/seed.json"
        private const val DEFAULT_LIMIT = 20
        private val EXPLORE_TABS = linkedMapOf(1 to "Popular", 2 to "Tags") // explore
        private const val NIMBUS_PATH = "/rta/v1" // nimbus: the auction's path (the SDK's own)
        private val SEARCH_TABS = linkedMapOf(1 to "Tags", 2 to "Posts") // explore
        /** social sign-in: the networks by the code a sign-up names them with (reg_type; 2 is email), as grant types. */
        private val SOCIAL_NETWORKS = mapOf("0" to "facebook", "1" to "twitter", "3" to "google", "4" to "apple", "5" to "odnoklassniki", "6" to "vk")
        private val ACCOUNT_FIELDS = listOf("nick", "about", "sex", "birth_date", "hometown", "location", "messaging_privacy_status")
        private val PRIVACY_STATUSES = setOf("public", "subscribers", "closed") // profile privacy: who may write to the user
        private val GDPR_REGIONS = ("AT BE BG HR CY CZ DK EE FI FR DE GR HU IE IT LV LT LU MT NL PL PT RO SK SI ES SE " +
            "IS LI NO UK GB").split(' ').toSet() // privacy: the EU, the EEA and the UK

        /** The privacy laws that apply to a request from [region] (a geo region code), by the app's consent names. */ // privacy
        private fun lawsOf(region: String): List<String> = when (region) {
            "US" -> listOf("ccpa")
            "BR" -> listOf("lgpd")
            in GDPR_REGIONS -> listOf("gdpr", "privacy")
            else -> emptyList()
        }

        /** Runs the stand-in until the process is stopped and prints its origin. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendServer().start()
            println("backend stand-in at ${server.url}")
            Thread.currentThread().join()
        }
    }
}
