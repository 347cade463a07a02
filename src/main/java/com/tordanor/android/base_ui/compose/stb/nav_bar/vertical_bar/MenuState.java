/*
 * Empty base type shared by the Collapsed, Expanded and Hided singletons.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar.vertical_bar;

public abstract class MenuState {
}
