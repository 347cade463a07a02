// Stand-in for the app's REST server (the "wbs" API that data_net/Api.kt describes), which cannot be
// reached from here. It runs on this machine on a free port, serves the endpoints the app's jobs call
// from its own small data set (ServerData) and answers in the JSON shapes the app's response classes
// read: the envelope {status, errorCode, message, payload} for the v3 API, the bare payload for the
// older api/media ones. Sign-in checks the credentials and hands out a session cookie; paging returns
// the asked page; search filters; favourites and playback positions are stored; nothing is ever paid.
// It also takes the analytics service's posts (ANALYTICS_SERVICE_URL) and keeps them.
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlin.random.Random

/** On [port] when one is given (a server back where it was), else on a free one. */
class StreamingServer(port: Int = 0) {
    private val gson = Gson()
    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val sessions = ConcurrentHashMap.newKeySet<String>()
    /** The sessions of guests: they have a profile of their own, not the subscriber's. */
    private val guests = ConcurrentHashMap.newKeySet<String>()
    /** Who signed in to each session, the accounts that accepted the terms (new accounts have not yet). */
    private val users = ConcurrentHashMap<String, String>()
    private val termsAccepted = ConcurrentHashMap.newKeySet<String>().apply { add(ServerData.USERNAME) }
    /** Wrong passwords in a row by username, and until when a username is locked out after the third. */
    private val failures = ConcurrentHashMap<String, Int>()
    private val lockedUntil = ConcurrentHashMap<String, Instant>()
    private val favorites = ConcurrentHashMap<String, MutableSet<Int>>()
    private val positions = ConcurrentHashMap<String, Int>()
    private val recentChannels = mutableListOf<Int>()
    private var username = ServerData.USERNAME
    private var password = ServerData.PASSWORD
    /** Sign-in QR codes a TV asked for: its code (token) by identifier, and whether a phone scanned it. */
    private val qrCodes = ConcurrentHashMap<String, Pair<String, Boolean>>()
    /** Accounts created through in-app registration: password by username. */
    private val accounts = ConcurrentHashMap<String, String>()
    /** Pending phone sign-ins, password resets and registrations by their id. */
    private val phoneSignIns = ConcurrentHashMap<String, Verification>()
    private val resets = ConcurrentHashMap<String, Verification>()
    private val registrations = ConcurrentHashMap<String, Verification>()

    /** What the server's SMS and e-mail gateway sent: the latest code by phone number or e-mail address. */
    val outbox = ConcurrentHashMap<String, String>()

    /** A code sent to [to] for a pending step; [account] holds the username, password and e-mail of a registration. */
    private class Verification(val to: String, var code: String, val account: Triple<String, String, String>? = null, var confirmed: Boolean = false)

    /** Whether the home's rows are the server's own (appearance customization) or the app's built-in ones. */
    var appearanceCustomizationEnabled = true

    /** Whether a device with no subscriber is let in as a guest. */
    var guestModeEnabled = true

    /** Whether a TV may sign in by a QR code a phone confirms (a TV's sign-in then opens on its code). */
    var qrSignInEnabled = true

    /** Whom each device (its MAC address) signed in as, and each session's device: a device's own sign-in is that subscriber's until a log-out there. */
    private val devices = ConcurrentHashMap<String, String>()
    private val sessionDevices = ConcurrentHashMap<String, String>()

    /** Whether the catalogue's pictures are served (off: a server with no art, where the TV's cards draw their names instead). */
    var picturesServed = true

    /** The NATS server the messaging options name (fingerprint messages), when one runs. */
    var messagingUrl: String? = null

    /** Whether the subscriber's subscription is active (off: the sign-in answers that it is not, and the app sends the viewer to the portal). */
    var subscriptionActive = true

    /** What the analytics service was posted, one event per request: the insert and its parameters (param_<name>). */
    val analyticsEvents = CopyOnWriteArrayList<Pair<String, Map<String, String>>>()

    init {
        // The TV's QR sign-in waits on its request while a phone confirms on another one.
        server.executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                send(exchange, 500, error("WG0500", e.toString()))
            }
        }
    }

    /** The API root the app is pointed at, ending in "/wbs/". */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/wbs/"

    /** The analytics service's address (the app's ANALYTICS_SERVICE_URL). */
    val analyticsUrl: String get() = "http://127.0.0.1:${server.address.port}/analytics"

    fun start(): StreamingServer = apply { server.start() }

    fun stop() = server.stop(0)

    private class Call(val method: String, val path: String, val query: Map<String, List<String>>, val body: String, val session: String?) {
        fun param(name: String): String? = query[name]?.firstOrNull()
        fun int(name: String, default: Int): Int = param(name)?.toIntOrNull() ?: default
        fun flag(name: String): Boolean = param(name) == "true" || (query.containsKey(name) && param(name).isNullOrEmpty())
        fun ids(name: String): List<Int> = query[name].orEmpty().flatMap { it.split(",") }.mapNotNull { it.trim().toIntOrNull() }
        fun json(): JsonObject = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject
    }

    private class Reply(val code: Int, val body: Any?, val cookie: String? = null)

    /** A body sent as it is (a picture, a manifest), not as JSON. */
    private class Raw(val bytes: ByteArray, val type: String)

    private fun handle(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val query = (uri.rawQuery ?: "").split("&").filter { it.isNotEmpty() }.map {
            val (k, v) = (it.split("=", limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }.groupBy({ it.first }, { it.second })
        val session = exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(";") }
            .map { it.trim() }.firstOrNull { it.startsWith("SESSION=") }?.removePrefix("SESSION=")
        val call = Call(exchange.requestMethod, normalize(uri.path), query, exchange.requestBody.readBytes().toString(Charsets.UTF_8), session)
        val reply = route(call)
        reply.cookie?.let { exchange.responseHeaders.add("Set-Cookie", "SESSION=$it; Path=/") }
        send(exchange, reply.code, reply.body)
    }

    private fun send(exchange: HttpExchange, code: Int, body: Any?) {
        val bytes = if (body == null) ByteArray(0) else if (body is Raw) body.bytes else gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", if (body is Raw) body.type else "application/json;charset=UTF-8")
        exchange.sendResponseHeaders(code, if (code == 204 || bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty() && code != 204) exchange.responseBody.use { it.write(bytes) } else exchange.close()
    }

    /**
     * Drops the "wbs" root (row resources repeat it) and the platform or device-type segment the
     * sign-in and account paths begin with, so "wbs/web/api/v3/vods" and "wbs/api/v3/vods" meet.
     */
    private fun normalize(path: String): String {
        var segments = path.split("/").filter { it.isNotEmpty() }
        while (segments.firstOrNull() == "wbs") segments = segments.drop(1)
        if (segments.size > 1 && segments[0] != "api" && (segments[1] == "api" || segments[1] == "auth")) segments = segments.drop(1)
        return segments.joinToString("/")
    }

    private fun ok(payload: Any?) = Reply(200, mapOf("status" to "OK", "errorCode" to null, "message" to null, "payload" to payload))

    private fun error(code: String, message: String) = mapOf("status" to "ERROR", "errorCode" to code, "message" to message)

    private fun fail(http: Int, code: String, message: String) = Reply(http, error(code, message))

    private val open = listOf(Regex("auth(/guest)?"), Regex("analytics"), Regex("images/.*"), Regex("streams/.*"), Regex("auth/phone.*"), Regex("api/v3/(features|info|appearance|i18n.*)"),
        Regex("api/v3/subscribers/register.*"), Regex("api/v3/account/password/.*"), Regex("api/v3/account/sign-in/qr-code(/login|/scan/[^/]+)?"))

    private fun route(call: Call): Reply {
        val p = call.path
        if (open.none { it.matches(p) } && (call.session == null || call.session !in sessions)) return fail(401, "WG0401", "No session")
        val s = p.split("/")
        return when {
            p == "auth" && call.method == "POST" -> signIn(call)
            p == "auth/guest" -> if (guestModeEnabled) session(guest = true) else fail(401, "WB0065", "Guest mode is disabled")
            p == "api/v3/session/refresh" -> ok(null)
            p == "analytics" && call.method == "POST" -> { analyticsEvents.add(call.body to call.query.mapValues { it.value.first() }); Reply(200, null) }
            p == "logout" -> { call.session?.let { sessions.remove(it); sessionDevices.remove(it)?.let(devices::remove) }; Reply(200, emptyMap<String, Any>()) }
            // Screensaver, stats and push-token calls are answered with an empty object, and their
            // bodies are never read.
            p == "api/media/screensaver" || p == "api/v2/stats" || p == "api/v3/device/push_token" -> Reply(200, emptyMap<String, Any>())
            p == "api/v3/features" -> ok(mapOf("registrationEnabled" to true, "resetPasswordEnabled" to true, "guestModeEnabled" to guestModeEnabled,
                "signInByQrCodeEnabled" to qrSignInEnabled, "signInWithPhoneEnabled" to true, "partnersProgramEnabled" to true,
                "appearanceCustomizationEnabled" to appearanceCustomizationEnabled, "countryLocation" to mapOf("country" to "DE")))
            p == "api/v3/info" -> ok(mapOf("countries" to mapOf("DE" to "Germany", "GB" to "United Kingdom")))
            p.startsWith("api/v3/i18n") -> i18n(call, s)
            p == "api/v3/profiles" && call.method == "GET" ->
                ok((if (call.session in guests) listOf(0 to "Guest") else ServerData.profiles).map { mapOf("id" to it.first, "name" to it.second) })
            p == "api/v3/profiles" && call.method == "POST" -> createProfile(call)
            s.size >= 4 && s[2] == "profiles" -> profile(call, s[3].toIntOrNull())
            p == "api/v3/account" -> ok(mapOf("firstName" to "Ada", "email" to ServerData.EMAIL, "username" to username, "registrationDate" to "2024-01-15"))
            p == "api/v3/account/password" && call.method == "PUT" -> changePassword(call)
            p == "api/v3/account/username" && call.method == "PUT" -> changeUsername(call)
            p == "api/v3/account/sign-in/qr-code" && call.method == "POST" -> qrCode()
            p == "api/v3/account/sign-in/qr-code/scan" && call.method == "POST" -> scanQrCode(call)
            p == "api/v3/account/sign-in/qr-code/login" -> awaitQrCode(call)
            p.startsWith("api/v3/account/sign-in/qr-code/scan/") && call.method == "DELETE" -> { qrCodes.remove(s.last()); Reply(204, null) }
            p == "auth/phone/init" || p == "auth/phone/resend" -> phoneCode(call)
            p == "auth/phone" -> phoneSignIn(call)
            p.startsWith("api/v3/account/password/") -> passwordReset(call, s.last())
            p.startsWith("api/v3/subscribers/register") -> registration(call, s.getOrNull(4))
            p == "api/v3/account/access_token" -> Reply(200, mapOf("accessToken" to UUID.randomUUID().toString(), "ttlInSeconds" to 300))
            p == "api/v3/subscriptions/current" -> ok(mapOf("id" to 7, "name" to ServerData.PACKAGE_NAME, "platforms" to listOf("ANDROID"),
                "subscriptionLengthDays" to 30, "autoPayAllowed" to false, "disableCastOption" to false, "maxQuality" to "HD"))
            p == "api/v3/messaging/options" -> ok(mapOf("servers" to listOfNotNull(messagingUrl), "subjects" to listOf("fingerprint.${ServerData.SUBSCRIBER_ID}"),
                "replySubject" to "fingerprint.current"))
            p == "api/device/announcements" -> Reply(200, mapOf("announcements" to emptyList<Any>()))
            p == "api/account/toa" && call.method == "GET" -> ok(mapOf("announcements" to listOf(mapOf("subject" to "Terms of use",
                "message" to "Your use of the service is subject to these terms.", "buttonType" to "OK_CANCEL"))))
            p == "api/account/toa" -> { if (call.json().get("accepted")?.asBoolean == true) users[call.session]?.let(termsAccepted::add); ok(null) }
            p == "api/media/tv/categories" -> Reply(200, ServerData.tvCategories.map { mapOf("id" to it.id, "name" to it.name, "sortOrder" to it.sortOrder) })
            p == "api/media/tv/epg" -> Reply(200, epg(call))
            p == "api/media/channels" -> Reply(200, if (call.query.containsKey("idsOnly")) updateTimes(ServerData.channels.map { it.id }) else channelList(call))
            p == "api/v3/channels/tv" -> ok(if (call.query.containsKey("updatedTimeOnly")) updateTimes(ServerData.channels.map { it.id }) else channelList(call))
            p == "api/v3/channels" -> ok(page(call, channels(call).map(::channel)))
            p == "api/v3/channels/tv/catchups" -> ok(ServerData.catchups.map { (id, ch) -> mapOf("id" to id, "name" to ch.name, "channelId" to ch.id,
                "logoUrl" to "${baseUrl}images/channel-${ch.id}.png", "categoryIds" to ch.categoryIds) })
            p == "api/v3/channels/recently-watched" -> ok(page(call, recentChannels.mapNotNull { id -> ServerData.channels.find { it.id == id } }.map(::channel)))
            s.size == 5 && p.startsWith("api/v3/channels/recently-watched/") -> recentlyWatched(s[4].toInt())
            s.size >= 5 && p.startsWith("api/v3/channels/tv/") -> channelCalls(call, s)
            s.size == 4 && p.startsWith("api/v3/channels/radio/") -> ok(null)
            p == "api/media/vods/categories" -> Reply(200, ServerData.vodCategories.map(::category))
            p == "api/media/vods" -> Reply(200, if (call.query.containsKey("idsOnly")) films(call).map { mapOf("id" to it.id) } else page(call, films(call).map(::film)))
            p == "api/v3/vods" -> ok(when {
                call.query.containsKey("updatedTimeOnly") -> updateTimes(ServerData.films.map { it.id })
                call.query.containsKey("idsOnly") -> films(call).map { mapOf("id" to it.id) }
                else -> page(call, films(call).map(::film))
            })
            s.size >= 4 && p.startsWith("api/v3/vods/") -> filmCalls(call, s)
            p == "api/v3/tvshows" -> ok(when {
                call.query.containsKey("updatedTimeOnly") -> updateTimes(ServerData.series.map { it.id })
                call.query.containsKey("ids") -> ServerData.series.filter { it.id in call.ids("ids") }.map(::series)
                else -> page(call, series(call).map(::series))
            })
            p == "api/v3/tvshows/categories" -> ok(page(call, ServerData.seriesCategories.map(::category)))
            s.size >= 4 && p.startsWith("api/v3/tvshows/") -> seriesCalls(call, s)
            p == "api/v3/continue-watching" -> ok(page(call, continueWatching()))
            p == "api/v3/live-events" -> ok(page(call, liveEvents(call).map(::liveEvent)))
            s.size >= 4 && p.startsWith("api/v3/live-events/") -> liveEventCalls(s)
            p.startsWith("api/v3/library/") -> ok(page(call, emptyList()))
            p == "api/v3/appearance/modules/home/rows" -> ok(page(call, rows()))
            p == "api/v3/appearance" -> ok(mapOf("logoUrl" to null))
            p == "api/v3/carousels/banners" -> ok(listOf(mapOf("autoScrollEnabled" to true, "autoScrollIn" to 8,
                "bannerBundles" to ServerData.films.take(2).map { mapOf("id" to it.id, "name" to it.name, "contentType" to "VOD",
                    "imageUrl" to "${baseUrl}images/banner-${it.id}.jpg", "content" to film(it)) })))
            p == "api/v3/carousels/featured" -> ok(featured(call.param("type")))
            p.startsWith("api/v3/bundles/") -> bundleCalls(call, s)
            p == "api/v3/search" -> ok(search(call))
            s.size == 2 && s[0] == "images" -> image(s[1])
            s.size == 3 && s[0] == "streams" && s[2] == "manifest.mpd" -> manifest(s[1])
            p == "api/v3/partner-product" -> ok(page(call, ServerData.partnerProducts.map(::partnerProduct)))
            s.size == 4 && p.startsWith("api/v3/partner-product/") ->
                ServerData.partnerProducts.find { it.first == s[3].toIntOrNull() }?.let { ok(partnerProduct(it)) } ?: fail(404, "WG0404", "No such product")
            else -> fail(404, "WG0404", "No such endpoint: ${call.method} $p")
        }
    }

    private fun signIn(call: Call): Reply {
        val request = call.json()
        val username = request.get("username")?.takeIf { !it.isJsonNull }?.asString
        val password = request.get("password")?.takeIf { !it.isJsonNull }?.asString
        val pin = request.get("pin")?.takeIf { !it.isJsonNull }?.asString
        val pid = request.get("pid")?.takeIf { !it.isJsonNull }?.asString
        val device = request.get("macAddress")?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotEmpty() }
        // A device's own sign-in (nothing but the device) on a device a subscriber signed in on.
        if (username == null && password == null && pin == null && pid == null) device?.let(devices::get)?.let { return session(user = it, device = device) }
        // A box may sign in by its provider's id (PID) alone: only the account's provider is known.
        if (username == null && password == null && pin == null && pid != null) {
            return if (pid == ServerData.PID) session() else Reply(200, error("SP0101", "Unknown provider"))
        }
        val key = username ?: pin
        key?.let(lockedUntil::get)?.let { if (it > Instant.now()) return locked(it) else lockedUntil.remove(key) }
        if ((username != this.username || password != this.password) && (username == null || accounts[username] != password) &&
            (pin == null || pin != ServerData.PIN)) {
            // A device's own sign-in (no username, no PIN) is no attempt at a password.
            if (key != null && failures.merge(key, 1, Int::plus)!! >= 3) {
                failures.remove(key)
                return locked(Instant.now().plus(60, ChronoUnit.SECONDS).also { lockedUntil[key] = it })
            }
            return Reply(200, error("EC10", "Bad credentials"))
        }
        key?.let(failures::remove)
        return session(user = username?.takeIf(accounts::containsKey) ?: this.username, device = device)
    }

    /** The lock-out answer: the seconds left as the sign-in answer's remainsLockSeconds. */
    private fun locked(until: Instant) = Reply(200, error("EC55", "Too many attempts") +
        ("payload" to mapOf("remainsLockSeconds" to "${maxOf(1, until.epochSecond - Instant.now().epochSecond)}")))

    /** A new session and the sign-in answer: the subscriber's, or a guest's (a device with no subscriber, while guest mode is on). */
    private fun session(guest: Boolean = false, user: String = username, device: String? = null): Reply {
        val session = UUID.randomUUID().toString()
        sessions.add(session)
        if (guest) guests.add(session) else users[session] = user
        device?.let { devices[it] = user; sessionDevices[session] = it }
        val payload = mapOf(
            "sessionId" to session, "subscriberId" to if (guest) "guest" else ServerData.SUBSCRIBER_ID,
            "subscriberName" to if (guest) "Guest" else user,
            "accountNumber" to "1001", "packageId" to ServerData.PACKAGE_ID, "packageName" to ServerData.PACKAGE_NAME,
            "profileId" to ServerData.profiles.first().first.toString(), "providerId" to ServerData.PID,
            "expirationTime" to ServerData.formatTime(Instant.now().plus(30, ChronoUnit.DAYS)), "timezone" to "UTC",
            "tvEnabled" to true, "vodEnabled" to true, "tvShowEnabled" to true, "epgEnabled" to true, "catchupEnabled" to true,
            "libEnabled" to true, "liveEventEnabled" to true, "liveEventRecordsEnabled" to true, "radioEnabled" to false,
            "featuredCarouselsEnabled" to true, "chatEnabled" to false, "toa" to (!guest && user !in termsAccepted), "toaActive" to true, "inAppCredentialsChangeEnabled" to !guest,
            "currentSubscriptionActive" to subscriptionActive, "startChannelId" to ServerData.channels.first().id, "screensaver" to 180,
            "subscriberPin" to if (guest) null else ServerData.PIN,
        )
        return Reply(200, mapOf("status" to "OK", "errorCode" to null, "message" to null, "payload" to payload), session)
    }

    /** The old password must be the account's; the new one replaces it. */
    private fun changePassword(call: Call): Reply {
        val request = call.json()
        if (request.get("password")?.asString != password) return fail(400, "EC10", "Bad credentials")
        password = request.get("newPassword")?.asString?.takeIf { it.isNotEmpty() } ?: return fail(400, "WG0034", "Password is not valid")
        return Reply(204, null)
    }

    private fun changeUsername(call: Call): Reply {
        val renamed = call.json().get("username")?.asString?.takeIf { it.isNotBlank() } ?: return fail(400, "WG0073", "Username is required")
        // The account keeps its accepted terms under its new name.
        if (termsAccepted.remove(username)) termsAccepted.add(renamed)
        username = renamed
        return Reply(204, null)
    }

    /** A TV's sign-in code, valid for ten minutes. */
    private fun qrCode(): Reply {
        val identifier = UUID.randomUUID().toString()
        val token = UUID.randomUUID().toString().replace("-", "")
        qrCodes[identifier] = token to false
        return ok(mapOf("qrIdentifier" to identifier, "qrCode" to token,
            "expirationDatetime" to ServerData.formatTime(Instant.now().plus(10, ChronoUnit.MINUTES))))
    }

    /** A signed-in phone confirms the code it scanned on a TV. */
    private fun scanQrCode(call: Call): Reply {
        val token = call.json().get("smartTvToken")?.asString
        val entry = qrCodes.entries.find { it.value.first == token } ?: return fail(404, "WG0404", "No such code")
        entry.setValue(entry.value.first to true)
        return Reply(204, null)
    }

    /**
     * The TV waits up to ten seconds for a phone to confirm its code: then it is signed in; otherwise
     * 205 tells it the code was not scanned meanwhile; an unknown or cancelled code is not found.
     */
    private fun awaitQrCode(call: Call): Reply {
        val identifier = call.json().get("qrIdentifier")?.asString ?: ""
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            val code = qrCodes[identifier] ?: return fail(404, "WG0088", "QR code not found or expired")
            if (code.second) {
                qrCodes.remove(identifier)
                return session()
            }
            Thread.sleep(50)
        }
        return Reply(205, null)
    }

    private fun code(): String = (100000 + Random.nextInt(900000)).toString()

    /** Sends a new SMS code to the account's phone: first for a new sign-in, then again for the same id. */
    private fun phoneCode(call: Call): Reply {
        val request = call.json()
        val id = request.get("id")?.asString
        val pending = if (id != null) phoneSignIns[id] ?: return fail(400, "WG0100", "Unknown sign-in") else null
        val phone = pending?.to ?: request.get("phoneNumber")?.asString
        if (phone != ServerData.PHONE) return fail(400, "WG0027", "Phone number is not valid")
        val verification = pending ?: Verification(phone, "")
        verification.code = code()
        val newId = id ?: UUID.randomUUID().toString()
        phoneSignIns[newId] = verification
        outbox[phone] = verification.code
        return ok(mapOf("id" to newId, "remainsSeconds" to 60))
    }

    private fun phoneSignIn(call: Call): Reply {
        val request = call.json()
        val id = request.get("id")?.asString ?: ""
        if (phoneSignIns[id]?.code != request.get("code")?.asString) return fail(400, "WG0100", "Invalid verification code")
        phoneSignIns.remove(id)
        return session()
    }

    /** initiate (by e-mail), resend, verify (the code) and reset (code and new password) of a reset session. */
    private fun passwordReset(call: Call, step: String): Reply {
        val request = call.json()
        if (step == "initiate") {
            val email = request.get("email")?.asString
            if (email != ServerData.EMAIL) return fail(400, "WG0024", "E-mail is not valid")
            val id = UUID.randomUUID().toString()
            resets[id] = Verification(email, code()).also { outbox[email] = it.code }
            return ok(mapOf("id" to id, "timePeriod" to "MINUTE", "timeValue" to 10))
        }
        val reset = resets[request.get("id")?.asString ?: ""] ?: return fail(400, "WG0044", "Password reset session is invalid")
        if (step == "resend") {
            reset.code = code()
            outbox[reset.to] = reset.code
            return ok(mapOf("email" to reset.to, "remainsSeconds" to 60))
        }
        if (request.get("code")?.asString != reset.code) return fail(400, "WG0045", "Password code is invalid")
        if (step == "reset") {
            password = request.get("password")?.asString?.takeIf { it.isNotEmpty() } ?: return fail(400, "WG0034", "Password is not valid")
            resets.values.remove(reset)
        }
        return Reply(204, null)
    }

    /**
     * A registration: the new account's details, then the code sent to its e-mail address confirmed
     * (the app names the registration's id as "email"), then the status that creates the account.
     */
    private fun registration(call: Call, step: String?): Reply {
        val request = call.json()
        if (step == null) {
            val username = request.get("username")?.asString ?: ""
            val email = request.get("email")?.asString ?: ""
            val password = request.get("password")?.asString ?: ""
            if (username.isBlank()) return fail(400, "WG0073", "Username is required")
            if (username == this.username || accounts.containsKey(username)) return fail(400, "WG0075", "Username is not unique")
            if (!email.contains("@")) return fail(400, "EC24", "E-mail is not valid")
            if (password.isEmpty()) return fail(400, "WG0078", "Password is required")
            val id = UUID.randomUUID().toString()
            registrations[id] = Verification(email, code(), Triple(username, password, email)).also { outbox[email] = it.code }
            return ok(mapOf("id" to id, "timePeriod" to "MINUTE", "timeValue" to 10))
        }
        val id = if (step == "resend" || step == "confirm") request.get(if (step == "resend") "id" else "email")?.asString ?: "" else step
        val registration = registrations[id] ?: return fail(400, "WG0038", "Registration request has expired")
        return when (step) {
            "resend" -> { registration.code = code(); outbox[registration.to] = registration.code; ok(null) }
            "confirm" -> when {
                registration.confirmed -> fail(400, "WG0037", "E-mail address is already confirmed")
                request.get("code")?.asString != registration.code -> fail(400, "WG0063", "Confirmation code is not valid")
                else -> { registration.confirmed = true; ok(mapOf("email" to registration.to)) }
            }
            else -> if (!registration.confirmed) ok(mapOf("status" to "WAITING_EMAIL_CONFIRMATION")) else {
                registration.account!!.let { accounts[it.first] = it.second }
                ok(mapOf("status" to "DONE"))
            }
        }
    }

    private fun createProfile(call: Call): Reply {
        val name = call.json().get("name")?.asString ?: return fail(400, "WG0400", "No name")
        val id = (ServerData.profiles.maxOfOrNull { it.first } ?: 0) + 1
        ServerData.profiles.add(id to name)
        return ok(mapOf("id" to id, "name" to name))
    }

    private fun profile(call: Call, id: Int?): Reply {
        val index = ServerData.profiles.indexOfFirst { it.first == id }
        if (index < 0) return fail(404, "WG0404", "No such profile")
        return when (call.method) {
            "DELETE" -> { ServerData.profiles.removeAt(index); Reply(204, null) }
            "PUT" -> { ServerData.profiles[index] = id!! to (call.json().get("name")?.asString ?: ServerData.profiles[index].second); Reply(204, null) }
            "PATCH" -> Reply(204, null)
            else -> ok(mapOf("id" to id, "name" to ServerData.profiles[index].second))
        }
    }

    private fun i18n(call: Call, s: List<String>): Reply = when {
        s.getOrNull(3) == "languages" -> ok(ServerData.languages.map { mapOf("code" to it) })
        s.getOrNull(3) == "translations" -> ServerData.translations[s.getOrNull(4)]?.let { ok(mapOf("translations" to it)) }
            ?: fail(404, "WG0404", "No such language")
        else -> ok(page(call, ServerData.translations.map { (lang, texts) -> mapOf("language" to lang, "translations" to texts) }))
    }

    private fun favoriteSet(kind: String) = favorites.getOrPut(kind) { ConcurrentHashMap.newKeySet() }

    private fun setFavorite(kind: String, id: Int, call: Call): Reply {
        val favorite = call.json().get("favorite")
        if (favorite != null && !favorite.isJsonNull) {
            if (favorite.asBoolean) favoriteSet(kind).add(id) else favoriteSet(kind).remove(id)
        }
        return ok(null)
    }

    /** A page of items: page counts from 0, count is the page size (all items when absent). */
    private fun page(call: Call, items: List<Any>): Map<String, Any?> {
        val size = call.int("count", items.size.coerceAtLeast(1)).coerceAtLeast(1)
        val number = call.int("page", 0)
        val content = items.drop(number * size).take(size)
        val totalPages = (items.size + size - 1) / size
        return mapOf("number" to number, "size" to size, "first" to (number == 0), "last" to (number >= totalPages - 1),
            "totalPages" to totalPages, "totalElements" to items.size, "numberOfElements" to content.size, "content" to content)
    }

    /**
     * Every item gets the same fixed update time, so a client that compares update times never
     * sees an item change.
     */
    private fun updateTimes(ids: List<Int>) = ids.map { mapOf("id" to it, "updated" to "2024-05-01T10:00:00Z") }

    private fun unpaid(free: Boolean, id: Int, prices: String = "priceSettings"): Map<String, Any?> = if (free) mapOf("free" to true, "locked" to false) else mapOf(
        // "locked" is the parental lock (a PIN opens it), not the payment.
        "free" to false, "locked" to false, "purchaseInfo" to null, "externalId" to "$id",
        prices to listOf(mapOf("priceSettingsId" to id, "type" to "RENT", "paymentMethod" to "PER_ITEM", "price" to "3.99",
            "currency" to "EUR", "availabilityPeriodLength" to 48, "availabilityPeriodTimeUnit" to "HOURS")))

    private fun channels(call: Call): List<Channel> {
        val categoryId = call.int("categoryId", 0)
        return ServerData.channels.filter { categoryId == 0 || categoryId in it.categoryIds }
            .filter { !call.flag("only-favorites") || it.id in favoriteSet("channels") }
    }

    private fun channelList(call: Call): List<Any> {
        val list = if (call.query.containsKey("ids")) ServerData.channels.filter { it.id in call.ids("ids") } else channels(call)
        val limited = if (call.flag("only-recommended")) list.take(call.int("count", list.size)) else list
        return limited.map(::channel)
    }

    private fun channel(ch: Channel): Map<String, Any?> = mapOf(
        "id" to ch.id, "name" to ch.name, "channelNumber" to ch.number, "epgId" to "epg-${ch.id}", "orderType" to "LIVE",
        "liveRewind" to true, "resolution" to "HD", "logoUrl" to "${baseUrl}images/channel-${ch.id}.png", "updated" to "2024-05-01T10:00:00Z",
        "blockedByAcl" to false, "chatAllowed" to false, "favorite" to (ch.id in favoriteSet("channels")), "categoryIds" to ch.categoryIds,
    ) + unpaid(ch.free, ch.id)

    private fun url(path: String, live: Boolean) = ok(mapOf("playbackUrl" to "${baseUrl}streams/$path/manifest.mpd", "drm" to null,
        "urlPlatformType" to "DASH", "liveRewindOptions" to if (live) mapOf("rewindEnabled" to true, "storageDurationSec" to 7200, "rewindLengthSec" to 7200) else null))

    private fun channelCalls(call: Call, s: List<String>): Reply {
        val ch = ServerData.channels.find { it.id == s[4].toIntOrNull() } ?: return fail(404, "WG0404", "No such channel")
        return when {
            s.size == 5 && call.method == "PATCH" -> setFavorite("channels", ch.id, call)
            s.size == 6 && s[5] == "url" -> if (ch.free) url("channel-${ch.id}", true) else fail(403, "WG0403", "Not purchased")
            s.size >= 8 && s[5] == "catchups" && s[7] == "programmes" -> {
                val archive = ServerData.catchups[s[6].toIntOrNull()]?.takeIf { it.id == ch.id } ?: return fail(404, "WG0404", "No such catch-up")
                val past = ServerData.programmes(archive, Instant.now().minus(2, ChronoUnit.DAYS), Instant.now()).filter { it.stop <= Instant.now() }
                if (s.size == 8) ok(past.map { mapOf("id" to it.id, "name" to it.title, "startSec" to it.start.epochSecond, "endSec" to it.stop.epochSecond) })
                else if (past.any { it.id == s[8].toIntOrNull() }) url("catchup-${s[8]}", false) else fail(404, "WG0404", "No such programme")
            }
            else -> fail(404, "WG0404", "No such endpoint")
        }
    }

    private fun recentlyWatched(id: Int): Reply {
        synchronized(recentChannels) { recentChannels.remove(id); recentChannels.add(0, id) }
        return ok(null)
    }

    private fun epg(call: Call): Map<String, List<Map<String, Any?>>> {
        val request = call.json()
        val from = ServerData.parseTime(request.get("from")?.asString) ?: Instant.now()
        val to = ServerData.parseTime(request.get("to")?.asString) ?: from.plus(1, ChronoUnit.DAYS)
        val ids = request.getAsJsonArray("ids")?.map { it.asString }.orEmpty()
        return ServerData.channels.filter { "epg-${it.id}" in ids }.associate { ch ->
            "epg-${ch.id}" to ServerData.programmes(ch, from, to).map {
                mapOf("start" to ServerData.formatTime(it.start), "stop" to ServerData.formatTime(it.stop), "title" to it.title,
                    "description" to "${it.title} on ${ch.name}", "categories" to listOf(ServerData.tvCategories.first { c -> c.id == ch.categoryIds.first() }.name))
            }
        }
    }

    private fun category(c: Category) = mapOf("id" to c.id, "name" to c.name, "sortOrder" to c.sortOrder, "subcategories" to emptyList<Any>())

    private fun films(call: Call): List<Film> {
        val categoryId = call.int("categoryId", 0)
        val q = call.param("q").orEmpty()
        return ServerData.films.filter { categoryId == 0 || it.categoryId == categoryId }
            .filter { q.isEmpty() || it.name.contains(q, ignoreCase = true) }
            .filter { !call.flag("only-favorites") || it.id in favoriteSet("vods") }
    }

    private fun film(f: Film): Map<String, Any?> = mapOf(
        "id" to f.id, "name" to f.name, "year" to f.year, "length" to f.length, "description" to f.description, "resolution" to "HD",
        "imageUrl" to "${baseUrl}images/vod-${f.id}.jpg", "imageBackgroundUrl" to "${baseUrl}images/vod-${f.id}-bg.jpg",
        "trailerPresent" to true, "favorite" to (f.id in favoriteSet("vods")), "blockedByAcl" to false, "isBlockedByAcl" to false,
        "stoppedTime" to positions["VOD:${f.id}"]?.toLong(), "watched" to false, "ageRatings" to "12",
    ) + unpaid(f.free, f.id) + ("locked" to f.locked)

    private fun filmCalls(call: Call, s: List<String>): Reply {
        val f = ServerData.films.find { it.id == s[3].toIntOrNull() } ?: return fail(404, "WG0404", "No such film")
        return when {
            s.size == 4 && call.method == "PATCH" -> setFavorite("vods", f.id, call)
            s.size == 4 -> ok(film(f))
            s[4] == "url" -> if (f.free) url("vod-${f.id}", false) else fail(403, "WG0403", "Not purchased")
            s[4] == "trailer" -> url("vod-${f.id}-trailer", false)
            s[4] == "continue-watching" -> { positions["VOD:${f.id}"] = call.json().get("stopped_time_sec")?.asInt ?: 0; ok(null) }
            else -> fail(404, "WG0404", "No such endpoint")
        }
    }

    private fun series(call: Call): List<Series> {
        val categoryId = call.int("categoryId", 0)
        val q = call.param("q").orEmpty()
        return ServerData.series.filter { categoryId == 0 || it.categoryId == categoryId }
            .filter { q.isEmpty() || it.name.contains(q, ignoreCase = true) }
            .filter { !call.flag("only-favorites") || it.id in favoriteSet("tvshows") }
    }

    private fun series(t: Series): Map<String, Any?> = mapOf(
        "id" to t.id, "name" to t.name, "year" to t.year, "description" to "${t.name}, ${t.seasons.size} seasons.",
        "landscapeImageUrl" to "${baseUrl}images/tvshow-${t.id}.jpg", "portraitImageUrl" to "${baseUrl}images/tvshow-${t.id}-p.jpg",
        "trailerExists" to false, "withSeason" to true, "favorite" to (t.id in favoriteSet("tvshows")), "blockedByAcl" to false,
        "seasonCount" to t.seasons.size, "episodeCount" to t.seasons.sumOf { it.episodes.size },
    ) + unpaid(t.free, t.id)

    private fun season(t: Series, se: Season) = mapOf("id" to se.id, "name" to "Season ${se.number}", "displayNumber" to "${se.number}",
        "sortOrder" to se.number, "year" to t.year) + unpaid(t.free, se.id, "seasonPriceSettings")

    private fun episode(t: Series, e: Episode) = mapOf("id" to e.id, "name" to e.name, "displayNumber" to "${e.number}", "sortOrder" to e.number,
        "length" to "00:45", "landscapeImageUrl" to "${baseUrl}images/episode-${e.id}.jpg", "stoppedTime" to positions["EPISODE:${e.id}"]?.toLong(),
    ) + unpaid(t.free, e.id, "episodePriceSettings")

    private fun seriesCalls(call: Call, s: List<String>): Reply {
        if (s[3] == "categories") return ok(page(call, emptyList()))
        val t = ServerData.series.find { it.id == s[3].toIntOrNull() } ?: return fail(404, "WG0404", "No such series")
        val season = if (s.getOrNull(4) == "seasons" && s.size >= 6) t.seasons.find { it.id == s[5].toIntOrNull() } ?: return fail(404, "WG0404", "No such season") else null
        val rest = if (season != null) s.drop(6) else s.drop(4)
        val episodes = season?.episodes ?: t.seasons.flatMap { it.episodes }
        return when {
            s.size == 4 && call.method == "PATCH" -> setFavorite("tvshows", t.id, call)
            s.size == 4 -> ok(series(t))
            s.size == 5 && s[4] == "seasons" -> ok(page(call, t.seasons.map { season(t, it) }))
            s.size == 5 && s[4] == "trailer" || rest == listOf("trailer", "url") -> url("tvshow-${t.id}-trailer", false)
            season != null && rest.isEmpty() -> ok(season(t, season))
            rest == listOf("episodes") -> ok(page(call, episodes.map { episode(t, it) }))
            rest.firstOrNull() == "episodes" -> {
                val e = episodes.find { it.id == rest[1].toIntOrNull() } ?: return fail(404, "WG0404", "No such episode")
                when (rest.getOrNull(2)) {
                    null -> ok(episode(t, e))
                    "url" -> if (t.free) url("episode-${e.id}", false) else fail(403, "WG0403", "Not purchased")
                    "continue-watching" -> { positions["EPISODE:${e.id}"] = call.json().get("stopped_time_sec")?.asInt ?: 0; ok(null) }
                    "watched" -> ok(null)
                    else -> fail(404, "WG0404", "No such endpoint")
                }
            }
            else -> fail(404, "WG0404", "No such endpoint")
        }
    }

    private fun continueWatching(): List<Map<String, Any?>> = positions.entries.mapNotNull { (key, position) ->
        val (type, id) = key.split(":").let { it[0] to it[1].toInt() }
        if (type == "VOD") ServerData.films.find { it.id == id }?.let { f ->
            mapOf("contentType" to "VOD", "contentId" to f.id, "contentName" to f.name, "stoppedTime" to position, "length" to f.length,
                "portraitImageUrl" to "${baseUrl}images/vod-${f.id}.jpg", "free" to f.free)
        } else ServerData.series.firstNotNullOfOrNull { t ->
            t.seasons.firstNotNullOfOrNull { se -> se.episodes.find { it.id == id }?.let { e ->
                mapOf("contentType" to "EPISODE", "contentId" to e.id, "contentName" to e.name, "stoppedTime" to position, "length" to "00:45",
                    "tvShowId" to t.id, "tvShowName" to t.name, "seasonId" to se.id, "seasonName" to "Season ${se.number}",
                    "seasonNumber" to "${se.number}", "episodeNumber" to "${e.number}", "isWithSeason" to true, "free" to t.free)
            } }
        }
    }

    private fun status(e: LiveEvent): String {
        val now = Instant.now()
        val start = now.plus(e.startOffsetMin, ChronoUnit.MINUTES)
        return when {
            start > now -> "SOON"
            start.plus(e.lengthMin, ChronoUnit.MINUTES) > now -> "LIVE"
            else -> "ENDED"
        }
    }

    private fun liveEvents(call: Call): List<LiveEvent> {
        val wanted = call.param("status")
        val title = call.param("title").orEmpty()
        return ServerData.liveEvents.filter {
            val status = status(it)
            wanted == null || status == wanted || (wanted == "LIVE_SOON" && status != "ENDED")
        }.filter { title.isEmpty() || it.name.contains(title, ignoreCase = true) }
    }

    private fun liveEvent(e: LiveEvent): Map<String, Any?> {
        val start = Instant.now().truncatedTo(ChronoUnit.MINUTES).plus(e.startOffsetMin, ChronoUnit.MINUTES)
        return mapOf("id" to e.id, "name" to e.name, "status" to status(e), "startTime" to ServerData.formatTime(start),
            "endTime" to ServerData.formatTime(start.plus(e.lengthMin, ChronoUnit.MINUTES)), "liveRewind" to true,
            "recorded" to (status(e) == "ENDED"), "videoPosterUrl" to "${baseUrl}images/event-${e.id}.jpg") + unpaid(e.free, e.id)
    }

    private fun liveEventCalls(s: List<String>): Reply {
        val e = ServerData.liveEvents.find { it.id == s[3].toIntOrNull() } ?: return fail(404, "WG0404", "No such live event")
        return when {
            s.size == 4 -> ok(liveEvent(e))
            s[4] == "url" -> if (e.free) url("event-${e.id}", status(e) == "LIVE") else fail(403, "WG0403", "Not purchased")
            else -> fail(404, "WG0404", "No such endpoint")
        }
    }

    private fun row(id: Int, title: String, type: String, resource: String, paged: Boolean, size: String = "M") = mapOf(
        "id" to id, "title" to title, "description" to null, "contentType" to type, "resource" to resource, "refreshable" to true,
        "paged" to paged, "style" to mapOf("posterSize" to size, "posterOrientation" to "HORIZONTAL", "background" to mapOf("type" to "UNSET")))

    /**
     * None of the handlers above read the sort-by, sort-order, sortBy, sortOrder or type
     * parameters that these row resources send. Each row therefore comes back in catalogue order
     * (or, for recently watched channels, most recent first), not in the order the row asks for.
     */
    private fun rows() = listOf(
        row(1, "Events", "LIVE_EVENT", "/wbs/web/api/v3/live-events?status=LIVE_SOON&sortOrder=asc&sortBy=startTime", true),
        row(2, "Live Channels You May Like", "TV_CHANNEL", "/wbs/web/api/v3/channels/tv?only-recommended=true&count=36", false, "S"),
        row(3, "Last Added Movies", "VOD", "/wbs/web/api/v3/vods?sort-by=updatedTime&sort-order=desc&page=0&count=6", true, "L"),
        row(4, "Last Added Series", "TV_SHOW", "/wbs/web/api/v3/tvshows?sort-by=updatedTime&sort-order=desc", true, "L"),
        row(5, "Continue Watching", "MIXED", "/wbs/web/api/v3/continue-watching?count=36&page=0", false),
        row(6, "Movies Extras", "VOD_BUNDLE", "/wbs/web/api/v3/bundles/vods?sortOrder=asc", true),
        row(7, "Favorite Live Channels", "TV_CHANNEL", "/wbs/web/api/v3/channels?categoryId=0&only-favorites=true&count=36&type=TV&page=0", false, "S"),
        row(8, "Partner Products", "PARTNER_PRODUCT", "/wbs/web/api/v3/partner-product", true),
    )

    /** A partner product as the partner rows list it; its external id names it in the web cart. */
    private fun partnerProduct(p: Triple<Int, String, String>) = mapOf("id" to p.first, "name" to p.second, "description" to p.third,
        "imageUrl" to "${baseUrl}images/partner-${p.first}.jpg", "externalId" to "partner-${p.first}")

    private fun bundle(b: Bundle) = mapOf("id" to b.id, "name" to b.name, "description" to "${b.itemIds.size} titles",
        "imageUrl" to "${baseUrl}images/bundle-${b.id}.jpg", "contentQuantity" to b.itemIds.size,
        when (b.kind) { "channels" -> "channelIds"; "vods" -> "vodIds"; else -> "tvShowIds" } to b.itemIds) + unpaid(false, b.id)

    private fun bundleCalls(call: Call, s: List<String>): Reply {
        val kind = s[3]
        if (s.size == 4) return ok(page(call, ServerData.bundles.filter { it.kind == kind }.map(::bundle)))
        val b = ServerData.bundles.find { it.id == s[4].toIntOrNull() && it.kind == kind } ?: return fail(404, "WG0404", "No such bundle")
        if (s.size == 5) return ok(bundle(b))
        val items: List<Any> = when (kind) {
            "channels" -> ServerData.channels.filter { it.id in b.itemIds }.map(::channel)
            "vods" -> ServerData.films.filter { it.id in b.itemIds }.map(::film)
            else -> ServerData.series.filter { it.id in b.itemIds }.map(::series)
        }
        return ok(page(call, items))
    }

    /** Search answers per kind with a cursor: the offset of the next match to send. */
    private fun search(call: Call): Map<String, Any?> {
        val q = call.param("q").orEmpty()
        val count = call.int("count", 100)
        val offset = call.param("cursor")?.toIntOrNull() ?: 0
        val type = call.param("contentType")
        fun block(kind: String, matches: List<Any>): Map<String, Any?>? {
            if (type != null && type != kind) return null
            val content = matches.drop(offset).take(count)
            val last = offset + content.size >= matches.size
            return mapOf("content" to content, "last" to last, "nextCursor" to if (last) null else "${offset + content.size}",
                "numberOfElements" to content.size, "totalElements" to matches.size)
        }
        return mapOf(
            "vods" to block("VOD", ServerData.films.filter { it.name.contains(q, true) }.map(::film)),
            "tvShows" to block("TV_SHOW", ServerData.series.filter { it.name.contains(q, true) }.map(::series)),
            "liveEvents" to block("LIVE_EVENT", ServerData.liveEvents.filter { it.name.contains(q, true) }.map(::liveEvent)),
            "tvChannels" to block("TV_CHANNEL", ServerData.channels.filter { it.name.contains(q, true) }.map(::channel)),
        )
    }

    /** Whether the catalogue holds the item of this kind ("vod", "channel" ...) and id. */
    private fun known(kind: String, id: Int?): Boolean = when (kind) {
        "vod", "banner" -> ServerData.films.any { it.id == id }
        "tvshow" -> ServerData.series.any { it.id == id }
        "episode" -> ServerData.series.any { t -> t.seasons.any { se -> se.episodes.any { it.id == id } } }
        "channel" -> ServerData.channels.any { it.id == id }
        "catchup" -> id != null && ServerData.catchups.values.any { it.id == id / 100_000 }
        "event" -> ServerData.liveEvents.any { it.id == id }
        "partner" -> ServerData.partnerProducts.any { it.first == id }
        "bundle" -> ServerData.bundles.any { it.id == id }
        else -> false
    }

    /**
     * A picture the catalogue names ("vod-201.jpg", "tvshow-301-p.jpg" ...): a plain solid placeholder drawn here, one colour
     * per kind of item; a picture of no item is not found.
     */
    private fun image(name: String): Reply {
        val (kind, id) = name.substringBefore(".").split("-").let { it[0] to it.getOrNull(1)?.toIntOrNull() }
        val format = if (name.endsWith(".png")) "png" else "jpg"
        if (!picturesServed || !known(kind, id) || kind == "catchup") return fail(404, "WG0404", "No such picture")
        val colour = mapOf("banner" to 0x1E3A5F, "vod" to 0x2E5E4E, "tvshow" to 0x5B3A6B, "episode" to 0x6B4E2E, "channel" to 0x2F4F7F,
            "event" to 0x7A2E2E, "partner" to 0x4A6B2E, "bundle" to 0x6B5E2E).getValue(kind)
        val portrait = name.contains("-p.") || kind == "vod" && !name.contains("-bg")
        val picture = BufferedImage(if (portrait) 180 else 320, if (portrait) 270 else 180, BufferedImage.TYPE_INT_RGB)
        picture.setRGB(0, 0, picture.width, picture.height, IntArray(picture.width * picture.height) { colour }, 0, picture.width)
        val bytes = ByteArrayOutputStream().also { ImageIO.write(picture, format, it) }.toByteArray()
        return Reply(200, Raw(bytes, "image/${if (format == "png") "png" else "jpeg"}"))
    }

    /**
     * The DASH manifest of an item's stream ("vod-201", "channel-101", "vod-201-trailer" ...): two video qualities, two audio
     * languages and an English subtitle; the media it names are not hosted (nothing is decoded here). An item the catalogue
     * does not hold has no stream.
     */
    private fun manifest(item: String): Reply {
        val parts = item.split("-")
        if (!known(parts[0], parts.getOrNull(1)?.toIntOrNull())) return fail(404, "WG0404", "No such stream")
        fun video(height: Int, bandwidth: Int) = """<Representation id="v$height" codecs="avc1.64001f" width="${height * 16 / 9}" height="$height"
            bandwidth="$bandwidth"><BaseURL>v$height.mp4</BaseURL><SegmentBase indexRange="0-99"/></Representation>"""
        fun audio(lang: String) = """<AdaptationSet mimeType="audio/mp4" lang="$lang"><Representation id="a-$lang" codecs="mp4a.40.2"
            bandwidth="128000" audioSamplingRate="48000"><BaseURL>a-$lang.mp4</BaseURL><SegmentBase indexRange="0-99"/></Representation></AdaptationSet>"""
        val mpd = """<?xml version="1.0"?>
            <MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="static" mediaPresentationDuration="PT60S" minBufferTime="PT2S">
            <Period><AdaptationSet mimeType="video/mp4">${video(720, 2_000_000)}${video(360, 800_000)}</AdaptationSet>
            ${audio("en")}${audio("de")}
            <AdaptationSet mimeType="text/vtt" lang="en"><Representation id="t-en" bandwidth="100"><BaseURL>t-en.vtt</BaseURL></Representation></AdaptationSet>
            </Period></MPD>"""
        return Reply(200, Raw(mpd.toByteArray(), "application/dash+xml"))
    }

    /** The featured carousels, of one kind (VOD, TV_SHOW, TV_CHANNEL) or all: the first three items of each. */
    private fun featured(type: String?) = listOf(
        "VOD" to ServerData.films.take(3).map(::film), "TV_SHOW" to ServerData.series.take(3).map(::series),
        "TV_CHANNEL" to ServerData.channels.take(3).map(::channel),
    ).filter { type == null || it.first == type }.map { (kind, items) -> mapOf("type" to kind, "enabledOnModulePage" to true, "content" to items) }
}
