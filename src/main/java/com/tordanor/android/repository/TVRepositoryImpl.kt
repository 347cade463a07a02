/*
 * Serves TV channels, categories, EPG and catch-up data from in-memory caches that it fills from
 * the live, EPG, catch-up, carousel and bundle repositories. One sorted sequence of ChannelItem
 * objects is the master cache. Per-category lists, search results and custom rows hold those same
 * objects, so a channel, catch-up or purchase field set through one list shows in every list.
 * Categories load lazily through their LoadingState: getChannelForCategory stores the list in the
 * map and marks the category LOADED, and clearCache empties everything again. The catch-up list
 * refreshes at most daily, catch-up programmes and EPG at most hourly, and row types are memoised
 * per TvType until cleared.
 */
package com.tordanor.android.repository

import androidx.collection.MutableScatterMap
import androidx.collection.mutableScatterMapOf
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.ConfigValues.EPG_RANGE_AFTER_DAYS
import com.tordanor.android.base_core.ConfigValues.EPG_RANGE_BEFORE_DAYS
import com.tordanor.android.base_core.ConfigValues.EPG_SHORT_RANGE_IN_HOURS_AFTER
import com.tordanor.android.base_core.ConfigValues.EPG_SHORT_RANGE_IN_HOURS_BEFORE
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.DateFormatUtils.getEndOfCurrentDayTimePlusDaysInString
import com.tordanor.android.base_core.DateFormatUtils.getStartOfCurrentDayTimeMinusDaysInString
import com.tordanor.android.base_core.DateFormatUtils.getTimeInStringWithAdditionalHours
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.tv_core.live.TVUrl
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchUpUrl
import com.tordanor.android.base_core.domain.content_set.PurchaseType
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.CustomSourceType.CustomCategoryType
import com.tordanor.android.base_core.domain.CustomSourceType.CustomSearchType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.LoadingState
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.RewindType
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.SourceDataType.TvPurchasedType
import com.tordanor.android.base_core.domain.SourceDataType.TvRentedType
import com.tordanor.android.base_core.domain.SpecialCategoryHelper.allCategory
import com.tordanor.android.base_core.domain.SpecialCategoryHelper.bundleTvCategory
import com.tordanor.android.base_core.domain.SpecialCategoryHelper.recommendedTvCategory
import com.tordanor.android.base_core.domain.SpecialCategoryHelper.tvFeaturedCategory
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.generateTvBundleCustomType
import com.tordanor.android.base_core.domain.getCategoryFromTypeTv
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.media.BannersType
import com.tordanor.android.base_core.domain.media.getBannerTypeByName
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.domain.request_model.ChannelsBundleRequestModel
import com.tordanor.android.base_core.domain.systemTypeRecommendedChannels
import com.tordanor.android.base_core.domain.systemTypeTvBundles
import com.tordanor.android.base_core.domain.systemTypeTvFeatured
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.TvType
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupChannel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupDashboardItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.domain.tv_core.getSmartCatchupList
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.validateSeeAllItem
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.epg_core.EpgRepository
import com.tordanor.android.repository.carousels.repository.CarouselsRepositoryImpl
import com.tordanor.android.repository.catchup.CatchupRepositoryImpl
import com.tordanor.android.repository.epg.repository.EpgRepositoryImpl
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.tv.repository.LiveRepository
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Implements TVRepository on top of the six injected sources. Many methods cast liveRepository to
 * LiveRepositoryImpl and epgRepositoryImpl to EpgRepositoryImpl to reach dbSource, netSource and
 * the EPG cache, and those casts throw ClassCastException if a different implementation is
 * injected.
 */
class TVRepositoryImpl(
    val liveRepository: LiveRepository,
    val epgRepositoryImpl: EpgRepository,
    val catchupRepository: CatchupRepositoryImpl,
    val sharedPreferences: SharedPreferencesGet,
    val carouselsRepositoryImpl: CarouselsRepositoryImpl,
    val bundleRepository: BundleRepository,
) : TVRepository {

    /**
     * Master list of every channel, sorted by channel number when saveChannelsCacheForAllCategory
     * stores it. It is a lazy sorted sequence over a list, so each find, filter or count re-runs
     * the sort. Every run yields the same ChannelItem instances, so changes made through one
     * lookup persist.
     */
    private var channelsItemsCache: Sequence<ChannelItem> = emptySequence()
    /**
     * Results of the last CustomSearchType request. getTvChannels clears it on every call and
     * refills it only for searches, and getItemsList and getLatestChannelItem read it for
     * positional navigation.
     */
    private val currentSearchList: MutableList<ChannelItem> = mutableListOf()
    /**
     * Regular TV categories in display order. The category list builders append them after the
     * special categories, and getChannelItemByNumber walks them.
     */
    internal val categoriesCache: MutableList<TvCategory> = mutableListOf()

    /**
     * Channel lists keyed by id. TvCategory ids and CustomData ids share this map, because
     * getCustomChannelsData writes under customData.id, so getItemsList falls back to looking up a
     * type's typeId. Writes go through channelsWithCategoriesMutex.
     */
    internal val tvCategoriesWithChannelsItemsCache: MutableScatterMap<Int, List<ChannelItem>> = mutableScatterMapOf()

    /**
     * Serialises writes to the map above together with the category state change, so within one
     * update the list is stored before the category is marked LOADED; reads are not locked.
     */
    private val channelsWithCategoriesMutex = Mutex()

    /**
     * Epoch milliseconds of the last setUpCatchupsData run; 0 makes the next refreshCatchups fetch
     * regardless of the one-day window.
     */
    internal var lastUpdateCatchupsTime: Long = 0

    /**
     * Memoised row type lists for the Live, Catchup and Epg screens; an empty list means not
     * computed yet, and clearCache resets all three.
     */
    private var typesTv: List<SourceDataType> = emptyList()
    private var typesCatchups: List<SourceDataType> = emptyList()
    private var typesEpg: List<SourceDataType> = emptyList()

    /**
     * Id of the bundle whose channel content was last fetched, paired with the ids of those
     * channels, so updateSingleBundle can push a new purchase state to them. It is null when no
     * bundle content is loaded or the last fetch failed.
     */
    private var lastBundleContentIds: Pair<Int, List<Int>>? = null

    /**
     * Linear search of the master cache by channel id; null when the channel is not cached or has
     * no catch-up item.
     */
    override fun getCatchupByChannelId(id: Int): CatchupItem? {
        return channelsItemsCache
            .find { item -> id == item.id }
            ?.catchupItem
    }

    override fun getChannelItemById(id: Int): ChannelItem? {
        return channelsItemsCache.find { item -> id == item.id }
    }

    /**
     * Position of the channel in the list that type resolves to, matched by the inner channel id;
     * -1 when absent, an empty list included.
     */
    override fun getItemPosition(channel: ChannelItem, type: SourceDataType): Int {
        getItemsList(type).forEachIndexed { index, item ->
            if (item.channel.id == channel.channel.id) return index
        }
        return -1
    }

    /**
     * Bounds-checked lookup: negative or too large positions and empty lists give null instead of
     * throwing.
     */
    override fun getChannelItemByPosition(position: Int, type: SourceDataType): ChannelItem? {
        val list = getItemsList(type)
        if (list.isNotEmpty() && position <= list.lastIndex && position >= 0) {
            return list[position]
        }
        return null
    }

    /**
     * An empty list also returns 0, the same as a list with one item, so telling them apart needs
     * getCategorySize.
     */
    override fun getLastIndexForCurrentcategory(type: SourceDataType): Int {
        val list = getItemsList(type)
        return if (list.isNotEmpty()) list.lastIndex else 0
    }

    /**
     * Size of the list from getItemsList, so it follows the same type rules: search list,
     * purchased or rented filters, or the channel map.
     */
    override fun getCategorySize(type: SourceDataType): Int {
        return getItemsList(type).size
    }

    override fun getLastUpdateTvContentDBTime(): Long = sharedPreferences.getTvContentLastUpdateTime()

    override fun saveLastUpdateTvContentDBTime(timeInMillis: Long) {
        sharedPreferences.saveTvContentLastUpdateTime(timeInMillis)
    }

    /**
     * Persists the last watched channel id in the live repository's database, where
     * getLatestChannelItem reads it back.
     */
    override fun saveLatestTVChannelId(id: Int) {
        (liveRepository as LiveRepositoryImpl).dbSource.saveLatestTVChannelId(id)
    }

    /**
     * Finds a channel by its number. The list for sourceType is searched first, and a hit comes
     * back with a null category, meaning no category switch. With useCachedList nothing else is
     * tried. Otherwise each cached category is searched in order, loading empty ones on demand,
     * and the first hit comes back with its category; number 7 missing from News but present in
     * Sports returns (Sports, channel 7).
     */
    override suspend fun getChannelItemByNumber(
        channelNumber: String?,
        currentCategory: TvCategory?,
        number: Int,
        useCachedList: Boolean,
        sourceType: SourceDataType,
    ): Pair<TvCategory?, ChannelItem>? {
        getItemsList(sourceType).find { it.channel.channelNumber == number }?.let { return Pair(null, it) }

        if (useCachedList) {
            return null
        }

        // When channelNumber is null or empty the current category is skipped; otherwise every
        // category is searched, the current one included.
        val workingCategories: List<TvCategory> = if (channelNumber.isNullOrEmpty()) {
            categoriesCache.filter { !(currentCategory != null && currentCategory.id == it.id) }
        } else {
            categoriesCache
        }

        for (category in workingCategories) {
            val channelsList = getChannelsItemsForCategoryFromCache(category)
            if (channelsList.isNullOrEmpty()) {
                // Loads the category being searched.
                getChannelForCategory(category)
            }

            // Read again after the load, because getChannelForCategory stores the list in the map
            // as well as returning it.
            getChannelsItemsForCategoryFromCache(category)?.find {
                it.channel.channelNumber == number
            }?.let { return Pair(category, it) }
        }
        return null
    }

    /**
     * Chooses where to look for the last watched channel: the search results when channelNumber is
     * non-empty, else the current category's cached list, else the whole master cache. It then
     * matches by the id saved through saveLatestTVChannelId.
     */
    override fun getLatestChannelItem(channelNumber: String?, currentCategory: TvCategory?): ChannelItem? {
        val workingList = when {
            channelNumber.isNullOrEmpty().not() -> currentSearchList
            currentCategory != null -> getChannelsItemsForCategoryFromCache(currentCategory)
                ?: channelsItemsCache.toList()
            else -> channelsItemsCache.toList()
        }

        val latestTVChannelId = (liveRepository as LiveRepositoryImpl).dbSource.getLatestTVChannelId()
        SPlog.d("TvModel", "getSelectedChannelItem() latestTVChannelID = $latestTVChannelId")
        return workingList.find { latestTVChannelId == it.id }
    }

    /**
     * Asks the database table, not the in-memory cache, so this can be false right after
     * clearCache.
     */
    override fun isTvChannelsCacheEmpty() = (liveRepository as LiveRepositoryImpl).dbSource.isTvChannelsTableEmpty()

    /**
     * Drops every in-memory cache and memo but leaves the databases intact. The featured category
     * object is shared, so its state goes back to ReadyForLoading, which makes the next
     * getChannelForCategory reload it.
     */
    override fun clearCache() {
        typesTv = emptyList()
        typesEpg = emptyList()
        typesCatchups = emptyList()
        lastBundleContentIds = null
        tvFeaturedCategory.state = LoadingState.ReadyForLoading
        currentSearchList.clear()
        channelsItemsCache = emptySequence()
        categoriesCache.clear()
        tvCategoriesWithChannelsItemsCache.clear()
        (epgRepositoryImpl as EpgRepositoryImpl).epgCash.clear()

        // Zero forces the next refreshCatchups to fetch instead of waiting out the one-day window.
        lastUpdateCatchupsTime = 0
    }

    /**
     * Clears memory first, then the live and catch-up databases, with QA maintenance marks before
     * and after the whole sequence.
     */
    override fun clearAll() {
        QAUtils.onMaintenanceAction("clear all -> start")
        clearCache()
        (liveRepository as LiveRepositoryImpl).dbSource.clearAll()
        catchupRepository.internalDataSource.dbSource.clearAll()
        QAUtils.onMaintenanceAction("clear all -> finish")
    }

    override suspend fun updateTvContent(): DataResult<Any> {
        // Runs on the IO dispatcher; the steps are in TVRepositoryImplUpdateTvContent.kt.
        return withContext(Dispatchers.IO) {
            // coroutineScope waits for every child coroutine started on the passed scope before
            // returning, so the update is complete, or has failed, when this returns. The result
            // is re-wrapped as DataResult<Any> with the same status and data.
            coroutineScope {
                val result = this@TVRepositoryImpl.updateTvContent(this)
                DataResult<Any>(result.requestStatus, result.data)
            }
        }
    }

    /**
     * Rebuilds the master cache from a full channel list. Each channel gets a ChannelItem, with a
     * CatchupItem when a catchup with the same channel id exists, and the sorted items are stored
     * as the given category's list. Featured channels are then looked up in the new cache in
     * featured order and stored under the featured category, empty when there is no featured
     * content. Both categories end up LOADED.
     */
    internal suspend fun saveChannelsCacheForAllCategory(
        category: TvCategory,
        channels: List<BaseChannel>,
        catchups: List<Catchup>,
        featuredContent: Content<*>?,
    ) {
        val channelItems = channels.map { channel ->
            val catchup = catchups.find { it.catchupChannel.id == channel.id }
            ChannelItem(
                channel = channel,
                catchupItem = catchup?.let { CatchupItem(catchup = it) },
            )
        }
        // Channels numbered 5, 2 and 9 are cached as 2, 5, 9; the category list stored next is a
        // toList snapshot holding the same objects.
        channelsItemsCache = channelItems.asSequence().sortedWith(compareBy { item -> item.channel.channelNumber })
        updateChannelsByCategoriesCache(category, channelsItemsCache.toList())

        // Content is untyped, so it is cast; content that is not a List counts as no featured
        // channels.
        @Suppress("UNCHECKED_CAST")
        val featuredChannels = featuredContent
            ?.let { getChannelsFromCacheWithSaveSort((it.content as? List<BaseChannel>) ?: emptyList()) }
            ?.toList()
            ?: emptyList()
        updateChannelsByCategoriesCache(tvFeaturedCategory, featuredChannels)
    }

    /**
     * Builds the category tabs: the recommended, bundle and featured special categories when
     * enabled, then the cached regular categories, keeping only tabs with content. Bundles and
     * recommended are checked by live requests. Every other category, featured included, needs a
     * non-empty entry in the channel map.
     */
    override suspend fun getTvCategoryList(
        isReservationEnable: Boolean,
        isRecommendedAvailable: Boolean,
        isFeaturedAvailable: Boolean,
    ): DataResult<List<TvCategory>> {
        val listToDisplay = mutableListOf<TvCategory>()

        if (AppConfigProvider.config.isRecommendedRowsEnable && isRecommendedAvailable) {
            listToDisplay.add(recommendedTvCategory)
        }
        if (AppConfigProvider.config.isVersionMore2 && isReservationEnable) {
            listToDisplay.add(bundleTvCategory)
        }

        // Featured is offered only when the preference is on, the carousel returns non-empty
        // content and the caller allows it; it must still pass the cache check below.
        if (carouselsRepositoryImpl.sharedPreferencesGet.isFeaturedEnabled()) {
            val featuredResultData = carouselsRepositoryImpl.getCustomDataFeatured(systemTypeTvFeatured)
            if (featuredResultData?.data?.content?.isEmpty() == false && isFeaturedAvailable) {
                listToDisplay.add(tvFeaturedCategory)
            }
        }

        listToDisplay.addAll(categoriesCache)

        val listToDisplayFiltered = listToDisplay.filter { tvCategory ->
            val isCategoryNotEmpty = when (tvCategory.id) {
                bundleTvCategory.id -> {
                    // One bundle is enough to prove the tab has content; a failed request gives
                    // null data and drops the tab.
                    val resultData = getBundles(
                        ChannelsBundleRequestModel(
                            page = 0,
                            count = 1,
                            sortBy = BaseSortByValues.UPDATEDTIME.value,
                            sortOrder = BaseSortOrderValues.DESC.value,
                        ),
                    ) as? DataResult<Content<BundleItem>>
                    val content = (resultData?.data as? Content<*>)
                    content?.let { !it.content.isNullOrEmpty() } ?: false
                }

                recommendedTvCategory.id -> {
                    // This call also stores the recommended row in the channel map under
                    // systemTypeRecommendedChannels' id and refreshes EPG with the day window,
                    // because hasCatchup is false.
                    val recommendedResultData = getCustomChannelsData(
                        customData = systemTypeRecommendedChannels,
                        currentPageRequestModel = BaseRequestModel(
                            page = 0,
                            count = ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW,
                        ),
                        hasCatchup = false,
                    ) as? DataResult<Content<BaseChannel>>
                    recommendedResultData?.data?.content?.let { !it.isNullOrEmpty() } ?: false
                }

                else -> {
                    // Regular and featured categories count as non-empty only once a list is
                    // cached for them, so categories never loaded are left out.
                    !tvCategoriesWithChannelsItemsCache.get(tvCategory.id).isNullOrEmpty()
                }
            }

            return@filter isCategoryNotEmpty
        }

        return DataResult(RequestStatus.SUCCESS, listToDisplayFiltered)
    }

    /**
     * Same building as getTvCategoryList without the recommended and bundle tabs. A category stays
     * only if its cached list has at least one channel with a catch-up item; a list of three
     * channels where only one has catch-up keeps the tab.
     */
    override suspend fun getTvCategoryListForCatchups(
        isReservationEnable: Boolean,
        isRecommendedAvailable: Boolean,
        isFeaturedAvailable: Boolean,
    ): DataResult<List<TvCategory>> {
        val listToDisplay = mutableListOf<TvCategory>()

        if (carouselsRepositoryImpl.sharedPreferencesGet.isFeaturedEnabled()) {
            val featuredResultData = carouselsRepositoryImpl.getCustomDataFeatured(systemTypeTvFeatured)
            if (featuredResultData?.data?.content?.isEmpty() == false && isFeaturedAvailable) {
                listToDisplay.add(tvFeaturedCategory)
            }
        }

        listToDisplay.addAll(categoriesCache)

        val listToDisplayFiltered = listToDisplay.filter { tvCategory ->
            val isCategoryNotEmpty = when (tvCategory.id) {
                else -> {
                    val list = tvCategoriesWithChannelsItemsCache.get(tvCategory.id)
                    list?.let {
                        if (list.isNotEmpty()) {
                            val containsCatchup = list.any { it.catchupItem != null }
                            containsCatchup
                        } else {
                            false
                        }
                    } ?: false
                }
            }

            return@filter isCategoryNotEmpty
        }

        return DataResult(RequestStatus.SUCCESS, listToDisplayFiltered)
    }

    override fun getAllCategory(): TvCategory {
        return allCategory
    }

    /**
     * Refreshes catch-ups if due, then returns the catch-up of every cached channel that passes
     * hasCatchupFilter. A skipped refresh reports SUCCESS. A failed one passes on its error status
     * but still returns the list from the current cache.
     */
    override suspend fun getAvailableCatchups(): DataResult<List<Catchup>> {
        val requestStatus = refreshCatchups()?.requestStatus

        return DataResult(
            requestStatus ?: RequestStatus.SUCCESS,
            channelsItemsCache
                .asSequence()
                .filter(hasCatchupFilter)
                .map(catchupSelector)
                .toList(),
        )
    }

    /**
     * Same as getAvailableCatchups, limited to the cached list of one category or custom row id;
     * data is null when that id has no cached list.
     */
    override suspend fun getAvailableCatchupsByCategoryId(id: Int): DataResult<List<Catchup>> {
        val updateCatchupResult = refreshCatchups()
        val list = tvCategoriesWithChannelsItemsCache.get(id)?.asSequence()?.filter(hasCatchupFilter)?.map(catchupSelector)?.toList()

        return DataResult(
            updateCatchupResult?.requestStatus ?: RequestStatus.SUCCESS,
            list,
        )
    }

    /**
     * Builds the ordered row types of a TV main screen and memoises them per tvType. A stored
     * non-empty list is returned as is, whatever the other arguments, until clearCache; an empty
     * result is not remembered and is rebuilt next time. Example: custom rows on, recommended and
     * featured available, a rail page with bundles, and categories All, News without channels and
     * Sports give All, Recommended, Featured, Bundles, Sports.
     */
    override suspend fun getTypesForTvMainScreen(
        currentPageIsRail: Boolean,
        isRecommendedAvailable: Boolean,
        isCarouselsAvailable: Boolean,
        isAllCategoryAvailable: Boolean,
        tvType: TvType,
    ): List<SourceDataType> {
        val saved = when (tvType) {
            TvType.Live -> typesTv
            TvType.Epg -> typesEpg
            TvType.Catchup -> typesCatchups
        }

        if (saved.isNotEmpty()) {
            return saved
        }

        val list = arrayListOf<SourceDataType>()

        // With custom rows on, the recommended and bundle rows are added only when their first
        // request returns items; with custom rows off they are added without that check.
        val isCustomRowsEnable = AppConfigProvider.config.isEnableNewTvMain
        if (AppConfigProvider.config.isRecommendedRowsEnable && isRecommendedAvailable) {
            val resultData = getCustomChannelsData(
                customData = systemTypeRecommendedChannels,
                currentPageRequestModel = BaseRequestModel(
                    page = 0,
                    count = ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW,
                ),
                hasCatchup = true,
            ) as? DataResult<Content<BaseChannel>>
            if (resultData?.data?.content.isNullOrEmpty().not() || !isCustomRowsEnable) {
                list.add(CustomSourceType.CustomDataType(systemTypeRecommendedChannels))
            }
        }

        // Featured needs the module and the global featured preferences, the caller's flag and
        // non-empty carousel content.
        if (carouselsRepositoryImpl.sharedPreferencesGet.isTvFeaturedEnableInModule() && isCarouselsAvailable) {
            if (carouselsRepositoryImpl.sharedPreferencesGet.isFeaturedEnabled()) {
                val featuredResultData = carouselsRepositoryImpl.getCustomDataFeatured(systemTypeTvFeatured)
                featuredResultData?.data?.content?.let {
                    if (it.isNotEmpty()) {
                        if (list.size > 1) {
                            list.add(1, CustomSourceType.CustomDataType(systemTypeTvFeatured))
                        } else {
                            list.add(CustomSourceType.CustomDataType(systemTypeTvFeatured))
                        }
                    }
                }
            }
        }

        // Bundles only appear on rail pages; the one-item request only checks that any bundle
        // exists.
        if (currentPageIsRail && AppConfigProvider.config.isVersionMore2) {
            val resultData = getBundles(
                ChannelsBundleRequestModel(
                    page = 0,
                    count = 1,
                    sortBy = BaseSortByValues.UPDATEDTIME.value,
                    sortOrder = BaseSortOrderValues.DESC.value,
                ),
            ) as? DataResult<Content<BundleItem>>

            if (resultData?.data?.content.isNullOrEmpty().not() || !isCustomRowsEnable) {
                list.add(generateTvBundleCustomType())
            }
        }

        // With custom rows on, categories with no cached channels are left out here; All is left
        // out wherever it is added back at the top below.
        categoriesCache.filter { category ->
            val categoryItems = tvCategoriesWithChannelsItemsCache.get(category.id)

            return@filter if ((isCustomRowsEnable || isAllCategoryAvailable) && category.id == allCategory.id) {
                false
            } else if (isCustomRowsEnable && categoryItems.isNullOrEmpty()) {
                return@filter false
            } else true
        }.forEach { category ->
            list.add(
                CustomSourceType.CustomCategoryType(
                    null,
                    category,
                    CustomContentType.TvChannel,
                    Style(PosterSize.S, PosterOrientation.Horizontal),
                ),
            )
        }

        // All goes in at index 0, ahead of recommended and featured, and only when its cached list
        // is non-empty.
        if (isCustomRowsEnable || isAllCategoryAvailable) {
            val allCategoryItemsFromCache = tvCategoriesWithChannelsItemsCache.get(allCategory.id)
            if (allCategoryItemsFromCache.isNullOrEmpty().not()) {
                list.add(
                    0,
                    CustomSourceType.CustomCategoryType(
                        null,
                        allCategory,
                        CustomContentType.TvChannel,
                        Style(PosterSize.S, PosterOrientation.Horizontal),
                    ),
                )
            }
        }

        when (tvType) {
            TvType.Live -> typesTv = list
            TvType.Epg -> typesEpg = list
            TvType.Catchup -> typesCatchups = list
        }

        return list
    }

    /**
     * Drops featured and bundle row types when the app config disables them and returns every
     * other type unchanged.
     */
    override fun getTypeIfValid(type: SourceDataType): SourceDataType? {
        val isFeaturedAvailability = AppConfigProvider.config.isFeaturedEnabled
        if (type.typeId == systemTypeTvFeatured.id && !isFeaturedAvailability) return null

        val isReservationAvailability = AppConfigProvider.config.isVersionMore2
        if (type.typeId == systemTypeTvBundles.id && !isReservationAvailability) return null

        return type
    }

    /**
     * Builds the first page of a home row per type. Categories come from the cache, cut to one
     * row. Bundles and custom rows come from their sources with itemsCount, and featured comes
     * from the carousel. Purchased and rented come from the library endpoint, and any other type
     * gives an empty last page. The result then goes through validateSeeAllItem with needToSave.
     */
    override suspend fun getZeroPageContent(
        type: SourceDataType,
        itemsCount: Int,
        needToSave: Boolean,
        searchData: SearchData?,
    ): DataResult<Content<BaseNameEntity>?> {
        val result = if (type is CustomSourceType.CustomCategoryType) {
            val tvCategory = (type.category as? TvCategory)
            val tvChannels =
                if (tvCategory != null) {
                    getChannelForCategory(tvCategory)
                } else emptyList()

            // With a row limit of 10 and 25 cached channels this sends 10 items, size 10,
            // totalElements 25 and last false; 8 channels give last true. A null list gives null
            // size and totalElements with last true.
            val items = tvChannels?.take(ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW)
            Content(
                number = null,
                size = items?.size,
                last = (tvChannels?.size ?: 0) <= ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW,
                content = items,
                totalElements = tvChannels?.size,
            )
        } else if (type is CustomSourceType.CustomBundleType) {
            val bundles = bundleRepository.getCustomBundlesData(
                type.customData,
                currentPageRequestModel = BaseRequestModel(page = 0, count = itemsCount),
                needToSave = false,
            ).data

            bundles
        } else if (type is CustomSourceType.CustomDataType) {
            // Custom data flagged isFeaturedCrutch is served from the carousel feed instead of the
            // custom channels endpoint, as one complete page, with EPG refreshed over the hour
            // window. Channels missing from the master cache are dropped.
            if (type.customData.isFeaturedCrutch) {
                val featuredResultData = carouselsRepositoryImpl.getCustomDataFeatured(type.customData)
                val baseChannels = featuredResultData.data?.content?.filterIsInstance<BaseChannel>() ?: emptyList()
                val channels = getChannelsItemsByChannel(baseChannels, useRefreshEpg = true)
                Content(
                    size = channels.size,
                    last = true,
                    totalPages = 1,
                    first = true,
                    content = channels,
                    totalElements = channels.size,
                )
            } else {
                val channels = getCustomChannelsData(
                    type.customData,
                    currentPageRequestModel = BaseRequestModel(page = 0, count = itemsCount),
                    hasCatchup = true,
                ).data
                channels
            }
        } else if (type is TvPurchasedType) {
            // showAnnouncements = true makes the library path refresh EPG with the hour window.
            val data = getLibraryItemsForChannels(
                page = 0,
                count = itemsCount,
                needToSave = true,
                isPurchased = true,
                showAnnouncements = true,
            ).data
            data
        } else if (type is TvRentedType) {
            val data = getLibraryItemsForChannels(
                page = 0,
                count = itemsCount,
                needToSave = true,
                isPurchased = false,
                showAnnouncements = true,
            ).data
            data
        } else {
            Content<BaseNameEntity>(number = null, size = null, last = true, totalElements = null)
        }
        // The branches produce Content with different item types, so the result is cast to one
        // type before validation.
        @Suppress("UNCHECKED_CAST")
        return validateSeeAllItem(DataResult.success(result as Content<BaseNameEntity>?), type, needToSave)
    }

    /**
     * Loads a category at most once per LoadingState cycle. ReadyForLoading triggers a load: the
     * featured category from the carousel, any other from the channel ids stored in the database,
     * matched against the master cache. LOADED returns whatever the map holds for the id. LOADING,
     * EMPTY and null give an empty list without a request.
     */
    private suspend fun getChannelForCategory(category: TvCategory): List<ChannelItem>? {
        val categoryState = category.state
        return when (categoryState) {
            is LoadingState.ReadyForLoading -> {
                if (tvFeaturedCategory.id == category.id) {
                    updateCarouselsFeaturedCategoryChannelsCache()
                } else {
                    // saveChannelsCacheForCategory drops database channels that are not in the
                    // master cache and marks the category LOADED.
                    val getTvChannelsResult = (liveRepository as LiveRepositoryImpl).getTvChannelsFromDb(category.id)
                    val channels = getTvChannelsResult.data!!
                    saveChannelsCacheForCategory(category, channels)
                    getChannelsItemsForCategoryFromCache(category)
                }
            }

            is LoadingState.LOADED -> {
                getChannelsItemsForCategoryFromCache(category)
            }

            is LoadingState.LOADING,
            is LoadingState.EMPTY,
            null,
            -> {
                emptyList()
            }
        }
    }

    /**
     * Returns the full channel list for a screen. Every call first empties the search list, so
     * positional helpers see search results only until the next non-search request. Paged sources
     * are asked for as many items as the master cache holds.
     */
    override suspend fun getTvChannels(sourceType: SourceDataType, useCachedList: Boolean): DataResult<List<ChannelItem>> {
        currentSearchList.clear()

        val result = if (sourceType is CustomSourceType.CustomBundleType) {
            // A bundle type without details falls back to 200 channels and id 0. useCachedList is
            // forwarded as needToSave, and the fetch also records lastBundleContentIds.
            val limit = sourceType.bundleItem?.contentQuantity ?: 200
            val topBrandId = sourceType.bundleItem?.id ?: 0
            getBundleContentForChannels(limit, topBrandId, useCachedList).data?.content
        } else if (sourceType is CustomSourceType.CustomDataType) {
            if (sourceType.customData.isFeaturedCrutch) {
                val featuredResultData = carouselsRepositoryImpl.getCustomDataFeatured(sourceType.customData)
                val baseChannels = featuredResultData.data?.content?.filterIsInstance<BaseChannel>() ?: emptyList()
                getChannelsItemsByChannel(baseChannels, false)
            } else {
                getCustomChannelsData(
                    sourceType.customData,
                    BaseRequestModel(page = 0, count = channelsItemsCache.count()),
                    useCachedList,
                    hasCatchup = false,
                ).data?.content
            }
        } else if (sourceType is CustomSourceType.CustomCategoryType) {
            val tvCategory = sourceType.category
            if (tvCategory is TvCategory) {
                getChannelForCategory(category = tvCategory)
            } else null
        } else if (sourceType is CustomSourceType.CustomBannerType) {
            // Banners open either a TV category, loaded like any other, or a single channel; any
            // other banner content gives an empty list.
            val bannerTypeEnum = getBannerTypeByName(sourceType.bannerItem?.contentType)
            val content = sourceType.bannerItem?.content
            if (bannerTypeEnum == BannersType.TV_CATEGORY && sourceType.bannerItem != null && content is TvCategory) {
                getChannelForCategory(category = content)
            } else if (content is ChannelItem) {
                listOf(content)
            } else {
                emptyList()
            }
        } else if (sourceType is TvPurchasedType) {
            getLibraryItemsForChannels(
                page = 0,
                count = channelsItemsCache.count(),
                needToSave = true,
                isPurchased = true,
                showAnnouncements = false,
            ).data?.content
        } else if (sourceType is TvRentedType) {
            getLibraryItemsForChannels(
                page = 0,
                count = channelsItemsCache.count(),
                needToSave = true,
                isPurchased = false,
                showAnnouncements = false,
            ).data?.content
        } else if (sourceType is CustomSearchType) {
            // Search results are filtered from the master cache by ChannelSearchFilter and sorted
            // by channel number. The same list backs position lookups for CustomSearchType.
            val list = channelsItemsCache
                .filter(ChannelSearchFilter(sourceType))
                .sortedWith(compareBy { item -> item.channel.channelNumber })
            currentSearchList.addAll(list)
            list.toList()
        } else {
            // Any other type is mapped to its TV category and loaded lazily.
            val tvCategory = sourceType.getCategoryFromTypeTv()
            getChannelForCategory(category = tvCategory)
        }

        return DataResult(RequestStatus.SUCCESS, result)
    }

    /**
     * Recently watched channels come from the server when custom rows are on and from the local
     * database otherwise, matching where updateWatchedParams records them. Only cached channels
     * are kept, in source order, and their EPG is refreshed with the day window.
     */
    override suspend fun getRecentlyWatchedItems(): List<ChannelItem> {
        val maxItems = ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW
        val liveRepositoryImpl = liveRepository as LiveRepositoryImpl
        val recentlyWatched =
            if (AppConfigProvider.config.isRowCustomEnable) {
                liveRepositoryImpl.netSource.api.getRecentlyWatchedChannels(0, maxItems)
            } else {
                liveRepositoryImpl.dbSource.getRecentlyWatched()
            }
        return getChannelsFromCacheWithSaveSort(recentlyWatched).also {
            refreshEpgForChannels(it, false)
        }
    }

    override suspend fun refreshCatchups(): DataResult<List<Catchup>> {
        // Catchups are reloaded at most once a day
        if (!(sharedPreferences.isCatchUpAvailability() && lastUpdateCatchupsTime + 86400000 < System.currentTimeMillis())) {
            // Nothing fetched: success without data.
            return DataResult.success(null)
        }

        // Exceptions become an error result. Only a success reaches setUpCatchupsData, which moves
        // lastUpdateCatchupsTime, so a failed fetch is retried on the next call.
        val result: DataResult<List<Catchup>> = try {
            catchupRepository.netDataSource.api.getAvailableCathupsForPackage()
        } catch (e: Exception) {
            DataResult.error(e.message, null, e)
        }
        if (result.requestStatus == RequestStatus.SUCCESS) {
            setUpCatchupsData(result.data)
        }
        return result
    }

    /**
     * Attaches each catch-up to the cached channel with the same id. Channels with no match lose
     * their catch-up, so a null or empty list clears every catch-up. Channels that already have a
     * CatchupItem get a copy with the new catchup, keeping its other fields such as loaded
     * programmes. The refresh time is stamped in every case.
     */
    override fun setUpCatchupsData(listCatchups: List<Catchup>?) {
        QAUtils.onMaintenanceAction("setUpCatchupsData -> start")
        channelsItemsCache.forEach {
            val catchup = listCatchups?.find { catchup ->
                catchup.catchupChannel.id == it.id
            }

            if (catchup == null) {
                it.catchupItem = null
            } else {
                if (it.catchupItem == null) {
                    it.catchupItem = CatchupItem(catchup = catchup)
                } else {
                    it.catchupItem = it.catchupItem?.copy(catchup = catchup)
                }
            }
        }
        lastUpdateCatchupsTime = System.currentTimeMillis()
        QAUtils.onMaintenanceAction("setUpCatchupsData -> finish")
    }

    /**
     * Loads catch-up programmes for one channel. Without catch-up support, or for a channel
     * without a CatchupItem, it returns success with null. Programmes loaded within the hour are
     * returned from the item; older ones are fetched by channel and catch-up id and merged into
     * programmesMap.
     */
    override suspend fun refreshProgrammsForCatchup(item: ChannelItem): DataResult<Map<Long, List<CatchupProgramme>>> {
        if (!sharedPreferences.isCatchUpAvailability()) {
            return DataResult.success(null)
        }
        // Programmes are reloaded when the cached ones are older than an hour
        if (item.catchupItem != null &&
            item.catchupItem?.programmeState?.lastLoadingTime!! + 3600 * 1000 < System.currentTimeMillis()
        ) {
            val listCatchups: DataResult<Map<Long, List<CatchupProgramme>>?>? = try {
                val catchup = item.catchupItem?.catchup
                catchup?.let {
                    catchupRepository.netDataSource.api.getProgrammesForCatchup(item.channel.id, it.id)
                }
            } catch (e: Exception) {
                DataResult.error(e.message, null, e)
            }
            // The merge keeps old keys and lets fetched ones win: {1: a, 2: b} plus {2: c, 3: d}
            // gives {1: a, 2: c, 3: d}. The state becomes LOADED only when data arrived, so after
            // an error the item stays stale and is fetched again next time.
            listCatchups?.data?.let {
                item.catchupItem?.let { catchupItem -> catchupItem.programmesMap = catchupItem.programmesMap.orEmpty() + it }
                item.catchupItem?.programmeState = LoadingState.LOADED(System.currentTimeMillis())
            }
            // Returns only the fetched map, not the merged one, with the request status; an
            // exception shows up here as an error status with null data.
            return DataResult(listCatchups?.requestStatus ?: RequestStatus.SUCCESS, listCatchups?.data)
        }

        if (item.catchupItem != null) {
            val hourMap = item.catchupItem?.programmesMap ?: emptyMap()
            return DataResult.success(data = hourMap)
        }
        return DataResult.success(null)
    }

    /**
     * Without catch-up support this sends no request and returns success with null data.
     */
    override suspend fun getProgrammesCatchUpUrl(programmeId: Int, channelId: Int, tvArchiveDuration: Int): DataResult<CatchUpUrl> {
        return if (sharedPreferences.isCatchUpAvailability()) {
            catchupRepository.netDataSource.api.getProgrammesCatchUpUrl(
                programmeId,
                channelId,
                tvArchiveDuration,
            )
        } else {
            DataResult(RequestStatus.SUCCESS, null)
        }
    }

    /**
     * Refreshes one channel from the server and writes it into the cached ChannelItem. It then
     * copies free, priceSettings and purchaseInfo onto the catch-up channel, so catch-up screens
     * show the same access state. A success for an uncached channel returns success with null; a
     * failed request returns its status with null.
     */
    override suspend fun updateChannelItemById(id: Int): DataResult<ChannelItem> {
        val result = (liveRepository as LiveRepositoryImpl).netSource.api.getSingleTvChannelById(id)
        return if (result.requestStatus == RequestStatus.SUCCESS) {
            val cachedChannel = result.data
            val find = channelsItemsCache.find { id == it.id }
            find?.let { channelItem ->
                cachedChannel?.let { channelItem.channel = it }
                channelItem.catchupItem?.catchup?.let {
                    it.catchupChannel = it.catchupChannel.copy(
                        free = channelItem.channel.free,
                        priceSettings = channelItem.channel.priceSettings,
                        purchaseInfo = channelItem.channel.purchaseInfo,
                    )
                }
            }
            DataResult.success(find)
        } else {
            DataResult<ChannelItem>(result.requestStatus, null)
        }
    }

    /**
     * Same refresh keyed by item.id. The catch-up updated here belongs to the passed item and
     * takes its values from item.channel, and when the channel is not cached the passed item
     * itself is returned.
     */
    override suspend fun updateChannelItem(item: ChannelItem): DataResult<ChannelItem> {
        val result = (liveRepository as LiveRepositoryImpl).netSource.api.getSingleTvChannelById(item.id)
        return if (result.requestStatus == RequestStatus.SUCCESS) {
            val cachedChannel = result.data
            val find = channelsItemsCache.find { item.id == it.id }
            find?.let { channelItem ->
                cachedChannel?.let { channelItem.channel = it }
                item.catchupItem?.catchup?.let {
                    it.catchupChannel = it.catchupChannel.copy(
                        free = item.channel.free,
                        priceSettings = item.channel.priceSettings,
                        purchaseInfo = item.channel.purchaseInfo,
                    )
                }
            }
            DataResult.success(find ?: item)
        } else {
            DataResult<ChannelItem>(result.requestStatus, null)
        }
    }

    /**
     * Sends the favourite change and, only on success, mirrors isFavorite into the cached channel
     * and its catch-up channel; the server result is returned either way.
     */
    override suspend fun updateChannelFavoritesState(id: Int, setFavorite: Boolean): DataResult<Any> {
        val result = (liveRepository as LiveRepositoryImpl).netSource.api.addRemoveFavoritesStateChannels(id, setFavorite)
        if (result.requestStatus == RequestStatus.SUCCESS) {
            val find = channelsItemsCache.find { id == it.id }
            find?.let { channelItem ->
                channelItem.channel = channelItem.channel.copy(isFavorite = setFavorite)
                channelItem.catchupItem?.let {
                    it.catchup.catchupChannel = it.catchup.catchupChannel.copy(isFavorite = setFavorite)
                }
            }
        }
        return result
    }

    /**
     * Refreshes EPG with the day window for the given items and returns the same list; the items
     * are changed in place.
     */
    override suspend fun refreshChannelsPageByItems(list: List<ChannelItem>): DataResult<List<ChannelItem>> {
        refreshEpgForChannels(list, false)
        return DataResult(RequestStatus.SUCCESS, list)
    }

    /**
     * Returns an error when the id is not in the master cache; otherwise it delegates to
     * refreshProgrammsForCatchup and re-wraps its status and data.
     */
    override suspend fun refreshCatchupProgrammsByChannelId(channelId: Int): DataResult<Map<Long, List<CatchupProgramme>>> {
        val channelItemById = getChannelItemById(channelId)
            ?: return DataResult(
                RequestStatus.ERROR("Channel for catchup not found", null),
                null,
            )
        val result = refreshProgrammsForCatchup(channelItemById)
        return DataResult(
            result.requestStatus,
            result.data,
        )
    }

    /**
     * Bundles are requested with the TV bundle custom type, so results belong to the TV bundle
     * row.
     */
    override suspend fun getBundles(model: ChannelsBundleRequestModel): DataResult<Content<BundleItem>> {
        return bundleRepository.getBundles(model, generateTvBundleCustomType())
    }

    override suspend fun getSingleBundleItemById(id: Int, type: CustomSourceType.CustomBundleType): DataResult<BundleItem> {
        return bundleRepository.updateSingleBundleById(id, type)
    }

    /**
     * After updating a bundle, pushes its purchaseInfo to the channels in lastBundleContentIds
     * when that bundle's content was the last loaded. For example, buying bundle 12 after its
     * content returned channels 3 and 8 updates cached channels 3 and 8 and their catch-up
     * channels. An update for any other bundle, or one without purchaseInfo, changes no channel.
     */
    override suspend fun updateSingleBundle(item: BundleItem, type: CustomSourceType.CustomBundleType): DataResult<BundleItem> {
        val result = bundleRepository.updateSingleBundle(item, type)

        result.data?.let { updatedBundle ->
            val purchaseInfo = updatedBundle.purchaseInfo

            if (updatedBundle.id == lastBundleContentIds?.first &&
                purchaseInfo != null
            ) {
                lastBundleContentIds?.second?.let { list ->
                    list.forEach { channelId ->
                        val findItem = channelsItemsCache.find { it.id == channelId }
                        findItem?.let { channelItem ->
                            channelItem.channel.purchaseInfo = purchaseInfo
                            channelItem.catchupItem?.catchup?.let {
                                it.catchupChannel = it.catchupChannel.copy(
                                    free = channelItem.channel.free,
                                    priceSettings = channelItem.channel.priceSettings,
                                    purchaseInfo = channelItem.channel.purchaseInfo,
                                )
                            }
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * Uses the channel ids carried by the updated bundle, so it does not depend on
     * lastBundleContentIds. Each matching cached channel, and its catch-up channel, gets a copy
     * with the new purchaseInfo.
     */
    override suspend fun updateSingleBundleById(id: Int, type: CustomSourceType.CustomBundleType): DataResult<BundleItem> {
        val result = bundleRepository.updateSingleBundleById(id, type)

        result.data?.let { updatedBundle ->
            updatedBundle.purchaseInfo?.let { purchaseInfo ->
                if (updatedBundle.channelIds.isNullOrEmpty().not()) {
                    channelsItemsCache
                        .filter { updatedBundle.channelIds?.contains(it.id) == true }
                        .forEach { channelItem ->
                            channelItem.channel = channelItem.channel.copy(purchaseInfo = purchaseInfo)
                            channelItem.catchupItem?.catchup?.let {
                                it.catchupChannel = it.catchupChannel.copy(purchaseInfo = purchaseInfo)
                            }
                        }
                }
            }
        }
        return result
    }

    /**
     * Loads the first page of a bundle's channels. lastBundleContentIds is cleared before the
     * request and set only on success, so a failure leaves no link to an older bundle. Returned
     * channels are mapped to cached ChannelItems with day-window EPG, unknown ids dropped. Each
     * cached channel is then replaced by the server's version and its catch-up channel synced, and
     * the page metadata is the server's.
     */
    suspend fun getBundleContentForChannels(
        count: Int,
        topBrandId: Int,
        needToSave: Boolean,
    ): DataResult<Content<ChannelItem>> {
        lastBundleContentIds = null
        val result =
            (liveRepository as LiveRepositoryImpl).netSource.api.getBundleContentForChannels(0, count, topBrandId, needToSave)
        if (result.requestStatus != RequestStatus.SUCCESS) return DataResult(result.requestStatus, null)
        lastBundleContentIds = Pair(topBrandId, result.data?.content?.map { it.id } ?: emptyList())
        val resultItems = result.data?.content ?: emptyList()

        val channelItems = getChannelsItemsByChannel(resultItems, false)
        channelItems.forEach { channelItem ->
            result.data?.content?.find { it.id == channelItem.channel.id }?.let { updatedBaseChannel ->
                channelItem.channel = updatedBaseChannel

                channelItem.catchupItem?.catchup?.let {
                    it.catchupChannel = it.catchupChannel.copy(
                        free = channelItem.channel.free,
                        priceSettings = channelItem.channel.priceSettings,
                        purchaseInfo = channelItem.channel.purchaseInfo,
                    )
                }
            }
        }

        return DataResult.success(
            data = Content(
                number = result.data?.number,
                size = result.data?.size,
                last = result.data?.last,
                totalPages = result.data?.totalPages,
                first = result.data?.first,
                content = channelItems,
                totalElements = result.data?.totalElements,
                numberOfElements = result.data?.numberOfElements,
                sort = result.data?.sort,
            ),
        )
    }

    /**
     * Same flow for purchased (isPurchased true) or rented channels. showAnnouncements picks the
     * hour EPG window when true and the day window when false.
     */
    override suspend fun getLibraryItemsForChannels(
        page: Int,
        count: Int,
        needToSave: Boolean,
        isPurchased: Boolean,
        showAnnouncements: Boolean,
    ): DataResult<Content<ChannelItem>> {
        val result = (liveRepository as LiveRepositoryImpl).netSource.api.getLibraryItemsForChannels(
            page,
            count,
            needToSave,
            isPurchased,
        )
        if (result.requestStatus != RequestStatus.SUCCESS) return DataResult(result.requestStatus, null)
        val resultItems = result.data?.content ?: emptyList()

        val channelItems = getChannelsItemsByChannel(resultItems, useRefreshEpg = showAnnouncements)
        channelItems.forEach { channelItem ->
            result.data?.content?.find { it.id == channelItem.channel.id }?.let { updatedBaseChannel ->
                channelItem.channel = updatedBaseChannel

                channelItem.catchupItem?.catchup?.let {
                    it.catchupChannel = it.catchupChannel.copy(
                        free = channelItem.channel.free,
                        priceSettings = channelItem.channel.priceSettings,
                        purchaseInfo = channelItem.channel.purchaseInfo,
                    )
                }
            }
        }

        return DataResult.success(
            data = Content(
                number = result.data?.number,
                size = result.data?.size,
                last = result.data?.last,
                totalPages = result.data?.totalPages,
                first = result.data?.first,
                content = channelItems,
                totalElements = result.data?.totalElements,
                numberOfElements = result.data?.numberOfElements,
                sort = result.data?.sort,
            ),
        )
    }

    /**
     * Fetches a custom channel row. The resource "internalRecentlyTv" is served from recently
     * watched data as one complete page, and page and count are ignored when that data comes from
     * the database. Every other resource goes to the custom channels endpoint. Items are matched
     * to cached channels, refreshed from the server copy and stored in the map under
     * customData.id, where getItemsList finds them by typeId.
     */
    override suspend fun getCustomChannelsData(
        customData: CustomData,
        currentPageRequestModel: BaseRequestModel,
        needToSave: Boolean,
        hasCatchup: Boolean,
    ): DataResult<Content<ChannelItem>> {
        val result = if (customData.resource != "internalRecentlyTv") {
            (liveRepository as LiveRepositoryImpl).netSource.api.getCustomChannelsData(
                customData,
                currentPageRequestModel,
                needToSave,
            )
        } else {
            val recentlyWatched =
                if (AppConfigProvider.config.isRowCustomEnable) {
                    (liveRepository as LiveRepositoryImpl).netSource.api.getRecentlyWatchedChannels(
                        currentPageRequestModel.page,
                        currentPageRequestModel.count,
                    )
                } else {
                    val data = (liveRepository as LiveRepositoryImpl).dbSource.getRecentlyWatched()
                    data
                }
            DataResult.success(
                Content(
                    size = recentlyWatched.size,
                    last = true,
                    first = true,
                    content = recentlyWatched,
                    totalElements = recentlyWatched.size,
                ),
            )
        }
        // On failure nothing is cached and only the status is returned.
        if (result.requestStatus != RequestStatus.SUCCESS) return DataResult(result.requestStatus, null)
        val resultItems = result.data?.content ?: emptyList()

        val channelItems = getChannelsItemsByChannel(resultItems, useRefreshEpg = hasCatchup)
        channelItems.forEach { channelItem ->
            result.data?.content?.find { it.id == channelItem.channel.id }?.let { updatedBaseChannel ->
                channelItem.channel = updatedBaseChannel

                channelItem.catchupItem?.catchup?.let {
                    it.catchupChannel = it.catchupChannel.copy(
                        free = channelItem.channel.free,
                        priceSettings = channelItem.channel.priceSettings,
                        purchaseInfo = channelItem.channel.purchaseInfo,
                    )
                }
            }
        }

        channelsWithCategoriesMutex.withLock {
            tvCategoriesWithChannelsItemsCache.set(customData.id, channelItems)
        }
        // size counts the items kept after matching against the master cache, while totalElements
        // stays the server's count, so the two can differ.
        return DataResult.success(
            data = Content(
                number = result.data?.number,
                size = channelItems.size,
                last = result.data?.last,
                totalPages = result.data?.totalPages,
                first = result.data?.first,
                content = channelItems,
                totalElements = result.data?.totalElements,
                numberOfElements = result.data?.numberOfElements,
                sort = result.data?.sort,
            ),
        )
    }

    /**
     * Maps the channels to cached items, refreshes catch-ups if due, copies the list on the IO
     * dispatcher, sorts it by channel number and passes it to buildEpgItems.
     */
    override suspend fun getEpgItemsByBaseChannels(list: List<BaseChannel>): DataResult<List<EpgItem>> {
        val listEpg = getChannelsFromCacheWithSaveSort(list)
        refreshCatchups()
        val sortedList = withContext(Dispatchers.IO) {
            CopyOnWriteArrayList(listEpg)
        }.sortedWith(compareBy { item -> item.channel.channelNumber })
        return DataResult.success(buildEpgItems(this, sortedList))
    }

    /**
     * Shared step of the list loaders: keeps only cached channels, in input order, and refreshes
     * their EPG, with the hour window when useRefreshEpg is true.
     */
    override suspend fun getChannelsItemsByChannel(list: List<BaseChannel>, useRefreshEpg: Boolean): List<ChannelItem> {
        val listChannels = getChannelsFromCacheWithSaveSort(list)
        refreshEpgForChannels(listChannels, fullRefresh = useRefreshEpg)
        return listChannels
    }

    /**
     * Returns the stored recently watched catch-up programmes unchanged. First it refreshes the
     * catch-up list and the programmes of each of their channels found in the cache. Entries whose
     * channel is not cached are still returned.
     */
    override suspend fun getRecentlyWatchedCatchupProgramms(): DataResult<List<CatchupDashboardItem>> {
        val isCatchUpAvailability = sharedPreferences.isCatchUpAvailability()
        if (!isCatchUpAvailability) {
            return DataResult(RequestStatus.SUCCESS, null)
        }
        val recentlyWatchedCatchup = catchupRepository.internalDataSource.dbSource.getRecentlyWatched()
        refreshCatchups()
        recentlyWatchedCatchup.forEach { catchupDashboardItem ->
            val find = channelsItemsCache.find { catchupDashboardItem.channel.id == it.id }
            find?.let { refreshProgrammsForCatchup(it) }
        }
        return DataResult(RequestStatus.SUCCESS, recentlyWatchedCatchup)
    }

    override suspend fun getTVUrl(vendorId: Int, tvArchiveDuration: Long, isCatchup: Boolean, rewindType: RewindType?): DataResult<TVUrl> {
        return (liveRepository as LiveRepositoryImpl).netSource.api.getTvUrlNew(vendorId, tvArchiveDuration, isCatchup, rewindType)
    }

    /**
     * Where the watch is recorded follows isRowCustomEnable; timeWatched is stored only in the
     * local database path.
     */
    override suspend fun updateWatchedParams(timeWatched: Long, vendorId: Int) {
        val liveRepositoryImpl = liveRepository as LiveRepositoryImpl
        if (AppConfigProvider.config.isRowCustomEnable) {
            liveRepositoryImpl.netSource.api.sendRecentlyWatchedChannel(vendorId)
        } else {
            liveRepositoryImpl.dbSource.updateChannelWatchedData(timeWatched, vendorId)
        }
    }

    override fun insertRecentlyWatchedCatchup(vendorId: Int, program: CatchupProgramme, catchup: CatchupChannel, watchedTime: Long) {
        catchupRepository.internalDataSource.dbSource.insertRecentlyWatchedProgramme(catchup, vendorId, program, watchedTime)
    }

    /**
     * Most watched channels come only from the local database, filtered to cached channels, with
     * day-window EPG.
     */
    override suspend fun getMostWatchedChannels(): List<ChannelItem> {
        val list = (liveRepository as LiveRepositoryImpl).dbSource.getMostWatched()
        return getChannelsFromCacheWithSaveSort(list).also {
            refreshEpgForChannels(it, false)
        }
    }

    /**
     * A non-success or missing carousel result gives an empty list; EPG is not refreshed here.
     */
    override suspend fun getCarouselFeaturedChannelsItems(): List<ChannelItem> {
        return carouselsRepositoryImpl.getCustomDataFeatured(systemTypeTvFeatured)
            ?.takeIf { it.requestStatus == RequestStatus.SUCCESS }
            ?.data
            ?.content
            ?.let { getChannelsFromCacheWithSaveSort(it.filterIsInstance<BaseChannel>()) }
            ?: emptyList()
    }

    /**
     * With needShortEpgRefresh the range spans from EPG_RANGE_BEFORE_DAYS before today to
     * EPG_RANGE_AFTER_DAYS after it; without it, 0 extra days either side. EPG with the day window
     * and catch-up programmes are refreshed first, so the list is built from fresh data on the
     * item.
     */
    override suspend fun getSmartCatchupsForChannel(item: ChannelItem, needShortEpgRefresh: Boolean, needToRemovePast: Boolean): List<SmartCatchUpProgrammeItem> {
        val end = DateFormatUtils.getEndOfCurrentDayTimePlusDaysInMillisWithOfset(if (needShortEpgRefresh) EPG_RANGE_AFTER_DAYS else 0)
        val start = DateFormatUtils.getStartOfCurrentDayTimeMinusDaysInMillisWithOfset(if (needShortEpgRefresh) EPG_RANGE_BEFORE_DAYS else 0)
        refreshEpgForChannels(listOf(item), false)
        refreshProgrammsForCatchup(item)

        return item.getSmartCatchupList(
            end,
            start,
            needToRemovePast,
        )
    }

    /**
     * Requests EPG for every channel in the list, over the hour window when fullRefresh is true
     * and the day window otherwise. The result is applied only to channels whose EPG is loading or
     * stale, so fresh channels keep their programmes. A failed status changes nothing, while an
     * exception applies an empty programme list to all channels.
     */
    private suspend fun refreshEpgForChannels(listChannels: List<ChannelItem>, fullRefresh: Boolean) {
        try {
            // Only channels whose EPG is loading or older than an hour get the new programmes
            val listToRefresh = listChannels.filter {
                it.epgData.epgProgrammeState == LoadingState.LOADING || it.epgData.epgProgrammeState.let { state ->
                    state.lastLoadingTime + 3600 * 1000 < System.currentTimeMillis()
                }
            }
            val epgListResultData = (epgRepositoryImpl as EpgRepositoryImpl).getEpgProgrammes(
                channels = listChannels.map { it.channel },
                start = if (fullRefresh) getTimeInStringWithAdditionalHours(EPG_SHORT_RANGE_IN_HOURS_BEFORE) else getStartOfCurrentDayTimeMinusDaysInString(EPG_RANGE_BEFORE_DAYS),
                end = if (fullRefresh) getTimeInStringWithAdditionalHours(EPG_SHORT_RANGE_IN_HOURS_AFTER) else getEndOfCurrentDayTimePlusDaysInString(EPG_RANGE_AFTER_DAYS),
            )
            if (epgListResultData.requestStatus == RequestStatus.SUCCESS) {
                setUpEpgProgramms(listToRefresh, epgListResultData.data!!, fullRefresh)
            }
        } catch (e: Exception) {
            setUpEpgProgramms(listChannels, emptyList(), fullRefresh)
        }
    }

    /**
     * Maps channels to the cached ChannelItem with the same id, in input order. Unknown ids are
     * dropped and repeated ids give repeated items. Each lookup scans the cache, so the cost grows
     * with input size times cache size.
     */
    private fun getChannelsFromCacheWithSaveSort(list: List<BaseChannel>): ArrayList<ChannelItem> {
        val listChannels = arrayListOf<ChannelItem>()
        list.forEach { channel ->
            channelsItemsCache.find { channel.id == it.id }?.let { listChannels.add(it) }
        }
        return listChannels
    }

    /**
     * null means no list was ever stored for that id, which differs from a stored empty list.
     */
    internal fun getChannelsItemsForCategoryFromCache(category: TvCategory): List<ChannelItem>? {
        return tvCategoriesWithChannelsItemsCache.get(category.id)
    }

    /**
     * True only for channels bought outright; unpurchased and rented channels give false.
     */
    private fun getItemsListPurchasedFilter(channelItem: ChannelItem): Boolean {
        val purchaseInfo = channelItem.channel.purchaseInfo
        if (purchaseInfo != null && purchaseInfo.contentPurchaseType == PurchaseType.BOUGHT) {
            return true
        }

        return false
    }

    private fun getItemsListRentedFilter(channelItem: ChannelItem): Boolean {
        val purchaseInfo = channelItem.channel.purchaseInfo
        if (purchaseInfo != null && purchaseInfo.contentPurchaseType == PurchaseType.RENTED) {
            return true
        }

        return false
    }

    /**
     * Resolves a type to the list used for position and size lookups without loading anything.
     * Purchased and rented are filtered live from the master cache, search uses the last search
     * list and categories read the channel map. Other types read the map by typeId, because custom
     * rows are stored there.
     */
    private fun getItemsList(type: SourceDataType): List<ChannelItem> {
        return when {
            type == TvPurchasedType -> channelsItemsCache.filter { getItemsListPurchasedFilter(it) }.toList()
            type == TvRentedType -> channelsItemsCache.filter { getItemsListRentedFilter(it) }.toList()
            type is CustomSearchType -> {
                currentSearchList
            }
            type is CustomCategoryType -> {
                val category = type.category
                if (category is TvCategory) {
                    getChannelsItemsForCategoryFromCache(category) ?: emptyList()
                } else {
                    val saved = tvCategoriesWithChannelsItemsCache.get(type.typeId) ?: emptyList()
                    saved
                }
            }
            else -> {
                val saved = tvCategoriesWithChannelsItemsCache.get(type.typeId) ?: emptyList()
                saved
            }
        }
    }

    /**
     * Keeps the master cache items whose id appears in listResultData, sorted by channel number
     * rather than in database order, and stores them for the category. On an exception the error
     * is logged as non-fatal, and the category keeps its previous list and state.
     */
    internal suspend fun saveChannelsCacheForCategory(category: TvCategory, listResultData: List<BaseChannel>) {
        try {
            val asSequence = channelsItemsCache.asSequence()
            val filter = asSequence.filter { item ->
                listResultData.find { it.id == item.id } != null
            }
            val list = filter.sortedWith(compareBy { item -> item.channel.channelNumber }).toList()
            updateChannelsByCategoriesCache(category, list)
        } catch (e: Exception) {
            QAUtils.CrashLoggerUtils.sendNonFatalThrowable(e)
        }
    }

    /**
     * Stores the list and stamps the category LOADED with the current time, both under the mutex.
     */
    private suspend fun updateChannelsByCategoriesCache(
        category: TvCategory,
        cachedChannelsItems: List<ChannelItem>,
    ) {
        channelsWithCategoriesMutex.withLock {
            tvCategoriesWithChannelsItemsCache.set(category.id, cachedChannelsItems)
            category.state = LoadingState.LOADED(System.currentTimeMillis())
        }
    }

    /**
     * Loads featured channels from the carousel, mapped to cached items in carousel order, and
     * stores them under the featured category. A failed request stores an empty list and still
     * marks the category LOADED, so getChannelForCategory returns that empty list until clearCache
     * resets the state.
     */
    private suspend fun updateCarouselsFeaturedCategoryChannelsCache(): List<ChannelItem> {
        val featuredData = carouselsRepositoryImpl.getCustomDataFeatured(systemTypeTvFeatured)
        val list: List<ChannelItem> =
            if (featuredData != null && featuredData.requestStatus == RequestStatus.SUCCESS) {
                featuredData.data?.content?.filterIsInstance<BaseChannel>()?.let { getChannelsFromCacheWithSaveSort(it) }
            } else {
                null
            } ?: emptyList()
        updateChannelsByCategoriesCache(tvFeaturedCategory, list)
        carouselsRepositoryImpl.saveFeaturedLoaded()
        return list
    }
}

/**
 * When the state was last loaded (LOADED or EMPTY), 0 when it never was, so a never-loaded state
 * always counts as stale.
 */
private val LoadingState.lastLoadingTime: Long
    get() = when (this) {
        is LoadingState.LOADED -> time
        is LoadingState.EMPTY -> time
        else -> 0L
    }
