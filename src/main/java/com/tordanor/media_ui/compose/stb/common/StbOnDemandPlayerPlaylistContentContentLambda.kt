/*
 * Draws one playlist card for an item, choosing the card composable by classId and by the item's
 * runtime type. Every card uses the cardSize given to the constructor. The body reads only the
 * item argument of the six it accepts.
 */
package com.tordanor.media_ui.compose.stb.common

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.VodSeeAllItem
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.compose.stb.live_events.StbLiveEventCard
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodVerticalSimpleCard
import kotlin.jvm.functions.Function6
import kotlin.jvm.internal.Lambda

class StbOnDemandPlayerPlaylistContentContentLambda(val cardSize: DpSize, val classId: Int) : Lambda<Unit>(6),
    Function6<Any?, Any?, Any?, Any?, Any?, Any?, Unit> {
    override fun invoke(
        interactionSource: Any?,
        onItemClick: Any?,
        item: Any?,
        position: Any?,
        composer: Any?,
        changed: Any?,
    ) {
        when (classId) {
            // classId 0 repeats the Movie, TvShow and LiveEvent dispatch used by
            // StbOnDemandPlayerPlaylistContent. It draws nothing for null or any other type.
            0 -> {
                val focusEntity = item as BaseIdEntity?
                when (focusEntity) {
                    is Movie -> {
                        StbVodVerticalSimpleCard(
                            entity = focusEntity,
                            modifier = Modifier,
                            cardSize = cardSize,
                        )
                    }
                    is TvShow -> {
                        StbVodVerticalSimpleCard(
                            entity = focusEntity,
                            modifier = Modifier,
                            cardSize = cardSize,
                        )
                    }
                    is LiveEvent -> {
                        StbLiveEventCard(
                            event = focusEntity,
                            cardSize = cardSize,
                        )
                    }
                    else -> {}
                }
            }
            else -> {
                // Any other classId expects the item to be a BaseNameEntity. A VodSeeAllItem
                // becomes a see-all card that receives no entity, and every other name entity is
                // drawn as a vertical simple card.
                val entity = item as BaseNameEntity
                when (entity) {
                    is VodSeeAllItem -> {
                        StbSeeAllCardVertical(
                            cardSize = cardSize,
                        )
                    }
                    else -> {
                        StbVodVerticalSimpleCard(
                            entity = entity,
                            modifier = Modifier,
                            cardSize = cardSize,
                        )
                    }
                }
            }
        }
    }
}
