/*
 * Holds a CatchupModel together with an Event as one comparable value.
 */
package com.tordanor.android.catchup_core.entity

import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupModel

data class CatchupModelValue(val model: CatchupModel, val event: Event)
