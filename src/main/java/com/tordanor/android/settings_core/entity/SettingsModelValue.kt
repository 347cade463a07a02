/*
 * Bundles a SettingsModel with an Event as two read-only properties.
 */
package com.tordanor.android.settings_core.entity

import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.settings_core.SettingsModel

class SettingsModelValue(val model: SettingsModel, val event: Event)
