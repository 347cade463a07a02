package com.tordanor.android.base_ui.global_search

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_show.TvShow

/**
 * The picture a search result shows: the landscape poster of films, series and events, the logo
 * of channels.
 */
fun searchItemImageUrl(item: BaseIdEntity): String? = when (item) {
    is Movie -> item.imageHorizontalUrl
    is TvShow -> item.landscapeImageUrl
    is LiveEvent -> item.videoPosterUrl
    is ChannelItem -> item.channel.logoUrl
    else -> null
}
