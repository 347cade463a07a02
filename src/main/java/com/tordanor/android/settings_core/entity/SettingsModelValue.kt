package com.tordanor.android.settings_core.entity

import androidx.emoji2.text.MetadataRepo
import com.tordanor.android.base_core.domain.Event

/**
 * A plain class rather than a data class, so equality and hashing are by reference.
 */
class SettingsModelValue(val model: MetadataRepo, val event: Event)
