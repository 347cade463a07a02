package com.tordanor.android.epg_core.entity

import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.epg_core.EpgModel

/**
 * Each guide event goes out with the model as it stands when the event is sent.
 */
data class EpgModelValue(val model: EpgModel, val event: Event)
