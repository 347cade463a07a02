package com.tordanor.media_ui.compose.entity

/**
 * The error or restriction the player shows over the video; name is the item's title and code the
 * error code shown with it.
 */
sealed class ErrorState {
    data object NoError : ErrorState()
    data class Blocked(val name: String, val code: Int?) : ErrorState()
    data class PaidContent(val name: String, val code: Int?) : ErrorState()
    data class Locked(val name: String, val code: Int?) : ErrorState()
    data class Default(val string: String?, val name: String, val code: Int?, val isDrmSecurityLevelError: Boolean) : ErrorState()
    data class RewindError(val name: String, val code: Int?) : ErrorState()
    data class SpecialError(val code: Int?) : ErrorState()
}
