/*
 * Holds one channel's sorted programme list and lazily splits it into per-interval lists,
 * publishing them through a state flow. A collector on the flow's subscriber count sets isActive,
 * cancels forming when subscribers drop to zero and calls setupData with the stored programs when
 * any subscribe. setupData forms lists only for active indices that have no entry yet, then
 * publishes a snapshot of the same map with its new size.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.collection.MutableScatterMap
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import com.tordanor.android.epg_ui.presentation.formEpgProgramsForTimeIntervals
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class StbIntervalDataHolder(
    val channelId: Int,
    val timeIntervalParams: List<TimeIntervalParams>,
    val constMap: HashMap<String, Int?>,
    val scope: CoroutineScope,
    archivePrograms: List<SmartCatchUpProgrammeItem>?,
    val isProgramsEnabled: Boolean,
) {
    /**
     * Keys are indices into timeIntervalParams; an index with a non-null list is never formed
     * again.
     */
    val intervalsMap: MutableScatterMap<Int, List<SmartCatchUpProgrammeItem>?> = MutableScatterMap()
    var programs: List<SmartCatchUpProgrammeItem>?
    var isDataValidated: Boolean = true

    private val _intervalsProgramsStateHolder: MutableStateFlow<StbIntervalsMap> = MutableStateFlow(StbIntervalsMap(intervalsMap, intervalsMap.size))

    val intervalsProgramsStateHolder: StateFlow<StbIntervalsMap> = _intervalsProgramsStateHolder

    /**
     * Indices that setupData forms. The copy-on-write list lets the forming loop iterate over a
     * fixed snapshot.
     */
    val activeIntervals = CopyOnWriteArrayList<Int>()
    var isActive: Boolean = false
    private var formJob: Job? = null
    var isNoProgramsByDefault: Boolean = !isProgramsEnabled


    init {

        // With no given list and programs enabled, data stays unvalidated until setupData receives
        // a list; with programs disabled, the list is empty.
        if (archivePrograms != null) {
            programs = archivePrograms.sortedWith(EpgSortComparator)
            isDataValidated = true
        } else if (isProgramsEnabled) {
            programs = null
            isDataValidated = false
        } else {
            programs = listOf()
            isDataValidated = true
        }

        // Intervals are only formed while someone is subscribed to the state
        scope.launch(Dispatchers.IO) {
            _intervalsProgramsStateHolder
                .subscriptionCount
                .collect {
                    isActive = it > 0
                    if (!isActive) {
                        formJob?.cancel()
                    } else {
                        setupData(programs)
                    }
                }
        }
    }

    fun setupData(archiveProgramsList: List<SmartCatchUpProgrammeItem>?) {
        val previousJob = formJob
        previousJob?.cancel()

        if (isActive) {
            formJob = scope.launch(Dispatchers.IO) {
                // Waiting for the cancelled job keeps two jobs from writing intervalsMap at once.
                previousJob?.join()

                archiveProgramsList?.let {

                    // An unvalidated list is sorted and stored as programs once; with programs
                    // disabled, any given list is replaced by an empty one.
                    val validatedList = if (!isDataValidated) {
                        val archiveListStb: List<SmartCatchUpProgrammeItem>? = it.sortedWith(EpgSortComparator)
                        programs = archiveListStb
                        isDataValidated = true
                        archiveListStb
                    } else if (!isProgramsEnabled) {
                        listOf()
                    } else {
                        it
                    }

                    activeIntervals.forEach { interval: Int ->
                        ensureActive()
                        val items = intervalsMap[interval]
                        if (items == null) {
                            intervalsMap[interval] =
                                formEpgProgramsForTimeIntervals(validatedList, timeIntervalParams[interval])
                        }
                    }

                    // StateFlow drops a value equal to the current one, and the snapshot always
                    // wraps this same map, so only a size change emits: forming indices 2 and 3
                    // next to 0 and 1 moves count from 2 to 4 and emits, while a run that forms
                    // nothing does not.
                    _intervalsProgramsStateHolder.value = intervalsProgramsStateHolder.value.let { map ->
                        StbIntervalsMap(map.map, intervalsMap.size)
                    }
                }
            }
        }
    }
}
