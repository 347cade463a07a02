/*
 * Holds top-level composable lambdas that can be passed where content slots are expected. Four
 * ignore all their arguments and draw nothing. One draws a preview for a single item, and one
 * passes four callbacks on to a row preview item. Each value is built once and then shared by
 * every caller.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.main

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import kotlin.reflect.KFunction

/**
 * Emits no UI for any item, so a caller can pass it when a slot must stay empty.
 */
internal val lambda_1: @Composable (BaseIdEntity, (Any?) -> Unit, KFunction<Any?>, KFunction<Any?>) -> Unit =
    { _: BaseIdEntity, _: (Any?) -> Unit, _: KFunction<Any?>, _: KFunction<Any?> -> }

/**
 * The cast throws ClassCastException for any item that is not a BaseNameEntity. Its three callback
 * arguments are ignored.
 */
internal val lambda_2: @Composable (BaseIdEntity, (Any?) -> Unit, KFunction<Any?>, KFunction<Any?>) -> Unit = {
    item: BaseIdEntity,
    _: (Any?) -> Unit,
    _: KFunction<Any?>,
    _: KFunction<Any?>,
    ->
    StbVodPreviewContent(item as BaseNameEntity, true)
}

internal val lambda_3: @Composable (BaseIdEntity, (Any?) -> Unit, KFunction<Any?>, KFunction<Any?>) -> Unit =
    { _: BaseIdEntity, _: (Any?) -> Unit, _: KFunction<Any?>, _: KFunction<Any?> -> }

/**
 * This no-op takes an entity, three callbacks, an Int and an interaction source, and uses none of
 * them.
 */
internal val lambda_4: @Composable (BaseNameEntity, () -> Unit, Int, () -> Unit, () -> Unit, MutableInteractionSource) -> Unit =
    { _: BaseNameEntity, _: () -> Unit, _: Int, _: () -> Unit, _: () -> Unit, _: MutableInteractionSource -> }

internal val lambda_5: @Composable (BaseIdEntity, (Any?) -> Unit, KFunction<Any?>, KFunction<Any?>) -> Unit =
    { _: BaseIdEntity, _: (Any?) -> Unit, _: KFunction<Any?>, _: KFunction<Any?> -> }

/**
 * Forwards all four arguments by name to StbRowsBasePreviewItem unchanged, adding no state of its
 * own.
 */
internal val lambda_6: @Composable ((Any?) -> Unit, KFunction<Any?>, KFunction<Any?>, KFunction<Any?>) -> Unit = {
    onKeyLambda: (Any?) -> Unit,
    getSelectedFocusItem: KFunction<Any?>,
    sharedEvents: KFunction<Any?>,
    previewData: KFunction<Any?>,
    ->
    StbRowsBasePreviewItem(
        onKeyLambda = onKeyLambda,
        getSelectedFocusItem = getSelectedFocusItem,
        sharedEvents = sharedEvents,
        previewData = previewData
    )
}
