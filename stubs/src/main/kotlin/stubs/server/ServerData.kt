// Stand-in for the app's REST server (data_net/Api.kt): the data set it serves. See StreamingServer.
package stubs.server

import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

internal data class Category(val id: Int, val name: String, val sortOrder: Int)

internal data class Channel(val id: Int, val number: Int, val name: String, val categoryIds: List<Int>, val shows: List<String>, val free: Boolean = true)

internal data class Film(val id: Int, val name: String, val year: Int, val categoryId: Int, val length: String, val description: String, val free: Boolean = true,
    /** Under the parental lock: the app asks for the subscriber's PIN before it opens it. */
    val locked: Boolean = false)

internal data class Episode(val id: Int, val number: Int, val name: String)

internal data class Season(val id: Int, val number: Int, val episodes: List<Episode>)

internal data class Series(val id: Int, val name: String, val year: Int, val categoryId: Int, val seasons: List<Season>, val free: Boolean = true)

internal data class LiveEvent(val id: Int, val name: String, val startOffsetMin: Long, val lengthMin: Long, val free: Boolean = true)

internal data class Bundle(val id: Int, val kind: String, val name: String, val itemIds: List<Int>)

internal data class Programme(val channel: Channel, val start: Instant, val stop: Instant, val title: String) {
    val id: Int get() = channel.id * 100_000 + ((start.epochSecond / 1800) % 100_000).toInt()
}

/**
 * A small fixed catalogue; the programme guide is laid out around the current time in half-hour slots.
 */
internal object ServerData {
    const val USERNAME = "viewer"
    const val PASSWORD = "secret"
    const val SUBSCRIBER_ID = "S-1001"
    const val PACKAGE_ID = "P-7"
    const val PACKAGE_NAME = "Basic"
    const val EMAIL = "ada@example.org"
    const val PHONE = "+4915112345678"
    /** The PIN (link code) a set-top box signs in with instead of the password; also the subscriber's PIN for locked content. */
    const val PIN = "4321"
    /** The id of the account's provider (PID), which a set-top box may sign in with alone. */
    const val PID = "512"

    /**
     * Profiles live in this process-wide object, not in a StreamingServer. A profile that one
     * server adds, renames or removes therefore stays for every later server in the same process,
     * while sessions, favourites and positions start afresh with each new server.
     */
    val profiles = mutableListOf(1 to "Ada", 2 to "Kids")

    val tvCategories = listOf(Category(90000001, "News", 1), Category(90000002, "Sports", 2), Category(90000003, "Kids", 3))

    val channels = listOf(
        Channel(101, 1, "Daily News", listOf(90000001), listOf("Morning Report", "World Today", "Business Hour", "Evening Headlines")),
        Channel(102, 2, "Arena Sport", listOf(90000002), listOf("Match Day", "Goals Review", "Tennis Live", "Sports Talk")),
        Channel(103, 3, "Toon Time", listOf(90000003), listOf("Little Explorers", "Puzzle Pals", "Story Corner")),
        Channel(104, 4, "Info 24", listOf(90000001), listOf("Newsroom", "Weather Watch", "Debate Night")),
        Channel(105, 5, "Premium Cinema", listOf(90000002, 90000003), listOf("Feature Film", "Director's Cut"), free = false),
    )

    /** Channels with a catch-up archive, by catch-up id. */
    val catchups = mapOf(1001 to channels[0], 1002 to channels[1])

    val vodCategories = listOf(Category(10, "Action", 1), Category(11, "Drama", 2), Category(12, "Comedy", 3))

    val films = listOf(
        Film(201, "Night Runner", 2021, 10, "01:52", "A courier crosses the city before dawn."),
        Film(202, "Harbour Lights", 2019, 11, "02:05", "Three generations of a fishing family."),
        Film(203, "The Lost Umbrella", 2022, 12, "01:34", "A small mix-up grows out of hand."),
        Film(204, "Steel Horizon", 2023, 10, "02:11", "A test pilot's last flight.", free = false),
        Film(205, "Quiet Rooms", 2018, 11, "01:48", "A piano teacher and her new pupil."),
        Film(206, "Double Booking", 2020, 12, "01:39", "Two weddings, one hall."),
        Film(207, "Cold Trail", 2021, 10, "01:57", "A ranger tracks a thief through snow."),
        Film(208, "Paper Boats", 2017, 11, "01:41", "Letters found in an old house.", locked = true),
    )

    val seriesCategories = listOf(Category(20, "Crime", 1), Category(21, "Family", 2))

    val series = listOf(
        Series(301, "Harbour Police", 2020, 20, listOf(
            Season(3011, 1, listOf(Episode(30111, 1, "Low Tide"), Episode(30112, 2, "Fog"), Episode(30113, 3, "Anchor"))),
            Season(3012, 2, listOf(Episode(30121, 1, "Return"), Episode(30122, 2, "Storm Warning"))),
        )),
        Series(302, "Home Kitchen", 2022, 21, listOf(
            Season(3021, 1, listOf(Episode(30211, 1, "Bread"), Episode(30212, 2, "Soup"), Episode(30213, 3, "Cake"), Episode(30214, 4, "Feast"))),
        )),
        Series(303, "Cold Case Files", 2019, 20, listOf(
            Season(3031, 1, listOf(Episode(30311, 1, "The Letter"), Episode(30312, 2, "The Key"))),
            Season(3032, 2, listOf(Episode(30321, 1, "The Photo"), Episode(30322, 2, "The Call"))),
        ), free = false),
    )

    val liveEvents = listOf(
        LiveEvent(401, "City Marathon", -30, 240),
        LiveEvent(402, "Jazz Night", 180, 120),
        LiveEvent(403, "Cup Final", -2880, 150, free = false),
    )

    val bundles = listOf(
        Bundle(501, "channels", "News Pack", listOf(101, 104)),
        Bundle(502, "vods", "Action Collection", listOf(201, 204, 207)),
        Bundle(503, "tv-shows", "Crime Shelf", listOf(301, 303)),
    )

    /** Partner services sold with the subscription: id, name, what they offer. */
    val partnerProducts = listOf(
        Triple(601, "Cinema Plus", "Premieres from the partner's film library, in its own app."),
        Triple(602, "Kids World", "Cartoons and learning games for children, in the partner's app."),
    )

    val languages = listOf("en", "de")

    val translations = mapOf(
        "en" to mapOf("about" to "About", "accept" to "Accept", "account" to "Account", "movies" to "Movies", "movie" to "Movie"),
        "de" to mapOf("about" to "Über", "accept" to "Annehmen", "account" to "Konto", "movies" to "Filme", "movie" to "Film"),
    )

    private val timeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC)

    fun formatTime(instant: Instant): String = timeFormat.format(instant)

    fun parseTime(text: String?): Instant? = text?.let { runCatching { Instant.from(timeFormat.parse(it)) }.getOrNull() }

    /**
     * The programmes of a channel that overlap [from, to), in half-hour slots, titles taken in turn.
     */
    fun programmes(channel: Channel, from: Instant, to: Instant): List<Programme> {
        val result = mutableListOf<Programme>()
        var start = from.truncatedTo(ChronoUnit.HOURS)
        if (start.plus(30, ChronoUnit.MINUTES) <= from) start = start.plus(30, ChronoUnit.MINUTES)
        while (start < to) {
            val slot = (start.epochSecond / 1800).toInt()
            result.add(Programme(channel, start, start.plus(30, ChronoUnit.MINUTES), channel.shows[slot % channel.shows.size]))
            start = start.plus(30, ChronoUnit.MINUTES)
        }
        return result
    }
}
