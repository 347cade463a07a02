/*
 * Defines a closed set of row content kinds as singleton objects and turns four of them into
 * analytics names. Any other kind, including a newly added one, falls to the else branch until a
 * branch is written for it.
 */
package com.tordanor.android.base_core.domain

sealed class CustomContentType {
    data object Unconfined : CustomContentType()
    data object Category : CustomContentType()
    data object TvChannel : CustomContentType()
    data object Vod : CustomContentType()
    data object TvShow : CustomContentType()
    data object Banner : CustomContentType()
    data object Mixed : CustomContentType()
    data object TvBundle : CustomContentType()
    data object TvShowBundle : CustomContentType()
    data object VodBundle : CustomContentType()
    data object PartnerProduct : CustomContentType()
    data object LiveEvent : CustomContentType()
    data object Stub : CustomContentType()
}

/**
 * The analytics name of a row's content kind ("" for kinds analytics does not count).
 */
fun getAnalyticsType(contentType: CustomContentType): String = when (contentType) {
    // Bundle kinds such as TvBundle do not share their base kind's name here; they get an empty
    // string like all unlisted kinds.
    CustomContentType.TvChannel -> "tv"
    CustomContentType.Vod -> "movie"
    CustomContentType.TvShow -> "tvshow"
    CustomContentType.LiveEvent -> "liveevent"
    else -> ""
}
