/*
 * StartEvent is the only bundle event; BundleModelValue pairs it with the model.
 */
package com.tordanor.android.base_core.domain.bundles

import com.tordanor.android.base_core.domain.Event

sealed class BundleEvent : Event {
    object StartEvent : BundleEvent()
}

data class BundleModelValue(val model: BundleModel, val event: Event)
