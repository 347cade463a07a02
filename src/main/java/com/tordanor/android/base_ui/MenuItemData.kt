/*
 * Describes one navigation bar entry: its item, its normal and focused icons, its label text, and
 * optional view ids for its image and text.
 */
package com.tordanor.android.base_ui

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.tordanor.android.base_core.domain.main_frame.NavigationBarItems

data class MenuItemData(
    val navigationBarItems: NavigationBarItems,
    @DrawableRes val icRes: Int,
    @DrawableRes val icResFocused: Int,
    @StringRes val textRes: Int,
    @IdRes val imageLayoutId: Int = 0,
    @IdRes val textLayoutId: Int = 0,
)
