/*
 * Keeps ready-made composable item lambdas for the STB TV main screen as properties of nested
 * objects, so each is created once and then reused. Only lambda1 draws content; every other lambda
 * takes its arguments and emits nothing.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose

import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import kotlin.reflect.KFunction

object ComposableSingletons {
    object StbTvMainScreenKt {
        /**
         * Ignores the click, focus and long-click arguments. The item must be a BaseNameEntity,
         * otherwise the cast throws ClassCastException.
         */
        val lambda1: @Composable (BaseIdEntity, Function1<*, *>, KFunction<*>, KFunction<*>) -> Unit =
            { item, onClick, onFocus, onLongClick ->
                StbVodPreviewContent(item as BaseNameEntity, true)
            }
        /**
         * Has the same four-argument slot shape as lambda1 and lambda4, but emits no UI.
         */
        val lambda2: @Composable (BaseIdEntity, Function1<*, *>, KFunction<*>, KFunction<*>) -> Unit =
            { item, onClick, onFocus, onLongClick -> }
        /**
         * Takes the row-item arguments (press action, height, focus, long-click, interaction
         * source), but its body is empty, so it draws nothing.
         */
        val lambda3: @Composable
        (BaseNameEntity, () -> Unit, Int, () -> Unit, () -> Unit, MutableInteractionSourceImpl) -> Unit =
            { item: BaseNameEntity, rowPressAction: () -> Unit,
              rowHeight: Int, onFocusAction: () -> Unit,
              onLongClickAction: () -> Unit,
              interactionSource: MutableInteractionSourceImpl ->
            }
        val lambda4: @Composable (BaseIdEntity, Function1<*, *>, KFunction<*>, KFunction<*>) -> Unit =
            { item, onClick, onFocus, onLongClick -> }
    }
}
