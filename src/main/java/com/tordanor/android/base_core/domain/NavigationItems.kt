/*
 * Lists the app's destinations and groups them by feature, so getFeatureGlobalItem can map any
 * destination to its feature root. The group lists are kept by hand beside the enum: a new entry
 * belongs to no feature, and resolves to itself, until it is added to one.
 */
package com.tordanor.android.base_core.domain

/**
 * Every destination of the app. A feature (TV, films, series, EPG...) owns a group of them; the
 * first item of a group is the feature's own root, the one the navigation bar shows.
 */
enum class NavigationItems {
    /**
     * CORE, HOME and ERROR are in no group, so each resolves to itself.
     */
    CORE,
    HOME,
    ERROR,

    LOGIN,
    LOGIN_BEGIN,
    LOGIN_SELECT_CREDENTIAL,
    LOGIN_CHANGE_LANGUAGE,
    LOGIN_CHANGE_PID,
    LOGIN_CHANGE_PIN,
    LOGIN_CHOOSE_PROFILE,
    LOGIN_CREATE_PROFILE,

    TV_MAIN_SCREEN,
    TV_LIST,
    TV_PLAYER,
    TV_SEARCH,

    EPG,

    CATCH_UP,
    CATCH_UP_PLAYER,

    MOVIE_MAIN,
    MOVIE_CATEGORY_CONTENT,
    MOVIE_LIST,
    MOVIE_PREVIEW,
    MOVIE_PLAYER,
    MOVIE_SEARCH,

    TV_SHOW,
    TV_SHOW_CATEGORY_CONTENT,
    TV_SHOW_LIST,
    TV_SHOW_PREVIEW,
    TV_SHOW_PLAYER,
    TV_SHOW_SEARCH,

    VOD,

    MY_LIST_MAIN,

    LIVE_EVENTS_MAIN,
    LIVE_EVENTS_LIST,
    LIVE_EVENTS_PREVIEW,

    BUNDLE_LIST,

    GLOBAL_SEARCH,

    SETTINGS,
    SETTINGS_PROFILE,
    SETTINGS_CREATE_PROFILE,
    SETTINGS_EDIT_PROFILE,
    SETTINGS_QR_SCANNER,

    /**
     * None of the GLOBAL_SETTINGS entries is in a group, so GLOBAL_SETTINGS_AUDIO resolves to
     * itself, not to GLOBAL_SETTINGS.
     */
    GLOBAL_SETTINGS,
    GLOBAL_SETTINGS_LANGUAGE,
    GLOBAL_SETTINGS_AUDIO,
    GLOBAL_SETTINGS_SUBTITLES,
    GLOBAL_SETTINGS_TIME_FORMAT,
    GLOBAL_SETTINGS_MAIN_MENU_ORIENTATION,
    GLOBAL_SETTINGS_NETWORK_DETAILS,
}

/**
 * Keep the root first: getFeatureGlobalItem returns element 0 for every member.
 */
val TV_GROUP = listOf(NavigationItems.TV_MAIN_SCREEN, NavigationItems.TV_LIST, NavigationItems.TV_PLAYER, NavigationItems.TV_SEARCH)

val EPG_GROUP = listOf(NavigationItems.EPG)

val CATCH_UP_GROUP = listOf(NavigationItems.CATCH_UP, NavigationItems.CATCH_UP_PLAYER)

val MOVIE_GROUP = listOf(
    NavigationItems.MOVIE_MAIN,
    NavigationItems.MOVIE_CATEGORY_CONTENT,
    NavigationItems.MOVIE_LIST,
    NavigationItems.MOVIE_PREVIEW,
    NavigationItems.MOVIE_PLAYER,
    NavigationItems.MOVIE_SEARCH,
)

val TV_SHOW_GROUP = listOf(
    NavigationItems.TV_SHOW,
    NavigationItems.TV_SHOW_CATEGORY_CONTENT,
    NavigationItems.TV_SHOW_LIST,
    NavigationItems.TV_SHOW_PREVIEW,
    NavigationItems.TV_SHOW_PLAYER,
    NavigationItems.TV_SHOW_SEARCH,
)

val LIBRARY_GROUP = listOf(NavigationItems.VOD)

val MY_LIST_GROUP = listOf(NavigationItems.MY_LIST_MAIN)

val LIVE_EVENTS_GROUP = listOf(NavigationItems.LIVE_EVENTS_MAIN, NavigationItems.LIVE_EVENTS_LIST, NavigationItems.LIVE_EVENTS_PREVIEW)

val GLOBAL_SEARCH_GROUP = listOf(NavigationItems.GLOBAL_SEARCH)

/**
 * This is private, unlike the groups above, so only this file's lookup sees the settings and login
 * groups.
 */
private val SETTINGS_GROUP = listOf(
    NavigationItems.SETTINGS,
    NavigationItems.SETTINGS_PROFILE,
    NavigationItems.SETTINGS_CREATE_PROFILE,
    NavigationItems.SETTINGS_EDIT_PROFILE,
    NavigationItems.SETTINGS_QR_SCANNER,
)

private val LOGIN_GROUP = listOf(
    NavigationItems.LOGIN,
    NavigationItems.LOGIN_BEGIN,
    NavigationItems.LOGIN_SELECT_CREDENTIAL,
    NavigationItems.LOGIN_CHANGE_LANGUAGE,
    NavigationItems.LOGIN_CHANGE_PID,
    NavigationItems.LOGIN_CHANGE_PIN,
    NavigationItems.LOGIN_CHOOSE_PROFILE,
    NavigationItems.LOGIN_CREATE_PROFILE,
)

/**
 * The feature root (global item) a destination belongs to: TV_LIST gives TV_MAIN_SCREEN,
 * MOVIE_PREVIEW gives MOVIE_MAIN. A destination of no feature is its own root; null gives CORE.
 */
fun getFeatureGlobalItem(item: NavigationItems?): NavigationItems {
    // Groups are tried in this order and the first one containing the item wins, so an item listed
    // twice resolves by the earlier group.
    val group = listOf(
        TV_GROUP, EPG_GROUP, CATCH_UP_GROUP, MOVIE_GROUP, TV_SHOW_GROUP, LIBRARY_GROUP, MY_LIST_GROUP,
        LIVE_EVENTS_GROUP, GLOBAL_SEARCH_GROUP, SETTINGS_GROUP, LOGIN_GROUP,
    ).firstOrNull { it.contains(item) }
    // For example, MOVIE_SEARCH gives MOVIE_MAIN and LOGIN_CHANGE_PIN gives LOGIN. Null matches no
    // group because no list holds null, so the elvis chain returns CORE.
    return group?.first() ?: item ?: NavigationItems.CORE
}
