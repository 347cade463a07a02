package com.tordanor.android.my_list_ui.stb.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.stb.base_rows.StbHomeRowPreviewSurfaceType

/**
 * The source form of the STB My List screen's shared preview surfaces (the Java form beside it is
 * the compiler's lowered output and stays out of the build): a My List row shows no preview above
 * the rows, so every surface draws nothing, and a row of a type My List does not know draws no
 * cards (otherRowCard).
 */
@Suppress("ClassName")
object `ComposableSingletons$MyListScreenKt` {
    val liveEventPreviewSurface: StbHomeRowPreviewSurfaceType = { _, _, _, _ -> }
    val tvChannelPreviewSurface: StbHomeRowPreviewSurfaceType = { _, _, _, _ -> }
    val tvShowPreviewSurface: StbHomeRowPreviewSurfaceType = { _, _, _, _ -> }
    val vodPreviewSurface: StbHomeRowPreviewSurfaceType = { _, _, _, _ -> }
    val otherRowPreviewSurface: StbHomeRowPreviewSurfaceType = { _, _, _, _ -> }
    val otherRowCard: @Composable (BaseIdEntity, () -> Boolean, Int, () -> Boolean, () -> Boolean, MutableInteractionSource) -> Unit = { _, _, _, _, _, _ -> }
    val defaultPreviewSurface: StbHomeRowPreviewSurfaceType = { _, _, _, _ -> }
}
