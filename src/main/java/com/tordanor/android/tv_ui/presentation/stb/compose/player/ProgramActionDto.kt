package com.tordanor.android.tv_ui.presentation.stb.compose.player

/**
 * An action asked for a programme of the STB live player; finishAction hears whether it was carried
 * out (false when another action replaced it first).
 */
class ProgramActionDto(val finishAction: ((Boolean) -> Unit)?)
