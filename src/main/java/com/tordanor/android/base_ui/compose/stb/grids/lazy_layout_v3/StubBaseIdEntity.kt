/*
 * Minimal BaseIdEntity built from an id alone, adding no members of its own.
 */
package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3

import com.tordanor.android.base_core.domain.BaseIdEntity

internal class StubBaseIdEntity(override val id: Int) : BaseIdEntity {
}
