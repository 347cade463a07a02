package com.tordanor.android.base_core.domain.media.tordanor_media

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Carries changes of item `id` (paid, favourite, programmes) from its feature to the media object
 * playing it.
 */
open class TordanorMediaItemUpdateHelper(@JvmField val id: Int) {
    private val _updateFlow = MutableSharedFlow<TordanorMediaItemUpdateEvent>(extraBufferCapacity = 8)
    val updateFlow: SharedFlow<TordanorMediaItemUpdateEvent> = _updateFlow

    fun putEvent(event: TordanorMediaItemUpdateEvent) {
        _updateFlow.tryEmit(event)
    }
}

open class TordanorMediaItemUpdateEvent {
    /**
     * The item's paid state is now `value`; isPlayerReset asks the player to start again.
     */
    data class UpdatePaid(val value: Boolean = false, val isPlayerReset: Boolean = true) : TordanorMediaItemUpdateEvent()

    data class UpdateFavorite(val value: Boolean) : TordanorMediaItemUpdateEvent()
}

sealed class TordanorTvMediaItemUpdateEvent : TordanorMediaItemUpdateEvent() {
    data class ProgramsUpdate(val list: List<com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgramme>?) : TordanorTvMediaItemUpdateEvent()
}

/**
 * The media engine's memory of the object played last, for the features.
 */
interface MediaObjectHelper {
    fun clearLastByType(type: com.tordanor.android.base_core.domain.media.MediaStatisticsType)

    fun getLastPlayingObject(): TordanorMediaObject?
}
