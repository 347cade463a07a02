/*
 * Adapts one Media3 Format to the app's Track interface and keeps the group and track positions
 * that later select it on the player. The type comes from the sample MIME type. Video tracks get a
 * height-based caption and sort value, while other tracks use their label or language display
 * name.
 */
package com.tordanor.media_ui.players.exo_media3

import androidx.media3.common.C.TRACK_TYPE_AUDIO
import androidx.media3.common.C.TRACK_TYPE_TEXT
import androidx.media3.common.C.TRACK_TYPE_VIDEO
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType
import java.util.Locale

class ExoTrackWrapperMedia3(
    format: Format,
    val groupIndex: Int,
    val trackIndex: Int,
    override val isDisabled: Boolean,

) : Track {
    override val trackType: TrackType = getTrackType(format.sampleMimeType)
    override var frameRate: Float? = null
    /**
     * String templates print null as "null", so a 720p video with no language gives
     * "720pnullVIDEO".
     */
    override val uniqueIndex: String
        get() = "$caption$language$trackType"

    override var caption: String? = null
    override var language: String? = format.language
    override var isSelected: Boolean = false
    override val height: Int = format.height
    override val width: Int = format.width
    var isUndefined: Boolean? = false

    override val sortValue: Int

    /**
     * sortValue is a val, so each branch assigns it exactly once. For example, a 1080-high video
     * gets caption "1080p" and sortValue 1080. Other tracks use their label, or else their
     * language tag's display name in the default locale.
     */
    init {
        if (trackType == TrackType.VIDEO) {
            frameRate = format.frameRate
            sortValue = height
            caption = "${height}p"
        } else {
            sortValue = 0
            caption = format.label ?: language?.let { Locale.forLanguageTag(it).displayLanguage }
            // Tracks with these captions are marked undefined and left out of track lists
            if (caption == "1/15" || caption == "1/8219") {
                caption = "Undefined"
                language = "Undefined"
                isUndefined = true
            }
            // A null or empty caption becomes "Undefined" but isUndefined stays false, so the
            // track still appears in lists.
            if (caption.isNullOrEmpty()) caption = "Undefined"
        }
    }

    /**
     * Any MIME type that does not map to video, audio or text becomes UNSUPPORTED.
     */
    private fun getTrackType(sampleType: String?) = when (MimeTypes.getTrackType(sampleType)) {
        TRACK_TYPE_VIDEO -> TrackType.VIDEO
        TRACK_TYPE_AUDIO -> TrackType.AUDIO
        TRACK_TYPE_TEXT -> TrackType.TEXT
        else -> TrackType.UNSUPPORTED
    }
}
