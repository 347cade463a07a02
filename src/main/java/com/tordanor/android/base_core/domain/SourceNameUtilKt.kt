/*
 * Builds a source name of the form "Header/suffix". Search types and DefaultType are placed under
 * their section's header, and every other type is placed under "Home" with the type's defaultName.
 * The catchup and live-event variants return a fixed header and ignore both arguments.
 */
package com.tordanor.android.base_core.domain

private const val homeHeader = "Home"
private const val catchupsHeader = "Catchups"
private const val liveEventsHeader = "LiveEvents"
private const val tvHeader = "Tv"
private const val movieHeader = "Movie"
private const val tvShowHeader = "TvShow"

private const val divider = "/"

/**
 * Movie search names use type.title, while the TV and TV show search names use defaultName.
 * Example: DefaultType with category "Drama" gives "Movie/Drama".
 */
fun getDataSourceNameForMovie(type: SourceDataType, categoryName: String): String {
    return when {
        type is CustomSourceType.CustomSearchType -> movieHeader + divider + type.title
        type == SourceDataType.DefaultType -> movieHeader + divider + categoryName
        else -> homeHeader + divider + type.defaultName
    }
}

fun getDataSourceNameForTv(type: SourceDataType, categoryName: String): String {
    return when {
        type is CustomSourceType.CustomSearchType -> tvHeader + divider +type.defaultName
        type == SourceDataType.DefaultType -> tvHeader + divider + categoryName
        else -> homeHeader + divider + type.defaultName
    }
}

fun getDataSourceNameForTvShow(type: SourceDataType, categoryName: String): String {
    return when {
        type is CustomSourceType.CustomSearchType -> tvShowHeader + divider + type.defaultName
        type == SourceDataType.DefaultType -> tvShowHeader + divider + categoryName
        else -> homeHeader + divider + type.defaultName
    }
}

/**
 * Neither parameter is read, so every call returns just the header with no divider.
 */
fun getDataSourceNameForCatchup(type: SourceDataType, categoryName: String): String {
    return catchupsHeader
}

fun getDataSourceNameForLiveEvents(type: SourceDataType, categoryName: String): String {
    return liveEventsHeader
}
