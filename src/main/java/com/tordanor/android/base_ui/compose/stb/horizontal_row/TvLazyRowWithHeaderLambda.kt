/*
 * Stores the arguments of either StbBaseTvLazyRowWithHeader or MobileSimpleVerticalGrid in one set
 * of loosely typed fields and replays the matching call on invoke. The private constructor takes
 * the variant explicitly. Each public constructor fixes the variant and maps its parameters onto
 * the shared fields, which keeps each field's runtime type in line with the cast applied in invoke
 * for that variant.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.entity.ListDto

/**
 * Restart lambda shared by the TV lazy row with header (variant 0) and the mobile simple vertical grid
 * (variant 1). For the grid, [selectedRowItemIndex] holds its changed flags and [changed] its default mask.
 */
class TvLazyRowWithHeaderLambda private constructor(
    private val variant: Int,
    private val items: Any?,
    private val contentItem: Any?,
    private val stubItemGeneratorLambda: Function<*>,
    private val name: Any?,
    private val height: Dp,
    private val click: (Any?) -> Unit,
    private val cardWidth: Dp,
    private val modifier: Any?,
    private val selectedRowItemIndex: Int,
    private val changed: Int,
) : (Composer, Int) -> Unit {

    /**
     * Grid mapping: value goes to contentItem, itemContent to stubItemGeneratorLambda, entity to
     * name and paddingValues to modifier, and invoke casts each one back from that field.
     */
    constructor(
        source: PagingSource,
        value: Int?,
        itemContent: Function4<Any?, Any?, Any?, Any?, Unit>,
        entity: BaseIdEntity,
        height: Dp,
        click: (Any?) -> Unit,
        cardWidth: Dp,
        paddingValues: PaddingValues,
        changed: Int,
        default: Int,
    ) : this(1, source, value, itemContent, entity, height, click, cardWidth, paddingValues, changed, default)

    /**
     * The row mapping is one to one apart from the fixed variant 0.
     */
    constructor(
        items: ListDto,
        contentItem: Function6<Any?, Any?, Any?, Any?, Any?, Any?, Unit>,
        click: (Any?) -> Unit,
        height: Dp,
        selectedRowItemIndex: Int,
        name: String,
        modifier: Modifier,
        cardWidth: Dp,
        stubItemGeneratorLambda: (Any?) -> Any?,
        changed: Int,
    ) : this(0, items, contentItem, stubItemGeneratorLambda, name, height, click, cardWidth, modifier, selectedRowItemIndex, changed)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, ignored: Int) {
        // The casts succeed only because each variant's fields were filled by its own constructor.
        // For the grid, stored flags of 6 are passed as updateChangedFlags(7), and the default
        // mask goes through as is.
        when (variant) {
            0 -> StbBaseTvLazyRowWithHeader(
                items as ListDto, contentItem as Function6<Any?, Any?, Any?, Any?, Any?, Any?, Unit>, click, height,
                selectedRowItemIndex, name as String, modifier as Modifier, cardWidth,
                stubItemGeneratorLambda as (Any?) -> Any?, composer, updateChangedFlags(changed or 1),
            )
            else -> MobileSimpleVerticalGrid(
                items as PagingSource, contentItem as Int?,
                stubItemGeneratorLambda as Function4<Any?, Any?, Any?, Any?, Unit>, name as BaseIdEntity, height,
                click, cardWidth, modifier as PaddingValues, composer,
                updateChangedFlags(selectedRowItemIndex or 1), changed,
            )
        }
    }
}
