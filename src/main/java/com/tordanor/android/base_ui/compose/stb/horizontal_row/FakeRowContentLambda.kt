/*
 * Holds one full set of arguments for StbBaseHorizontalFakeRowContent, so that calling invoke
 * later recomposes the row content with the same inputs. Nothing is computed here. Each field is
 * passed back by position in declaration order, so any change to that function's parameter list
 * must be made in both the constructor and the call.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import kotlin.reflect.KFunction

class FakeRowContentLambda(
    private val items: ListDto,
    private val contentItem: (BaseIdEntity, () -> Boolean, Int, () -> Boolean, () -> Boolean, MutableInteractionSource, Composer, Int) -> Unit,
    private val state: LazyGridState,
    private val height: Dp,
    private val componentStateProperty: KFunction<*>,
    private val selectedItemSharedLambda: (Any?) -> Unit,
    private val previewContent: Function6<BaseIdEntity, Int, Any?, Any?, Any?, Any?, Unit>,
    private val click: (BaseIdEntity, Any?) -> Unit,
    private val isNeedCentered: Boolean,
    private val useCard: Boolean,
    private val useDefaultHorizontalParentPadding: Boolean,
    private val isSelectedStateEnable: Boolean,
    private val width: Dp,
    private val endPadding: Dp,
    private val changed: Int,
    private val changed1: Int,
) : (Composer, Int) -> Unit {

    /**
     * The Int argument is ignored and the stored flags are used instead: changed gets its lowest
     * bit set, then both masks go through updateChangedFlags, so a stored changed of 4 is passed
     * as updateChangedFlags(5).
     */
    override fun invoke(composer: Composer, ignored: Int) {
        StbBaseHorizontalFakeRowContent(
            items, contentItem, state, height, componentStateProperty, selectedItemSharedLambda,
            previewContent, click, isNeedCentered, useCard, useDefaultHorizontalParentPadding,
            isSelectedStateEnable, width, endPadding, composer, updateChangedFlags(changed or 1),
            updateChangedFlags(changed1),
        )
    }
}
