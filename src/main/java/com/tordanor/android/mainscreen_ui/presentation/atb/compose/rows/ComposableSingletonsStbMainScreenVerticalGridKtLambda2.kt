/*
 * Supplies the bodies for content-row composable lambdas that receive an item, a player action,
 * exit and media-details function references, the composer and a changed bitmask. Bodies 5, 6, 8,
 * 9 and 10 work out whether the item changed and skip when it did not and the composer can skip.
 * Otherwise they draw a preview: a live-event preview for LiveEvent items and a VOD preview
 * through a BaseNameEntity cast for the rest. The remaining bodies compose nothing and only offer
 * the composer a skip.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows

import androidx.compose.runtime.Composer
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Vod
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KFunction

// Several composable lambda bodies share this class; classId selects which body runs.
class ComposableSingletonsStbMainScreenVerticalGridKtLambda2(@JvmField val classId: Int) : Lambda<Unit>(6), Function6<BaseIdEntity, Function1<*, Unit>, KFunction<*>, KFunction<*>, Composer, Int, Unit> {
    companion object {
        @JvmField
        val INSTANCE = ComposableSingletonsStbMainScreenVerticalGridKtLambda2(0)
        @JvmField
        val INSTANCE1 = ComposableSingletonsStbMainScreenVerticalGridKtLambda2(1)
        @JvmField
        val INSTANCE10 = ComposableSingletonsStbMainScreenVerticalGridKtLambda2(10)
        @JvmField
        val INSTANCE2 = ComposableSingletonsStbMainScreenVerticalGridKtLambda2(2)
        @JvmField
        val INSTANCE3 = ComposableSingletonsStbMainScreenVerticalGridKtLambda2(3)
        @JvmField
        val INSTANCE4 = ComposableSingletonsStbMainScreenVerticalGridKtLambda2(4)
        @JvmField
        val INSTANCE5 = ComposableSingletonsStbMainScreenVerticalGridKtLambda2(5)
        @JvmField
        val INSTANCE6 = ComposableSingletonsStbMainScreenVerticalGridKtLambda2(6)
        @JvmField
        val INSTANCE7 = ComposableSingletonsStbMainScreenVerticalGridKtLambda2(7)
        @JvmField
        val INSTANCE8 = ComposableSingletonsStbMainScreenVerticalGridKtLambda2(8)
        @JvmField
        val INSTANCE9 = ComposableSingletonsStbMainScreenVerticalGridKtLambda2(9)
    }

    override fun invoke(
        item: BaseIdEntity,
        playerAction: Function1<*, Unit>,
        exitAction: KFunction<*>,
        openMediaDetails: KFunction<*>,
        composer: Composer,
        changed: Int
    ) {
        when (classId) {
            0 -> {
                // Mask 40961 covers bits 0, 13 and 15. The skip is offered only when bit 13 is set
                // and bits 0 and 15 are clear. Bodies 1-4 and 7 repeat this exact check and draw
                // nothing.
                if ((changed and 40961) == 8192) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                    }
                }
            }
            1 -> {
                if ((changed and 40961) == 8192) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                    }
                }
            }
            2 -> {
                if ((changed and 40961) == 8192) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                    }
                }
            }
            3 -> {
                if ((changed and 40961) == 8192) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                    }
                }
            }
            4 -> {
                if ((changed and 40961) == 8192) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                    }
                }
            }
            5 -> {
                // Bits 1-3 hold the item's state. When the caller passed none,
                // composer.changed(item) sets 4 if the item differs from the remembered value or 2
                // if it is equal. Otherwise changed is kept as given.
                val dirty = if ((changed and 14) == 0) changed or (if (composer.changed(item)) 4 else 2) else changed
                // Mask 40971 adds bits 1 and 3 to 40961, so a skip also needs the item reported
                // unchanged (2). Example: changed 8192 with an equal item gives dirty 8194, and
                // 8194 and 40971 is 8194, so it skips. A changed item gives 8196, which masks to
                // 8192, so the preview recomposes.
                if ((dirty and 40971) == 8194) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        // The return keeps the preview call below from running once the group has
                        // been skipped.
                        return
                    }
                }
                // Items that are not LiveEvent produce no content in this body.
                if (item is LiveEvent) {
                    item.StbLiveEventPreviewContent(composer, 0)
                }
            }
            6 -> {
                val dirty = if ((changed and 14) == 0) changed or (if (composer.changed(item)) 4 else 2) else changed
                if ((dirty and 40971) == 8194) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                // Only Vod items get a preview here, and the item must also be a BaseNameEntity or
                // the cast throws ClassCastException.
                if (item is Vod) {
                    (item as BaseNameEntity).StbVodPreviewContent(true, composer, 48, 0)
                }
            }
            7 -> {
                if ((changed and 40961) == 8192) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                    }
                }
            }
            8 -> {
                // Bodies 8, 9 and 10 match body 6 but have no type check, so any item that is not
                // a BaseNameEntity makes the cast throw ClassCastException. The preview gets true
                // and the fixed flags 48 and 0 rather than values derived from dirty. Since 48 and
                // 14 is 0, none of the item state computed here is passed on.
                val dirty = if ((changed and 14) == 0) changed or (if (composer.changed(item)) 4 else 2) else changed
                if ((dirty and 40971) == 8194) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                (item as BaseNameEntity).StbVodPreviewContent(true, composer, 48, 0)
            }
            9 -> {
                val dirty = if ((changed and 14) == 0) changed or (if (composer.changed(item)) 4 else 2) else changed
                if ((dirty and 40971) == 8194) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                (item as BaseNameEntity).StbVodPreviewContent(true, composer, 48, 0)
            }
            else -> {
                // Any classId above 9 lands here, and only INSTANCE10 is created with such an id.
                val dirty = if ((changed and 14) == 0) changed or (if (composer.changed(item)) 4 else 2) else changed
                if ((dirty and 40971) == 8194) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                (item as BaseNameEntity).StbVodPreviewContent(true, composer, 48, 0)
            }
        }
    }
}
