/*
 * Draws the page number of the channel list and lets the remote turn pages while it holds the
 * focus. The text reads the controller's current page. Up and down call the controller, whose
 * requested index the grid's parent modifier collects to scroll. Left hands the focus back through
 * a callback.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator

import android.view.KeyEvent.ACTION_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbFocusBorder

/**
 * The page of the channel list ("2/5") beside the grid, drawn when the list has more than one
 * page. Focused, up and down move a page back and forth, left gives the focus back to the grid
 * (contentComposeFocusAction); other keys go to onExternalKeyEvents.
 */
@Composable
fun StbTvPageIndicatorComponent(
    pageIndicatorController: PageIndicatorController,
    contentComposeFocusAction: () -> Unit,
    modifier: Modifier,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    focusRequester: FocusRequester,
) {
    // This matches the grid's own check of pagesCount > 1 before it moves the focus here, so focus
    // is never requested for an indicator that is not drawn.
    if (pageIndicatorController.pagesCount < 2) return
    val isFocused = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(appDimens.value12dp)
    // The page is shown counting from one: a currentPage of 1 out of 5 pages reads "2/5".
    StbTextBody1Bold(
        text = "${pageIndicatorController.currentPage.intValue + 1}/${pageIndicatorController.pagesCount}",
        maxLines = 1,
        modifier = modifier
            .focusRequester(focusRequester)
            .onFocusChanged { isFocused.value = it.isFocused }
            .onKeyEvent { keyEvent ->
                if (keyEvent.nativeKeyEvent.action != ACTION_DOWN) return@onKeyEvent onExternalKeyEvents(keyEvent)
                // Key-up events were already passed on above, so one press moves one page.
                when (keyEvent.nativeKeyEvent.keyCode) {
                    // At the first page Up changes nothing, because moveToPage ignores pages
                    // outside the list, but the key is still consumed.
                    KEYCODE_DPAD_UP -> pageIndicatorController.previousPage()
                    KEYCODE_DPAD_DOWN -> pageIndicatorController.nextPage()
                    // Left is consumed here, so it never reaches the grid, which would otherwise
                    // handle it itself.
                    KEYCODE_DPAD_LEFT -> contentComposeFocusAction()
                    else -> return@onKeyEvent onExternalKeyEvents(keyEvent)
                }
                // Returning true stops the handled keys here, so they reach neither the grid nor
                // onExternalKeyEvents.
                true
            }
            .focusable()
            .stbFocusBorder(isFocused.value, shape)
            .background(appColors.surface.opacityLight10, shape)
            .padding(appDimens.value12dp),
    )
}
