package com.tordanor.android.tv_core

import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.tv_core.TvModel

/**
 * Each live TV event goes out with the model as it stands when the event is sent.
 */
data class TvModelValue(val model: TvModel, val event: Event)
