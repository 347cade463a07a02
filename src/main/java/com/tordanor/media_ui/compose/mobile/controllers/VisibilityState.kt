/*
 * Describes which player controls are shown. Rewind states carry prevState so the view can return
 * to it. Where a subclass declares its own isBlockToHide, that property overrides the value passed
 * to the base constructor.
 */
package com.tordanor.media_ui.compose.mobile.controllers

abstract class VisibilityState(open val isBlockToHide: Boolean, open val prevState: VisibilityState?) {
    data class Full(override val isBlockToHide: Boolean) : VisibilityState(false, null)
    data class Minimize(override val isBlockToHide: Boolean) : VisibilityState(true, null)
    data object Hide : VisibilityState(false, null)
    data class BarRewind(override val isBlockToHide: Boolean = true, override val prevState: VisibilityState?) : VisibilityState(true, prevState)
    data class ButtonsRewind(val isLeft: Boolean, override val prevState: VisibilityState?) : VisibilityState(false, prevState)
    data class ChromecastBlockView(override val isBlockToHide: Boolean = true) : VisibilityState(true, null)
}
