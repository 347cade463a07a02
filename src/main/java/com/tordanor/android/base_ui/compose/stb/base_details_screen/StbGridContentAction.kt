/*
 * Renders one of two grid composables from values captured at construction, so the same rendering
 * can be run again later with a new composer. The public constructor that is used fixes an
 * internal variant. invoke switches on that variant to call either StbBaseDetailsGrid or
 * StbVodDetailsScreenHorizontalGridContent. Both get the same list state, paging source,
 * fake-focus engine, focus requester, card renderer and key handler.
 */
package com.tordanor.android.base_ui.compose.stb.base_details_screen

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.paging.PagingSource
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4
import okio.StbVodDetailsScreenHorizontalGridContent
import unnamed.StbBaseDetailsGrid

/**
 * No field changes after construction, so every invoke renders with the same inputs and only the
 * composer differs.
 */
class StbGridContentAction private constructor(
    private val variant: Int,
    private val stubEvent: BaseNameEntity,
    private val listState: PagerState,
    private val source: PagingSource<*>,
    private val fakeFocusState: StbFakeFocusEngine,
    private val gridFocusRequester: FocusRequester,
    private val cardContent: Function4<BaseNameEntity, Int, Composer, Int, Unit>,
    private val additionalKeyHandler: Function1<KeyEvent, Boolean>,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Selects variant 0, so invoke calls StbBaseDetailsGrid.
     */
    constructor(
        stubEvent: BaseNameEntity,
        listState: PagerState,
        source: PagingSource<*>,
        fakeFocusState: StbFakeFocusEngine,
        gridFocusRequester: FocusRequester,
        cardContent: Function4<BaseNameEntity, Int, Composer, Int, Unit>,
        additionalKeyHandler: Function1<KeyEvent, Boolean>,
        changed: Int,
    ) : this(0, stubEvent, listState, source, fakeFocusState, gridFocusRequester, cardContent, additionalKeyHandler, changed)

    /**
     * Selects variant 1, the horizontal content; its parameters come in a different order but fill
     * the same fields.
     */
    constructor(
        source: PagingSource<*>,
        gridFocusRequester: FocusRequester,
        stubEvent: BaseNameEntity,
        cardContent: Function4<BaseNameEntity, Int, Composer, Int, Unit>,
        additionalKeyHandler: Function1<KeyEvent, Boolean>,
        listState: PagerState,
        fakeFocusState: StbFakeFocusEngine,
        changed: Int,
    ) : this(1, stubEvent, listState, source, fakeFocusState, gridFocusRequester, cardContent, additionalKeyHandler, changed)

    // Recomposes the grid (variant 0) or the horizontal details grid content (variant 1)
    override fun invoke(composer: Composer, flags: Int) {
        // Only 0 picks the base grid; any other value, which the public constructors limit to 1,
        // picks the horizontal content.
        when (variant) {
            // The stored changed value gets its lowest bit set before updateChangedFlags, e.g. a
            // stored 0x06 becomes 0x07, so each call passes the same flags.
            0 -> StbBaseDetailsGrid(
                updateChangedFlags(this.changed or 0x01),
                listState,
                composer,
                gridFocusRequester,
                stubEvent,
                source,
                fakeFocusState,
                additionalKeyHandler,
                cardContent,
            )
            else -> StbVodDetailsScreenHorizontalGridContent(
                updateChangedFlags(this.changed or 0x01),
                listState,
                composer,
                gridFocusRequester,
                stubEvent,
                source,
                fakeFocusState,
                additionalKeyHandler,
                cardContent,
            )
        }
    }
}
