/*
 * Wraps onActionFunc in a no-argument callback that sends TvAction.OnBackAction when invoked.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import com.tordanor.android.base_core.domain.tv_core.TvAction

private fun tabletTvBackAction(onActionFunc: (TvAction) -> Unit): () -> Unit = {
    onActionFunc(TvAction.OnBackAction)
}
