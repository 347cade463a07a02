/*
 * Packages a TabRow call as a composable lambda, passing the modifier, colors, shapes, Dp
 * animation spec, selected index and tab content by position. Because the arguments are
 * positional, their order must stay aligned with TabRow's parameter list.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

@Composable
internal fun MobileLoginTabRowContent(
    modifier: Modifier,
    containerColor: Color,
    indicatorColor: Color,
    containerShape: Shape,
    indicatorShape: Shape,
    animationSpec: AnimationSpec<Dp>,
    selectedTabPosition: Int,
    tabItem: @Composable () -> Unit

): @Composable () -> Unit = { TabRow(
    modifier,
    containerColor,
    indicatorColor,
    containerShape,
    indicatorShape,
    animationSpec,
    selectedTabPosition,
    tabItem
) }
