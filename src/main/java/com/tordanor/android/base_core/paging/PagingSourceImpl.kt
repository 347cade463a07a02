/*
 * Keeps a paged list of items in a snapshot list, filled by a request engine and published through
 * a notify engine. doInit registers requestEventListener and asks for position 0. Each response is
 * handled under singleMutex: it either goes through initEvent, which builds the snapshot, or is
 * merged by handleSuccessLoadedPage and pushed to pagingNotifyEngine. During init, further pages
 * may be requested one after another until the page holding purposePosition (or the item with
 * purposeId) arrives, and then pagingInitListener is told. After that, loadPageIfNeed is driven by
 * the visible position and requests neighbouring pages through doPaging, which marks each page
 * LOADING in statusMap.
 */
package com.tordanor.android.base_core.paging

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.getEndPagePosition
import com.tordanor.android.base_core.getPageByPosition
import com.tordanor.android.base_core.paging.default_environment.InitPagingParams
import com.tordanor.android.base_core.qa.SPlog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.math.abs

class PagingSourceImpl<T : BaseIdEntity>(
    private val requestEngine: PagingRequestEngine<T>,
    val pagingOptions: PagingOptions,
    private val dataClass: Class<*>,
    internal val purposePosition: Int? = 0,
    private val restoreSelectedItem: ((BaseIdEntity?) -> Unit)?,
    private val stubItems: List<T>? = null,
    private val purposeId: Int? = null,
) : PagingSource<T> {
    /**
     * Set once init has finished. doInit then only re-sends onInitFinished, and loadPageIfNeed
     * with no snapshot requests nothing.
     */
    internal var isInitComplete: Boolean = false
    /**
     * While false, pages that arrive are merged without sending list updates (see
     * onRequestSuccess).
     */
    internal var isPurposePositionLoaded = false
    private var isEndLoaded: Boolean = false
    private var hasNoData: Boolean = false
    /**
     * The last position given to loadPageIfNeed. A smaller new position is treated as scrolling
     * backward.
     */
    private var prevPosition: Int = 0

    private var pagingEventListener: PagingEventListener<T>? = null
    /**
     * Takes the whole list through setNewDataList during init, and per-page notify tasks after it.
     */
    internal var pagingNotifyEngine: PagingNotifyEngine<T> =
        PagingNotifyEngine(pagingOptions.pageSize, requestEngine.scope)

    /**
     * With placeholders this holds totalCount slots, each null (or a stub item) until its page
     * loads. Without placeholders, loaded items are appended in the order their pages arrive.
     */
    private var snapshot: MutableList<T?>? = null
    /**
     * Maps page index to load state. Pages missing from the map read as PREPARED. It is built from
     * the snapshot when placeholders are on and starts empty otherwise.
     */
    internal var statusMap: MutableMap<Int, PagingPageState>? = null
    /**
     * Serialises the request callbacks, so snapshot, statusMap and the flags are changed by one
     * response at a time.
     */
    internal val singleMutex = Mutex()

    private var pagingInitListener: PagingInitListener<T>? = null

    /**
     * Collects the ids each response reports as deleted and passes them along with every later
     * load request.
     */
    internal val listOfDeletedIds: MutableList<Int> = mutableListOf()

    override fun specialId(): Int? {
        return requestEngine.specialId
    }

    override fun retrieveClass(): Class<*> {
        return dataClass
    }

    override fun setInitListener(pagingInitListener: PagingInitListener<T>) {
        this.pagingInitListener = pagingInitListener
    }

    override fun isLastPageLoaded(): Boolean {
        return isEndLoaded
    }

    override fun isEmpty(): Boolean {
        return hasNoData
    }

    /**
     * A page is treated as PREPARED, so it can be requested, both when it has no entry and when
     * statusMap is null.
     */
    private fun getPageState(page: Int): PagingPageState {
        return statusMap?.get(page) ?: PagingPageState.PREPARED
    }

    private val requestEventListener: PagingRequestEngine.RequestEventListener<T> = object : PagingRequestEngine.RequestEventListener<T> {
        override suspend fun onRequestSuccess(wrapper: SuccessPagingWrapper<T>, requestParams: RequestParams<T>) {
            singleMutex.withLock {
                SPlog.d("PAGING", "loaded " + wrapper.page)

                listOfDeletedIds.addAll(wrapper.listOfDeletedIds)

                // The first page, or a page before init finishes while no snapshot exists yet or a
                // purposeId is searched for, goes through initEvent, which may rebuild the snapshot
                // instead of merging into it.
                if (wrapper.isStart || (!isInitComplete && (snapshot == null || (purposeId != null && !AppConfigProvider.config.isTvBox)))) {
                    // Recorded here because the non-empty init path does not set isEndLoaded
                    // itself.
                    if (wrapper.isEnd) isEndLoaded = true
                    initEvent(wrapper)
                } else {
                    handleSuccessLoadedPage(wrapper)

                    // While the page holding purposePosition is still awaited, pages are merged
                    // but no list update is sent until that page (or the last page, when
                    // purposePosition lies past the end) has come.
                    if (purposePosition != null && !isPurposePositionLoaded) {
                        if (getPageByPosition(purposePosition, pagingOptions.pageSize) == wrapper.page || wrapper.isEnd) {
                           pagingNotifyEngine.setNewDataList(getDataList())
                           onPurposePositionDone()
                        }
                    } else if (!hasNoData && isPurposePositionLoaded) {
                        // The mutex stays held while the notify task is queued on the main thread.
                        withContext(Dispatchers.Main){
                            // Placeholders are opened only when no page is still loading
                            pagingNotifyEngine.addNotifyTask(
                                wrapper,
                                getDataList(),
                                statusMap?.let { map -> map.isEmpty() || map.values.none { it == PagingPageState.LOADING } } ?: false,
                            )
                        }
                    }

                    // Asks for the first position of the following page. That page is fetched only
                    // if loadPageIfNeed finds it PREPARED and close enough.
                    if (wrapper.isNeedTryLoadNextPage) {
                        loadPageIfNeed(
                            getStartPagePosition(
                                wrapper.page + 1,
                                pagingOptions.pageSize,
                            ),
                        )
                    }
                }
            }
        }

        override suspend fun onRequestFailed(wrapper: ErrorPagingWrapper<T>, requestParams: RequestParams<T>) {
            singleMutex.withLock {
                // Resetting the page to PREPARED lets a later loadPageIfNeed request it again.
                statusMap?.set(requestParams.loadingPage, PagingPageState.PREPARED)
            }
        }

        override suspend fun onChangeLoadingState(isLoading: Boolean) {
        }
    }

    /**
     * An empty first response marks the source as empty, fully loaded and initialised at once.
     * Otherwise the snapshot is built from the response.
     */
    internal fun initEvent(wrapper: SuccessPagingWrapper<T>) {
        if (wrapper.content.isEmpty()) {
            hasNoData = true
            isEndLoaded = true
            isInitComplete = true
            isPurposePositionLoaded = true
            pagingInitListener?.onInitFinished(this)
        } else {
            handleNotEmptySuccessWrapper(wrapper)
        }
    }

    /**
     * The restored item comes from index purposePosition - 1, or from 0 when purposePosition is 0.
     * For example, purposePosition 5 restores snapshot[4]. A null purposePosition gives index -1,
     * so getOrNull finds nothing and nothing is restored.
     */
    internal fun onPurposePositionDone() {
        isPurposePositionLoaded = true
        isInitComplete = true
        val index = when {
            purposePosition == null -> (purposePosition ?: 0) - 1
            purposePosition == 0 -> 0
            else -> purposePosition - 1
        }
        snapshot?.getOrNull(index)?.let {
            this.restoreSelectedItem?.invoke(it)
        }
        pagingInitListener?.onInitFinished(this)
    }

    /**
     * Outside the purposeId path, this replaces snapshot and statusMap with ones built from this
     * page alone.
     */
    private fun handleNotEmptySuccessWrapper(wrapper: SuccessPagingWrapper<T>) {

        if (purposeId != null && !AppConfigProvider.config.isTvBox) {

            handleNotEmptySuccessWrapperForNewWay(wrapper)

        } else {

            formSnapshot(wrapper.content, wrapper.totalCount)
            statusMap =
                if (pagingOptions.isWithPlaceHolders) snapshot!!.splitListByPages(pagingOptions.pageSize) else mutableMapOf()

            statusMap?.set(wrapper.page, PagingPageState.LOADED)

            pagingNotifyEngine.setNewDataList(getDataList())

            this.hasNoData = false

            val pagePosInfoPage = purposePosition?.let {
                getPageByPosition(
                    it,
                    pagingOptions.pageSize,
                )
            }
            // With no target position, or when this page is already the last, init ends here.
            if (pagePosInfoPage == null || wrapper.isEnd) {
                isInitComplete = true
                isPurposePositionLoaded = true
                pagingInitListener?.onInitFinished(this)
            } else {
                // If the target page is neither this page nor loaded yet, one more request is
                // made. Its response completes init in onRequestSuccess once the target page, or
                // the end, arrives.
                if (pagePosInfoPage == wrapper.page) {
                    onPurposePositionDone()
                } else if (wrapper.totalCount >= (purposePosition ?: 0)) {
                    doPaging(
                        getPageByPosition(
                            purposePosition ?: 0,
                            pagingOptions.pageSize,
                        ),
                    )
                } else if (wrapper.totalCount < (purposePosition ?: 0)) {
                    doPaging(
                        getPageByPosition(
                            wrapper.totalCount,
                            pagingOptions.pageSize,
                        ),
                    )
                }
            }
        }
    }

    /**
     * The first page builds the snapshot, and later init pages are written into it at their own
     * offsets. statusMap is created only once, so earlier page states are kept.
     */
    private fun handleNotEmptySuccessWrapperForNewWay(wrapper: SuccessPagingWrapper<T>) {
        if (snapshot.isNullOrEmpty()) {
            formSnapshot(wrapper.content, wrapper.totalCount)
        } else {
            addToSnapshot(wrapper.content, wrapper.page)
        }
        if (statusMap == null) {
            statusMap =
                if (pagingOptions.isWithPlaceHolders) snapshot!!.splitListByPages(pagingOptions.pageSize) else mutableMapOf()
        }

        statusMap?.set(wrapper.page, PagingPageState.LOADED)

        pagingNotifyEngine.setNewDataList(getDataList())

        hasNoData = false

        // Keep loading next pages until the item with purposeId shows up
        val purposePage = purposeId != null && getDataList().firstOrNull { it?.id == purposeId } == null && !wrapper.isEnd

        if(purposePage) {

            // The next page comes back here through initEvent, because isInitComplete stays false
            // while purposeId is set and the device is not a TV box. This repeats until the item
            // appears or the last page arrives.
            doPaging(wrapper.page + 1)

        } else {
            isInitComplete = true
            isPurposePositionLoaded = true
            pagingInitListener?.onInitFinished(this)
        }
    }

    override fun getIdentityKey(): String {
        return requestEngine.identityKey
    }

    override fun getDataType(): SourceDataType? {
        return requestEngine.sourceDataType
    }

    override fun getAdditionalKeys(): Map<String, String> {
        return requestEngine.additionalKeys
    }

    /**
     * Returns a new list on each call. With placeholders, unloaded slots appear as null entries
     * despite the List<T> type.
     */
    override fun getDataList(): List<T> {
        val result = mutableListOf<T>()
        if (pagingOptions.isWithPlaceHolders) {
            snapshot?.let { result.addAll(it as List<T>) }
        } else {
            snapshot?.let { result.addAll(it.filterNotNull()) }
        }
        return result
    }

    override fun getPageSize(): Int {
        return pagingOptions.pageSize
    }

    /**
     * Builds the same list as getDataList and returns -1 when the snapshot is null or empty.
     */
    override fun getLastIndex(): Int {
        val result = mutableListOf<T>()
        if (pagingOptions.isWithPlaceHolders) {
            snapshot?.let { result.addAll(it as List<T>) }
        } else {
            snapshot?.let { result.addAll(it.filterNotNull()) }
        }
        return result.lastIndex
    }

    override fun setPagingEventListener(pagingEventListener: PagingEventListener<T>?) {
        this.pagingEventListener = pagingEventListener
        pagingNotifyEngine.setEventListener(pagingEventListener)
    }

    /**
     * The init flags are left as they are, so after this, doInit on a source that finished init
     * only re-sends onInitFinished.
     */
    override fun stopAndClear() {
        statusMap = null
        snapshot = null
        requestEngine.onStop()
    }

    /**
     * With null stubItems, every slot starts as null. If stubItems is shorter than totalCount, the
     * remaining slots start as null.
     */
    private fun formSnapshot(dataList: List<T>, totalCount: Int) {
        // With placeholders, the page content is written from index 0 over the prepared slots, so
        // it is taken to be the first page.
        snapshot = mutableListOf()

        if (pagingOptions.isWithPlaceHolders) {
            for (i in 0 until totalCount) {
                try {
                    snapshot?.add(stubItems?.getOrNull(i))
                } catch (ex: Exception) {
                }
            }
        }

        if (pagingOptions.isWithPlaceHolders) {
            for (i in dataList.indices) {
                snapshot?.set(i, dataList[i])
            }
        } else {
            snapshot?.addAll(dataList)
        }
    }

    /**
     * Placeholder slots are filled from the page's start position, and writes beyond the
     * snapshot's end are dropped by the catch. Without placeholders the page is appended.
     */
    private fun addToSnapshot(dataList: List<T>, page: Int) {
        val startingPosition = getStartPagePosition(page, pagingOptions.pageSize)

        if (pagingOptions.isWithPlaceHolders) {
            for (i in startingPosition until startingPosition + dataList.size) {
                try {
                    snapshot?.set(i, dataList[i - startingPosition])
                } catch (ex: Exception) {
                }
            }
        } else {
            snapshot?.addAll(dataList)
        }
    }

    /**
     * A neighbouring page is requested when position is within pageSize / 3 (integer division) of
     * its edge. For example, pageSize 20 gives a margin of 6. Only PREPARED pages are requested,
     * so pages that are loading or loaded are skipped.
     */
    override fun loadPageIfNeed(position: Int) {
        val pageByPosinion = getPageByPosition(position, pagingOptions.pageSize)
        SPlog.d("PAGING", "load page if need " + position)
        if (snapshot != null) {
            // Scrolling backward. With placeholders and more pages still to come, the previous,
            // next and current pages are checked. Otherwise only the previous page is checked,
            // using isNeedLoadPrevPage and prefetchDistance.
            if (position < prevPosition) {
                val prevPageStartingPos = getStartPagePosition(pageByPosinion, pagingOptions.pageSize)
                val prevPage = pageByPosinion - 1
                val prevPageState = getPageState(prevPage)
                if (pagingOptions.isWithPlaceHolders && !isEndLoaded && !hasNoData) {
                    val prevPageState = getPageState(prevPage)
                    val nextPage = pageByPosinion + 1
                    val nextPageState = getPageState(nextPage)
                    val prevPageEndingPos = getEndPagePosition(prevPage, pagingOptions.pageSize)
                    val nextPageStartingPos = getStartPagePosition(nextPage, pagingOptions.pageSize)
                    val currentPageState = getPageState(pageByPosinion)

                    if (prevPage >= 0) {
                        if (prevPageState == PagingPageState.PREPARED &&
                            abs(prevPageEndingPos - position) <= pagingOptions.pageSize / 3
                        ) {
                            doPaging(prevPage)
                        }
                    }
                    // A nextPage equal to statusMap's size is not requested.
                    if (nextPage != statusMap!!.size) {
                        if (nextPageState == PagingPageState.PREPARED &&
                            abs(nextPageStartingPos - position) <= pagingOptions.pageSize / 3
                        ) {
                            doPaging(nextPage)
                        }
                    }

                    if (currentPageState == PagingPageState.PREPARED &&
                        abs(nextPageStartingPos - position) <= pagingOptions.pageSize / 3
                    ) {
                        doPaging(pageByPosinion)
                    }
                } else {
                    if (pageByPosinion != 0) {
                        if (prevPageState == PagingPageState.PREPARED &&
                            isNeedLoadPrevPage(prevPageStartingPos, position, pagingOptions.prefetchDistance)
                        ) {
                            doPaging(prevPage)
                        }
                    }
                }
            } else {
                val currentPageState = getPageState(pageByPosinion)

                val prevPage = pageByPosinion - 1
                val prevPageState = getPageState(prevPage)

                val nextPage = pageByPosinion + 1
                val nextPageState = getPageState(nextPage)

                val prevPageEndingPos = getEndPagePosition(prevPage, pagingOptions.pageSize)
                val nextPageStartingPos = getStartPagePosition(nextPage, pagingOptions.pageSize)

                if (pagingOptions.isWithPlaceHolders && !hasNoData) {
                    if (prevPage >= 0) {
                        if (prevPageState == PagingPageState.PREPARED &&
                            abs(prevPageEndingPos - position) <= pagingOptions.pageSize / 3
                        ) {
                            doPaging(prevPage)
                        }
                    }
                    if (currentPageState == PagingPageState.PREPARED) {
                        doPaging(pageByPosinion)
                    }
                    if (nextPage != statusMap!!.size) {
                        if (nextPageState == PagingPageState.PREPARED &&
                            abs(nextPageStartingPos - position) <= pagingOptions.pageSize / 3
                        ) {
                            doPaging(nextPage)
                        }
                    }
                } else {
                    if (nextPageState == PagingPageState.PREPARED &&
                        abs(nextPageStartingPos - position) <= pagingOptions.pageSize / 3 && !isEndLoaded
                    ) {
                        doPaging(nextPage)
                    }
                }
            }
        } else {
            // Before any snapshot exists, this is the first load made by doInit.
            if (!isInitComplete) {
                doPaging(pageByPosinion)
            }
        }
        // Updated on every call, including calls made before the snapshot exists.
        prevPosition = position
    }

    /**
     * The page is marked LOADING before the request goes out, so later loadPageIfNeed calls skip
     * it. Nothing is marked while statusMap is null.
     */
    internal fun doPaging(page: Int) {
        statusMap?.set(page, PagingPageState.LOADING)

        requestEngine.doLoad(RequestParams(page, PagingDirection.Forward), pagingOptions.pageSize, listOfDeletedIds)
    }

    /**
     * With placeholders, items that fall past the snapshot's size are not written. Without them,
     * content is appended whatever the page number, so list order follows arrival order.
     */
    internal fun handleSuccessLoadedPage(successPagingWrapper: SuccessPagingWrapper<T>) {

        if (snapshot == null) {
            snapshot = mutableListOf()
        }

        val startingPos = getStartPagePosition(successPagingWrapper.page, pagingOptions.pageSize)

        if (pagingOptions.isWithPlaceHolders) {
            for (i in successPagingWrapper.content.indices) {
                if (snapshot?.size ?: 0 > startingPos + i) {
                    snapshot?.set(
                        startingPos + i,
                        successPagingWrapper.content[i],
                    )
                }
            }
        } else {
            snapshot?.addAll(successPagingWrapper.content)
        }

        if (successPagingWrapper.isEnd) {
            isEndLoaded = true
        }
        statusMap?.set(successPagingWrapper.page, PagingPageState.LOADED)
    }

    override fun linkPageFlow(): StateFlow<List<T>> {
        return pagingNotifyEngine.linkPageFlow()
    }

    override fun linkListFlow(): StateFlow<List<T>> {
        return pagingNotifyEngine.linkListFlow()
    }

    /**
     * The listener must be attached before the first load, or its response would not reach
     * onRequestSuccess.
     */
    override fun doInit(initPagingParams: InitPagingParams?) {
        if (!isInitComplete) {
            requestEngine.requestEventListener = requestEventListener
            loadPageIfNeed(0)
        } else {
            pagingInitListener?.onInitFinished(this)
        }
    }

    /**
     * Treats dataList as one complete page 0 without a request. onInitFinished fires from inside
     * handleNotEmptySuccessWrapper on either of its paths. Unlike initEvent, an empty list does
     * not set hasNoData.
     */
    override fun initByDataList(dataList: List<T>) {
        isInitComplete = true
        isPurposePositionLoaded = true
        handleNotEmptySuccessWrapper(
            SuccessPagingWrapper(
                isStart = true,
                isEnd = true,
                content = dataList,
                page = 0,
                totalCount = dataList.size,
            ),
        )
    }

    /**
     * Set through setPagingEventListener, which also hands it to pagingNotifyEngine.
     */
    interface PagingEventListener<T> {
        fun onFirstPageCome(dataList: List<Any>)
        fun onPageCome(dataList: List<Any>, page: Int, changedData: List<T>)
        fun onLastPageCome(dataList: List<Any>, page: Int, changedData: List<T>)
    }
}
