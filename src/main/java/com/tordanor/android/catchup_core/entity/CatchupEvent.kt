/*
 * Declares event classes nested under CatchupEvent, each extending EpgEvent, that carry catch-up
 * channel lists, the programmes of a selected channel, a locked channel, or a change of selected
 * programme. All but the programme-change class are data classes or a data object, so their
 * equality compares the constructor values.
 */
package com.tordanor.android.catchup_core.entity

import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.epg_core.entity.EpgEvent
import kotlinx.collections.immutable.PersistentList

sealed class CatchupEvent {

    data class StartEvent(val catchupList: CatchupsDto,
                          val selectedCatchupDto: SelectedCatchupDto?,
                          val types: PersistentList<SourceDataType>?) : EpgEvent()

    data class RefreshSelectedCatchupEvent(val selectedCatchupDto: SelectedCatchupDto?) : EpgEvent()

    data class RefreshLockedCatchupSelected(val item: Catchup) : EpgEvent()

    data object RefreshSelectedDate : EpgEvent()

    /**
     * Written out by hand rather than as a data class, so basicPlayerItem, which is declared in
     * the body, still takes part in equality.
     */
    class RefreshSelectedProgramEvent(val oldProgram: CatchupProgramme?,
                                      val newProgram: CatchupProgramme?) : EpgEvent() {
        val basicPlayerItem: PlayerItemNew? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RefreshSelectedProgramEvent) return false
            return oldProgram == other.oldProgram &&
                    newProgram == other.newProgram &&
                    basicPlayerItem == other.basicPlayerItem
        }

        /**
         * Mixes the values with 31 as a data class hash does; a null property counts as 0, which
         * keeps it consistent with equals.
         */
        override fun hashCode(): Int {
            var result = oldProgram?.hashCode() ?: 0
            result = result * 31 + (newProgram?.hashCode() ?: 0)
            return result * 31 + (basicPlayerItem?.hashCode() ?: 0)
        }
    }

    data class RefreshSelectedCategoryContent(val catchupList: CatchupsDto?,
                                              val selectedCatchupDto: SelectedCatchupDto?) : EpgEvent()
}
