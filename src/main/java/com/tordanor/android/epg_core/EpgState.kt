package com.tordanor.android.epg_core

import com.tordanor.android.base_core.domain.SourceDataType

/**
 * The guide has one screen: the time grid of the channels of a category.
 */
sealed class EpgState {
    data class Main(val type: SourceDataType) : EpgState()
}

/**
 * Placeholders a programme cell shows while the channel's programmes load or when it has none.
 */
enum class EpgProgrammesState {
    LOADING,
    NO_PROGRAMM,
}
