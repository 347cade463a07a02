package com.tordanor.android.base_ui.compose.stb.base_rows

import androidx.compose.runtime.Composable
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import kotlin.reflect.KFunction

/**
 * Draws one row of a rows screen.
 */
typealias StbHomeRowItemsType = @Composable (StbVerticalRowsContentItemParams) -> Unit

/**
 * Draws the preview of the focused item over the rows: the item, the action that starts it in the
 * player, the one that leaves the preview and the one that opens its details.
 */
typealias StbHomeRowPreviewSurfaceType = @Composable (BaseIdEntity, Function1<*, Unit>, KFunction<*>, KFunction<*>) -> Unit

/**
 * A screen's own key handling, asked first; true when it took the key.
 */
typealias KeyEventLambda = (KeyEvent) -> Boolean
