/*
 * Draws one card of a row. It chooses the composable first by classId and then by the entity's
 * runtime type. Classes 0, 1 and 4 draw a live-event card or a horizontal see-all card. Every
 * other class draws a vertical see-all card for VodSeeAllItem and a simple vertical VOD card for
 * anything else. All cards use the cardSize fixed at construction, and non-see-all cards take
 * their orientation from the row's preview orientation.
 */
package com.tordanor.android.my_list_ui.stb.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.VodSeeAllItem
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsSeeAll
import com.tordanor.android.base_ui.compose.stb.live_events.StbLiveEventCard
import com.tordanor.android.base_ui.compose.stb.StbSeeAllCardHorizontal
import com.tordanor.android.base_ui.compose.stb.StbSeeAllCardVertical
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodVerticalSimpleCard

class StbMyListMainScreenVerticalGridCardContent(
    private val cardSize: DpSize,
    private val content: RowWrapper,
    private val classId: Int,
) : @Composable (BaseIdEntity, () -> Boolean, Int, () -> Boolean, () -> Boolean, MutableInteractionSource) -> Unit {

    @Composable
    override fun invoke(
        entity: BaseIdEntity,
        position: () -> Boolean,
        currentItem: Int,
        topListState: () -> Boolean,
        bottomListState: () -> Boolean,
        interactionSource: MutableInteractionSource,
    ) {
        // Callers set classId from the row's content type: 0 for live events, 5 for TV shows and 6
        // for VOD. So 5 and 6 take the else branch.
        when (classId) {
            // Live event rows: horizontal cards, other items are not drawn.
            0, 1, 4 -> {
                when (entity) {
                    is LiveEvent -> {
                        StbLiveEventCard(entity, cardSize, content.getPreviewOrientation())
                    }

                    is LiveEventsSeeAll -> {
                        StbSeeAllCardHorizontal(cardSize = cardSize)
                    }
                }
            }

            else -> {
                // Every entity other than VodSeeAllItem must be a BaseNameEntity, because it is
                // cast to one before it is drawn.
                when (entity) {
                    is VodSeeAllItem -> StbSeeAllCardVertical(cardSize = cardSize)

                    else -> StbVodVerticalSimpleCard(
                        item = entity as BaseNameEntity,
                        modifier = Modifier,
                        size = cardSize,
                        orientation = content.getPreviewOrientation()
                    )
                }
            }
        }
    }

}
