// Stand-in for the remote services the app calls, which can't be reached here: the app's own API
// backend (anonymous users, sign-up, user status, clip sync), the points API and points web page,
// Twitter search, Hatena bookmark comments, search suggestions, a file host for downloads, the terms
// pages, the favicon services and the data-saving compression proxy.
// One small in-memory HTTP server (JDK HttpServer) on localhost; its state lives as long as the
// instance. Routes under http://localhost:<port>/:
//   /anonymous_users, /signup, /admin/v1/new_user_status, /users/me/clips, /users/{id}/clips/sync,
//   /clips/{id}                              app backend (base_url = http://localhost:<port>/)
//   /points/api/...                          points API  (base http://localhost:<port>/points/)
//   /points-web/                             points web page
//   /twitter/1.1/search/tweets.json          Twitter search (base http://localhost:<port>/twitter/)
//   /hatena/entry/json/{url}                 Hatena entry JSON (base http://localhost:<port>/hatena/entry/)
//   /suggest?q=                              suggestions, ["q", [words…]]
//   /files/{name}, /fail/{name}              downloads (Range supported), and one that always fails
//   /support/faq/, /support/faq/{id}         the support FAQ pages (Support.setFaqUrl), articles set with putFaq
//   /terms, /privacy                         the terms and privacy-policy pages (terms_url, privacy_policy_url)
//   /favicon.ico                             this server's own icon (a plain solid square)
//   /favicon/icon?url=, /s2/favicons?domain= favicon services (favicon_api_url): the asked site's own /favicon.ico
//   any absolute URL (proxy request)         the data-saving compression proxy (compression_proxy): fetches the URL
//                                            and answers 202 with the body gzipped, X-Original-Content-Length and
//                                            Content-Length
package localserver

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL
import java.net.URLDecoder
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.GZIPOutputStream
import javax.imageio.ImageIO

class LocalServer {
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private val json = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()

    /** "METHOD /path?query" of every request received, in order. */
    val requestLog: MutableList<String> = CopyOnWriteArrayList()

    // Settings of the points backend, sent to the app in every "settings" object.
    var searchCountToPoint = 10
    var pointUnit = 1
    var invitationPoint = 100
    var dailySearchLimit = 100
    var oneTimeTokenMinutes = 10

    private class User(val id: Int, val token: String, val language: String, val country: String, var anonymous: Boolean) {
        val createdAt = Date()
        var updatedAt = createdAt
        val providers = mutableListOf<String>()
        val status = LinkedHashMap<String, Any?>()
        val clips = LinkedHashMap<String, Clip>()
        val deleted = LinkedHashMap<String, Date>()
        var instantPoint = 0
        var lifetimePoint = 0
        var searchCount = 0
        var walletUpdatedAt = createdAt
        val searchesByDay = HashMap<String, Int>()
        val seenSearches = HashSet<String>()
    }

    private class Clip(val id: String, val data: Map<String, Any?>, val createdAt: Date, val updatedAt: Date, val modifiedAt: Date)
    private class Ott(val user: User, val token: String, val createdAt: Date, val expiresAt: Date)
    private class Site(var data: Map<String, Any?>, val created: Int, var updated: Int, var removed: Int? = null)
    private class Tweet(val id: Long, val text: String, val userName: String, val screenName: String, val urls: List<String>,
                        val favoriteCount: Int, val retweetCount: Int, val createdAt: Date, val profileImageUrl: String?)
    private class Reply(val status: Int, val body: ByteArray, val type: String = "application/json; charset=utf-8",
                        val headers: Map<String, String> = emptyMap())

    private val usersById = LinkedHashMap<Int, User>()
    private val usersByToken = HashMap<String, User>()
    private val identities = HashMap<String, User>()
    private val otts = HashMap<String, Ott>()
    private val pages = HashMap<String, Int>()
    private val sites = LinkedHashMap<Int, Site>()
    private var siteVersion = 0
    private val tweets = mutableListOf<Tweet>()
    private val hatena = LinkedHashMap<String, MutableList<Map<String, Any?>>>()
    private val words = mutableListOf<String>()
    private val files = HashMap<String, Pair<ByteArray, String>>()

    init {
        addShoppingSite(1, "Example Shop", "https://shop.example.com/", "https://shop.example.com/favicon.ico", 1.0, 1)
        addShoppingSite(2, "Example Books", "https://books.example.org/", "https://books.example.org/favicon.ico", 0.5, 2)
    }

    fun start(port: Int = 8089) {
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "local-server").apply { isDaemon = true } }
        server = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
            executor = pool
            createContext("/") { handle(it) }
            start()
        }
        executor = pool
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    // ---- hooks for tests

    @Synchronized fun userIdForToken(token: String): Int? = usersByToken[token]?.id
    @Synchronized fun clips(userId: Int): List<Map<String, Any?>> = usersById[userId]?.let { u -> u.clips.values.map { clipJson(u, it) } } ?: emptyList()
    @Synchronized fun userStatus(userId: Int): Map<String, Any?> = usersById[userId]?.status?.toMap() ?: emptyMap()
    @Synchronized fun points(userId: Int): Int = usersById[userId]?.instantPoint ?: 0

    /** Adds a tweet for the search route; returns its id_str. */
    @Synchronized fun addTweet(text: String, userName: String, screenName: String, urls: List<String> = emptyList(),
                               favoriteCount: Int = 0, retweetCount: Int = 0, createdAt: Date = Date(),
                               profileImageUrl: String? = null): String {
        val id = 1_000_000_000L + tweets.size + 1
        tweets.add(Tweet(id, text, userName, screenName, urls, favoriteCount, retweetCount, createdAt, profileImageUrl))
        return id.toString()
    }

    /** Adds one bookmark comment on the page [url] for the Hatena route. */
    @Synchronized fun addHatenaBookmark(url: String, user: String, comment: String, tags: List<String> = emptyList(), timestamp: Date = Date()) {
        hatena.getOrPut(url) { mutableListOf() }.add(linkedMapOf("user" to user, "comment" to comment,
                "timestamp" to format("yyyy/MM/dd HH:mm:ss", timestamp, TimeZone.getDefault()), "tags" to tags))
    }

    @Synchronized fun addSuggestions(vararg newWords: String) { words.addAll(newWords) }

    @Synchronized fun addFile(name: String, bytes: ByteArray, contentType: String = "application/octet-stream") {
        files[name] = bytes to contentType
    }

    @Synchronized fun addShoppingSite(siteId: Int, title: String, url: String, faviconUrl: String, pointRate: Double,
                                      priority: Int, aspId: Int? = null, categoryId: Int? = null, popupNote: String? = null,
                                      logoUrl: String? = null) {
        val data = linkedMapOf("site_id" to siteId, "asp_id" to aspId, "category_id" to categoryId, "title" to title, "url" to url,
                "favicon_url" to faviconUrl, "point_rate" to pointRate, "priority" to priority, "popup_note" to popupNote, "logo_url" to logoUrl)
        val old = sites[siteId]
        siteVersion++
        if (old != null && old.removed == null) { old.data = data; old.updated = siteVersion } else sites[siteId] = Site(data, siteVersion, siteVersion)
    }

    @Synchronized fun removeShoppingSite(siteId: Int) {
        sites[siteId]?.takeIf { it.removed == null }?.let { siteVersion++; it.removed = siteVersion }
    }

    // ---- dispatch

    private fun handle(ex: HttpExchange) {
        try {
            requestLog.add("${ex.requestMethod} ${ex.requestURI}")
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val reply = try { fetching(ex) ?: synchronized(this) { route(ex, body) } } catch (e: Exception) { error(500, e.toString()) }
            reply.headers.forEach { (k, v) -> ex.responseHeaders.set(k, v) }
            ex.responseHeaders.set("Content-Type", reply.type)
            if (ex.requestMethod == "HEAD") {
                ex.responseHeaders.set("Content-Length", reply.body.size.toString())
                ex.sendResponseHeaders(reply.status, -1)
            } else {
                ex.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
                ex.responseBody.write(reply.body)
            }
        } finally {
            ex.close()
        }
    }

    private fun route(ex: HttpExchange, body: String): Reply {
        val rawPath = ex.requestURI.rawPath
        if (rawPath.startsWith("/hatena/entry/json/")) return hatenaEntry(rawPath.removePrefix("/hatena/entry/json/") + (ex.requestURI.rawQuery?.let { "?$it" } ?: ""))
        val path = rawPath.replace(Regex("/{2,}"), "/").trimEnd('/').ifEmpty { "/" }
        val s = path.split('/').drop(1).map { decode(it) }
        val params = LinkedHashMap<String, Any?>(parseForm(ex.requestURI.rawQuery))
        parseBody(body)?.let { params.putAll(it) }
        // A client that can't send PATCH sends POST with the method it means in this header.
        val m = ex.requestHeaders.getFirst("X-HTTP-Method-Override") ?: ex.requestMethod
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val user = token?.let { usersByToken[it] }
        return when {
            m == "POST" && path == "/anonymous_users" -> anonymousUser(params)
            m == "GET" && s.firstOrNull() == "files" && s.size == 2 -> file(s[1], ex.requestHeaders.getFirst("Range"))
            m == "HEAD" && s.firstOrNull() == "files" && s.size == 2 -> file(s[1], null)
            s.firstOrNull() == "fail" -> error(500, "download failed")
            path == "/suggest" -> suggest(params["q"] as? String ?: "")
            // This route comes before the token check, so it answers with no Authorization header
            // at all, whereas Twitter's search API rejects requests that lack a valid bearer
            // token.
            m == "GET" && path == "/twitter/1.1/search/tweets.json" -> searchTweets(params)
            s.firstOrNull() == "points" -> points(m, s.drop(1).joinToString("/"), params, token)
            s.firstOrNull() == "points-web" -> pointsWeb(token)
            m == "GET" && s.firstOrNull() == "support" && s.getOrNull(1) == "faq" && s.size <= 3 -> faq(s.getOrNull(2))
            m == "GET" && path == "/favicon.ico" -> Reply(200, ownIcon, "image/png")
            m == "GET" && path == "/terms" -> plainPage("Terms of Service", "These terms apply to your use of the browser.")
            m == "GET" && path == "/privacy" -> plainPage("Privacy Policy", "This policy says what the browser keeps about you and why.")
            user == null -> error(401, "unauthorized")
            m == "POST" && path == "/signup" -> signUp(user, params)
            m == "POST" && path == "/admin/v1/new_user_status" -> { user.status.putAll(params); ok(user.status) }
            m == "GET" && path == "/users/me/clips" -> ok(userJson(user, true) + ("clips" to user.clips.values.map { clipJson(user, it) }) + ("clip_orders" to emptyList<Any>()))
            s.size == 4 && s[0] == "users" && s[2] == "clips" && s[3] == "sync" -> when {
                s[1] != user.id.toString() -> error(403, "forbidden")
                m == "GET" -> clipsSince(user, parseDate(params["updated_after"]) ?: return error(400, "updated_after"))
                m == "POST" -> postClipsSync(user, params)
                else -> error(405, "method")
            }
            s.size == 2 && s[0] == "clips" && (m == "PUT" || m == "PATCH") -> putClip(user, s[1], params, m == "PATCH")
            else -> error(404, "not found")
        }
    }

    // ---- app backend

    private fun anonymousUser(p: Map<String, Any?>): Reply {
        val provider = p["provider"] as? String ?: return error(400, "provider")
        val providerToken = p["provider_token"] as? String ?: return error(400, "provider_token")
        val u = identities["$provider:$providerToken"]
                ?: newUser(p["language"] as? String, p["country"] as? String, true).also { link(it, provider, providerToken) }
        return ok(userJson(u, false) + ("token" to u.token))
    }

    private fun signUp(current: User, p: Map<String, Any?>): Reply {
        val provider = p["provider"] as? String ?: return error(400, "provider")
        val providerToken = p["provider_token"] as? String ?: return error(400, "provider_token")
        val u = identities["$provider:$providerToken"] ?: run {
            val info = p["user"] as? Map<*, *>
            val target = if (current.anonymous) current else newUser(info?.get("language") as? String, info?.get("country") as? String, false)
            target.anonymous = false
            link(target, provider, providerToken)
            target
        }
        return ok(userJson(u, false) + ("token" to u.token))
    }

    private fun newUser(language: String?, country: String?, anonymous: Boolean): User {
        val u = User(usersById.size + 1, UUID.randomUUID().toString().replace("-", ""), language ?: "", country ?: "", anonymous)
        usersById[u.id] = u
        usersByToken[u.token] = u
        return u
    }

    private fun link(u: User, provider: String, providerToken: String) {
        identities["$provider:$providerToken"] = u
        if (provider !in u.providers) u.providers.add(provider)
        u.updatedAt = Date()
    }

    private fun userJson(u: User, nameRequired: Boolean): Map<String, Any?> = linkedMapOf(
            "id" to u.id, "name" to if (nameRequired) "" else null, "comment" to null, "email" to null, "uri" to null,
            "language" to u.language, "country" to u.country, "created_at" to iso(u.createdAt), "updated_at" to iso(u.updatedAt),
            "connected_providers" to u.providers.toList(), "profile_image" to null, "followings_count" to 0,
            "followers_count" to 0, "clips_count" to u.clips.size, "clip_summaries_count" to 0)

    private fun clipJson(u: User, c: Clip): Map<String, Any?> {
        val d = c.data
        val uri = d["uri"] as? String ?: ""
        val title = d["title"] as? String ?: ""
        val page = linkedMapOf<String, Any?>("id" to pages.getOrPut(uri) { pages.size + 1 }, "title" to title, "body" to "",
                "favicon" to null, "image" to null)
        (d["page"] as? Map<*, *>)?.forEach { (k, v) -> if (v != null) page[k.toString()] = v }
        return linkedMapOf("id" to c.id, "title" to title, "comment" to d["comment"] as? String,
                "score" to ((d["score"] as? Number)?.toDouble() ?: 0.0), "public" to (d["public"] as? Boolean ?: false),
                "created_at" to iso(c.createdAt), "updated_at" to iso(c.updatedAt), "uri" to uri,
                "user" to linkedMapOf("id" to u.id.toString(), "name" to "", "profile_image" to null, "followings_count" to 0,
                        "followers_count" to 0, "clips_count" to u.clips.size),
                "tags" to d["tags"] as? List<*>, "connected_providers" to u.providers.toList(), "page" to page)
    }

    private fun clipsSince(u: User, after: Date): Reply {
        val changed = u.clips.values.filter { !it.modifiedAt.before(after) }.map { clipJson(u, it) }
        val deleted = u.deleted.filterValues { !it.before(after) }.map { (id, at) -> linkedMapOf("id" to id, "deleted_at" to iso(at)) }
        return ok(userJson(u, true) + mapOf("clips" to changed, "deleted_clips" to deleted, "clip_orders" to emptyList<Any>()))
    }

    private fun postClipsSync(u: User, p: Map<String, Any?>): Reply {
        val saved = (p["clips"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().map { raw ->
            val data = raw.entries.associate { it.key.toString() to it.value }
            val id = data["id"] as? String ?: UUID.randomUUID().toString()
            if (otherOwner(u, id)) return error(403, "clip $id belongs to another user")
            clipJson(u, store(u, id, data, false))
        }
        val now = Date()
        val deleted = (p["deleted_clips"] as? List<*>).orEmpty().mapNotNull { (it as? Map<*, *>)?.get("id") as? String }
                .filter { u.clips.remove(it) != null }
                .map { u.deleted[it] = now; linkedMapOf("id" to it, "deleted_at" to iso(now)) }
        return ok(linkedMapOf("clips" to saved, "deleted_clips" to deleted))
    }

    private fun putClip(u: User, id: String, p: Map<String, Any?>, patch: Boolean): Reply {
        if (otherOwner(u, id)) return error(403, "clip $id belongs to another user")
        if (patch && id !in u.clips) return error(404, "no clip $id")
        return ok(clipJson(u, store(u, id, p, patch)))
    }

    private fun otherOwner(u: User, id: String) = usersById.values.any { it !== u && id in it.clips }

    private fun store(u: User, id: String, data: Map<String, Any?>, merge: Boolean): Clip {
        val now = Date()
        val old = u.clips[id]
        val merged = (if (merge && old != null) old.data + data else data) - "language"
        val clip = Clip(id, merged, parseDate(data["created_at"]) ?: old?.createdAt ?: now, parseDate(data["updated_at"]) ?: now, now)
        u.clips[id] = clip
        u.deleted.remove(id)
        return clip
    }

    // ---- points backend

    private fun points(m: String, route: String, p: Map<String, Any?>, token: String?): Reply {
        val now = Date()
        val u = token?.let { usersByToken[it] ?: otts[it]?.takeIf { o -> o.expiresAt.after(now) }?.user }
        if (m == "POST" && route == "api/otp-token") {
            val owner = (p["access_token"] as? String)?.let { usersByToken[it] } ?: u ?: return error(401, "unauthorized")
            val ott = Ott(owner, UUID.randomUUID().toString(), now, Date(now.time + oneTimeTokenMinutes * 60_000L))
            otts[ott.token] = ott
            return ok(mapOf("otp_token" to linkedMapOf("user_id" to owner.id, "token" to ott.token,
                    "expired_at" to iso(ott.expiresAt), "created_at" to iso(ott.createdAt))))
        }
        if (u == null) return error(401, "unauthorized")
        val today = u.searchesByDay[format("yyyy-MM-dd", now, TimeZone.getDefault())] ?: 0
        return when {
            m == "GET" && route == "api/wallet" -> ok(linkedMapOf("settings" to settings(), "point_wallet" to wallet(u), "point_stats" to stats(u)))
            m == "GET" && route == "api/search" -> ok(linkedMapOf("settings" to settings(), "today_progress" to today,
                    "is_daily_limit_reached" to if (today >= dailySearchLimit) 1 else 0))
            m == "POST" && route == "api/search" -> postSearch(u, p, today)
            m == "POST" && route == "api/sites/sync_diff" -> {
                val since = (p["sync_token"] as? Number)?.toInt() ?: 0
                val live = sites.values.filter { it.removed == null }
                ok(linkedMapOf("sync_token_old" to since, "sync_token_new" to siteVersion,
                        "added" to live.filter { it.created > since }.map { it.data },
                        "updated" to live.filter { it.created <= since && it.updated > since }.map { it.data },
                        "removed" to sites.values.filter { it.created <= since && (it.removed ?: 0) > since }.map { it.data }))
            }
            else -> error(404, "not found")
        }
    }

    private fun postSearch(u: User, p: Map<String, Any?>, today: Int): Reply {
        val uuid = p["search_uuid"] as? String ?: return error(400, "search_uuid")
        val already = !u.seenSearches.add(uuid)
        val limitReached = today >= dailySearchLimit
        val meaningful = (p["is_meaningfull"] as? Number)?.toInt() != 0
        val accepted = !already && !limitReached && meaningful
        var got = 0
        if (accepted) {
            u.searchesByDay[format("yyyy-MM-dd", Date(), TimeZone.getDefault())] = today + 1
            u.searchCount++
            if (u.searchCount % searchCountToPoint == 0) {
                got = pointUnit
                u.instantPoint += got
                u.lifetimePoint += got
            }
            u.walletUpdatedAt = Date()
        }
        val progress = if (accepted) today + 1 else today
        val message = when {
            already -> "already processed"
            limitReached -> "daily limit reached"
            !meaningful -> "search not counted"
            got > 0 -> "got $got point(s)"
            else -> "search counted"
        }
        return ok(linkedMapOf("settings" to settings(), "search_uuid" to uuid, "is_accepted" to if (accepted) 1 else 0,
                "is_already_processed" to if (already) 1 else 0, "message" to message, "has_got_point" to if (got > 0) 1 else 0,
                "point_to_get" to got, "today_progress" to progress, "is_daily_limit_reached" to if (progress >= dailySearchLimit) 1 else 0,
                "judgment_result" to ((p["judgement_result"] as? Number)?.toInt() ?: if (meaningful) 1 else 0),
                "point_wallet" to wallet(u), "point_stats" to stats(u)))
    }

    private fun settings() = linkedMapOf("search_count_to_point" to searchCountToPoint, "point_unit" to pointUnit, "invitation_point" to invitationPoint)
    private fun stats(u: User) = mapOf("lifetime_point" to u.lifetimePoint)
    private fun wallet(u: User) = linkedMapOf("user_id" to u.id, "instant_point" to u.instantPoint, "unconfirmed_point" to 0,
            "confirmed_point" to 0, "search_count" to u.searchCount, "created_at" to iso(u.createdAt), "updated_at" to iso(u.walletUpdatedAt))

    private fun pointsWeb(token: String?): Reply {
        val now = Date()
        val u = token?.let { usersByToken[it] ?: otts[it]?.takeIf { o -> o.expiresAt.after(now) }?.user }
                ?: return Reply(401, "<html><body><p>Sign in to see your points.</p></body></html>".toByteArray(), "text/html; charset=utf-8")
        val html = "<html><head><title>Points</title></head><body><h1>Points</h1>" +
                "<p>Current points: <span id=\"points\">${u.instantPoint}</span></p>" +
                "<p>Lifetime points: <span id=\"lifetime\">${u.lifetimePoint}</span></p>" +
                "<p>Searches: <span id=\"searches\">${u.searchCount}</span></p></body></html>"
        return Reply(200, html.toByteArray(), "text/html; charset=utf-8")
    }

    // ---- support FAQ: articles by publish id, in the order they were put
    private val faqs = LinkedHashMap<String, Pair<String, String>>()

    @Synchronized fun putFaq(publishId: String, title: String, body: String) { faqs[publishId] = title to body }

    @Synchronized private fun faq(publishId: String?): Reply {
        fun esc(t: String) = t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        val html = if (publishId.isNullOrEmpty()) {
            "<html><head><title>FAQ</title></head><body><h1>FAQ</h1><ul>" +
                faqs.entries.joinToString("") { (id, f) -> "<li><a href=\"/support/faq/${esc(id)}\">${esc(f.first)}</a></li>" } +
                "</ul></body></html>"
        } else {
            val f = faqs[publishId] ?: return Reply(404, "<html><body><p>No such FAQ.</p></body></html>".toByteArray(), "text/html; charset=utf-8")
            "<html><head><title>${esc(f.first)}</title></head><body><h1>${esc(f.first)}</h1><p>${esc(f.second)}</p></body></html>"
        }
        return Reply(200, html.toByteArray(), "text/html; charset=utf-8")
    }

    private fun plainPage(title: String, text: String) =
        Reply(200, "<html><head><title>$title</title></head><body><h1>$title</h1><p>$text</p></body></html>".toByteArray(), "text/html; charset=utf-8")

    // ---- favicon services and the compression proxy: they fetch other pages (this server's too), so they run
    // outside the lock

    private val ownIcon: ByteArray = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB).let { img ->
        for (x in 0 until 16) for (y in 0 until 16) img.setRGB(x, y, 0x3F51B5)
        ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    private fun fetching(ex: HttpExchange): Reply? {
        val uri = ex.requestURI
        if (uri.isAbsolute) return compressed(uri.toURL())
        if (ex.requestMethod != "GET") return null
        val q = parseForm(uri.rawQuery)
        val site = when (uri.path) {
            "/favicon/icon" -> (q["url"] as? String)?.let { runCatching { URL(it) }.getOrNull() }?.let { "${it.protocol}://${it.authority}" }
            "/s2/favicons" -> (q["domain"] as? String)?.takeIf { it.isNotEmpty() }?.let { domain ->
                val own = ex.requestHeaders.getFirst("Host") ?: ""
                if (domain == own.substringBefore(':')) "http://$own" else "https://$domain"
            }
            else -> return null
        } ?: return error(400, "no site")
        val icon = try { fetch(URL("$site/favicon.ico")) } catch (e: IOException) { null }
        return icon?.takeIf { it.status == 200 } ?: error(404, "no icon for $site")
    }

    private fun compressed(url: URL): Reply {
        val page = try { fetch(url) } catch (e: IOException) { return error(502, e.toString()) }
        if (page.status != 200) return page
        val packed = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(page.body) } }.toByteArray()
        return Reply(202, packed, page.type, mapOf("Content-Encoding" to "gzip", "X-Original-Content-Length" to page.body.size.toString()))
    }

    private fun fetch(url: URL): Reply {
        val c = url.openConnection(Proxy.NO_PROXY) as HttpURLConnection
        c.connectTimeout = 10_000
        c.readTimeout = 10_000
        try {
            val status = c.responseCode
            val body = (if (status < 400) c.inputStream else c.errorStream)?.use { it.readBytes() } ?: ByteArray(0)
            return Reply(status, body, c.contentType ?: "application/octet-stream")
        } finally {
            c.disconnect()
        }
    }

    // ---- Twitter, Hatena, suggestions, files

    private fun searchTweets(p: Map<String, Any?>): Reply {
        // A missing or empty q returns every stored tweet, newest id first, where Twitter's API
        // answers a missing query with an error.
        val q = (p["q"] as? String ?: "").trim()
        val count = ((p["count"] as? String)?.toIntOrNull() ?: 15).coerceIn(1, 100)
        val found = tweets.filter { t -> q.isEmpty() || t.text.contains(q, true) || t.urls.any { it.contains(q, true) } }
                .sortedByDescending { it.id }.take(count)
        val statuses = found.map { t ->
            linkedMapOf("id" to t.id, "id_str" to t.id.toString(), "text" to t.text,
                    "created_at" to format("EEE MMM dd HH:mm:ss Z yyyy", t.createdAt, TimeZone.getTimeZone("UTC")),
                    "favorite_count" to t.favoriteCount, "retweet_count" to t.retweetCount,
                    "entities" to mapOf("urls" to t.urls.map { mapOf("url" to it, "expanded_url" to it, "display_url" to it) }),
                    "user" to linkedMapOf("id" to (t.screenName.hashCode().toLong() and 0xffffffffL), "name" to t.userName,
                            "screen_name" to t.screenName, "profile_image_url_https" to t.profileImageUrl))
        }
        return ok(linkedMapOf("statuses" to statuses, "search_metadata" to mapOf("count" to count, "query" to q)))
    }

    private fun hatenaEntry(url: String): Reply {
        val list = hatena[url] ?: hatena[decode(url)] ?: return Reply(200, "null".toByteArray())
        return ok(linkedMapOf("url" to url, "count" to list.size, "bookmarks" to list))
    }

    private fun suggest(q: String): Reply =
            ok(listOf(q, if (q.isEmpty()) emptyList() else words.filter { it.startsWith(q, true) }.distinct().take(10)))

    private fun file(name: String, range: String?): Reply {
        val (bytes, type) = files[name] ?: return error(404, "no file $name")
        val base = mapOf("Accept-Ranges" to "bytes")
        val r = range?.let { Regex("bytes=(\\d*)-(\\d*)").matchEntire(it.trim()) } ?: return Reply(200, bytes, type, base)
        val (a, b) = r.destructured
        val start = if (a.isEmpty()) (bytes.size - (b.toIntOrNull() ?: 0)).coerceAtLeast(0) else a.toInt()
        val end = if (a.isEmpty() || b.isEmpty()) bytes.size - 1 else minOf(b.toInt(), bytes.size - 1)
        if (start >= bytes.size || start > end) return Reply(416, ByteArray(0), type, base + ("Content-Range" to "bytes */${bytes.size}"))
        return Reply(206, bytes.copyOfRange(start, end + 1), type, base + ("Content-Range" to "bytes $start-$end/${bytes.size}"))
    }

    // ---- helpers

    private fun ok(value: Any?) = Reply(200, json.toJson(plain(value)).toByteArray())
    private fun error(status: Int, message: String) = Reply(status, json.toJson(mapOf("error" to message)).toByteArray())

    /** Whole numbers go out without a fraction, so integer fields read back as integers. */
    private fun plain(v: Any?): Any? = when (v) {
        is Double -> if (v % 1.0 == 0.0 && Math.abs(v) < 9.0e15) v.toLong() else v
        is Map<*, *> -> v.entries.associate { it.key.toString() to plain(it.value) }
        is List<*> -> v.map { plain(it) }
        else -> v
    }

    private fun parseBody(body: String): Map<String, Any?>? {
        val t = body.trim()
        if (t.isEmpty()) return null
        if (t.startsWith("{")) return (json.fromJson(t) as? Map<*, *>)?.entries?.associate { it.key.toString() to it.value }
        return parseForm(t)
    }

    private fun parseForm(s: String?): Map<String, Any?> = s.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val i = it.indexOf('=')
        if (i < 0) decode(it) to "" else decode(it.substring(0, i)) to decode(it.substring(i + 1))
    }

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

    private fun iso(d: Date) = format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", d, TimeZone.getTimeZone("UTC"))

    private fun format(pattern: String, d: Date, zone: TimeZone) =
            SimpleDateFormat(pattern, Locale.US).apply { timeZone = zone }.format(d)

    /** Reads ISO 8601 dates with or without seconds and millis and with Z, +09:00 or +0900; a '+' turned into a space by URL decoding is restored. */
    private fun parseDate(v: Any?): Date? {
        val s = (v as? String)?.trim()?.replace(' ', '+') ?: return null
        for (p in listOf("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mmXXX")) {
            val pos = ParsePosition(0)
            val d = SimpleDateFormat(p, Locale.US).apply { isLenient = false }.parse(s, pos)
            if (d != null && pos.index == s.length) return d
        }
        return null
    }
}
