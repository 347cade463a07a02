/*
 * Copies the current media item's name and subHeader into the two header states, taking a fresh
 * model from the supplier on each invoke.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.MutableState
import com.tordanor.media_ui.compose.MediaItemModel

internal class HeaderStringSync(
    private val playerMediaItemModel: () -> MediaItemModel,
    private val headerString: MutableState<String>,
    private val subHeaderString: MutableState<String>,
) {
    operator fun invoke() {
        val model = playerMediaItemModel.invoke()

        // Assigns only when the text differs, so an equal value never causes a state write.
        if (model.name != headerString.value) headerString.value = model.name
        if (model.subHeader != subHeaderString.value) subHeaderString.value = model.subHeader
    }
}
