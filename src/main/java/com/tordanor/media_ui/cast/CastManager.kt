package com.tordanor.media_ui.cast

/**
 * Holds the cast view model of the screen that offers casting, so the player can hand its item
 * over; null while no such screen exists.
 */
object CastManager {
    var castViewModel: CastViewModel? = null
}
