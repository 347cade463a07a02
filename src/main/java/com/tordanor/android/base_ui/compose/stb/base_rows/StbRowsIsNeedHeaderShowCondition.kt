/*
 * Answers whether the header should show: true only while the grid position is 0, so position 3
 * gives false.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows

import com.tordanor.android.base_ui.compose.stb.StbProviderPositionMainScreenGrid

public class StbRowsIsNeedHeaderShowCondition(
    private val gridPositionProvider: StbProviderPositionMainScreenGrid,
) : () -> Boolean {
    override fun invoke(): Boolean = gridPositionProvider.position.intValue == 0
}
