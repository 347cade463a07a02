/*
 * Bundles the domain model, an event and a reopen flag that defaults to false.
 */
package com.tordanor.android.base_core.domain.main_frame

data class MainFrameDomainValue(val model: MainFrameDomainModel, val event: MainFrameEvent, val isNeedReopenFeature: Boolean = false)
