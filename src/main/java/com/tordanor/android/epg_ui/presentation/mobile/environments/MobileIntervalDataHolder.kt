/*
 * Builds, for one channel, the programme layout of each time interval in the guide grid and
 * publishes it through a StateFlow. The constructor sorts the first programme list and records
 * whether data is already validated. setupData then runs on the IO dispatcher, one job at a time,
 * and fills intervalsMap for each index in activeIntervals that has no entry yet. Programmes are
 * turned into pixel spans measured from gridStartPoint, and spans narrower than
 * dimensions.minClickSize are merged into GroupPrograms before being handed to
 * validateAndPutCompositeProgram. After each pass a new IntervalsMap carrying the map's current
 * size is pushed to collectors.
 */
package com.tordanor.android.epg_ui.presentation.mobile.environments

import androidx.collection.MutableScatterMap
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram
import com.tordanor.android.epg_core.EpgProgrammesState
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import com.tordanor.android.epg_ui.presentation.date
import com.tordanor.android.epg_ui.presentation.endDate
import com.tordanor.android.epg_ui.presentation.gridXPositionHelperNew
import com.tordanor.android.epg_ui.presentation.formEpgProgramsForTimeIntervals
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.ceil

/**
 * timeIntervalParams is indexed by the values held in activeIntervals, and gridStartPoint is
 * subtracted from every programme start and end before conversion to pixels.
 */
class MobileIntervalDataHolder(
    val channelId: Int,
    val timeIntervalParams: List<TimeIntervalParams>,
    val constMap: HashMap<EpgProgrammesState, String>,
    val dimensions: ProgramGuidePxDimensions,
    val scope: CoroutineScope,
    list: List<SmartCatchUpProgrammeItem>?,
    val gridStartPoint: Long,
    val isProgramsEnabled: Boolean,
) {
    /**
     * Keyed by interval index. Any entry, even an empty list, marks that interval as done, and
     * setupData never recomputes or replaces it.
     */
    val intervalsMap: MutableScatterMap<Int, List<EpgCompositeUiProgram>> = MutableScatterMap()
    /**
     * Holds the list sorted by date. It stays null while programmes are enabled and no list has
     * arrived yet.
     */
    var programs: List<SmartCatchUpProgrammeItem>? = null
    /**
     * Indices of the intervals to build. Because it is copy-on-write, the forEach in setupData
     * walks a snapshot, so indices added during a pass wait for the next setupData call.
     */
    val activeIntervals: MutableList<Int> = CopyOnWriteArrayList()
    /**
     * Becomes true once a list has been sorted and stored. After that, setupData uses incoming
     * lists in the order given, without sorting them.
     */
    var isDataValidated: Boolean = false
    var isNoProgramsByDefault: Boolean = false
    /**
     * The last job launched by setupData. The next call cancels it and then waits for it.
     */
    private var formJob: Job? = null
    /**
     * Starts out wrapping intervalsMap with size 0, since the map is still empty at construction.
     */
    private val _intervalsProgramsStateHolder = MutableStateFlow(IntervalsMap(intervalsMap, intervalsMap.size))
    val intervalsProgramsStateHolder: StateFlow<IntervalsMap> = _intervalsProgramsStateHolder
    /**
     * When false, setupData only cancels the running job and launches nothing new.
     */
    var isActive: Boolean = true

    init {
        // Three cases: a non-null list is sorted by date; a null list with programmes disabled
        // becomes an empty list; a null list with programmes enabled stays null until setupData
        // supplies data.
        programs = list?.sortedBy { it.date } ?: if (!isProgramsEnabled) emptyList() else null
        // The only state left unvalidated is a null list with programmes enabled, which is the one
        // case where setupData must sort and store the next list.
        isDataValidated = list != null || !isProgramsEnabled
        isNoProgramsByDefault = !isProgramsEnabled

        scope.launch(Dispatchers.IO) {
            _intervalsProgramsStateHolder.subscriptionCount.collect {
            }
        }
    }

    /**
     * Each call supersedes the previous one. A null argument still cancels the running job, but
     * the new job then does nothing.
     */
    fun setupData(smartCatchUpProgrammeItems: List<SmartCatchUpProgrammeItem>?) {
        // Cancelling first lets the old pass stop at its next ensureActive check instead of
        // finishing every interval.
        formJob?.cancel()
        if (isActive) {
            val previousJob = formJob
            formJob = scope.launch(Dispatchers.IO) {
                // Waiting for the cancelled job to complete means two passes never write
                // intervalsMap at the same time.
                previousJob?.join()
                if (smartCatchUpProgrammeItems != null) {
                    var listOfPrograms = smartCatchUpProgrammeItems
                    // The first list to arrive after a null initial list is sorted and kept in
                    // programs. Later lists are used exactly as passed in.
                    if (!isDataValidated) {
                        listOfPrograms = listOfPrograms.sortedBy { it.date }
                        programs = listOfPrograms
                        isDataValidated = true
                    } else if (!isProgramsEnabled) {
                        // With programmes disabled, an already validated holder lays out no
                        // programmes. Each missing interval then gets an empty list.
                        listOfPrograms = emptyList()
                    }
                    val currentIntervalsMap = intervalsMap
                    val currIntervals = activeIntervals

                    currIntervals.forEach { activeIntervalIndex ->
                        ensureActive()
                        // Skipping filled intervals keeps earlier results even when a different
                        // list is passed in now.
                        if (currentIntervalsMap[activeIntervalIndex] == null) {
                            val timeInterval = timeIntervalParams[activeIntervalIndex]

                            val epgProgramsForInterval =
                                formEpgProgramsForTimeIntervals(
                                    listOfPrograms,
                                    timeInterval
                                )

                            //interval epg programs
                            val computedGroups: List<EpgCompositeUiProgram> =
                                if (epgProgramsForInterval.isEmpty()) listOf() else run {
                                    // The minimum clickable width expressed as whole minutes of
                                    // airtime, in ms. For example, with minClickSize 48 and
                                    // oneMinuteWidthPx 5.0, 48 / 5.0 = 9.6, which rounds up to 10
                                    // minutes, or 600000 ms.
                                    val intervalMinClickTimeMls =
                                        (ceil(dimensions.minClickSize / dimensions.oneMinuteWidthPx) * 60_000).toLong()
                                    val intervalWidthPx = dimensions.twoHoursIntervalWidthPx

                                    val groups: ArrayList<EpgCompositeUiProgram> = arrayListOf()
                                    //programs
                                    var cachedGroupPrograms: EpgCompositeUiProgram.GroupPrograms? = null
                                    // The last index forces whatever group is still open to be
                                    // flushed, because nothing after the loop emits it.
                                    val lastIndex = epgProgramsForInterval.lastIndex
                                    epgProgramsForInterval.forEachIndexed { index, programItem ->
                                        val pointStartPx = gridXPositionHelperNew(
                                            programItem.date - gridStartPoint,
                                            intervalWidthPx
                                        )
                                        // For example, a programme running from 10 to 25 minutes
                                        // after gridStartPoint spans about 15 minutes' worth of
                                        // pixels, and that span's width decides which branch below
                                        // it takes.
                                        val pointEndPx = gridXPositionHelperNew(
                                            programItem.endDate - gridStartPoint,
                                            intervalWidthPx
                                        )
                                        val widthPx = pointEndPx - pointStartPx
                                        val lastProgramInInterval = lastIndex == index
                                        // Narrow programme: too small to tap alone, so it is
                                        // merged into the open group or starts a new one.
                                        if (dimensions.minClickSize > widthPx) {
                                            if (cachedGroupPrograms == null) {
                                                // No group is open yet, so this narrow programme
                                                // becomes the first member of a new group.
                                                cachedGroupPrograms = EpgCompositeUiProgram.GroupPrograms(
                                                    startPointInterval = pointStartPx,
                                                    endPointInterval = pointEndPx,
                                                    programsList = persistentListOf(programItem),
                                                    programItem,
                                                    totalWidth = widthPx,
                                                    channelId = this@MobileIntervalDataHolder.channelId
                                                )
                                                if (lastProgramInInterval) validateAndPutCompositeProgram(
                                                    groups,
                                                    cachedGroupPrograms,
                                                    intervalMinClickTimeMls,
                                                    channelId = this@MobileIntervalDataHolder.channelId
                                                )
                                            } else {
                                                // The open group is already wide enough to stand
                                                // alone, so the choice below is whether to extend it
                                                // or close it.
                                                if (cachedGroupPrograms.totalWidth >= dimensions.minClickSize) {
                                                    //validate grouped
                                                    if (epgProgramsForInterval.lastIndex == index || (epgProgramsForInterval[index].endDate - epgProgramsForInterval[index].date >= intervalMinClickTimeMls)) {
                                                        // The programme is merged when it is the last one,
                                                        // or when its airtime reaches
                                                        // intervalMinClickTimeMls even though its pixel
                                                        // width is short.
                                                        cachedGroupPrograms = computeProgramToCompositePrograms(
                                                            cachedGroupPrograms!!,
                                                            programItem, true, widthPx,
                                                            pointEndPx
                                                        )

                                                        if (lastProgramInInterval) validateAndPutCompositeProgram(
                                                            groups,
                                                            cachedGroupPrograms,
                                                            intervalMinClickTimeMls,
                                                            channelId = this@MobileIntervalDataHolder.channelId
                                                        )
                                                    } else {
                                                        // Otherwise the finished group is emitted, and this
                                                        // narrow programme opens a new group of its own.
                                                        validateAndPutCompositeProgram(
                                                            groups,
                                                            cachedGroupPrograms!!,
                                                            intervalMinClickTimeMls,
                                                            channelId = this@MobileIntervalDataHolder.channelId
                                                        )
                                                        cachedGroupPrograms = EpgCompositeUiProgram.GroupPrograms(
                                                            startPointInterval = pointStartPx,
                                                            endPointInterval = pointEndPx,
                                                            programsList = persistentListOf(programItem),
                                                            programItem,
                                                            totalWidth = widthPx,
                                                            channelId = this@MobileIntervalDataHolder.channelId
                                                        )
                                                    }
                                                } else {
                                                    // The open group is still too narrow, so this narrow
                                                    // programme is added to it to build up width.
                                                    cachedGroupPrograms = computeProgramToCompositePrograms(
                                                        cachedGroupPrograms!!,
                                                        programItem, true, widthPx,
                                                        pointEndPx
                                                    )

                                                    if (lastProgramInInterval) validateAndPutCompositeProgram(
                                                        groups,
                                                        cachedGroupPrograms,
                                                        intervalMinClickTimeMls,
                                                        channelId = this@MobileIntervalDataHolder.channelId
                                                    )
                                                }
                                            }
                                        } else {
                                            // Wide programme: it can stand alone unless the open
                                            // group still needs width.
                                            if (dimensions.minClickSize <= widthPx) {
                                                if (cachedGroupPrograms == null) {
                                                    cachedGroupPrograms = EpgCompositeUiProgram.GroupPrograms(
                                                        startPointInterval = pointStartPx,
                                                        endPointInterval = pointEndPx,
                                                        programsList = persistentListOf(programItem),
                                                        programItem,
                                                        totalWidth = widthPx,
                                                        channelId = this@MobileIntervalDataHolder.channelId
                                                    )

                                                    if (lastProgramInInterval) validateAndPutCompositeProgram(
                                                        groups,
                                                        cachedGroupPrograms,
                                                        intervalMinClickTimeMls,
                                                        channelId = this@MobileIntervalDataHolder.channelId
                                                    )
                                                } else {
                                                    // The open group is wide enough by itself, so it is
                                                    // emitted and this programme starts a new group,
                                                    // which is flushed right away if it is the last.
                                                    if (cachedGroupPrograms.totalWidth >= dimensions.minClickSize) {
                                                        validateAndPutCompositeProgram(
                                                            groups,
                                                            cachedGroupPrograms,
                                                            intervalMinClickTimeMls,
                                                            channelId = this@MobileIntervalDataHolder.channelId
                                                        )

                                                        cachedGroupPrograms = EpgCompositeUiProgram.GroupPrograms(
                                                            startPointInterval = pointStartPx,
                                                            endPointInterval = pointEndPx,
                                                            programsList = persistentListOf(programItem),
                                                            programItem,
                                                            totalWidth = widthPx,
                                                            channelId = this@MobileIntervalDataHolder.channelId
                                                        )
                                                        if (lastProgramInInterval) validateAndPutCompositeProgram(
                                                            groups,
                                                            cachedGroupPrograms,
                                                            intervalMinClickTimeMls,
                                                            channelId = this@MobileIntervalDataHolder.channelId
                                                        )
                                                    } else {
                                                        // The open group is too narrow to stand alone, so
                                                        // the wide programme is absorbed into it, with false
                                                        // passed here where the narrow-programme merges pass
                                                        // true.
                                                        cachedGroupPrograms = computeProgramToCompositePrograms(
                                                            cachedGroupPrograms!!,
                                                            programItem, false, widthPx,
                                                            pointEndPx
                                                        )
                                                        if (lastProgramInInterval) validateAndPutCompositeProgram(
                                                            groups,
                                                            cachedGroupPrograms,
                                                            intervalMinClickTimeMls,
                                                            channelId = this@MobileIntervalDataHolder.channelId
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The result is ordered by xStart, whatever order the groups
                                    // were emitted in.
                                    groups.sortedBy { it.xStart }
                                }
                            // An empty list is stored as well, so intervals without programmes
                            // count as done.
                            currentIntervalsMap[activeIntervalIndex] = computedGroups
                        }
                    }
                    // The map reference stays the same, so the size passed here is the only value
                    // that changes between publications.
                    _intervalsProgramsStateHolder.value =
                        IntervalsMap(intervalsProgramsStateHolder.value.map, currentIntervalsMap.size)
                }
            }
        }
    }
}
