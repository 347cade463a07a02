/*
 * Holds composable lambdas with empty bodies, so each ignores its arguments and emits no UI when
 * invoked.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import kotlin.reflect.KFunction

object StbRowsWithGlobalHeaderComposables {
    /**
     * Takes one function and three reflected function references, discarding all four.
     */
    val lambda1 = @Composable { _: Function1<*, *>, _: KFunction<*>, _: KFunction<*>, _: KFunction<*> -> }

    /**
     * Accepts a modifier and focus requester but applies neither.
     */
    val lambda2 =
        @Composable { _: Modifier, _: FocusRequester -> }

    val lambda3 =
        @Composable { _: Modifier, _: FocusRequester -> }

    /**
     * A preview surface that draws nothing.
     */
    val noPreview: StbHomeRowPreviewSurfaceType = { _, _, _, _ -> }
}
