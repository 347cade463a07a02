package com.tordanor.media_ui.compose.entity

import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType

/**
 * The "Auto" entry at the head of the quality list: choosing it returns video to adaptive
 * selection. caption carries the playing height while auto is selected, e.g. " (720p)".
 */
class AutoVideoTrack(override var caption: String?) : Track {
    override val trackType: TrackType = TrackType.VIDEO
    override val isDisabled: Boolean = false
    override var isSelected: Boolean = false
    override var language: String? = null
    override val height: Int = 0
    override val width: Int = 0
    override var frameRate: Float? = null
    override val uniqueIndex: String = "auto"
    override val sortValue: Int = 0
}
