/*
 * A composable lambda with a BoxScope receiver that shows the default dialog while the
 * DialogManager from LocalDialogManager holds a non-null dialogDefaultDto. Reading that state
 * subscribes the lambda to it, so setting the dto shows the dialog and clearing it removes the
 * dialog. The dismiss callback is remembered per manager and dto, then passed to _Logs.Dialog
 * together with the content built from the dto and manager.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.ScopeInvalidated
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.compose.`NavHostKt$NavHost$14$1`

import coil.util._Logs

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

object ComposableSingletonsStbDialogsLambda1 : Lambda<Unit>(3), Function3<BoxScope, Composer?, Int, Unit> {
    override fun invoke(p1: BoxScope, p2: Composer?, p3: Int) {
        // Skip the body when nothing changed and the composer allows skipping
        return if ((p3 and 0x51) != 16 || p2!!.skipping.not()) {
            val composer = p2 as ComposerImpl
            val dialogManager = composer.consume(LocalDialogManager)
            val dto = dialogManager.dialogDefaultDto.value
            // With a null dto nothing is emitted at all, which is how DialogManager hides this
            // dialog.
            if (dto != null) {
                composer.startReplaceGroup(-970023777)
                val changed = composer.changed(dialogManager) or composer.changed(dto)
                var onDismissRequest = composer.rememberedValue()
                // The callback is rebuilt when either key changed or nothing was remembered yet,
                // such as on first composition; otherwise the same instance is reused across
                // recompositions.
                if (changed || onDismissRequest === ScopeInvalidated.Empty) {
                    onDismissRequest = `ComposableSingletons$StbDialogsKt$lambda_1$1$1$1`(dialogManager, dto, 0)
                    composer.updateRememberedValue(onDismissRequest)
                }
                val dismiss = onDismissRequest as () -> Unit
                // Closes the replace group opened above before the dialog itself is emitted.
                composer.end(false)
                _Logs.Dialog(
                    dismiss,
                    DialogProperties(true, 2),
                    rememberComposableLambda(-1718414278, `NavHostKt$NavHost$14$1`(16, dto, dialogManager), composer),
                    composer,
                    432,
                    0
                )
            }
            Unit
        } else p2.skipToGroupEnd()
    }

}
