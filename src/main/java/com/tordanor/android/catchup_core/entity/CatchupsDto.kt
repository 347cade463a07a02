/*
 * Holds a persistent list of Catchup items paired with an integer type id.
 */
package com.tordanor.android.catchup_core.entity

import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import kotlinx.collections.immutable.PersistentList

data class CatchupsDto(val persistentList: PersistentList<Catchup>, val typeId: Int)
