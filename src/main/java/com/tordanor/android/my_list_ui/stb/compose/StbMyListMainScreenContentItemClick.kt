/*
 * Turns a row-item click into navigation. Each instance is itself a function of (entity, content
 * type, row index), so it can be passed wherever an item-click callback is expected. It maps
 * classId to a NavigationItems target, then passes the entity, that target, the context, onClick
 * and resultActionProvider to doSeeAllAction for see-all tiles, or to doMediaItemClick for any
 * other entity.
 */
package com.tordanor.android.my_list_ui.stb.compose

import android.content.Context
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.RowItemClickData
import com.tordanor.android.base_ui.compose.doMediaItemClick
import com.tordanor.android.base_ui.compose.doSeeAllAction

class StbMyListMainScreenContentItemClick(
    private val context: Context,
    private val onClick: (RowItemClickData) -> Unit,
    private val resultActionProvider: (SourceDataType, Any?, Any?, NavigationItems) -> Any?,
    private val classId: Int,
) : (BaseNameEntity, SourceDataType, Int) -> Unit {

    override fun invoke(
        entity: BaseNameEntity,
        type: SourceDataType,
        rowIndex: Int,
    ) {
        // The same click logic is shared by several screens; classId picks the screen it navigates from.
        val doOnAction = when (classId) {
            // Example: classId 1 or 2 gives GLOBAL_SEARCH and 3 or 4 gives HOME, while 0, 5 or any
            // other value falls through to MY_LIST_MAIN.
            1, 2 -> NavigationItems.GLOBAL_SEARCH
            3, 4 -> NavigationItems.HOME
            else -> NavigationItems.MY_LIST_MAIN
        }

        // BaseSeeAll is checked first, so any other BaseNameEntity, including unknown subtypes,
        // takes the media-item path.
        when (entity) {
            is BaseSeeAll -> doSeeAllAction(
                entity,
                doOnAction,
                type,
                context,
                onClick,
                rowIndex,
                resultActionProvider,
            )

            else -> doMediaItemClick(
                entity,
                doOnAction,
                type,
                context,
                onClick,
                rowIndex,
                resultActionProvider,
            )
        }
    }

}
