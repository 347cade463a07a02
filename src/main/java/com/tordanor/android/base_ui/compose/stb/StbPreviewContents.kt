package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.Utils
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

/**
 * The preview of a film or series above the rows or on a banner: with withBackground its background
 * picture behind a dark fade, then its name, a line of year, length or seasons and age rating, and
 * its description. Any other item shows its name only.
 */
@Composable
fun StbVodPreviewContent(vod: BaseNameEntity, withBackground: Boolean = false) {
    val (background, details, description) = when (vod) {
        is Movie -> Triple(vod.imageBackgroundUrl ?: vod.imageHorizontalUrl, listOf(vod.year?.toString(), vod.length, vod.ageRating), vod.description)
        is TvShow -> Triple(vod.backgroundImageUrl ?: vod.landscapeImageUrl, listOf(vod.year?.toString(), vod.seasonCount?.toString(), vod.ageRatings), vod.description)
        else -> Triple(null, emptyList(), null)
    }
    StbPreviewFrame(if (withBackground) background else null) {
        StbTextTitle1Bold(text = vod.name, maxLines = 2)
        val line = details.filterNot { it.isNullOrEmpty() }.joinToString(" · ")
        if (line.isNotEmpty()) StbTextBody2Regular(text = line, color = appColors.textAndIcons.secondary)
        if (!description.isNullOrEmpty()) StbTextBody2Regular(text = description, maxLines = 3)
    }
}

/**
 * The preview of a channel: its number and name and the programme on air now.
 */
@Composable
fun StbChannelPreviewContent(channel: ChannelItem) {
    StbPreviewFrame(null) {
        StbTextTitle1Bold(text = listOfNotNull(channel.channel.channelNumber?.toString(), channel.channel.name).joinToString(". "), maxLines = 1)
        Utils.getCurrentProgramme(channel.epgData.programmeList)?.let {
            StbTextBody2Regular(text = it.title, maxLines = 1)
            StbTextBody2Regular(text = it.description, color = appColors.textAndIcons.secondary, maxLines = 3)
        }
    }
}

/**
 * The preview of a category (films, series or channels): its name.
 */
@Composable
fun StbCategoryPreviewContent(category: BaseNameEntity) {
    StbPreviewFrame(null) {
        StbTextTitle1Bold(text = category.name, maxLines = 2)
    }
}

/**
 * The preview of a live event: its picture, name, age rating and description.
 */
@Composable
fun LiveEvent.StbLiveEventPreviewContent() {
    StbPreviewFrame(videoPosterUrl) {
        StbTextTitle1Bold(text = name, maxLines = 2)
        if (!ageRatings.isNullOrEmpty()) StbTextBody2Regular(text = ageRatings, color = appColors.textAndIcons.secondary)
        if (!description.isNullOrEmpty()) StbTextBody2Regular(text = description, maxLines = 3)
    }
}

@Composable
private fun StbPreviewFrame(background: String?, text: @Composable () -> Unit) {
    Box(modifier = Modifier.fillMaxSize()) {
        if (!background.isNullOrEmpty()) {
            ImageCoilComponent(
                modifier = Modifier.fillMaxSize(),
                data = LogoUrlDto(GlideHelper.getUrlForSize(background)),
                contentScale = ContentScale.Crop,
            )
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Brush.horizontalGradient(listOf(appColors.background.constantDark, Color.Transparent))),
            )
        }
        Column(
            modifier = Modifier.fillMaxWidth(0.5f).padding(appDimens.value48dp),
            verticalArrangement = Arrangement.spacedBy(appDimens.value12dp),
        ) {
            text()
        }
    }
}
