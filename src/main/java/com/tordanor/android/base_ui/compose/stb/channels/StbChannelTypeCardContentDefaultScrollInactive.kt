/*
 * A scroll-state callback that always reports scrolling as inactive.
 */
package com.tordanor.android.base_ui.compose.stb.channels

internal class StbChannelTypeCardContentDefaultScrollInactive : Function0<Boolean> {
    override fun invoke(): Boolean = false
}
