/*
 * Replays one of two season composables from stored arguments and picks which by classId. classId
 * 0 calls StbTvShowSeasonExtended_AFY4PWA, and any other value calls
 * StbTvShowSeasonExtendedCard_iHT_50w. Both secondary constructors lead into one private
 * constructor whose loosely typed fields let either call's arguments fit the same slots, and
 * invoke casts them back.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason

import unnamed.StbVodComponentsKt

/**
 * The field names match the classId 0 call. For classId 1, description holds the season, item
 * holds the season click and number holds the focus requester.
 */
class StbTvShowSeasonExtendedLambda private constructor(
    val name: String?,
    val description: Any?,
    val cardWidth: Float,
    val isHeightByWidth: Boolean,
    val item: Any?,
    val number: Any?,
    val descriptionClick: Function2<*, *, *>,
    val isNeedBlockForRightLeftExtendedCard: Boolean,
    val updateChangedFlags: Int, val classId: Int
) : Function2<Composer, Int, Unit>{

    /**
     * Builds a classId 1 instance. season, seasonClick and requester are stored in the
     * description, item and number slots.
     */
    constructor(
            season: TvShowSeason?,
            name: String?,
            requester: FocusRequester?,
            isHeightByWidth: Boolean,
            cardWidth: Float,
            descriptionClick: Function2<*, *, *>,
            seasonClick: ((BaseNameEntity?) -> Unit)?,
            isNeedBlockForRightLeftExtendedCard: Boolean, updateChangedFlags: Int) : this(
            name, season, cardWidth, isHeightByWidth, seasonClick, requester, descriptionClick, isNeedBlockForRightLeftExtendedCard, updateChangedFlags, 1)

    /**
     * Builds a classId 0 instance, with each argument in its like-named slot.
     */
    constructor(
            name: String?,
            description: String?,
            cardWidth: Float,
            isHeightByWidth: Boolean,
            item: BaseNameEntity?,
            number: String?,
            descriptionClick: Function2<*, *, *>,
            isNeedBlockForRightLeftExtendedCard: Boolean, updateChangedFlags: Int) : this(
            name,
            description,
            cardWidth,
            isHeightByWidth,
            item,
            number,
            descriptionClick,
            isNeedBlockForRightLeftExtendedCard,
            updateChangedFlags,
            0)

    /**
     * The casts are not checked at compile time. They hold because each public constructor fixes
     * classId together with what it stores. Both branches ignore the flags parameter and set bit 0
     * of the stored value, so 2 becomes 3.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(composer: Composer, flags: Int) {
        when (classId) {
            0 -> {
                StbVodComponentsKt.StbTvShowSeasonExtended_AFY4PWA(
                    name,
                    description as String?,
                    cardWidth,
                    isHeightByWidth,
                    item as BaseNameEntity?,
                    number as String?,
                    descriptionClick,
                    isNeedBlockForRightLeftExtendedCard,
                    composer,
                    Updater.updateChangedFlags(updateChangedFlags or 1)
                )
            }
            else -> {
                StbVodComponentsKt.StbTvShowSeasonExtendedCard_iHT_50w(
                    description as TvShowSeason?,
                    name,
                    number as FocusRequester?,
                    isHeightByWidth,
                    cardWidth,
                    descriptionClick,
                    item as ((BaseNameEntity?) -> Unit)?,
                    isNeedBlockForRightLeftExtendedCard,
                    composer,
                    Updater.updateChangedFlags(updateChangedFlags or 1)
                )
            }
        }
    }
}
