/*
 * Turns an incoming link string into a typed DeepLink, and maps link values to navigation targets.
 * formDeepLinkFromIntent tries one route kind at a time: shelf key, module, content, then
 * category. For each it matches a regex with named groups, reads captures through getFromGroup and
 * gathers them in a scatter map, keeping only the first kind that yields a value. generateDeepLink
 * then turns that map into a DeepLink subtype. It relies on the string-to-enum lookups further
 * down, which return null for unknown text. The remaining lookups map content, category and custom
 * data types to NavigationItems, and the sealed class and enums define the parsed result.
 */
package com.tordanor.android.base_core.domain

import android.os.Build
import androidx.collection.MutableScatterMap
import androidx.collection.mutableScatterMapOf
import com.tordanor.android.base_core.domain.CustomSourceType.CustomDataType
import kotlin.text.MatchResult
import kotlin.text.Regex

/**
 * Returns null for null input, when no segment matches, or when generateDeepLink rejects the
 * captured values. Each block runs only while routeMap is empty, so the map only ever holds keys
 * of one route kind. A block whose regex finds nothing leaves the map empty and lets the next kind
 * try.
 */
fun formDeepLinkFromIntent(data: String?): DeepLink? {
    if (data == null) return null

    // Turns encoded slashes back into path separators so the segment regexes can see them; only
    // the upper-case escape %2F is replaced.
    val checkDeepLink = data.replace("%2F", "/")

    var resultDeepLink: DeepLink? = null

    // Keyed by regex group name. Values may be null when a group captured nothing, and a key with
    // a null value still counts as present in generateDeepLink.
    var routeMap = mutableScatterMapOf<String, String?>()

    if (checkDeepLink.contains(shelfKey)) {
        // \\.* matches only literal dots, so in practice this finds the first /shelf_key/ segment
        // and captures the word characters after it. \\w stops at - or ., so
        // /shelf_key/movies_featured-2 captures movies_featured.
        val regex = Regex("\\.*/$shelfKey/(?<$shelfKeyGroupName>(\\w+))")
        // Used below API 29: group 0 is the whole match and the named group is group 1, being the
        // first opening parenthesis; its inner (\\w+) is group 2.
        val groupNamesToGroupIndex = mutableMapOf(
            shelfKey to 0,
            shelfKeyGroupName to 1
        )

        val result = regex.find(checkDeepLink)

        val shelfKeyValue = getFromGroup(shelfKeyGroupName, result, groupNamesToGroupIndex)
        // An empty or missing capture adds nothing, leaving routeMap empty for the module check.
        if (shelfKeyValue != null && shelfKeyValue.isNotEmpty()) {
            routeMap.put(shelfKeyGroupName, shelfKeyValue)
        }
    }

    // The substring test only gates the attempt; the regex still needs a real /module/<word>
    // segment, and without one the content check gets its turn.
    if (routeMap.isEmpty() && checkDeepLink.contains(module)) {
        val regex = Regex("\\.*/$module/(?<$moduleGroupName>(\\w+))")
        val groupNamesToGroupIndex = mutableMapOf(
            module to 0,
            moduleGroupName to 1
        )

        val result = regex.find(checkDeepLink)

        val moduleId = getFromGroup(moduleGroupName, result, groupNamesToGroupIndex)
        if (moduleId != null && moduleId.isNotEmpty()) {
            routeMap.put(moduleGroupName, moduleId)
        }

    }

    // Every content pattern needs its segments in the fixed order content_type, content_id,
    // season, episode, action, each directly after the previous value, since \\.* admits only dots
    // between them.
    if (routeMap.isEmpty() && checkDeepLink.contains(contentType)) {
        // Season and episode count only as segments after the content id, so a content type value
        // of "season" or "episode" does not pick the stricter pattern. If the chosen pattern then
        // fails to match, no content route is produced.
        val containsSeason = Regex("/$contentId/\\w+.*/$seasonId/").containsMatchIn(checkDeepLink)
        val containsEpisode = Regex("/$contentId/\\w+.*/$episodeId/").containsMatchIn(checkDeepLink)
        // Plain substring test: any occurrence of action anywhere selects an action pattern, which
        // then needs a real /action/<word> segment to match.
        val containsAction = checkDeepLink.contains(actionType)

        val regex: Regex
        val groupNamesToGroupIndex: MutableMap<String, Int>
        when {
            containsEpisode && containsSeason -> {
                if (containsAction) {
                    // For .../content_type/tv_show/content_id/42/season/3/episode/7/action/play
                    // this captures tv_show, 42, 3, 7 and play, which generateDeepLink turns into
                    // ContentItem(TvShow, 42, 3, 7, Play).
                    regex = Regex("\\.*/$contentType/(?<$contentTypeGroupName>(\\w+))\\.*/$contentId/(?<$contentIdGroupName>(\\w+))\\.*/$seasonId/(?<$seasonIdGroupName>(\\w+))\\.*/$episodeId/(?<$episodeIdGroupName>(\\w+))\\.*/$actionType/(?<$actionTypeGroupName>(\\w+))")

                    // Each named group wraps its own (\\w+), so named groups take the odd indices
                    // 1, 3, 5, 7, 9 and the whole match is 0; the other maps follow the same
                    // numbering.
                    groupNamesToGroupIndex = mutableMapOf(
                        contentType to 0,
                        contentTypeGroupName to 1,
                        contentId to 2,
                        contentIdGroupName to 3,
                        seasonId to 4,
                        seasonIdGroupName to 5,
                        episodeId to 6,
                        episodeIdGroupName to 7,
                        actionType to 8,
                        actionTypeGroupName to 9
                    )
                } else {
                    regex = Regex("\\.*/$contentType/(?<$contentTypeGroupName>(\\w+))\\.*/$contentId/(?<$contentIdGroupName>(\\w+))\\.*/$seasonId/(?<$seasonIdGroupName>(\\w+))\\.*/$episodeId/(?<$episodeIdGroupName>(\\w+))")

                    groupNamesToGroupIndex = mutableMapOf(
                        contentType to 0,
                        contentTypeGroupName to 1,
                        contentId to 2,
                        contentIdGroupName to 3,
                        seasonId to 4,
                        seasonIdGroupName to 5,
                        episodeId to 6,
                        episodeIdGroupName to 7
                    )
                }
            }

            containsEpisode -> {
                if (containsAction) {
                    regex = Regex("\\.*/$contentType/(?<$contentTypeGroupName>(\\w+))\\.*/$contentId/(?<$contentIdGroupName>(\\w+))\\.*/$episodeId/(?<$episodeIdGroupName>(\\w+))\\.*/$actionType/(?<$actionTypeGroupName>(\\w+))")

                    groupNamesToGroupIndex = mutableMapOf(
                        contentType to 0,
                        contentTypeGroupName to 1,
                        contentId to 2,
                        contentIdGroupName to 3,
                        episodeId to 4,
                        episodeIdGroupName to 5,
                        actionType to 6,
                        actionTypeGroupName to 7
                    )
                } else {
                    regex = Regex("\\.*/$contentType/(?<$contentTypeGroupName>(\\w+))\\.*/$contentId/(?<$contentIdGroupName>(\\w+))\\.*/$episodeId/(?<$episodeIdGroupName>(\\w+))")

                    groupNamesToGroupIndex = mutableMapOf(
                        contentType to 0,
                        contentTypeGroupName to 1,
                        contentId to 2,
                        contentIdGroupName to 3,
                        episodeId to 4,
                        episodeIdGroupName to 5,
                        actionType to 8,
                        actionTypeGroupName to 9
                    )
                }
            }

            containsSeason -> {
                if (containsAction) {
                    regex = Regex("\\.*/$contentType/(?<$contentTypeGroupName>(\\w+))\\.*/$contentId/(?<$contentIdGroupName>(\\w+))\\.*/$seasonId/(?<$seasonIdGroupName>(\\w+))\\.*/$actionType/(?<$actionTypeGroupName>(\\w+))")

                    groupNamesToGroupIndex = mutableMapOf(
                        contentType to 0,
                        contentTypeGroupName to 1,
                        contentId to 2,
                        contentIdGroupName to 3,
                        seasonId to 4,
                        seasonIdGroupName to 5,
                        actionType to 6,
                        actionTypeGroupName to 7
                    )
                } else {
                    regex = Regex("\\.*/$contentType/(?<$contentTypeGroupName>(\\w+))\\.*/$contentId/(?<$contentIdGroupName>(\\w+))\\.*/$seasonId/(?<$seasonIdGroupName>(\\w+))")

                    groupNamesToGroupIndex = mutableMapOf(
                        contentType to 0,
                        contentTypeGroupName to 1,
                        contentId to 2,
                        contentIdGroupName to 3,
                        seasonId to 4,
                        seasonIdGroupName to 5
                    )
                }
            }

            containsAction -> {
                regex = Regex("\\.*/$contentType/(?<$contentTypeGroupName>(\\w+))\\.*/$contentId/(?<$contentIdGroupName>(\\w+))\\.*/$actionType/(?<$actionTypeGroupName>(\\w+))")

                groupNamesToGroupIndex = mutableMapOf(
                    contentType to 0,
                    contentTypeGroupName to 1,
                    contentId to 2,
                    contentIdGroupName to 3,
                    actionType to 4,
                    actionTypeGroupName to 5
                )
            }

            else -> {
                regex = Regex("\\.*/$contentType/(?<$contentTypeGroupName>(\\w+))\\.*/$contentId/(?<$contentIdGroupName>(\\w+))")
                groupNamesToGroupIndex = mutableMapOf(
                    contentType to 0,
                    contentTypeGroupName to 1,
                    contentId to 2,
                    contentIdGroupName to 3
                )
            }
        }

        // find returns the first match anywhere in the string, or null; with null every
        // getFromGroup call below returns null.
        val result = regex.find(checkDeepLink)

        val contentTypeValue = getFromGroup(contentTypeGroupName, result, groupNamesToGroupIndex)
        val contentIdValue = getFromGroup(contentIdGroupName, result, groupNamesToGroupIndex)
        // Groups the chosen pattern does not define come back as null, so a link without a season
        // segment yields a null seasonId.
        val seasonIdValue = getFromGroup(seasonIdGroupName, result, groupNamesToGroupIndex)
        val episodeIdValue = getFromGroup(episodeIdGroupName, result, groupNamesToGroupIndex)
        val actionTypeValue = getFromGroup(actionTypeGroupName, result, groupNamesToGroupIndex)

        // Only the content type decides whether the route is kept. The other four keys are stored
        // even when null, and generateDeepLink drops the item later if the id is missing or not
        // numeric.
        if (contentTypeValue != null && contentTypeValue.isNotEmpty()) {
            routeMap.put(contentTypeGroupName, contentTypeValue)
            routeMap.put(contentIdGroupName, contentIdValue)
            routeMap.put(seasonIdGroupName, seasonIdValue)
            routeMap.put(episodeIdGroupName, episodeIdValue)
            routeMap.put(actionTypeGroupName, actionTypeValue)
        }
    }

    if (routeMap.isEmpty() && checkDeepLink.contains(categoryType)) {
        // subcategory_id contains category_id, so this tests the longer name. The patterns need
        // the slash-led /category_id/, which subcategory_id cannot satisfy.
        val containsSubCategory =
            checkDeepLink.contains(subcategoryId)

        val regex: Regex
        val groupNamesToGroupIndex: MutableMap<String, Int>
        if (containsSubCategory) {
            // The category id segment must follow the category type value at once. For example
            // /category_type/movies/category_id/5/subcategory_id/9 gives movies, 5 and 9.
            regex = Regex("\\.*/$categoryType/(?<$categoryTypeGroupName>(\\w+))*/$categoryId/(?<$categoryIdGroupName>(\\w+))\\.*/$subcategoryId/(?<$subCategoryIdGroupName>(\\w+))")

            groupNamesToGroupIndex = mutableMapOf(
                categoryType to 0,
                categoryTypeGroupName to 1,
                categoryId to 2,
                categoryIdGroupName to 3,
                subcategoryId to 4,
                subCategoryIdGroupName to 5
            )
        } else {
            regex = Regex("\\.*/$categoryType/(?<$categoryTypeGroupName>(\\w+))*/$categoryId/(?<$categoryIdGroupName>(\\w+))")
            groupNamesToGroupIndex = mutableMapOf(
                categoryType to 0,
                categoryTypeGroupName to 1,
                categoryId to 2,
                categoryIdGroupName to 3
            )
        }

        val result = regex.find(checkDeepLink)

        val categoryTypeValue = getFromGroup(categoryTypeGroupName, result, groupNamesToGroupIndex)
        val categoryIdValue = getFromGroup(categoryIdGroupName, result, groupNamesToGroupIndex)
        val subcategoryIdValue = getFromGroup(subCategoryIdGroupName, result, groupNamesToGroupIndex)

        // As with content, the type alone decides; a null id is stored and rejected later in
        // generateDeepLink.
        if (categoryTypeValue != null && categoryTypeValue.isNotEmpty()) {
            routeMap.put(categoryTypeGroupName, categoryTypeValue)
            routeMap.put(categoryIdGroupName, categoryIdValue)
            routeMap.put(subCategoryIdGroupName, subcategoryIdValue)
        }
    }

    // A non-empty map can still produce null when generateDeepLink does not recognise its values.
    if (routeMap.isNotEmpty()) {
        resultDeepLink = generateDeepLink(routeMap)
    }

    return resultDeepLink
}

/**
 * Reads one captured value by name on API 29 and above, otherwise through the caller's
 * name-to-index map. Returns null when the match is null, the name has no index, the group took no
 * part in the match, or the lookup throws, since the catch leaves res unset.
 */
private fun getFromGroup(
    groupName: String,
    result: MatchResult?,
    groupNamesToGroupIndex: Map<String, Int>
): String? {
    var res: String? = null
    try {
        // Lookup by group name needs API 29; older versions fall back to group indices
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            result?.groups?.get(groupName)?.let { res = it.value }
        } else {
            if (groupNamesToGroupIndex.isNotEmpty()) {
                // -1 marks a name with no index entry and skips the lookup.
                val group = groupNamesToGroupIndex[groupName] ?: -1
                if (group != -1 && result != null) {
                    res = result.groups[group]
                        ?.value
                }
            }
        }
    } catch (e: Exception) {

    }
    return res
}

/**
 * Builds the subtype for whichever route kind the map holds. formDeepLinkFromIntent fills keys of
 * one kind only, so at most one branch applies and branch order does not choose between kinds.
 * Returns null when no branch applies or a branch rejects its values.
 */
private fun generateDeepLink(map: MutableScatterMap<String, String?>): DeepLink? {
    var resultDeepLink: DeepLink? = null

    when {
        map.contains(moduleGroupName) -> {
            // This branch never returns null: an unknown screen name such as /module/profile gives
            // Module(null).
            resultDeepLink = DeepLink.Module(getModuleByString(map[moduleGroupName]))
        }

        map.contains(shelfKeyGroupName) -> {
            val value = map[shelfKeyGroupName]
            val type = getTypeBySpecialRowKey(value)
            // An unrecognised shelf key produces no link rather than a Shelf without a type.
            if (value != null && type != null)
                resultDeepLink = DeepLink.Shelf(value, type)
        }

        map.contains(contentTypeGroupName) -> {
            val contentType = getContentTypeByString(map[contentTypeGroupName])
            // Non-numeric or out-of-range ids such as abc or 99999999999 become null, and a null
            // id discards the whole content item.
            val contentId: Int? = map[contentIdGroupName]?.toIntOrNullSafe()
            if (contentType != null && contentId != null) {
                // Season, episode and action stay optional; a bad value here only nulls that
                // field.
                val seasonId: Int? = map[seasonIdGroupName]?.toIntOrNullSafe()
                val episodeId: Int? = map[episodeIdGroupName]?.toIntOrNullSafe()
                val deepAction: DeepAction? = getDeepActionByString(map[actionTypeGroupName])
                resultDeepLink =
                    DeepLink.ContentItem(
                        contentType,
                        contentId,
                        seasonId,
                        episodeId,
                        deepAction
                    )
            }
        }

        map.contains(categoryTypeGroupName) -> {
            // The category lookup expects plural names such as movies or tv_channels, with catchup
            // the one singular value.
            val categoryType = getDeepContentCategoryType(map[categoryTypeGroupName])
            val categoryId: Int? = map[categoryIdGroupName]?.toIntOrNullSafe()
            if (categoryType != null && categoryId != null) {
                val subcategoryId: Int? = map[subCategoryIdGroupName]?.toIntOrNullSafe()
                resultDeepLink =
                    DeepLink.ContentCategory(
                        categoryType,
                        categoryId,
                        subcategoryId
                    )
            }
        }
    }
    return resultDeepLink
}

/**
 * Parses a decimal Int, giving null instead of throwing for non-numbers or values outside Int
 * range; 42 parses to 42, while 4.2 gives null.
 */
fun String.toIntOrNullSafe(): Int? {
    return try {
        this.toIntOrNull()
    } catch (e: Exception) {
        null
    }
}

/**
 * Each route segment has a path name and a regex group name. Group names are camelCase because
 * Java regex group names may hold only letters and digits, so content_type could not name a group;
 * module already fits, so its pair is identical.
 */
const val module = "module"
const val moduleGroupName = "module"

const val contentType = "content_type"
const val contentTypeGroupName = "contentType"

const val categoryType = "category_type"
const val categoryTypeGroupName = "categoryType"

const val shelfKey = "shelf_key"
const val shelfKeyGroupName = "shelfKey"

const val categoryId = "category_id"
const val categoryIdGroupName = "categoryId"

const val subcategoryId = "subcategory_id"
const val subCategoryIdGroupName = "subcategoryId"

const val contentId = "content_id"
const val contentIdGroupName = "contentId"

const val actionType = "action"
const val actionTypeGroupName = "actionType"

/**
 * episode and season serve both as path segment names and as content type values mapped by
 * getContentTypeByString.
 */
const val episodeId = "episode"
const val episodeIdGroupName = "episodeId"

const val seasonId = "season"
const val seasonIdGroupName = "seasonId"

/**
 * Content type values accepted after /content_type/.
 */
const val tv_show = "tv_show"
const val tv_channel = "tv_channel"

const val movie = "movie"

const val catchup = "catchup"

const val event = "event"

/**
 * Values accepted after /action/.
 */
const val actionPlay = "play"
const val actionDetails = "details"

/**
 * Matching is exact and case-sensitive. Anything else, including null, gives null, which makes
 * generateDeepLink drop the content route.
 */
fun getContentTypeByString(type: String?): DeepContentType? {
    return when (type) {
        tv_show -> DeepContentType.TvShow
        tv_channel -> DeepContentType.Channel
        movie -> DeepContentType.Movie
        catchup -> DeepContentType.CatchUp
        event -> DeepContentType.Event
        seasonId -> DeepContentType.Season
        episodeId -> DeepContentType.Episode
        else -> null
    }
}

/**
 * Unknown or null text gives null and so no category link.
 */
fun getDeepContentCategoryType(type: String?): DeepCategoryType? {
    return when (type) {
        "tv_shows" -> DeepCategoryType.TvShow
        "tv_channels" -> DeepCategoryType.Channel
        "movies" -> DeepCategoryType.Movie
        catchup -> DeepCategoryType.CatchUp
        else -> null
    }
}

/**
 * Only play and details are recognised; any other action leaves ContentItem.action null but keeps
 * the item.
 */
fun getDeepActionByString(type: String?): DeepAction? {
    return when (type) {
        actionPlay -> DeepAction.Play
        actionDetails -> DeepAction.Details
        else -> null
    }
}

/**
 * Season and Episode share the TvShow target; null or any unlisted type gives null.
 */
fun getModuleByDeepContentType(type: DeepContentType?): NavigationItems? {
    return when (type) {
        DeepContentType.TvShow, DeepContentType.Season, DeepContentType.Episode -> NavigationItems.TV_SHOW
        DeepContentType.Channel -> NavigationItems.TV_MAIN_SCREEN
        DeepContentType.Movie -> NavigationItems.MOVIE_MAIN
        DeepContentType.Event -> NavigationItems.LIVE_EVENTS_MAIN
        DeepContentType.CatchUp -> NavigationItems.CATCH_UP
        else -> null
    }
}

/**
 * Category counterpart of getModuleByDeepContentType, with no event case because DeepCategoryType
 * has none.
 */
fun getModuleByDeepContentCategoryType(type: DeepCategoryType?): NavigationItems? {
    return when (type) {
        DeepCategoryType.TvShow -> NavigationItems.TV_SHOW
        DeepCategoryType.Channel -> NavigationItems.TV_MAIN_SCREEN
        DeepCategoryType.Movie -> NavigationItems.MOVIE_MAIN
        DeepCategoryType.CatchUp -> NavigationItems.CATCH_UP
        else -> null
    }
}

/**
 * A null argument short-circuits to null through the safe call before the content type is read.
 */
fun getModuleByType(type: CustomDataType?): NavigationItems? {
    return when (type?.contentType) {
        CustomContentType.TvShow -> NavigationItems.TV_SHOW
        CustomContentType.TvChannel -> NavigationItems.TV_MAIN_SCREEN
        CustomContentType.Vod -> NavigationItems.MOVIE_MAIN
        else -> null
    }
}

/**
 * Screen names accepted after /module/; the null result for other names is still wrapped in a
 * Module link by generateDeepLink.
 */
fun getModuleByString(screenType: String?): NavigationItems? {
    return when (screenType) {
        "home" -> NavigationItems.HOME
        "tv_channels" -> NavigationItems.TV_MAIN_SCREEN
        "tv_shows" -> NavigationItems.TV_SHOW
        "movie" -> NavigationItems.MOVIE_MAIN
        "events" -> NavigationItems.LIVE_EVENTS_MAIN
        "catchup" -> NavigationItems.CATCH_UP
        "my_list" -> NavigationItems.MY_LIST_MAIN
        "settings" -> NavigationItems.SETTINGS
        "search" -> NavigationItems.GLOBAL_SEARCH
        else -> null
    }
}

/**
 * A loose substring check separate from the parser: any string containing /dl or shelf returns
 * true and null returns false. A true result does not mean formDeepLinkFromIntent will produce a
 * link, since /dl alone matches no route.
 */
fun isDeepLink(data: String?): Boolean = data?.contains("/dl") == true || data?.contains("shelf") == true


/**
 * Maps the fixed shelf keys to a CustomDataType holding the matching system type constant. Any
 * other key or null returns null, so generateDeepLink produces no Shelf for it.
 */
fun getTypeBySpecialRowKey(key: String?): CustomDataType? {
    return when (key) {
        "channel_featured" ->
            CustomDataType(systemTypeTvFeatured)

        "channel_favorites" ->
            CustomDataType(systemTypeTvFavorite)

        "series_featured" ->
            CustomDataType(systemTypeTvShowFeatured)

        "series_favorite" ->
            CustomDataType(systemTypeTvShowFavorite)

        "recently_updated" ->
            CustomDataType(systemTypeTvShowRecentlyUpdated)

        "series_last_added" ->
            CustomDataType(systemTypeTvShowLastAdded)

        "movies_featured" ->
            CustomDataType(systemTypeMoviesFeatured)

        "movies_favorite" ->
            CustomDataType(systemTypeMoviesFavorite)

        "movies_last_added" ->
            CustomDataType(systemTypeMoviesLastAdded)

        "movies_may_like" ->
            CustomDataType(systemTypeRecommendedMovies)

        "live_channels_may_like" ->
            CustomDataType(systemTypeRecommendedChannels)

        else -> null
    }
}

/**
 * A parsed deep link: a whole module (screen), a shelf (special row), one content item or a
 * content category.
 */
sealed class DeepLink {
    /**
     * module is null when the captured screen name is not recognised.
     */
    data class Module(val module: NavigationItems?) : DeepLink()

    data class Shelf(val key: String, val type: CustomDataType) : DeepLink()

    /**
     * id is always a parsed Int; seasonId, episodeId and action are null when their segment is
     * missing or unparsable.
     */
    data class ContentItem(
        val type: DeepContentType,
        val id: Int,
        val seasonId: Int?,
        val episodeId: Int?,
        val action: DeepAction?,
    ) : DeepLink()

    /**
     * subCategoryId is null without a numeric subcategory segment.
     */
    data class ContentCategory(
        val type: DeepCategoryType,
        val categoryId: Int,
        val subCategoryId: Int?,
    ) : DeepLink()
}

/**
 * Season and Episode come from the content type values season and episode, not from the season and
 * episode segments that follow content_id.
 */
enum class DeepContentType {
    TvShow, Season, Episode, Channel, Movie, Event, CatchUp
}

enum class DeepCategoryType {
    TvShow, Channel, Movie, CatchUp
}

/**
 * Parsed from the /action/ segment by getDeepActionByString.
 */
enum class DeepAction {
    Play, Details
}
