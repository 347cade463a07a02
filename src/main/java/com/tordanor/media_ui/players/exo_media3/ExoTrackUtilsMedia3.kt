package com.tordanor.media_ui.players.exo_media3

import android.os.Bundle
import androidx.media3.common.C
import androidx.media3.common.Tracks

/**
 * Track information handed to the cast view model, so the cast receiver can offer the same audio
 * and subtitle languages.
 */
object ExoTrackUtilsMedia3 {
    const val AUDIO_LANGUAGES = "audio_languages"
    const val TEXT_LANGUAGES = "text_languages"

    /**
     * Returns null when the tracks hold no audio or text track.
     */
    fun prepareTracks(tracks: Tracks): Bundle? {
        val audio = ArrayList<String>()
        val text = ArrayList<String>()
        tracks.groups.forEach { group ->
            val list = when (group.type) {
                C.TRACK_TYPE_AUDIO -> audio
                C.TRACK_TYPE_TEXT -> text
                else -> return@forEach
            }
            for (i in 0 until group.length) {
                group.getTrackFormat(i).language?.let { if (!list.contains(it)) list.add(it) }
            }
        }
        if (audio.isEmpty() && text.isEmpty()) return null
        return Bundle().apply {
            putStringArrayList(AUDIO_LANGUAGES, audio)
            putStringArrayList(TEXT_LANGUAGES, text)
        }
    }
}
